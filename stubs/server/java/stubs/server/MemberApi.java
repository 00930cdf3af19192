// Server stand-in: the member services /Api/Register, /Api/Login and /Api/Member.
package stubs.server;

import static stubs.server.Store.blank;
import static stubs.server.Store.fail;
import static stubs.server.Store.find;
import static stubs.server.Store.i;
import static stubs.server.Store.ok;
import static stubs.server.Store.s;
import static stubs.server.Store.t;
import static stubs.server.Store.user;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class MemberApi {
    private static final Random RANDOM = new Random();
    private static final String[] EDITABLE = {"realname", "birthday", "sex", "province", "city", "zone", "address", "photo", "card_no"};

    private MemberApi() {}

    /** A user as the app sees it: everything but the password. */
    static Map<String, Object> view(Map<String, Object> u) {
        Map<String, Object> out = Store.copy(u);
        out.remove("password");
        return out;
    }

    /** Checks and spends the code smsSend made for the phone. */
    private static boolean useCode(Object phone, Object code) {
        String sent = Store.SMS.get(s(phone));
        if (sent == null || blank(code) || !sent.equals(s(code))) return false;
        Store.SMS.remove(s(phone));
        return true;
    }

    private static Map<String, Object> newUser(String username, String password, String phone, String email) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("uid", Store.nextId("users", "uid"));
        u.put("username", username);
        u.put("password", password);
        u.put("realname", "");
        u.put("birthday", "");
        u.put("sex", 0);
        u.put("phone", phone);
        u.put("email", email);
        u.put("photo", "");
        u.put("province", 0);
        u.put("city", 0);
        u.put("zone", 0);
        u.put("address", "");
        u.put("card_no", "");
        u.put("commissions", "0.00");
        u.put("levelv", "普通会员");
        u.put("credit", 0);
        u.put("member_auth", UUID.randomUUID().toString());
        u.put("signs", UUID.randomUUID().toString());
        u.put("addtime", Store.now());
        t("users").add(u);
        return u;
    }

    public static class Register {
        public Map<String, Object> MemberRegister(Map<String, Object> req) {
            String name = s(req.get("username")).trim();
            if (name.isEmpty()) return fail("用户名不能为空");
            if (find("users", "username", name) != null) return fail("用户名已存在");
            if (blank(req.get("password"))) return fail("密码不能为空");
            if (!s(req.get("password")).equals(s(req.get("confirm_password")))) return fail("两次输入的密码不一致");
            if (!blank(req.get("phone")) && find("users", "phone", s(req.get("phone"))) != null) return fail("手机号已被使用");
            if (req.containsKey("sms_code") && !useCode(req.get("phone"), req.get("sms_code"))) return fail("验证码错误");
            Map<String, Object> u = newUser(name, s(req.get("password")), s(req.get("phone")), s(req.get("email")));
            Map<String, Object> r = ok("注册成功", view(u));
            r.put("uid", s(u.get("uid")));
            return r;
        }
    }

    public static class Login {
        /** By user name or phone, with the stored password. */
        public Map<String, Object> login(Map<String, Object> req) {
            String name = s(req.get("username"));
            Map<String, Object> u = find("users", "username", name);
            if (u == null && !name.isEmpty()) u = find("users", "phone", name);
            if (u == null) return fail("用户不存在");
            if (blank(u.get("password")) || !s(u.get("password")).equals(s(req.get("password")))) return fail("密码错误");
            if (!blank(req.get("channel_id"))) u.put("channel_id", s(req.get("channel_id")));
            return ok("登录成功", view(u));
        }
    }

    public static class Member {
        public Map<String, Object> saveMemberInfo(Map<String, Object> req) {
            Map<String, Object> u = user(req.get("uid"));
            if (u == null) return fail("用户不存在");
            for (String k : EDITABLE) {
                if (req.containsKey(k) && req.get(k) != null) u.put(k, req.get(k));
            }
            return ok("保存成功", view(u));
        }

        /** Stores each image under /Uploads/member/ (served as a placeholder) and answers their paths. */
        public Map<String, Object> uploadImg(Map<String, Object> req) {
            Map<String, Object> u = find("users", "member_auth", s(req.get("member_auth")));
            if (u == null || blank(req.get("member_auth"))) return fail("请先登录");
            if (!(req.get("img") instanceof List) || ((List<?>) req.get("img")).isEmpty()) return fail("请选择图片");
            List<String> paths = new ArrayList<>();
            for (Object img : (List<?>) req.get("img")) {
                String name = img instanceof Map ? s(((Map<?, ?>) img).get("name")) : "";
                String ext = name.matches("(?i).+\\.(png|jpe?g|gif)") ? name.substring(name.lastIndexOf('.')) : ".png";
                int id = Store.nextId("uploads", "id");
                String path = "/Uploads/member/" + s(u.get("uid")) + "_" + id + ext.toLowerCase();
                Map<String, Object> up = new LinkedHashMap<>();
                up.put("id", id);
                up.put("uid", u.get("uid"));
                up.put("path", path);
                up.put("addtime", Store.now());
                t("uploads").add(up);
                paths.add(path);
            }
            return ok("上传成功", paths);
        }

        public Map<String, Object> saveLoginPwd(Map<String, Object> req) {
            Map<String, Object> u = user(req.get("uid"));
            if (u == null) return fail("用户不存在");
            if (!s(u.get("password")).equals(s(req.get("old_password")))) return fail("原密码错误");
            if (blank(req.get("password"))) return fail("新密码不能为空");
            if (!s(req.get("password")).equals(s(req.get("confirm_password")))) return fail("两次输入的密码不一致");
            u.put("password", s(req.get("password")));
            return ok("密码修改成功", null);
        }

        /** Makes a six-digit code for the phone and prints it (there is no SMS gateway). */
        public Map<String, Object> smsSend(Map<String, Object> req) {
            String phone = s(req.get("phone")).trim();
            if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            Store.SMS.put(phone, code);
            System.out.println("[ShopServer] smsSend " + phone + " code " + code);
            return ok("验证码已发送", null);
        }

        public Map<String, Object> bindingPhone(Map<String, Object> req) {
            Map<String, Object> u = find("users", "username", s(req.get("username")));
            if (u == null) return fail("用户不存在");
            Map<String, Object> other = find("users", "phone", s(req.get("phone")));
            if (other != null && other != u) return fail("手机号已被使用");
            if (!useCode(req.get("phone"), req.get("code"))) return fail("验证码错误");
            u.put("phone", s(req.get("phone")));
            return ok("绑定成功", null);
        }

        /** SMS sign-in: the code is right, the phone's user (made when new) is answered as uid. */
        public Map<String, Object> smsCheck(Map<String, Object> req) {
            if (!useCode(req.get("phone"), req.get("code"))) return fail("验证码错误");
            String phone = s(req.get("phone"));
            Map<String, Object> u = find("users", "phone", phone);
            if (u == null) u = newUser(phone, "", phone, "");
            Map<String, Object> r = ok("验证成功", view(u));
            r.put("uid", s(u.get("uid")));
            return r;
        }

        public Map<String, Object> savePwd(Map<String, Object> req) {
            Map<String, Object> u = user(req.get("uid"));
            if (u == null) return fail("用户不存在");
            if (blank(req.get("password"))) return fail("密码不能为空");
            if (!s(req.get("password")).equals(s(req.get("confirm_password")))) return fail("两次输入的密码不一致");
            u.put("password", s(req.get("password")));
            return ok("密码设置成功", null);
        }

        /** Records the mail in the outbox (nothing is sent) and prints it. */
        public Map<String, Object> sendEmails(Map<String, Object> req) {
            String email = s(req.get("email")).trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("邮箱格式不正确");
            Map<String, Object> mail = new LinkedHashMap<>();
            mail.put("id", Store.nextId("emails", "id"));
            mail.put("type", s(req.get("type")));
            mail.put("email", email);
            mail.put("addtime", Store.now());
            t("emails").add(mail);
            System.out.println("[ShopServer] sendEmails " + s(req.get("type")) + " to " + email);
            return ok("邮件已发送", null);
        }

        /** status 1 when the user has signed in today. */
        public Map<String, Object> getMemberSigns(Map<String, Object> req) {
            Map<String, Object> u = user(req.get("uid"));
            if (u == null) return fail("用户不存在");
            for (Map<String, Object> sign : Store.where("signs", "uid", u.get("uid"))) {
                if (Store.today().equals(sign.get("date"))) return ok("今日已签到", Store.copy(sign));
            }
            return fail("今日未签到");
        }

        /** Signs the user in for today (once a day) and adds 5 credits. */
        public Map<String, Object> addSign(Map<String, Object> req) {
            Map<String, Object> u = user(req.get("uid"));
            if (u == null) return fail("用户不存在");
            for (Map<String, Object> sign : Store.where("signs", "uid", u.get("uid"))) {
                if (Store.today().equals(sign.get("date"))) return fail("今日已签到");
            }
            Map<String, Object> sign = new LinkedHashMap<>();
            sign.put("id", Store.nextId("signs", "id"));
            sign.put("uid", u.get("uid"));
            sign.put("date", Store.today());
            sign.put("credit", 5);
            t("signs").add(sign);
            u.put("credit", i(u.get("credit")) + 5);
            return ok("签到成功，积分+5", Store.copy(sign));
        }
    }
}
