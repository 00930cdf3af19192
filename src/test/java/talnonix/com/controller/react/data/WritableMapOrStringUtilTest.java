/*
 * Checks the conversions between React Native bridge maps and arrays, their string form, plain
 * Java maps and lists, and Bundles. Two tests round-trip bridge data through MapToString and
 * StringToMap. One converts Java maps to writable maps and readable maps to Java and Bundle. The
 * shared sample() map covers each value kind, including a map nested inside an array and a map
 * nested directly.
 */
package talnonix.com.controller.react.data;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WritableMapOrStringUtilTest {

    /**
     * Builds a fresh map on each call, so every conversion starts from unconsumed native maps. The
     * same inner map is pushed into the array and also put as a field, which exercises nesting at
     * two depths.
     */
    private static WritableMap sample() {
        WritableMap inner = new WritableNativeMap();
        inner.putString("city", "杭州");
        WritableArray tags = new WritableNativeArray();
        tags.pushString("a");
        tags.pushMap(inner);
        WritableMap map = new WritableNativeMap();
        map.putString("name", "shop");
        map.putInt("count", 3);
        map.putDouble("price", 2.5);
        map.putBoolean("open", true);
        map.putArray("tags", tags);
        map.putMap("inner", inner);
        return map;
    }

    @Test
    public void mapToStringAndBack() {
        String text = WritableMapOrStringUtil.MapToString(sample());
        ReadableMap back = WritableMapOrStringUtil.StringToMap(text);
        assertEquals("shop", back.getString("name"));
        // After the string round trip, scalars come back as strings, so int 3 reads as "3", double
        // 2.5 as "2.5" and true as "true".
        assertEquals("3", back.getString("count"));
        assertEquals("2.5", back.getString("price"));
        assertEquals("true", back.getString("open"));
        assertEquals("a", back.getArray("tags").getString(0));
        // The map at array index 1 survives as a map, and its non-ASCII value is kept as is.
        assertEquals("杭州", back.getArray("tags").getMap(1).getString("city"));
        assertEquals("杭州", back.getMap("inner").getString("city"));
    }

    @Test
    public void javaMapsToWritableAndReadableToJava() {
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("id", 7);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        rows.add(row);
        Map<String, Object> java = new HashMap<String, Object>();
        java.put("rows", rows);
        java.put("child", new HashMap<String, Object>(row));
        java.put("price", 1.5);
        java.put("ok", false);
        java.put("none", null);
        // The Java map holds a List of Maps, a nested Map, a Double, a Boolean and a null value,
        // so every branch of getWritableMap is used.
        WritableMap writable = WritableMapOrStringUtil.getWritableMap(java);
        assertEquals(7, writable.getArray("rows").getMap(0).getInt("id"));
        assertEquals(7, writable.getMap("child").getInt("id"));
        assertEquals(1.5, writable.getDouble("price"), 0);
        assertEquals(false, writable.getBoolean("ok"));
        // A null Java value is expected to become an empty string, not a null entry.
        assertEquals("", writable.getString("none"));

        Map<?, ?> map = WritableMapOrStringUtil.readableMapToMap(sample());
        // readableMapToMap keeps native types: the int stays Integer 3, the double stays Double
        // 2.5 and the boolean stays Boolean true, unlike the string round trip.
        assertEquals(3, map.get("count"));
        assertEquals(2.5, map.get("price"));
        assertEquals(true, map.get("open"));
        // Arrays become Lists and nested maps become Maps, including a map held inside a list.
        assertEquals("a", ((List<?>) map.get("tags")).get(0));
        assertEquals("杭州", ((Map<?, ?>) ((List<?>) map.get("tags")).get(1)).get("city"));
        assertEquals("杭州", ((Map<?, ?>) map.get("inner")).get("city"));

        Bundle bundle = WritableMapOrStringUtil.readableMapToBundle(sample());
        assertEquals("shop", bundle.getString("name"));
        // The Bundle conversion stores numbers as strings: 3 becomes "3" and 2.5 becomes "2.5".
        assertEquals("3", bundle.getString("count"));
        assertEquals("2.5", bundle.getString("price"));
    }

    @Test
    public void listElementsOfEveryKindAndHashInValues() {
        WritableArray list = new WritableNativeArray();
        // A whole-valued double is pushed so the test can check that it is written without a
        // fractional part.
        list.pushDouble(3);
        list.pushString("");
        list.pushDouble(2.5);
        list.pushBoolean(true);
        // A null string element and a null map value check how missing values survive serialising.
        list.pushString(null);
        WritableMap map = new WritableNativeMap();
        map.putArray("list", list);
        map.putArray("empty", new WritableNativeArray());
        map.putString("color", "#ff0000");
        map.putString("none", null);
        ReadableMap back = WritableMapOrStringUtil.StringToMap(WritableMapOrStringUtil.MapToString(map));
        ReadableArray items = back.getArray("list");
        assertEquals(5, items.size());
        // The double 3.0 must read back as "3", not "3.0".
        assertEquals("3", items.getString(0));
        assertEquals("", items.getString(1));
        assertEquals("2.5", items.getString(2));
        assertEquals("true", items.getString(3));
        // The null element comes back as an empty string, and the list keeps all 5 positions.
        assertEquals("", items.getString(4));
        // An empty array must survive as an array of size 0 rather than vanish or turn into a
        // string.
        assertEquals(0, back.getArray("empty").size());
        // A value starting with "#" must come through serialising unchanged.
        assertEquals("#ff0000", back.getString("color"));
        assertEquals("", back.getString("none"));
        // List.equals compares element by element, so the pushed double 3.0 must come back as
        // Integer 3 while 2.5 stays Double. The null string also becomes "".
        assertEquals(Arrays.asList(3, "", 2.5, true, ""), WritableMapOrStringUtil.readableArrayToList(list));
    }
}
