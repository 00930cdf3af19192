// Server stand-in: the shop's server on 127.0.0.1:18080 (Hprose over HTTP in an embedded Jetty, plus the site's pages and images).
package stubs.server;

import hprose.common.HproseContext;
import hprose.server.HproseHttpService;
import hprose.server.HproseHttpServiceEvent;
import hprose.server.HttpContext;

import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.thread.QueuedThreadPool;
import org.eclipse.jetty.util.thread.ScheduledExecutorScheduler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ShopServer {
    public static final int PORT = 18080;
    static final String BASE = "http://127.0.0.1:" + PORT;
    private static final List<String> SITE_PAGES = Arrays.asList(
            "/", "/Front/Index/index", "/Product/index", "/Pages/index", "/Links/index", "/Article/index");

    /** This class loader's running server; null when the port is served by another loader or process. */
    private static Server server;
    private static boolean elsewhere;
    private static byte[] png;

    private ShopServer() {}

    /** Starts the server once (later calls do nothing); if the port is already served, that server is used. */
    public static synchronized void start() {
        if (server != null || elsewhere) return;
        if (System.getProperty("org.eclipse.jetty.LEVEL") == null) System.setProperty("org.eclipse.jetty.LEVEL", "WARN");
        if (System.getProperty("org.eclipse.jetty.util.log.announce") == null) System.setProperty("org.eclipse.jetty.util.log.announce", "false");
        QueuedThreadPool pool = new QueuedThreadPool();
        pool.setDaemon(true);
        Server s = new Server(pool);
        ServerConnector connector = new ServerConnector(s, null, new ScheduledExecutorScheduler("shop-scheduler", true), null, -1, -1,
                new HttpConnectionFactory());
        connector.setHost("127.0.0.1");
        connector.setPort(PORT);
        s.addConnector(connector);
        ServletContextHandler ctx = new ServletContextHandler();
        api(ctx, "Web", new SiteApi.Web());
        api(ctx, "Navigation", new SiteApi.Navigation());
        api(ctx, "Article", new SiteApi.Article());
        api(ctx, "Download", new SiteApi.Download());
        api(ctx, "Links", new SiteApi.Links());
        api(ctx, "Pages", new SiteApi.Pages());
        api(ctx, "Register", new MemberApi.Register());
        api(ctx, "Login", new MemberApi.Login());
        api(ctx, "Member", new MemberApi.Member());
        api(ctx, "Product", new ShopApi.Product());
        api(ctx, "Cart", new ShopApi.Cart());
        api(ctx, "Order", new ShopApi.Order());
        api(ctx, "Address", new ShopApi.Address());
        ctx.addServlet(new ServletHolder(new Control()), "/_stub/*");
        ctx.addServlet(new ServletHolder(new Site()), "/");
        s.setHandler(ctx);
        try {
            synchronized (Store.LOCK) {
                s.start();
                server = s;
                Store.load();
            }
            System.out.println("[ShopServer] serving " + BASE);
        } catch (Exception e) {
            server = null;
            try {
                s.stop();
            } catch (Exception ignored) {
            }
            if (!(e instanceof BindException || e.getCause() instanceof BindException)) throw new IllegalStateException(e);
            elsewhere = true;
            System.out.println("[ShopServer] " + BASE + " already served, using it");
        }
    }

    /** Reloads the seed data (tests call it so each starts from the same data). */
    public static void reset() {
        start();
        if (server == null && control("reset") == null) {
            synchronized (ShopServer.class) {
                elsewhere = false; // the server that held the port is gone: serve it here
            }
            start();
        }
        if (server != null) Store.load();
    }

    /** The last code smsSend made for a phone, or null. */
    public static String lastSmsCode(String phone) {
        start();
        if (server != null) {
            synchronized (Store.LOCK) {
                return Store.SMS.get(phone);
            }
        }
        String code = control("sms?phone=" + URLEncoder.encode(phone, StandardCharsets.UTF_8));
        return code == null || code.isEmpty() ? null : code;
    }

    public static void main(String[] args) throws Exception {
        start();
        if (server != null) server.join();
    }

    private static void api(ServletContextHandler ctx, String name, Object methods) {
        ctx.addServlet(new ServletHolder(new Endpoint(methods)), "/Api/" + name + "/*");
    }

    /** Asks the server that holds the port (another class loader or process); null when none answers. */
    private static String control(String what) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BASE + "/_stub/" + what).openConnection();
            c.setRequestMethod("POST");
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** One Hprose service: every public method of the given object, one call at a time over the shared data. */
    private static final class Endpoint extends HttpServlet {
        private final HproseHttpService service = new HproseHttpService();

        Endpoint(Object methods) {
            service.add(methods, methods.getClass());
            service.setEvent(new HproseHttpServiceEvent() {
                public void onBeforeInvoke(String name, Object[] args, boolean byRef, HproseContext context) {}
                public void onAfterInvoke(String name, Object[] args, boolean byRef, Object result, HproseContext context) {}
                public void onSendHeader(HttpContext context) {}
                public void onSendError(Throwable e, HproseContext context) {
                    System.out.println("[ShopServer] error: " + e);
                }
            });
        }

        @Override
        protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            synchronized (Store.LOCK) {
                service.handle(new HttpContext(req, resp, getServletConfig(), getServletContext()));
            }
        }
    }

    /** reset and sms, for a test whose class loader did not start the server. */
    private static final class Control extends HttpServlet {
        @Override
        protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            String out = "";
            if ("/reset".equals(req.getPathInfo())) {
                Store.load();
            } else if ("/sms".equals(req.getPathInfo())) {
                synchronized (Store.LOCK) {
                    out = Store.s(Store.SMS.get(req.getParameter("phone")));
                }
            } else {
                resp.sendError(404);
                return;
            }
            resp.setContentType("text/plain;charset=utf-8");
            resp.getOutputStream().write(out.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The site: its pages answer GET and HEAD, images named in the data are placeholder PNGs, the rest is 404. */
    private static final class Site extends HttpServlet {
        @Override
        protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            String path = req.getRequestURI();
            boolean head = "HEAD".equals(req.getMethod());
            if (!head && !"GET".equals(req.getMethod())) {
                resp.sendError(405);
                return;
            }
            byte[] body;
            if (SITE_PAGES.contains(path)) {
                resp.setContentType("text/html;charset=utf-8");
                body = page(path).getBytes(StandardCharsets.UTF_8);
            } else if (path.matches("(?i).+\\.(png|jpe?g|gif)") && named(path)) {
                resp.setContentType("image/png");
                body = placeholder();
            } else {
                resp.sendError(404);
                return;
            }
            resp.setContentLength(body.length);
            if (!head) resp.getOutputStream().write(body);
        }
    }

    private static String page(String path) {
        String title;
        StringBuilder links = new StringBuilder();
        synchronized (Store.LOCK) {
            Map<String, Object> web = Store.t("web").isEmpty() ? null : Store.t("web").get(0);
            title = web == null ? "" : Store.s(web.get("title"));
            if (path.equals("/") || path.equals("/Front/Index/index")) {
                for (Map<String, Object> nav : Store.t("navigation")) {
                    links.append("<li><a href=\"/").append(Store.s(nav.get("url")).replaceFirst("^/", ""))
                            .append("\">").append(Store.s(nav.get("name"))).append("</a></li>");
                }
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<header class=\"top\"><h1 class=\"hTitle\">" + title + "</h1></header><p>" + path + "</p><ul>"
                + links + "</ul></body></html>";
    }

    /** Whether some stored value is this path (or an HTML value names it in quotes). */
    @SuppressWarnings("unchecked")
    private static boolean named(String path) {
        synchronized (Store.LOCK) {
            for (String table : new String[]{"web", "products", "product_categories", "brands", "shops", "comments",
                    "pages", "links", "articles", "downloads", "users", "uploads", "orders"}) {
                if (holds(Store.t(table), path)) return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static boolean holds(Object v, String path) {
        if (v instanceof Map) return holds(((Map<String, Object>) v).values(), path);
        if (v instanceof Collection) {
            for (Object x : (Collection<Object>) v) {
                if (holds(x, path)) return true;
            }
            return false;
        }
        return path.equals(v) || (v instanceof String && ((String) v).contains("\"" + path + "\""));
    }

    /** A 64x64 light grey PNG, written by hand (signature, IHDR, IDAT, IEND). */
    private static synchronized byte[] placeholder() throws IOException {
        if (png == null) {
            int size = 64;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0);
                for (int x = 0; x < size * 3; x++) raw.write(0xCC);
            }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                raw.writeTo(z);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            png = out.toByteArray();
        }
        return png;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
