// Server stand-in: the shop's services /Api/Product, /Api/Cart, /Api/Order and /Api/Address.
package stubs.server;

import static stubs.server.Store.blank;
import static stubs.server.Store.byId;
import static stubs.server.Store.contains;
import static stubs.server.Store.copies;
import static stubs.server.Store.copy;
import static stubs.server.Store.d;
import static stubs.server.Store.fail;
import static stubs.server.Store.i;
import static stubs.server.Store.ids;
import static stubs.server.Store.money;
import static stubs.server.Store.ok;
import static stubs.server.Store.page;
import static stubs.server.Store.q;
import static stubs.server.Store.s;
import static stubs.server.Store.sort;
import static stubs.server.Store.t;
import static stubs.server.Store.user;
import static stubs.server.Store.where;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ShopApi {
    private static final Map<Integer, String> ORDER_STATUS = Map.of(0, "待付款", 3, "待发货", 4, "待收货", 5, "已完成");

    private ShopApi() {}

    // ---- products ----

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> r, String key) {
        Object v = r.get(key);
        return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<>();
    }

    private static Set<Integer> subtree(int cateId) {
        Set<Integer> ids = new HashSet<>();
        ids.add(cateId);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (Map<String, Object> c : t("product_categories")) {
                if (ids.contains(i(c.get("pid"))) && ids.add(i(c.get("id")))) grew = true;
            }
        }
        return ids;
    }

    /** The product's attribute group the app chose: by its value ids ("3,5" in any order), else by group id; null if none. */
    private static Map<String, Object> group(Map<String, Object> p, Object wanted) {
        List<Integer> want = ids(wanted);
        want.sort(null);
        for (Map<String, Object> g : list(p, "groups")) {
            List<Integer> have = ids(g.get("group_attr"));
            have.sort(null);
            if (!want.isEmpty() && have.equals(want)) return g;
        }
        return want.size() == 1 ? groupById(p, want.get(0)) : null;
    }

    private static Map<String, Object> groupById(Map<String, Object> p, Object id) {
        for (Map<String, Object> g : list(p, "groups")) {
            if (i(g.get("id")) == i(id)) return g;
        }
        return null;
    }

    /** Attribute name to value name for a group, e.g. {颜色=白色, 尺码=M}. */
    private static Map<String, Object> attrName(Map<String, Object> p, Map<String, Object> g) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (g == null) return out;
        List<Integer> chosen = ids(g.get("group_attr"));
        for (Map<String, Object> a : list(p, "attrs")) {
            for (Map<String, Object> v : list(a, "vals")) {
                if (chosen.contains(i(v.get("id")))) out.put(s(a.get("name")), v.get("name"));
            }
        }
        return out;
    }

    private static String attrText(Map<String, Object> p, Map<String, Object> g) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, Object> e : attrName(p, g).entrySet()) {
            b.append(b.length() == 0 ? "" : ",").append(e.getKey()).append(':').append(s(e.getValue()));
        }
        return b.toString();
    }

    private static String price(Map<String, Object> p, Map<String, Object> g) {
        return s((g != null ? g : p).get("unit_price"));
    }

    private static int stock(Map<String, Object> p, Map<String, Object> g) {
        return i((g != null ? g : p).get("stock"));
    }

    private static List<Map<String, Object>> paths(Object v) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (v instanceof List) {
            for (Object path : (List<?>) v) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", out.size() + 1);
                m.put("path", path);
                out.add(m);
            }
        }
        return out;
    }

    private static Map<String, Object> productItem(Map<String, Object> p) {
        Map<String, Object> item = copy(p, "id", "name", "thumb", "unit_price", "market_price", "sales", "score", "stock",
                "cate_id", "brand_id", "column_id", "shop_id", "is_hot", "is_new", "pay_type", "description", "addtime");
        List<Map<String, Object>> column = new ArrayList<>();
        Map<String, Object> col = byId("product_columns", p.get("column_id"));
        if (col != null) column.add(copy(col));
        item.put("column", column);
        item.put("photo", paths(p.get("photo")));
        return item;
    }

    // ---- carts ----

    /** The user's cart items (fast-buy items only when asked for). */
    private static List<Map<String, Object>> cartOf(Object uid, boolean fast) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : where("carts", "uid", i(uid))) {
            if ((i(c.get("fast")) == 1) == fast) out.add(c);
        }
        return out;
    }

    private static Map<String, Object> cartItem(Map<String, Object> c) {
        Map<String, Object> p = byId("products", c.get("product_id"));
        Map<String, Object> g = groupById(p, c.get("group_id"));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", c.get("id"));
        item.put("key", s(c.get("id")));
        item.put("product_id", p.get("id"));
        item.put("shop_id", c.get("shop_id"));
        item.put("name", p.get("name"));
        item.put("thumb", p.get("thumb"));
        item.put("price", price(p, g));
        item.put("num", c.get("num"));
        item.put("total", money(d(price(p, g)) * i(c.get("num"))));
        item.put("score", p.get("score"));
        item.put("stock", stock(p, g));
        item.put("group_attr", g == null ? "" : s(g.get("group_attr")));
        item.put("attr_name", g == null ? new ArrayList<>() : attrName(p, g));
        return item;
    }

    private static int units(List<Map<String, Object>> items) {
        int n = 0;
        for (Map<String, Object> c : items) n += i(c.get("num"));
        return n;
    }

    private static double goods(List<Map<String, Object>> items) {
        double sum = 0;
        for (Map<String, Object> c : items) {
            Map<String, Object> p = byId("products", c.get("product_id"));
            sum += d(price(p, groupById(p, c.get("group_id")))) * i(c.get("num"));
        }
        return sum;
    }

    private static Map<Integer, List<Map<String, Object>>> byShop(List<Map<String, Object>> items) {
        Map<Integer, List<Map<String, Object>>> out = new LinkedHashMap<>();
        for (Map<String, Object> c : items) out.computeIfAbsent(i(c.get("shop_id")), k -> new ArrayList<>()).add(c);
        return out;
    }

    /** {shop: {['7']: shop}, cart: {['7']: {['12']: item}}, total, num}, or an empty list for no items. */
    private static Object cartBlock(List<Map<String, Object>> items) {
        if (items.isEmpty()) return new ArrayList<>();
        Map<String, Object> shops = new LinkedHashMap<>();
        Map<String, Object> carts = new LinkedHashMap<>();
        for (Map.Entry<Integer, List<Map<String, Object>>> e : byShop(items).entrySet()) {
            Map<String, Object> shop = byId("shops", e.getKey());
            Map<String, Object> view = copy(shop, "shop_name", "shop_scr", "shop_score", "sub_url", "pay_way");
            view.put("shop_id", e.getKey());
            view.put("shop_num", units(e.getValue()));
            view.put("shop_total", money(goods(e.getValue())));
            shops.put(q(e.getKey()), view);
            Map<String, Object> lines = new LinkedHashMap<>();
            for (Map<String, Object> c : e.getValue()) lines.put(q(c.get("id")), cartItem(c));
            carts.put(q(e.getKey()), lines);
        }
        Map<String, Object> block = new LinkedHashMap<>();
        block.put("shop", shops);
        block.put("cart", carts);
        block.put("total", money(goods(items)));
        block.put("num", units(items));
        return block;
    }

    /** What a confirm-order screen shows: the user's addresses (default first), the items by shop, the total. */
    private static Map<String, Object> sureOrder(Map<String, Object> u, List<Map<String, Object>> items) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("address", Address.of(u.get("uid")));
        data.put("cart", cartBlock(items));
        data.put("total", money(goods(items)));
        return data;
    }

    /** Checks a wanted quantity against the product (or its chosen group); null when it can be bought. */
    private static String buyable(Map<String, Object> p, Map<String, Object> g, int num, Map<String, Object> u) {
        if (p == null) return "商品不存在";
        if (!list(p, "groups").isEmpty() && g == null) return "请选择商品属性";
        if (num < 1) return "购买数量不能小于1";
        if (stock(p, g) < num) return "库存不足";
        if (u != null && i(p.get("score")) * num > i(u.get("credit"))) return "积分不足";
        return null;
    }

    private static Map<String, Object> addItem(Map<String, Object> u, Map<String, Object> p, Map<String, Object> g, int num, int fast) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", Store.nextId("carts", "id"));
        c.put("uid", u.get("uid"));
        c.put("shop_id", p.get("shop_id"));
        c.put("product_id", p.get("id"));
        c.put("group_id", g == null ? 0 : g.get("id"));
        c.put("num", num);
        c.put("fast", fast);
        c.put("addtime", Store.now());
        t("carts").add(c);
        return c;
    }

    /** The user's own cart items among the given keys. */
    private static List<Map<String, Object>> picked(Object uid, Object keys) {
        List<Integer> wanted = ids(keys);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : where("carts", "uid", i(uid))) {
            if (wanted.contains(i(c.get("id")))) out.add(c);
        }
        return out;
    }

    /** A shipping way's charge: its price for the first unit and add_price for each further one. */
    private static double freightOf(Map<String, Object> way, int units) {
        return d(way.get("price")) + d(way.get("add_price")) * Math.max(0, units - 1);
    }

    private static Map<String, Object> way(Object id) {
        for (Map<String, Object> shop : t("shops")) {
            for (Map<String, Object> w : list(shop, "pay_way")) {
                if (i(w.get("id")) == i(id)) return w;
            }
        }
        return null;
    }

    // ---- orders ----

    private static Map<String, Object> orderView(Map<String, Object> o) {
        Map<String, Object> view = copy(o);
        view.remove("uid");
        Map<String, Object> shop = byId("shops", o.get("shop_id"));
        view.put("shop_name", shop == null ? "" : shop.get("shop_name"));
        view.put("status_name", ORDER_STATUS.getOrDefault(i(o.get("status")), ""));
        List<String> lines = new ArrayList<>();
        StringBuilder subject = new StringBuilder();
        int num = 0;
        for (Map<String, Object> line : list(o, "product")) {
            lines.add(s(line.get("id")));
            subject.append(subject.length() == 0 ? "" : ",").append(s(line.get("name")));
            num += i(line.get("num"));
        }
        view.put("order_list", String.join(",", lines));
        view.put("subject", subject.toString());
        view.put("num", num);
        return view;
    }

    private static Map<String, Object> ownOrder(Map<String, Object> req, String idKey) {
        Map<String, Object> o = byId("orders", i(req.get(idKey)));
        return o != null && i(o.get("uid")) == i(req.get("uid")) ? o : null;
    }

    public static class Product {
        public Map<String, Object> getProducts(Map<String, Object> req) {
            Set<Integer> cates = i(req.get("cate_id")) > 0 ? subtree(i(req.get("cate_id"))) : null;
            String payType = s(req.get("pay_type"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> p : SiteApi.filter("products", req, "brand_id", "column_id")) {
                if ((cates == null || cates.contains(i(p.get("cate_id"))))
                        && contains(p.get("name"), req.get("keywords"))
                        && (payType.isEmpty() || payType.equals("0") || payType.equals(s(p.get("pay_type"))))
                        && (i(req.get("is_hot")) != 1 || i(p.get("is_hot")) == 1)) {
                    found.add(productItem(p));
                }
            }
            String sortBy = s(req.get("sort"));
            if (i(req.get("is_new")) == 1 && sortBy.isEmpty()) {
                sort(found, "addtime", "desc");
            } else {
                if (sortBy.equals("num")) req.put("sort", "sales");
                sort(found, req, "id", "asc");
            }
            return ok("获取成功", page(found, req));
        }

        /** The categories under pid, each with its number of children. */
        public Map<String, Object> getProductCategory(Map<String, Object> req) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : where("product_categories", "pid", i(req.get("pid")))) {
                Map<String, Object> item = copy(c);
                item.put("child_count", where("product_categories", "pid", c.get("id")).size());
                list.add(item);
            }
            sort(list, "sort", "asc");
            return ok("获取成功", list);
        }

        public Map<String, Object> getProductBrand(Map<String, Object> req) {
            return ok("获取成功", copies(t("brands")));
        }

        public Map<String, Object> getProductView(Map<String, Object> req) {
            Map<String, Object> p = byId("products", i(req.get("id")));
            if (p == null) return fail("商品不存在");
            Map<String, Object> data = productItem(p);
            data.put("content", p.get("content"));
            Map<String, Object> shop = byId("shops", p.get("shop_id"));
            data.put("shop_uid", shop == null ? 0 : shop.get("uid"));
            data.put("shop_name", shop == null ? "" : shop.get("shop_name"));
            Map<String, Object> brand = byId("brands", p.get("brand_id"));
            data.put("brand_name", brand == null ? "" : brand.get("name"));
            data.put("comment_count", where("comments", "product_id", p.get("id")).size());
            List<Map<String, Object>> path = new ArrayList<>();
            for (Map<String, Object> c = byId("product_categories", p.get("cate_id")); c != null; c = byId("product_categories", c.get("pid"))) {
                path.add(0, copy(c, "id", "name"));
            }
            data.put("category", path);
            if (!list(p, "attrs").isEmpty()) {
                Map<String, Object> attrSale = new LinkedHashMap<>();
                for (Map<String, Object> a : list(p, "attrs")) {
                    Map<String, Object> attr = copy(a, "id", "name");
                    attr.put("vals", copies(list(a, "vals")));
                    attrSale.put(s(a.get("id")), attr);
                }
                data.put("attrSale", attrSale);
                List<Map<String, Object>> groups = new ArrayList<>();
                for (Map<String, Object> g : list(p, "groups")) {
                    Map<String, Object> view = copy(g);
                    view.put("attr_name", attrText(p, g));
                    groups.add(view);
                }
                Map<String, Object> groupAttr = new LinkedHashMap<>();
                groupAttr.put(s(p.get("id")), groups);
                data.put("group_attr", groupAttr);
            }
            return ok("获取成功", data);
        }

        public Map<String, Object> getProductComments(Map<String, Object> req) {
            if (byId("products", i(req.get("id"))) == null) return fail("商品不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : where("comments", "product_id", i(req.get("id")))) {
                Map<String, Object> item = copy(c, "id", "product_id", "uid", "content", "credit", "addtime");
                Map<String, Object> u = user(c.get("uid"));
                item.put("user_info", u == null ? new LinkedHashMap<>() : copy(u, "uid", "username", "photo"));
                item.put("picture", paths(c.get("picture")));
                list.add(item);
            }
            sort(list, req, "id", "desc");
            return ok("获取成功", page(list, req));
        }

        public Map<String, Object> addProductComments(Map<String, Object> req) {
            if (byId("products", i(req.get("product_id"))) == null) return fail("商品不存在");
            if (user(req.get("uid")) == null) return fail("请先登录");
            if (blank(req.get("content"))) return fail("评论内容不能为空");
            if (i(req.get("credit")) < 1 || i(req.get("credit")) > 5) return fail("评分须为1到5");
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", Store.nextId("comments", "id"));
            c.put("product_id", i(req.get("product_id")));
            c.put("uid", i(req.get("uid")));
            c.put("content", s(req.get("content")));
            c.put("credit", i(req.get("credit")));
            c.put("addtime", Store.now());
            c.put("picture", new ArrayList<>());
            t("comments").add(c);
            return ok("评论成功", null);
        }

        public Map<String, Object> addProductAppointment(Map<String, Object> req) {
            if (user(req.get("uid")) == null) return fail("请先登录");
            Map<String, Object> p = byId("products", i(req.get("product_id")));
            if (p == null) return fail("商品不存在");
            if (i(req.get("attr_id")) > 0 && groupById(p, req.get("attr_id")) == null) return fail("商品属性不存在");
            for (Map<String, Object> a : where("appointments", "uid", i(req.get("uid")))) {
                if (i(a.get("product_id")) == i(p.get("id")) && i(a.get("attr_id")) == i(req.get("attr_id")) && i(a.get("status")) == 1) {
                    return fail("您已预约过该商品");
                }
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", Store.nextId("appointments", "id"));
            a.put("uid", i(req.get("uid")));
            a.put("product_id", p.get("id"));
            a.put("attr_id", i(req.get("attr_id")));
            a.put("status", 1);
            a.put("addtime", Store.now());
            t("appointments").add(a);
            return ok("预约成功", null);
        }

        /** The user's appointments (status 0 for all), newest first; data.total is a String. */
        public Map<String, Object> getAppointmentList(Map<String, Object> req) {
            if (user(req.get("uid")) == null) return fail("请先登录");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : where("appointments", "uid", i(req.get("uid")))) {
                if (i(req.get("status")) > 0 && i(a.get("status")) != i(req.get("status"))) continue;
                Map<String, Object> p = byId("products", a.get("product_id"));
                Map<String, Object> item = copy(a);
                item.put("name", p.get("name"));
                item.put("thumb", p.get("thumb"));
                item.put("unit_price", price(p, groupById(p, a.get("attr_id"))));
                item.put("attr_name", attrText(p, groupById(p, a.get("attr_id"))));
                list.add(item);
            }
            sort(list, "id", "desc");
            return ok("获取成功", page(list, req));
        }
    }

    public static class Cart {
        /** Adds to the user's cart, or raises the quantity of the same product and attributes. */
        public Map<String, Object> addCart(Map<String, Object> req) {
            Map<String, Object> u = user(req.get("uid"));
            if (u == null) return fail("请先登录");
            Map<String, Object> p = byId("products", i(req.get("id")));
            int num = i(req.get("product_num"));
            Map<String, Object> same = null;
            Map<String, Object> g = p == null ? null : group(p, req.get("group_attr"));
            if (p != null) {
                for (Map<String, Object> c : cartOf(u.get("uid"), false)) {
                    if (i(c.get("product_id")) == i(p.get("id")) && i(c.get("group_id")) == (g == null ? 0 : i(g.get("id")))) same = c;
                }
            }
            String why = buyable(p, g, num + (same == null ? 0 : i(same.get("num"))), u);
            if (why != null) return fail(why);
            if (same != null) same.put("num", i(same.get("num")) + num);
            else addItem(u, p, g, num, 0);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("cart_num", units(cartOf(u.get("uid"), false)));
            return ok("加入购物车成功", data);
        }

        /** Buy now: a fast-buy item (kept out of the cart list) and its confirm-order view. */
        public Map<String, Object> fastBuy(Map<String, Object> req) {
            Map<String, Object> u = user(req.get("uid"));
            if (u == null) return fail("请先登录");
            Map<String, Object> p = byId("products", i(req.get("id")));
            Map<String, Object> g = p == null ? null : group(p, req.get("group_attr"));
            String why = buyable(p, g, i(req.get("product_num")), u);
            if (why != null) return fail(why);
            t("carts").removeAll(cartOf(u.get("uid"), true));
            Map<String, Object> c = addItem(u, p, g, i(req.get("product_num")), 1);
            return ok("获取成功", sureOrder(u, new ArrayList<>(List.of(c))));
        }

        /** The user's cart by shop, recommended products, and the attribute groups of the products in it. */
        public Map<String, Object> getCarts(Map<String, Object> req) {
            Map<String, Object> u = user(req.get("uid"));
            if (u == null) return fail("请先登录");
            List<Map<String, Object>> items = cartOf(u.get("uid"), false);
            Set<Integer> inCart = new HashSet<>();
            for (Map<String, Object> c : items) inCart.add(i(c.get("product_id")));
            Map<String, Object> newProduct = new LinkedHashMap<>();
            Map<String, Object> newShop = new LinkedHashMap<>();
            Map<String, Object> newGroup = new LinkedHashMap<>();
            for (Map<String, Object> p : t("products")) {
                if (!inCart.contains(i(p.get("id"))) && (i(p.get("is_new")) == 1 || i(p.get("is_hot")) == 1) && i(p.get("stock")) > 0) {
                    newProduct.put(q(p.get("id")), copy(p, "id", "name", "thumb", "unit_price", "market_price", "shop_id"));
                    Map<String, Object> shop = byId("shops", p.get("shop_id"));
                    newShop.put(q(shop.get("id")), copy(shop, "id", "shop_name", "thumb"));
                }
                if (inCart.contains(i(p.get("id"))) && !list(p, "groups").isEmpty()) {
                    Map<String, Object> groups = new LinkedHashMap<>();
                    for (Map<String, Object> g : list(p, "groups")) {
                        Map<String, Object> view = copy(g, "id", "group_attr", "unit_price", "stock");
                        view.put("product_id", p.get("id"));
                        view.put("name", p.get("name"));
                        view.put("thumb", p.get("thumb"));
                        view.put("price", g.get("unit_price"));
                        view.put("attr", attrName(p, g));
                        groups.put(q(g.get("id")), view);
                    }
                    newGroup.put(q(p.get("id")), groups);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("cart", cartBlock(items));
            data.put("new_shop", newShop.isEmpty() ? new ArrayList<>() : newShop);
            data.put("new_product", newProduct.isEmpty() ? new ArrayList<>() : newProduct);
            data.put("new_group", newGroup.isEmpty() ? new ArrayList<>() : newGroup);
            return ok("获取成功", data);
        }

        public Map<String, Object> remove(Map<String, Object> req) {
            List<Map<String, Object>> items = picked(req.get("uid"), req.get("cart"));
            if (items.isEmpty()) return fail("购物车中没有该商品");
            t("carts").removeAll(items);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("cart_num", units(cartOf(req.get("uid"), false)));
            return ok("删除成功", data);
        }

        public Map<String, Object> changeNum(Map<String, Object> req) {
            List<Map<String, Object>> items = picked(req.get("uid"), req.get("cart"));
            if (items.size() != 1) return fail("购物车中没有该商品");
            Map<String, Object> c = items.get(0);
            Map<String, Object> p = byId("products", c.get("product_id"));
            String why = buyable(p, groupById(p, c.get("group_id")), i(req.get("num")), null);
            if (why != null) return fail(why);
            c.put("num", i(req.get("num")));
            return ok("修改成功", cartItem(c));
        }

        /** Freight to an address for the given ways, for the units of the cart items named in attr. */
        public Map<String, Object> freight(Map<String, Object> req) {
            if (byId("addresses", i(req.get("address_id"))) == null) return fail("收货地址不存在");
            List<Integer> ways = ids(req.get("way"));
            if (ways.isEmpty()) return fail("请选择配送方式");
            int units = 0;
            for (Map<String, Object> c : t("carts")) {
                if (ids(req.get("attr")).contains(i(c.get("id")))) units += i(c.get("num"));
            }
            double sum = 0;
            for (Integer id : ways) {
                Map<String, Object> w = way(id);
                if (w == null) return fail("配送方式不存在");
                sum += freightOf(w, Math.max(1, units));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("freight", money(sum));
            return ok("获取成功", data);
        }

        /** The confirm-order view of the chosen cart items (id: shop id to the items' keys). */
        public Map<String, Object> getCartOrder(Map<String, Object> req) {
            Map<String, Object> u = user(req.get("uid"));
            if (u == null) return fail("请先登录");
            List<Map<String, Object>> items = picked(u.get("uid"), req.get("id"));
            if (items.isEmpty()) return fail("请选择要结算的商品");
            return ok("获取成功", sureOrder(u, items));
        }

        /** One unpaid order per shop from the chosen items; stock and credits are taken, the items leave the cart. */
        public Map<String, Object> saveOrder(Map<String, Object> req) {
            Map<String, Object> u = user(req.get("uid"));
            if (u == null) return fail("请先登录");
            List<Map<String, Object>> items = picked(u.get("uid"), req.get("cart"));
            if (items.isEmpty()) return fail("请选择要结算的商品");
            Map<String, Object> a = byId("addresses", i(req.get("address_id")));
            if (a == null || i(a.get("uid")) != i(u.get("uid"))) return fail("请选择收货地址");
            int score = 0;
            for (Map<String, Object> c : items) {
                Map<String, Object> p = byId("products", c.get("product_id"));
                String why = buyable(p, groupById(p, c.get("group_id")), i(c.get("num")), null);
                if (why != null) return fail(p.get("name") + why);
                score += i(p.get("score")) * i(c.get("num"));
            }
            if (score > i(u.get("credit"))) return fail("积分不足");
            Map<?, ?> shipping = req.get("shipping") instanceof Map ? (Map<?, ?>) req.get("shipping") : Map.of();
            List<String> numbers = new ArrayList<>();
            double total = 0;
            int firstId = 0;
            for (Map.Entry<Integer, List<Map<String, Object>>> e : byShop(items).entrySet()) {
                Map<String, Object> shop = byId("shops", e.getKey());
                Object chosen = shipping.containsKey(s(e.getKey())) ? shipping.get(s(e.getKey())) : shipping.get(q(e.getKey()));
                Map<String, Object> w = chosen == null ? list(shop, "pay_way").get(0) : way(ids(chosen).isEmpty() ? 0 : ids(chosen).get(0));
                if (w == null) return fail("配送方式不存在");
                List<Map<String, Object>> lines = new ArrayList<>();
                int lineId = 0;
                for (Map<String, Object> o : t("orders")) {
                    for (Map<String, Object> l : list(o, "product")) lineId = Math.max(lineId, i(l.get("id")));
                }
                for (Map<String, Object> c : e.getValue()) {
                    Map<String, Object> p = byId("products", c.get("product_id"));
                    Map<String, Object> g = groupById(p, c.get("group_id"));
                    Map<String, Object> line = new LinkedHashMap<>();
                    line.put("id", ++lineId);
                    line.put("product_id", p.get("id"));
                    line.put("name", p.get("name"));
                    line.put("thumb", p.get("thumb"));
                    line.put("price", price(p, g));
                    line.put("num", c.get("num"));
                    line.put("attr_name", attrText(p, g));
                    lines.add(line);
                    if (g != null) g.put("stock", i(g.get("stock")) - i(c.get("num")));
                    p.put("stock", i(p.get("stock")) - i(c.get("num")));
                    p.put("sales", i(p.get("sales")) + i(c.get("num")));
                }
                double goods = goods(e.getValue());
                double freight = freightOf(w, units(e.getValue()));
                Map<String, Object> region = Address.view(a);
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("id", Store.nextId("orders", "id"));
                o.put("order_no", new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + String.format("%04d", i(o.get("id"))));
                o.put("uid", u.get("uid"));
                o.put("shop_id", e.getKey());
                o.put("status", 0);
                o.put("goods_total", money(goods));
                o.put("freight", money(freight));
                o.put("total", money(goods + freight));
                o.put("remark", s(req.get("remark")));
                o.put("addtime", Store.now());
                o.put("service_no", "");
                o.put("apply_status", "0");
                o.put("address", copy(region, "realname", "phone", "city_region", "address"));
                o.put("product", lines);
                t("orders").add(o);
                numbers.add(s(o.get("order_no")));
                total += goods + freight;
                if (firstId == 0) firstId = i(o.get("id"));
            }
            u.put("credit", i(u.get("credit")) - score);
            t("carts").removeAll(items);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order_id", firstId);
            data.put("order_no", String.join(",", numbers));
            data.put("total", money(total));
            return ok("订单提交成功", data);
        }
    }

    public static class Order {
        /** The user's orders, newest first; status -1 for all, else 0 unpaid, 3 to send, 4 to receive, 5 done. */
        public Map<String, Object> getOrder(Map<String, Object> req) {
            if (user(req.get("uid")) == null) return fail("请先登录");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> o : where("orders", "uid", i(req.get("uid")))) {
                if (req.get("status") != null && i(req.get("status")) >= 0 && i(o.get("status")) != i(req.get("status"))) continue;
                if (!contains(o.get("order_no"), req.get("order_no"))) continue;
                Map<String, Object> view = orderView(o);
                if (contains(view.get("subject"), req.get("name"))) list.add(view);
            }
            sort(list, req, "id", "desc");
            return ok("获取成功", page(list, req));
        }

        /** An order's after-sales view: its lines (those in order_list when given), the choices, and its application. */
        public Map<String, Object> applyListInfo(Map<String, Object> req) {
            Map<String, Object> o = ownOrder(req, "order_id");
            if (o == null) return fail("订单不存在");
            Map<String, Object> data = orderView(o);
            data.put("order_id", o.get("id"));
            List<Integer> chosen = ids(req.get("order_list"));
            List<Map<String, Object>> lines = new ArrayList<>();
            for (Map<String, Object> l : list(o, "product")) {
                if (chosen.isEmpty() || chosen.contains(i(l.get("id")))) lines.add(copy(l));
            }
            data.put("product", lines);
            data.put("ask", copies(t("after_asks")));
            data.put("reason", copies(t("after_reasons")));
            String no = blank(req.get("service_no")) ? s(o.get("service_no")) : s(req.get("service_no"));
            Map<String, Object> service = Store.find("services", "service_no", no);
            if (service != null && i(service.get("order_id")) == i(o.get("id"))) data.put("service", copy(service));
            return ok("获取成功", data);
        }

        /** Saves (or updates) a paid order's after-sales application; the order then shows it as applied. */
        public Map<String, Object> saveApplyService(Map<String, Object> req) {
            Map<String, Object> o = ownOrder(req, "order_id");
            if (o == null) return fail("订单不存在");
            if (!Arrays.asList(3, 4, 5).contains(i(o.get("status")))) return fail("订单未付款，不能申请售后");
            if (byId("after_asks", i(req.get("ask_id"))) == null) return fail("请选择服务类型");
            if (byId("after_reasons", i(req.get("reason_id"))) == null) return fail("请选择申请原因");
            if (d(req.get("money")) < 0 || d(req.get("money")) > d(o.get("total"))) return fail("退款金额不能大于订单金额");
            Map<String, Object> service = blank(req.get("service_no")) ? null : Store.find("services", "service_no", s(req.get("service_no")));
            if (service == null) {
                service = new LinkedHashMap<>();
                service.put("id", Store.nextId("services", "id"));
                service.put("service_no", "S" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())
                        + String.format("%04d", i(service.get("id"))));
                t("services").add(service);
            }
            service.put("order_id", o.get("id"));
            service.put("uid", o.get("uid"));
            service.put("order_list", blank(req.get("order_list")) ? orderView(o).get("order_list") : s(req.get("order_list")));
            service.put("ask_id", i(req.get("ask_id")));
            service.put("reason_id", i(req.get("reason_id")));
            service.put("money", money(d(req.get("money"))));
            service.put("remark", s(req.get("remark")));
            service.put("status", 1);
            service.put("addtime", Store.now());
            o.put("service_no", service.get("service_no"));
            o.put("apply_status", "1");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("service_no", service.get("service_no"));
            return ok("申请已提交", data);
        }

        /** Deletes the user's order when it is unpaid or completed. */
        public Map<String, Object> delUserOrder(Map<String, Object> req) {
            Map<String, Object> o = ownOrder(req, "id");
            if (o == null) return fail("订单不存在");
            if (i(o.get("status")) != 0 && i(o.get("status")) != 5) return fail("该订单不能删除");
            t("orders").remove(o);
            return ok("删除成功", null);
        }
    }

    public static class Address {
        /** The user's addresses, default first, with their region names. */
        static List<Map<String, Object>> of(Object uid) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : where("addresses", "uid", i(uid))) list.add(view(a));
            sort(list, "id", "asc");
            sort(list, "is_default", "desc");
            return list;
        }

        static Map<String, Object> view(Map<String, Object> a) {
            Map<String, Object> out = copy(a);
            List<String> names = new ArrayList<>();
            for (String k : new String[]{"province", "city", "zone"}) {
                Map<String, Object> r = byId("regions", a.get(k));
                if (r != null) names.add(s(r.get("name")));
            }
            out.put("city_region", String.join(" ", names));
            return out;
        }

        public Map<String, Object> getAddress(Map<String, Object> req) {
            if (user(req.get("uid")) == null) return fail("请先登录");
            return ok("获取成功", of(req.get("uid")));
        }

        /** Adds (id 0) or changes an address; is_default 1 (or the user's first address) makes it the only default. */
        public Map<String, Object> saveAddress(Map<String, Object> req) {
            if (user(req.get("uid")) == null) return fail("请先登录");
            for (String k : new String[]{"realname", "phone", "address"}) {
                if (blank(req.get(k))) return fail("请填写完整的收货信息");
            }
            Map<String, Object> zone = byId("regions", i(req.get("zone")));
            Map<String, Object> city = byId("regions", i(req.get("city")));
            if (zone == null || city == null || i(zone.get("pid")) != i(city.get("id")) || i(city.get("pid")) != i(req.get("province"))) {
                return fail("请选择正确的省市区");
            }
            Map<String, Object> a;
            if (i(req.get("id")) > 0) {
                a = byId("addresses", i(req.get("id")));
                if (a == null || i(a.get("uid")) != i(req.get("uid"))) return fail("收货地址不存在");
            } else {
                a = new LinkedHashMap<>();
                a.put("id", Store.nextId("addresses", "id"));
                a.put("uid", i(req.get("uid")));
                a.put("is_default", where("addresses", "uid", i(req.get("uid"))).isEmpty() ? 1 : 0);
                t("addresses").add(a);
            }
            for (String k : new String[]{"title", "realname", "phone", "tel", "zip", "address"}) {
                if (req.get(k) != null || !a.containsKey(k)) a.put(k, s(req.get(k)));
            }
            for (String k : new String[]{"province", "city", "zone"}) a.put(k, i(req.get(k)));
            if (i(req.get("is_default")) == 1) {
                for (Map<String, Object> other : where("addresses", "uid", a.get("uid"))) other.put("is_default", 0);
                a.put("is_default", 1);
            }
            return ok("保存成功", view(a));
        }

        /** Deletes an address; when it was the default, the user's first remaining one becomes the default. */
        public Map<String, Object> delAddress(Map<String, Object> req) {
            Map<String, Object> a = byId("addresses", i(req.get("id")));
            if (a == null || i(a.get("uid")) != i(req.get("uid"))) return fail("收货地址不存在");
            t("addresses").remove(a);
            List<Map<String, Object>> rest = where("addresses", "uid", a.get("uid"));
            if (i(a.get("is_default")) == 1 && !rest.isEmpty()) rest.get(0).put("is_default", 1);
            return ok("删除成功", null);
        }
    }
}
