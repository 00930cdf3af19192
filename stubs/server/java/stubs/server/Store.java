// Server stand-in: the in-memory data seeded from stubs/server/seed.json and the helpers every service shares.
package stubs.server;

import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Store {
    static final Object LOCK = new Object();
    private static final Map<String, List<Map<String, Object>>> TABLES = new HashMap<>();
    static final Map<String, String> SMS = new HashMap<>();

    private Store() {}

    @SuppressWarnings("unchecked")
    static void load() {
        File file = seedFile();
        try {
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            Map<String, Object> root = (Map<String, Object>) plain(new Gson().fromJson(json, Object.class));
            synchronized (LOCK) {
                TABLES.clear();
                for (Map.Entry<String, Object> e : root.entrySet()) {
                    TABLES.put(e.getKey(), (List<Map<String, Object>>) e.getValue());
                }
                SMS.clear();
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed " + file, e);
        }
    }

    /** stubs/server/seed.json from the working directory, else found upward from the compiled classes. */
    private static File seedFile() {
        String prop = System.getProperty("shop.seed");
        if (prop != null) return new File(prop);
        File f = new File("stubs/server/seed.json");
        if (f.isFile()) return f;
        try {
            File dir = new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) {
                File c = new File(dir, "stubs/server/seed.json");
                if (c.isFile()) return c;
            }
        } catch (Exception ignored) {
        }
        return f;
    }

    /** Gson's tree as plain maps and lists, whole numbers as Integer. */
    @SuppressWarnings("unchecked")
    private static Object plain(Object o) {
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) m.put(e.getKey(), plain(e.getValue()));
            return m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<Object>) o) l.add(plain(x));
            return l;
        }
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) return ((Double) o).intValue();
        return o;
    }

    // ---- tables ----

    static List<Map<String, Object>> t(String name) {
        return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
    }

    static Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> r : t(table)) {
            if (same(r.get(key), value)) return r;
        }
        return null;
    }

    static Map<String, Object> byId(String table, Object id) {
        return find(table, "id", id);
    }

    static List<Map<String, Object>> where(String table, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : t(table)) {
            if (same(r.get(key), value)) out.add(r);
        }
        return out;
    }

    static boolean same(Object a, Object b) {
        return a != null && b != null && s(a).equals(s(b));
    }

    static int nextId(String table, String key) {
        int max = 0;
        for (Map<String, Object> r : t(table)) max = Math.max(max, i(r.get(key)));
        return max + 1;
    }

    static Map<String, Object> user(Object uid) {
        return i(uid) > 0 ? find("users", "uid", i(uid)) : null;
    }

    // ---- values ----

    static int i(Object v) {
        if (v instanceof Number) return ((Number) v).intValue();
        if (v == null) return 0;
        try {
            return (int) Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double d(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return v == null ? 0 : Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String s(Object v) {
        if (v == null) return "";
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) return String.valueOf(((Double) v).intValue());
        return String.valueOf(v);
    }

    static boolean blank(Object v) {
        return s(v).trim().isEmpty();
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    /** The key form carts use: the id between single quotes, e.g. ['7']. */
    static String q(Object id) {
        return "['" + s(id) + "']";
    }

    /** Every run of digits in a value (a string such as "3,4" or "['3']", a list, a map's values). */
    @SuppressWarnings("unchecked")
    static List<Integer> ids(Object v) {
        List<Integer> out = new ArrayList<>();
        if (v instanceof Map) v = ((Map<Object, Object>) v).values();
        if (v instanceof Collection) {
            for (Object x : (Collection<Object>) v) out.addAll(ids(x));
            return out;
        }
        for (String part : s(v).split("[^0-9]+")) {
            if (!part.isEmpty()) out.add(Integer.parseInt(part));
        }
        return out;
    }

    // ---- replies ----

    static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", 1);
        r.put("msg", msg);
        if (data != null) r.put("data", data);
        return r;
    }

    static Map<String, Object> fail(String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", 0);
        r.put("msg", msg);
        return r;
    }

    /** A copy of a record, keeping only the given keys when some are given. */
    static Map<String, Object> copy(Map<String, Object> r, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (keys.length == 0) {
            out.putAll(r);
        } else {
            for (String k : keys) {
                if (r.containsKey(k)) out.put(k, r.get(k));
            }
        }
        return out;
    }

    static List<Map<String, Object>> copies(List<Map<String, Object>> list, String... keys) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : list) out.add(copy(r, keys));
        return out;
    }

    /** Sorts by a field (numbers as numbers), "desc" reverses. */
    static void sort(List<Map<String, Object>> list, String field, String order) {
        boolean desc = "desc".equalsIgnoreCase(order);
        list.sort((a, b) -> {
            Object x = a.get(field), y = b.get(field);
            int c = x instanceof Number || y instanceof Number || (isNum(x) && isNum(y))
                    ? Double.compare(d(x), d(y)) : s(x).compareTo(s(y));
            return desc ? -c : c;
        });
    }

    private static boolean isNum(Object v) {
        return s(v).matches("-?\\d+(\\.\\d+)?");
    }

    /** Sorts by the request's sort/order when it names a field, else by the given default. */
    static void sort(List<Map<String, Object>> list, Map<String, Object> req, String field, String order) {
        String f = s(req.get("sort"));
        if (!f.isEmpty() && !f.equals("0") && !list.isEmpty() && list.get(0).containsKey(f)) {
            sort(list, f, blank(req.get("order")) ? "asc" : s(req.get("order")));
        } else {
            sort(list, field, order);
        }
    }

    /** data {list, total, page}: the request's page (from 1) of rows items; total, as a String, counts all. */
    static Map<String, Object> page(List<Map<String, Object>> all, Map<String, Object> req) {
        int page = Math.max(1, i(req.get("page")));
        int rows = i(req.get("rows")) > 0 ? i(req.get("rows")) : 10;
        int from = Math.min(all.size(), (page - 1) * rows);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows))));
        data.put("total", String.valueOf(all.size()));
        data.put("page", page);
        return data;
    }

    static boolean contains(Object text, Object word) {
        return blank(word) || s(text).toLowerCase(Locale.ROOT).contains(s(word).toLowerCase(Locale.ROOT));
    }
}
