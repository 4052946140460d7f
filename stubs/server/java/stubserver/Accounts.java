/*
 * Small working replacement for the app's HTTP server (which can't be had); not the real server.
 * This file: accounts (SMS codes, register, login, identity checks, password and phone changes),
 * the profile, the avatar upload, service phone, feedback and the version check.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.UUID;

import static stubserver.StubServer.*;

class Accounts {
    private static final long RESEND_MS = 60_000, CODE_TTL_MS = 10 * 60_000, VERIFIED_TTL_MS = 10 * 60_000;
    private final StubServer s;
    private final State st;
    private final SecureRandom rnd = new SecureRandom();

    Accounts(StubServer s) {
        this.s = s;
        this.st = s.st;
        String u = "app/ordinaryuser/";
        s.route("app/smscode/getIdentifyingCode", this::sendCode);
        s.route(u + "appregister", this::register);
        s.route(u + "applogin", this::login);
        s.route(u + "applogincode", this::loginCode);
        s.route(u + "signout", r -> { st.tokens.remove(r.get("token", "")); return ok("已退出", null); });
        s.route(u + "verifyIdentity", this::verifyIdentity);
        s.route(u + "verifyIdentityPassword", this::verifyIdentityPassword);
        s.route(u + "modifyPassword", this::modifyPassword);
        s.route(u + "verifyIdentityFound", this::verifyFound);
        s.route(u + "modifyPasswordFound", this::modifyPasswordFound);
        s.route(u + "verifyIdentityPhone", this::verifyPhone);
        s.route(u + "modifyPhone", this::modifyPhone);
        s.route(u + "getUserInfo", this::userInfo);
        s.route(u + "modifyNickName", this::nickname);
        s.route(u + "modifyBirthday", r -> profile(r, "birthday"));
        s.route(u + "modifySex", r -> profile(r, "sex"));
        s.route(u + "modifyHeadLogo", this::headLogo);
        s.route(u + "getTel", this::tel);
        s.route(u + "addFeedBack", this::feedback);
        s.route(u + "shareregister", r -> html("<html><body><h3>邀请注册</h3><p>邀请人: "
                + r.get("user_id", "") + "</p></body></html>"));
        s.route("app/deliver/deliverCheckVersion", this::checkVersion);
        s.route("app/deliver/deliverUploadPhoneUUID", r -> ok(null));
        JsonObject v = st.obj("version");
        if (v.has("version_address")) s.stored.put(s(v, "version_address"), ("stub update package " + s(v, "version_name")).getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ SMS codes

    private static boolean validPhone(String p) { return p != null && p.matches("1\\d{10}"); }

    private Object sendCode(StubServer.Req r) {
        String phone = r.get("phone"), type = r.get("type", "1");
        if (!validPhone(phone)) return err("请输入正确的手机号");
        boolean known = st.users.containsKey(phone);
        if (type.equals("1") && known) return err("该手机号已注册");
        if ((type.equals("2") || type.equals("4") || type.equals("6")) && !known) return res("-5", "该手机号未注册", null);
        State.Sms old = st.sms.get(phone + "|" + type);
        long t = System.currentTimeMillis();
        if (old != null && t - old.sentAt < RESEND_MS) return res("-1", "发送过于频繁，请稍后再试", null);
        State.Sms c = new State.Sms();
        c.code = String.format("%06d", rnd.nextInt(1_000_000));
        c.sentAt = t;
        st.sms.put(phone + "|" + type, c);
        s.log("SMS code for " + phone + " type " + type + ": " + c.code);
        return ok("验证码已发送", null);
    }

    /** null when the code is right (and uses it up), else the answer to give. */
    private Object checkCode(String phone, String type, String code) {
        State.Sms c = st.sms.get(phone + "|" + type);
        if (c == null || System.currentTimeMillis() - c.sentAt > CODE_TTL_MS) return err("验证码已失效，请重新获取");
        if (code == null || !c.code.equals(code.trim())) return err("验证码错误");
        st.sms.remove(phone + "|" + type);
        return null;
    }

    // ------------------------------------------------------------------ register, login

    private Object register(StubServer.Req r) {
        String phone = r.get("phone"), pwd = r.get("password");
        if (!validPhone(phone)) return err("请输入正确的手机号");
        if (st.users.containsKey(phone)) return err("该手机号已注册");
        if (pwd == null || pwd.length() < 6) return err("密码至少6位");
        Object bad = checkCode(phone, "1", r.get("smscode"));
        if (bad != null) return bad;
        st.newUser(phone, md5(pwd));
        return ok("注册成功", null);
    }

    private Object issue(State.User u, String msg) {
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, u.phone);
        return ok(msg, o("token", token, "user_id", u.id, "phone", u.phone));
    }

    private Object login(StubServer.Req r) {
        State.User u = st.users.get(r.get("phone", ""));
        String pwd = r.get("password", "");
        if (u == null) return err("该手机号未注册");
        if (!pwd.equalsIgnoreCase(u.pwd) && !md5(pwd).equals(u.pwd)) return err("手机号或密码错误");
        return issue(u, "登录成功");
    }

    private Object loginCode(StubServer.Req r) {
        State.User u = st.users.get(r.get("phone", ""));
        if (u == null) return res("-5", "该手机号未注册", null);
        Object bad = checkCode(u.phone, "6", r.get("smscode"));
        return bad != null ? bad : issue(u, "登录成功");
    }

    // ------------------------------------------------------------------ identity checks and changes

    private Object verifyIdentity(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        if (!u.phone.equals(r.get("phone", u.phone))) return err("手机号与当前账号不符");
        Object bad = checkCode(u.phone, "2", r.get("smscode"));
        if (bad != null) return bad;
        u.verifiedAt = System.currentTimeMillis();
        return ok("验证成功", null);
    }

    private Object verifyIdentityPassword(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        if (!u.pwd.equalsIgnoreCase(r.get("password", ""))) return err("原密码错误");
        u.verifiedAt = System.currentTimeMillis();
        return ok("验证成功", null);
    }

    private Object modifyPassword(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        if (System.currentTimeMillis() - u.verifiedAt > VERIFIED_TTL_MS) return err("请先验证身份");
        String pwd = r.get("password", "");
        if (pwd.length() < 6) return err("密码至少6位");
        u.pwd = md5(pwd);
        u.verifiedAt = 0;
        st.tokens.values().removeIf(p -> p.equals(u.phone));
        return ok("密码修改成功，请重新登录", null);
    }

    private Object verifyFound(StubServer.Req r) {
        String phone = r.get("phone", "");
        if (!st.users.containsKey(phone)) return res("-5", "该手机号未注册", null);
        Object bad = checkCode(phone, "4", r.get("smscode"));
        if (bad != null) return bad;
        st.resetVerified.put(phone, System.currentTimeMillis());
        return ok("验证成功", null);
    }

    private Object modifyPasswordFound(StubServer.Req r) {
        String phone = r.get("phone", "");
        State.User u = st.users.get(phone);
        Long at = st.resetVerified.get(phone);
        if (u == null) return res("-5", "该手机号未注册", null);
        if (at == null || System.currentTimeMillis() - at > VERIFIED_TTL_MS) return err("请先验证手机号");
        String pwd = r.get("password", "");
        if (pwd.length() < 6) return err("密码至少6位");
        u.pwd = md5(pwd);
        st.resetVerified.remove(phone);
        return ok("密码已重置", null);
    }

    private Object verifyPhone(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        if (!u.phone.equals(r.get("phone", ""))) return err("原手机号不正确");
        Object bad = checkCode(u.phone, "3", r.get("smscode"));
        if (bad != null) return bad;
        u.verifiedAt = System.currentTimeMillis();
        return ok("验证成功", null);
    }

    private Object modifyPhone(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        String phone = r.get("phone", "");
        if (!validPhone(phone)) return err("请输入正确的手机号");
        if (st.users.containsKey(phone)) return err("该手机号已被注册");
        if (System.currentTimeMillis() - u.verifiedAt > VERIFIED_TTL_MS) return err("请先验证原手机号");
        Object bad = checkCode(phone, "3", r.get("smscode"));
        if (bad != null) return bad;
        String old = u.phone;
        st.users.remove(old);
        u.phone = phone;
        u.verifiedAt = 0;
        st.users.put(phone, u);
        st.tokens.values().removeIf(p -> p.equals(old));
        return ok("手机号已更换，请重新登录", null);
    }

    // ------------------------------------------------------------------ profile

    private Object userInfo(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        int toPay = 0, toSend = 0, toReceive = 0, toEvaluate = 0;
        for (State.Order od : st.orders.values()) {
            if (!od.userId.equals(u.id)) continue;
            if (od.state == 6) toPay++;
            else if (od.state <= 2) toSend++;
            else if (od.state == 3) toReceive++;
            else if (od.state == 4 || od.state == 9) toEvaluate++;
        }
        int cartCount = 0;
        for (JsonObject c : u.cart) cartCount += i(c, "buy_num");
        return ok(o("user_id", u.id, "phone", u.phone, "nickname", u.nickname, "username", u.phone, "name", u.nickname,
                "image", u.image, "birthday", u.birthday, "sex", u.sex, "balance", money(u.balance),
                "totalmoney", String.valueOf(money(u.balance)), "score", u.score,
                "redPocketCount", u.redPockets.size(), "couponCount", Wallet.usableCoupons(u),
                "cartCount", cartCount, "toPayCount", toPay, "toSendCount", toSend, "toReceiveCount", toReceive,
                "toEvaluateCount", toEvaluate, "registerdate", u.registerdate, "status", "1", "device_type", "1",
                "token", r.get("token")));
    }

    private Object nickname(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        String n = r.get("nickName", "").trim();
        if (n.isEmpty() || n.length() > 20) return err("昵称长度应为1-20个字");
        for (State.User x : st.users.values()) if (x != u && n.equals(x.nickname)) return err("该昵称已被使用");
        u.nickname = n;
        return ok("修改成功", null);
    }

    private Object profile(StubServer.Req r, String field) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        String v = r.get(field, "").trim();
        if (field.equals("sex")) {
            if (!v.equals("1") && !v.equals("2")) return err("性别参数错误");
            u.sex = v;
        } else {
            if (v.isEmpty()) return err("生日不能为空");
            u.birthday = v;
        }
        return ok("修改成功", null);
    }

    private Object headLogo(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        byte[] img = r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (img == null || img.length == 0) return err("请选择图片");
        String path = "upload/head/" + u.id + "_" + st.next() + ".png";
        s.stored.put(path, img);
        u.image = path;
        return ok("上传成功", o("image", path));
    }

    private Object tel(StubServer.Req r) {
        return ok(o("param_id", 1, "param_name", "客服电话", "param_value", s(st.seed, "servicePhone"),
                "param_content", "客服热线", "oper_user", "admin", "oper_time", System.currentTimeMillis()));
    }

    private Object feedback(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        String c = r.get("CONTENT", "").trim();
        if (c.isEmpty()) return err("请输入反馈内容");
        st.feedback.add(o("user", u.id, "TYPE", r.get("TYPE", "1"), "CONTENT", c, "time", now()));
        s.log("feedback from " + u.phone + ": " + c);
        return ok("感谢您的反馈", null);
    }

    private Object checkVersion(StubServer.Req r) {
        JsonObject v = st.obj("version");
        int mine = r.num("userVersion", 0);
        JsonObject data = v.deepCopy();
        data.remove("code");
        if (i(v, "code") > mine) return res("2", "发现新版本", data);
        return res("0", "已是最新版本", data);
    }
}
