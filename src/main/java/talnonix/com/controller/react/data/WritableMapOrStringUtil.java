/*
 * Converts React Native bridge values to and from other forms: a compact string encoding of arrays
 * and maps, Java Map and List trees, and Android Bundles. A list is encoded as L plus the Base64
 * of its elements, each followed by '#'. A map is encoded as M plus the Base64 of its key#value
 * pairs, each followed by '|'. Nested containers are encoded recursively, and because Base64
 * without wrapping never contains '#' or '|', their text cannot break the outer split. Decoding
 * picks the path by the leading letter, but every leaf comes back as a string.
 */
package talnonix.com.controller.react.data;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WritableMapOrStringUtil {
    /**
     * SEP1 ends each list element and separates a map key from its value; SEP2 ends each map
     * entry.
     */
    private static final String SEP1 = "#";
    private static final String SEP2 = "|";

    /**
     * Example: ["a", 2, null, true] becomes "a#2##true#", then L plus its Base64; a null or empty
     * list gives just "L".
     */
    public static String ListToString(ReadableArray list) {
        StringBuffer stringBuffer = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ReadableType type = list.getType(i);
                switch (type) {
                    case Array:
                        // A nested array is written as its own L-prefixed encoding, so its '#'
                        // separators stay hidden inside the Base64.
                        stringBuffer.append(ListToString(list.getArray(i)));
                        stringBuffer.append(SEP1);
                        break;
                    case String:
                        stringBuffer.append(list.getString(i));
                        stringBuffer.append(SEP1);
                        break;
                    case Null:
                        stringBuffer.append("");
                        stringBuffer.append(SEP1);
                        break;
                    case Number:
                        double num = list.getDouble(i);
                        // Whole numbers print without a decimal part: 3.0 gives "3", while 2.5
                        // gives "2.5".
                        stringBuffer.append(num == (int) num ? "" + (int) num : "" + num);
                        stringBuffer.append(SEP1);
                        break;
                    case Boolean:
                        stringBuffer.append(list.getBoolean(i));
                        stringBuffer.append(SEP1);
                        break;
                    case Map:
                        stringBuffer.append(MapToString(list.getMap(i)));
                        stringBuffer.append(SEP1);
                        break;
                    // Any other type adds nothing, not even a separator.
                    default:
                        break;
                }
            }
        }
        // NO_WRAP keeps line breaks out of the Base64, so the result is one token that an outer
        // split keeps intact.
        return "L" + Base64.encodeToString(stringBuffer.toString().getBytes(), Base64.NO_WRAP);
    }

    /**
     * Example: {x: 1.5, y: "a"} becomes "x#1.5|y#a|", then M plus its Base64.
     */
    public static String MapToString(ReadableMap map) {
        StringBuffer stringBuffer = new StringBuffer();
        // Keys are visited in the iterator's order, which fixes the order of entries in the
        // encoded text.
        ReadableMapKeySetIterator keySeyIterator = map.keySetIterator();
        while (keySeyIterator.hasNextKey()){
            String key = keySeyIterator.nextKey();
            ReadableType type = map.getType(key);
            switch (type) {
                case Array:
                    stringBuffer.append(key+SEP1+ListToString(map.getArray(key)));
                    stringBuffer.append(SEP2);
                    break;
                case String:
                    stringBuffer.append(key+SEP1+map.getString(key));
                    stringBuffer.append(SEP2);
                    break;
                case Null:
                    // A null value keeps its key with an empty value, which decodes back as an
                    // empty string.
                    stringBuffer.append(key+SEP1);
                    stringBuffer.append(SEP2);
                    break;
                case Number:
                    try{
                        // If getInt fails or differs from getDouble, the catch writes the double
                        // instead: 4.0 gives 4, while 4.5 gives 4.5.
                        int num = map.getInt(key);
                        if (num != map.getDouble(key)) throw new NumberFormatException();
                        stringBuffer.append(key+SEP1+num);
                    }catch (Exception e){
                        double num = map.getDouble(key);
                        stringBuffer.append(key+SEP1+num);
                    }
                    stringBuffer.append(SEP2);
                    break;
                case Boolean:
                    stringBuffer.append(key+SEP1+map.getBoolean(key));
                    stringBuffer.append(SEP2);
                    break;
                case Map:
                    stringBuffer.append(key+SEP1+MapToString(map.getMap(key)));
                    stringBuffer.append(SEP2);
                    break;
                default:
                    break;
            }
        }

        return  "M" + Base64.encodeToString(stringBuffer.toString().getBytes(), Base64.NO_WRAP);
    }

    /**
     * Null or empty input returns null. Otherwise the first character is dropped without being
     * checked, the rest is Base64-decoded, and the text is split on '|', which is escaped because
     * split takes a regex.
     */
    public static WritableMap StringToMap(String mapString){
        WritableMap resultMap = null;
        if(mapString != null && !mapString.equals("")){
            String text = new String(Base64.decode(mapString.substring(1).getBytes(), Base64.DEFAULT));
            resultMap = new WritableNativeMap();
            String[] keysvalues = text.split("\\" + SEP2);
            for(String keysvalue : keysvalues){
                // Limit 2 splits only at the first '#', so a value holding '#' stays whole and
                // "k#" still yields an empty value; pieces with no '#', such as the empty piece
                // from an empty map, are skipped.
                String[] maps = keysvalue.split(SEP1, 2);
                if(maps.length >= 2){
                    String key = maps[0];
                    String value = maps[1];
                    // A value starting with M or L is taken as a nested encoding and decoded
                    // recursively; any other value, numbers and booleans included, is stored as a
                    // string.
                    if(value.startsWith("M")) {
                        WritableMap tempMap = StringToMap(value);
                        resultMap.putMap(key,tempMap);
                    }else if(value.startsWith("L")) {
                        WritableArray tempArray = StringToList(value);
                        resultMap.putArray(key,tempArray);
                    }else{
                        resultMap.putString(key,value);
                    }
                }
            }
        }
        return resultMap;
    }

    /**
     * Null or empty input returns null; the leading type letter is dropped before decoding.
     */
    public static WritableArray StringToList(String listString){
        WritableArray resultArray = null;
        if(listString != null && !listString.equals("")) {
            String text = new String(Base64.decode(listString.substring(1).getBytes(), Base64.DEFAULT));
            resultArray = new WritableNativeArray();
            // Limit -1 keeps empty pieces, so null elements survive as empty strings: "a##" gives
            // a, empty, empty, and two elements remain; an empty list decodes to one piece and so
            // no elements.
            String[] values = text.split(SEP1, -1);
            // each element ends with SEP1: the piece after the last one is not an element
            for(String value : Arrays.copyOf(values, values.length - 1)){
                if(value.startsWith("M")){
                    WritableMap tempMap = StringToMap(value);
                    resultArray.pushMap(tempMap);
                }else if(value.startsWith("L")) {
                    WritableArray tempArray = StringToList(value);
                    resultArray.pushArray(tempArray);
                }else{
                    resultArray.pushString(value);
                }
            }
        }

        return  resultArray;
    }





    /**
     * Converts a Java map with String keys to a WritableMap, choosing by the value's exact class
     * name, so subclasses such as LinkedHashMap and any types beyond the six listed are left out.
     * A null value, or one whose toString is empty, becomes an empty string.
     */
    public static WritableMap getWritableMap(Map map) {
        Iterator iterator = map.keySet().iterator();
        WritableMap writableMap = new WritableNativeMap();

        // Any exception ends the conversion, and the entries added before it are still returned.
        try {
            while (iterator.hasNext()) {

                String k = (String) iterator.next();
                Object value =  map.get(k);
                if (value == null || TextUtils.isEmpty(value.toString())) {
                    writableMap.putString(k, "");
                    continue;
                }
                Log.d("value", value.getClass().getName());
                String className = value.getClass().getName();

                if (className.equals("java.util.HashMap")) {
                    Map m = (Map) map.get(k);
                    writableMap.putMap(k, getWritableMap(m));
                } else if (className.equals("java.util.ArrayList")) {
                    // Each element is treated as a Map and converted recursively.
                    List<Map> mapList = (List) (map.get(k));
                    WritableArray writableArray = new WritableNativeArray();
                    for (Map m : mapList
                            ) {
                        writableArray.pushMap(getWritableMap(m));
                    }
                    writableMap.putArray(k, writableArray);
                } else if (className.equals("java.lang.String")) {
                    writableMap.putString(k, value.toString());
                } else if (className.equals("java.lang.Integer")) {
                    writableMap.putInt(k, Integer.parseInt(value.toString()));
                } else if (className.equals("java.lang.Double")) {
                    writableMap.putDouble(k, Double.parseDouble(value.toString()));
                } else if (className.equals("java.lang.Boolean")) {
                    writableMap.putBoolean(k, Boolean.parseBoolean(value.toString()));
                }
            }
        } catch (Exception e) {

        }

        return writableMap;
    }

    /**
     * Maps a ReadableArray to a List in the same order: whole numbers become Integer, other
     * numbers Double, null becomes an empty string, and nested arrays and maps recurse; a null or
     * empty input gives an empty list.
     */
    public static List readableArrayToList(ReadableArray list) {
        List<Object> mapList = new ArrayList<Object>();

        if (list!=null&&list.size()>0){
            for (int i = 0; i < list.size(); i++) {
                ReadableType type=list.getType(i);
                switch (type) {
                    case Array:
                        mapList.add(readableArrayToList(list.getArray(i)));
                        break;
                    case String:
                        mapList.add(list.getString(i));
                        break;
                    case Null:
                        mapList.add("");
                        break;
                    case Number:
                        try {
                            int num = list.getInt(i);
                            // If getInt fails or differs from getDouble, the catch adds a Double
                            // instead: 7.0 adds 7, while 7.25 adds 7.25.
                            if (num != list.getDouble(i)) throw new NumberFormatException();
                            mapList.add(num);
                        }catch (Exception e){
                            double num = list.getDouble(i);
                            mapList.add(num);
                        }

                        break;
                    case Boolean:
                        mapList.add(list.getBoolean(i));
                        break;
                    case Map:
                        mapList.add(readableMapToMap(list.getMap(i)));
                        break;
                    default:
                        break;
                }
            }
        }
        return mapList;
    }

    /**
     * Mirrors readableArrayToList for maps, filling a HashMap with the same number, null and
     * nesting rules; any exception stops the walk, and the entries gathered so far are returned.
     */
    public static Map readableMapToMap(ReadableMap readableMap){
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        Map map = new HashMap();
        try {
            while (iterator.hasNextKey()){
                String key = iterator.nextKey();
                ReadableType type = readableMap.getType(key);
                switch (type){
                    case Array:
                        map.put(key,readableArrayToList(readableMap.getArray(key)));
                        break;
                    case String:
                        map.put(key, readableMap.getString(key));
                        break;
                    case Null:
                        map.put(key,"");
                        break;
                    case Number:

                        try {
                            int doublevalue = readableMap.getInt(key);
                            if (doublevalue != readableMap.getDouble(key)) throw new NumberFormatException();
                            map.put(key,doublevalue);
                        }catch (Exception e){
                            double doublevalue = readableMap.getDouble(key);
                            map.put(key,doublevalue);
                        }
                        break;
                    case Boolean:
                        map.put(key,readableMap.getBoolean(key));
                        break;
                    case Map:
                        map.put(key,readableMapToMap(readableMap.getMap(key)));
                        break;
                    default:
                }
            }
        }catch (Exception e){

        }
        return map;
    }


    /**
     * Copies only String, Null and Number entries into a Bundle, all stored as strings: null gives
     * "", 5.0 gives "5", and 5.5 gives "5.5"; arrays, maps and booleans are skipped.
     */
    public static Bundle readableMapToBundle(ReadableMap readableMap){
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        Bundle b = new Bundle();
        try {
            while (iterator.hasNextKey()){
                String key = iterator.nextKey();
                ReadableType type = readableMap.getType(key);
                switch (type){
                    case String:
                        b.putString(key, readableMap.getString(key));
                        break;
                    case Null:
                        b.putString(key,"");
                        break;
                    case Number:
                        try {
                            int doublevalue = readableMap.getInt(key);
                            if (doublevalue != readableMap.getDouble(key)) throw new NumberFormatException();
                            b.putString(key,""+doublevalue);
                        }catch (Exception e){
                            double doublevalue = readableMap.getDouble(key);
                            b.putString(key,""+doublevalue);
                        }
                        break;
                    default:
                }
            }
        }catch (Exception e){

        }
        return b;
    }

}
