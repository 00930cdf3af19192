/*
 * getJSON creates the bean through its no-argument constructor, then walks the class and its
 * superclasses. It hands each matching value to convert, which returns null for anything it cannot
 * coerce. getJSONs applies getJSON to each list element, and hasKey is a lookup that tolerates a
 * null map. Static and final fields are never written.
 */
package talnonix.com.common.reflex;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fills a bean from a reply map: each field takes the value of the key of the same name,
 * converted to the field's type. Keys without a field, null values and values that do not fit
 * the field's type are skipped, so the field keeps its default.
 */
public class MapToBeanUtil<T> {

    public T getJSON(Map<String, Object> map, Class<T> clazz) {
        T bean;
        try {
            // A class without an accessible no-argument constructor fails here with a
            // RuntimeException rather than returning null.
            bean = clazz.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (map == null) {
            return bean;
        }
        // Superclass fields are filled as well; if a field name is declared in both a subclass and
        // its parent, each of them is set.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !map.containsKey(field.getName())) {
                    continue;
                }
                Object value = convert(map.get(field.getName()), field.getType());
                if (value != null) {
                    field.setAccessible(true);
                    try {
                        field.set(bean, value);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bean;
    }

    /**
     * One bean per map, in the same order (a null map gives a blank bean).
     */
    @SuppressWarnings("unchecked")
    public List<T> getJSONs(List<Map<String, Object>> list, Class<T> clazz) {
        List<T> beans = new ArrayList<T>();
        if (list == null) {
            return beans;
        }
        for (Object item : list) {
            // A list element that is not a Map yields a bean with default values, so the output
            // keeps the input's length.
            beans.add(getJSON(item instanceof Map ? (Map<String, Object>) item : null, clazz));
        }
        return beans;
    }

    public static boolean hasKey(Map<String, Object> map, String key) {
        return map != null && map.containsKey(key);
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        // Any scalar becomes text, e.g. 12 becomes "12" and true becomes "true", but nested maps
        // and lists are refused.
        if (type == String.class) {
            if (value instanceof Map || value instanceof List) {
                return null;
            }
            return String.valueOf(value);
        }
        // Numeric targets go through toNumber and are narrowed with the Number methods, so 3.9 or
        // "3.9" put into an int field gives 3.
        if (type == int.class || type == Integer.class) {
            Number n = toNumber(value);
            return n == null ? null : Integer.valueOf(n.intValue());
        }
        if (type == long.class || type == Long.class) {
            Number n = toNumber(value);
            return n == null ? null : Long.valueOf(n.longValue());
        }
        if (type == float.class || type == Float.class) {
            Number n = toNumber(value);
            return n == null ? null : Float.valueOf(n.floatValue());
        }
        if (type == double.class || type == Double.class) {
            Number n = toNumber(value);
            return n == null ? null : Double.valueOf(n.doubleValue());
        }
        // Any nonzero number counts as true, while text counts as true only when it is "true" in
        // any case or "1"; "yes" gives false.
        if (type == boolean.class || type == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            if (value instanceof Number) {
                return Boolean.valueOf(((Number) value).doubleValue() != 0);
            }
            String s = String.valueOf(value).trim();
            return Boolean.valueOf(s.equalsIgnoreCase("true") || s.equals("1"));
        }
        // Other field types take the value only when it already is an instance of that type.
        return type.isInstance(value) ? value : null;
    }

    private static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof Boolean) {
            // true maps to 1 and false to 0, so a boolean reply can fill a numeric field.
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Map || value instanceof List) {
            return null;
        }
        // Whole-number text parses as Long first, e.g. " 42 " gives 42. Text such as "4.5" falls
        // back to Double, and other text gives null.
        String s = String.valueOf(value).trim();
        try {
            return Long.valueOf(s);
        } catch (NumberFormatException e) {
            try {
                return Double.valueOf(s);
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }
}
