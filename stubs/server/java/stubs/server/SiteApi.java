// Server stand-in: the site's services /Api/Web, Navigation, Article, Download, Links and Pages.
package stubs.server;

import static stubs.server.Store.blank;
import static stubs.server.Store.byId;
import static stubs.server.Store.contains;
import static stubs.server.Store.copies;
import static stubs.server.Store.copy;
import static stubs.server.Store.fail;
import static stubs.server.Store.i;
import static stubs.server.Store.ok;
import static stubs.server.Store.page;
import static stubs.server.Store.s;
import static stubs.server.Store.sort;
import static stubs.server.Store.t;

import hprose.server.HproseHttpService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

final class SiteApi {
    private SiteApi() {}

    /** Records of a table where each given key (id > 0) matches; 0 or missing means any. */
    static List<Map<String, Object>> filter(String table, Map<String, Object> req, String... keys) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : t(table)) {
            boolean keep = true;
            for (String k : keys) {
                if (i(req.get(k)) > 0 && i(r.get(k)) != i(req.get(k))) keep = false;
            }
            if (keep) out.add(r);
        }
        return out;
    }

    private static String guest(Object uid) {
        Map<String, Object> u = Store.user(uid);
        return u == null ? "游客" : s(u.get("username"));
    }

    /** /Api/Web?lang_id=N: the site settings of that language; domain is the address the request came to. */
    public static class Web {
        public Map<String, Object> getWebSet() {
            HttpServletRequest req = HproseHttpService.getCurrentContext().getRequest();
            String lang = blank(req.getParameter("lang_id")) ? "1" : req.getParameter("lang_id");
            Map<String, Object> web = Store.find("web", "lang_id", lang);
            if (web == null) return fail("该语言不存在");
            Map<String, Object> data = copy(web);
            String host = req.getHeader("Host");
            data.put("domain", req.getScheme() + "://" + (blank(host) ? req.getServerName() + ":" + req.getServerPort() : host));
            data.put("language", copies(t("languages")));
            return ok("获取成功", data);
        }
    }

    public static class Navigation {
        /** Top entries by sort; level 2 adds each one's children. */
        public Map<String, Object> getNavigation(Map<String, Object> req) {
            List<Map<String, Object>> top = new ArrayList<>();
            for (Map<String, Object> n : filter("navigation", req, "tem_id")) {
                if (i(n.get("pid")) != 0) continue;
                Map<String, Object> item = copy(n, "id", "name", "url", "pid", "sort");
                if (i(req.get("level")) >= 2) {
                    List<Map<String, Object>> children = copies(Store.where("navigation", "pid", n.get("id")), "id", "name", "url", "pid", "sort");
                    sort(children, "sort", "asc");
                    item.put("children", children);
                }
                top.add(item);
            }
            sort(top, "sort", "asc");
            return ok("获取成功", top);
        }
    }

    public static class Article {
        public Map<String, Object> getArticles(Map<String, Object> req) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : filter("articles", req, "column_id", "pote_id")) {
                Map<String, Object> cate = byId("article_categories", a.get("cate_id"));
                boolean inCate = i(req.get("cate_id")) <= 0 || i(a.get("cate_id")) == i(req.get("cate_id"))
                        || (cate != null && i(cate.get("pid")) == i(req.get("cate_id")));
                if (inCate && contains(a.get("title"), req.get("title"))) {
                    list.add(copy(a, "id", "title", "thumb", "description", "author", "column_id", "cate_id", "pote_id", "hits", "addtime"));
                }
            }
            sort(list, req, "addtime", "desc");
            return ok("获取成功", page(list, req));
        }

        /** The article with its content; each view counts a hit. */
        public Map<String, Object> getArticleView(Map<String, Object> req) {
            Map<String, Object> a = byId("articles", i(req.get("id")));
            if (a == null) return fail("文章不存在");
            a.put("hits", i(a.get("hits")) + 1);
            Map<String, Object> data = copy(a);
            Map<String, Object> pote = byId("article_potes", a.get("pote_id"));
            data.put("pote_name", pote == null ? "" : pote.get("name"));
            data.put("comment_count", Store.where("article_comments", "art_id", a.get("id")).size());
            return ok("获取成功", data);
        }

        public Map<String, Object> getArticleColumn(Map<String, Object> req) {
            return ok("获取成功", copies(t("article_columns")));
        }

        public Map<String, Object> getArticleCategory(Map<String, Object> req) {
            return ok("获取成功", copies(filter("article_categories", req, "column_id")));
        }

        public Map<String, Object> getArticlePote(Map<String, Object> req) {
            return ok("获取成功", copies(t("article_potes")));
        }

        public Map<String, Object> saveArticleComment(Map<String, Object> req) {
            Map<String, Object> web = t("web").isEmpty() ? null : t("web").get(0);
            if (web != null && i(web.get("is_article_comment")) != 1) return fail("文章评论已关闭");
            if (byId("articles", i(req.get("art_id"))) == null) return fail("文章不存在");
            if (i(req.get("uid")) > 0 && Store.user(req.get("uid")) == null) return fail("用户不存在");
            if (blank(req.get("content"))) return fail("评论内容不能为空");
            Map<String, Object> c = new java.util.LinkedHashMap<>();
            c.put("id", Store.nextId("article_comments", "id"));
            c.put("art_id", i(req.get("art_id")));
            c.put("uid", i(req.get("uid")));
            c.put("content", s(req.get("content")));
            c.put("addtime", Store.now());
            c.put("replay", new ArrayList<>());
            t("article_comments").add(c);
            return ok("评论成功", null);
        }

        public Map<String, Object> saveArticleReplay(Map<String, Object> req) {
            Map<String, Object> c = byId("article_comments", i(req.get("comment_id")));
            if (c == null || i(c.get("art_id")) != i(req.get("art_id"))) return fail("评论不存在");
            if (i(req.get("uid")) > 0 && Store.user(req.get("uid")) == null) return fail("用户不存在");
            if (blank(req.get("content"))) return fail("回复内容不能为空");
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> replies = (List<Map<String, Object>>) c.get("replay");
            int id = 1;
            for (Map<String, Object> other : t("article_comments")) {
                for (Object r : (List<?>) other.get("replay")) id = Math.max(id, i(((Map<?, ?>) r).get("id")) + 1);
            }
            Map<String, Object> r = new java.util.LinkedHashMap<>();
            r.put("id", id);
            r.put("comment_id", i(c.get("id")));
            r.put("uid", i(req.get("uid")));
            r.put("content", s(req.get("content")));
            r.put("addtime", Store.now());
            replies.add(r);
            return ok("回复成功", null);
        }

        /** An article's comments, newest first, each with its user's name and its replies. */
        @SuppressWarnings("unchecked")
        public Map<String, Object> getArticleComments(Map<String, Object> req) {
            if (byId("articles", i(req.get("art_id"))) == null) return fail("文章不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : Store.where("article_comments", "art_id", i(req.get("art_id")))) {
                Map<String, Object> item = copy(c, "id", "art_id", "uid", "content", "addtime");
                item.put("username", guest(c.get("uid")));
                Map<String, Object> u = Store.user(c.get("uid"));
                item.put("photo", u == null ? "" : u.get("photo"));
                List<Map<String, Object>> replies = new ArrayList<>();
                for (Map<String, Object> r : (List<Map<String, Object>>) c.get("replay")) {
                    Map<String, Object> reply = copy(r);
                    reply.put("username", guest(r.get("uid")));
                    replies.add(reply);
                }
                item.put("replay", replies);
                list.add(item);
            }
            sort(list, req, "id", "desc");
            return ok("获取成功", page(list, req));
        }
    }

    public static class Download {
        public Map<String, Object> getDownload(Map<String, Object> req) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> d : filter("downloads", req, "cate_id", "column_id")) {
                if (contains(d.get("title"), req.get("title"))) list.add(copy(d));
            }
            sort(list, req, "addtime", "desc");
            return ok("获取成功", page(list, req));
        }

        public Map<String, Object> getDownloadCategory(Map<String, Object> req) {
            return ok("获取成功", copies(filter("download_categories", req, "column_id")));
        }

        public Map<String, Object> getDownloadColumn(Map<String, Object> req) {
            return ok("获取成功", copies(t("download_columns")));
        }
    }

    public static class Links {
        public Map<String, Object> getLinksCategory(Map<String, Object> req) {
            return ok("获取成功", copies(t("links_categories")));
        }

        public Map<String, Object> getLinksList(Map<String, Object> req) {
            List<Map<String, Object>> list = copies(filter("links", req, "cate_id", "pote_id"));
            sort(list, req, "sort", "asc");
            return ok("获取成功", page(list, req));
        }

        public Map<String, Object> getLinksPote(Map<String, Object> req) {
            return ok("获取成功", copies(t("links_potes")));
        }
    }

    public static class Pages {
        public Map<String, Object> getPages(Map<String, Object> req) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : filter("pages", req, "column_id", "pote_id")) {
                if (contains(p.get("title"), req.get("title"))) {
                    list.add(copy(p, "id", "title", "thumb", "description", "column_id", "pote_id", "addtime"));
                }
            }
            sort(list, req, "id", "asc");
            return ok("获取成功", page(list, req));
        }

        public Map<String, Object> getPagesColumn(Map<String, Object> req) {
            return ok("获取成功", copies(t("pages_columns")));
        }

        public Map<String, Object> getPagesPote(Map<String, Object> req) {
            return ok("获取成功", copies(t("pages_potes")));
        }

        public Map<String, Object> getPagesView(Map<String, Object> req) {
            Map<String, Object> p = byId("pages", i(req.get("id")));
            return p == null ? fail("页面不存在") : ok("获取成功", copy(p));
        }
    }
}
