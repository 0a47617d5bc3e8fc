/*
 * Stand-in for the app's own server (api.appserver.example:8099): one method per endpoint of
 * app.data.net.api.ApiService. Each reply is a Result {resultCode, resultMessage, result} computed from the
 * seed and from what clients sent before; an error is resultCode "500" with a message a screen can show.
 */
package appserver;

import appserver.Store.Card;
import appserver.Store.Code;
import appserver.Store.Reward;
import appserver.Store.User;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

class Api {

    record Reply(String resultCode, String resultMessage, Object result) {
    }

    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message);
        }
    }

    final Map<String, Function<AppServer.Req, Reply>> routes = new LinkedHashMap<>();
    private final Store store;
    private final Gson gson;
    private final String fileBase;

    Api(Store store, Gson gson, String fileBase) {
        this.store = store;
        this.gson = gson;
        this.fileBase = fileBase;
        routes.put("user/getUserInfoByUserId", this::getUserInfoByUserId);
        routes.put("user/buy/login", this::loginByPassword);
        routes.put("user/buy/login1", this::loginByCode);
        routes.put("user/buy/reg", this::register);
        routes.put("user/sendCode", this::sendCode);
        routes.put("user/validFindPwdCode", this::validFindPwdCode);
        routes.put("user/retrievePwd", this::retrievePwd);
        routes.put("userInfo/updatePwd", this::updatePwd);
        routes.put("userInfo/updatePwd1", this::updatePwdWithKey);
        routes.put("indexImage/getIndexImages", r -> ok("成功", store.banners));
        routes.put("task/taskList", this::getTaskList);
        routes.put("userSign/addUserCreditCard", this::addUserCreditCard);
        routes.put("userSign/getUseCreCarList", this::getUseCreCarList);
        routes.put("userInfo/completeUserInfo", this::completeUserInfo);
        routes.put("userSign/getUserSign", this::getUserSign);
        routes.put("userSign/third/bindWx", this::bindWx);
        routes.put("userSign/getSearchBank", this::getSearchBank);
        routes.put("userSign/getSearchCard", this::getSearchCard);
        routes.put("userSign/getCpsInteDetail", this::getCpsInteDetail);
        routes.put("userInfo/applyCpsUser", r -> apply(r, "123", "代理商"));
        routes.put("userInfo/applyGptUser", r -> apply(r, "111", "地推商"));
        routes.put("userSign/doIdEntify", this::doIdEntify);
        routes.put("orderInfo/userWithdrawalNew", this::userWithdrawalNew);
        routes.put("userInfo/withdraw", this::withdraw);
        routes.put("item/getItemByPage", this::getItemByPage);
        routes.put("userInfo/uploadUserHeadImg", this::uploadHeadImg);
    }

    // ---------------------------------------------------------------- accounts

    private Reply loginByPassword(AppServer.Req r) {
        User u = existing(r.get("mobile"));
        fail(!u.password.equals(digest(r.get("password"))), "密码错误");
        return ok("登录成功", loginBean(u));
    }

    private Reply loginByCode(AppServer.Req r) {
        User u = existing(r.get("mobile"));
        checkCode(u.mobile, "6", r.get("code"), true);
        return ok("登录成功", loginBean(u));
    }

    private Reply register(AppServer.Req r) {
        String mobile = mobile(r.get("mobile"));
        fail(store.byMobile(mobile) != null, "该手机号已注册");
        String hash = newHash(r.get("password"));
        String upUserId = blank(r.get("upUserId")) ? null : r.get("upUserId");
        checkCode(mobile, "2", r.get("code"), true);
        return ok("注册成功", loginBean(store.newUser(mobile, hash, upUserId)));
    }

    /** sendType "2" registers a new number; "1" (password) and "6" (log-in) need a known one. */
    private Reply sendCode(AppServer.Req r) {
        String mobile = mobile(r.get("mobile"));
        String type = nz(r.get("sendType"));
        fail(!type.matches("[126]"), "验证码类型错误");
        if (type.equals("2")) {
            fail(store.byMobile(mobile) != null, "该手机号已注册");
        } else {
            existing(mobile);
        }
        Code c = new Code(String.format("%06d", store.random.nextInt(1000000)), System.currentTimeMillis());
        store.codes.put(mobile + "#" + type, c);
        System.out.println("SMS to " + mobile + ": code " + c.code() + " (sendType " + type + ")");
        return ok("验证码已发送", mobile.substring(0, 3) + "****" + mobile.substring(7));
    }

    /** Checks a password code and hands out the key k that retrievePwd and updatePwd1 take. */
    private Reply validFindPwdCode(AppServer.Req r) {
        User u = existing(r.get("mobile"));
        checkCode(u.mobile, "1", r.get("code"), false);
        String k = store.randomHex(16);
        store.resetKeys.put(k, u.mobile);
        return ok("验证成功", k);
    }

    private Reply retrievePwd(AppServer.Req r) {
        String mobile = store.resetKeys.get(nz(r.get("k")));
        fail(mobile == null, "验证已失效,请重新获取验证码");
        User u = store.byMobile(mobile);
        u.password = newHash(r.get("password"));
        store.resetKeys.remove(r.get("k"));
        return ok("密码已重置", loginBean(u));
    }

    /** Allowed with the old password or with the user's current password code (sendType "1"). */
    private Reply updatePwd(AppServer.Req r) {
        User u = byToken(r);
        String hash = newHash(r.get("newPwd"));
        if (blank(r.get("oldPwd")) || !u.password.equals(digest(r.get("oldPwd")))) {
            fail(blank(r.get("code")), "原密码错误");
            checkCode(u.mobile, "1", r.get("code"), true);
        }
        u.password = hash;
        return ok("修改密码成功", "修改密码成功");
    }

    private Reply updatePwdWithKey(AppServer.Req r) {
        User u = byToken(r);
        fail(!u.mobile.equals(store.resetKeys.get(nz(r.get("k")))), "验证已失效,请重新获取验证码");
        u.password = newHash(r.get("newPwd"));
        store.resetKeys.remove(r.get("k"));
        return ok("修改密码成功", "修改密码成功");
    }

    /** zjf: rewards earned; zyyh: users invited; ksyh: invited users with a card; jrkb: K-coins today. */
    private Reply getUserInfoByUserId(AppServer.Req r) {
        User u = store.users.get(nz(r.get("userId")));
        fail(u == null, "用户不存在");
        List<User> invitees = store.inviteesOf(u.userId);
        long withCard = invitees.stream().filter(i -> !store.cardsOf(i.userId).isEmpty()).count();
        int total = store.rewards.stream().filter(w -> w.userId().equals(u.userId)).mapToInt(w -> w.integralAmount()).sum();
        User up = u.upUserId == null ? null : store.users.get(u.upUserId);
        String balance = u.balance.setScale(2).toPlainString();
        return ok("成功", map("balance", balance, "currency", balance, "isOld", u.isOld,
                "jrkb", String.valueOf(today().equals(u.lastSignDate) ? u.lastSignReward : 0),
                "zjf", String.valueOf(total), "zyyh", String.valueOf(invitees.size()), "ksyh", String.valueOf(withCard),
                "upIsDL", up != null && "4".equals(up.userType) ? "y" : "n",
                "upIsDT", up != null && "5".equals(up.userType) ? "y" : "n",
                "userInfo", userInfo(u)));
    }

    private Reply completeUserInfo(AppServer.Req r) {
        User u = byToken(r);
        fail(!u.userId.equals(r.get("userId")), "用户信息不符");
        String birth = r.get("birthDateStr");
        fail(!blank(birth) && !birth.matches("\\d{4}-\\d{2}-\\d{2}"), "生日格式错误");
        u.birthDate = blank(birth) ? u.birthDate : birth;
        u.sex = blank(r.get("sex")) ? u.sex : r.get("sex");
        u.userName = blank(r.get("userName")) ? u.userName : r.get("userName");
        u.headUrl = blank(r.get("headUrl")) ? u.headUrl : r.get("headUrl");
        return ok("保存成功", "保存成功");
    }

    /** userinfoincr is the WeChat user info (its unionid is taken) or an auth code (a union id is derived); answers the id. */
    private Reply bindWx(AppServer.Req r) {
        User u = byToken(r);
        String incr = r.get("userinfoincr");
        fail(blank(incr), "微信授权失败");
        String unionid = "wx" + Store.md5(incr).substring(0, 24);
        try {
            JsonElement e = gson.fromJson(incr, JsonElement.class);
            if (e != null && e.isJsonObject() && !str(e.getAsJsonObject(), "unionid").isEmpty()) {
                unionid = str(e.getAsJsonObject(), "unionid");
            }
        } catch (RuntimeException notJson) {
            // an auth code: keep the derived id
        }
        String id = unionid;
        fail(u.unionid != null, "您已绑定微信");
        fail(store.users.values().stream().anyMatch(o -> id.equals(o.unionid)), "该微信已绑定其他账号");
        u.unionid = id;
        return ok("绑定成功", id);
    }

    /** Real-name check: a name, a valid ID number and a photo this user uploaded; venderUserId "321" marks it done. */
    private Reply doIdEntify(AppServer.Req r) {
        User u = byToken(r);
        String name = nz(r.get("NAME")).trim();
        String id = nz(r.get("IDCARD")).trim().toUpperCase();
        String url = nz(r.get("IMGURL"));
        fail("321".equals(u.venderUserId), "您已完成实名认证");
        fail(name.isEmpty(), "请输入真实姓名");
        fail(!validIdNumber(id), "身份证号码不正确");
        String uploader = url.startsWith(fileBase + "/files/") ? store.uploads.get(url.substring(url.lastIndexOf('/') + 1)) : null;
        fail(!u.userId.equals(uploader), "请上传证件照片");
        fail(store.users.values().stream().anyMatch(o -> id.equals(o.idNumber)), "该身份证已被认证");
        u.realName = name;
        u.idNumber = id;
        u.venderUserId = "321";
        return ok("实名认证成功", "实名认证成功");
    }

    /** userType: "3" member, "123"/"111" agent/dealer application pending, "4"/"5" agent/dealer. */
    private Reply apply(AppServer.Req r, String pendingType, String what) {
        User u = byToken(r);
        fail(u.userType.matches("[45]"), "4".equals(u.userType) ? "您已是代理商" : "您已是地推商");
        fail(u.userType.matches("123|111"), "您已提交申请,请耐心等待审核");
        u.userType = pendingType;
        return ok("申请成功", "已申请成为" + what + ",请耐心等待审核");
    }

    // ---------------------------------------------------------------- money

    /** Cash from the balance (yuan); the result is the balance left. */
    private Reply withdraw(AppServer.Req r) {
        User u = byToken(r);
        fail(!u.mobile.equals(r.get("PHONE")), "手机号与账号不符");
        BigDecimal amount = amount(r.get("AMOUNT"));
        fail(amount.compareTo(u.balance) > 0, "余额不足");
        u.balance = u.balance.subtract(amount);
        return ok("提现申请已提交", u.balance.setScale(2).toPlainString());
    }

    /** K-coins (growth value, 10000 = 1 yuan) paid out to the bound WeChat account. */
    private Reply userWithdrawalNew(AppServer.Req r) {
        User u = byToken(r);
        BigDecimal amount = amount(r.get("amount"));
        fail(!nz(r.get("jifen")).matches("\\d{1,15}"), "K币数量不正确");
        long jifen = Long.parseLong(r.get("jifen"));
        fail(amount.multiply(BigDecimal.valueOf(10000)).compareTo(BigDecimal.valueOf(jifen)) != 0, "K币数量与金额不符");
        fail(u.unionid == null, "请先绑定微信");
        fail(!"321".equals(u.venderUserId), "请先完成实名认证");
        fail(jifen > u.growthValue, "K币不足");
        u.growthValue -= jifen;
        return ok("提现申请已提交", "提现申请已提交,预计1-3个工作日到账");
    }

    /** Daily sign-in: once a day, counts consecutive days, pays the seed's signReward in K-coins. */
    private Reply getUserSign(AppServer.Req r) {
        User u = byToken(r);
        JsonObject sign = json(r.get("trUserSign2"), "签到参数错误");
        fail(!str(sign, "uid").isEmpty() && !u.userId.equals(str(sign, "uid")), "用户信息不符");
        String today = today();
        fail(today.equals(u.lastSignDate), "今日已签到");
        u.cdays = LocalDate.now().minusDays(1).toString().equals(u.lastSignDate) ? u.cdays + 1 : 1;
        u.lastSignDate = today;
        u.lastSignReward = store.signReward;
        u.growthValue += store.signReward;
        String record = gson.toJson(map("signId", u.userId + today.replace("-", ""), "signDate", today,
                "uid", u.userId, "days", String.valueOf(u.cdays), "reword", String.valueOf(store.signReward),
                "cdays", String.valueOf(u.cdays)));
        return ok("签到成功,获得" + store.signReward + "K币,已连续签到" + u.cdays + "天", record);
    }

    /** The rewards a user earned on one day (dateStr "y-M-d") when invited users bound cards. */
    private Reply getCpsInteDetail(AppServer.Req r) {
        User u = byToken(r);
        LocalDate day;
        try {
            day = LocalDate.parse(nz(r.get("dateStr")).trim(), DateTimeFormatter.ofPattern("y-M-d"));
        } catch (RuntimeException e) {
            throw new Fail("日期格式错误");
        }
        List<Object> list = store.rewards.stream()
                .filter(w -> w.userId().equals(u.userId)
                        && Instant.ofEpochMilli(w.modified()).atZone(ZoneId.systemDefault()).toLocalDate().equals(day))
                .sorted((a, b) -> Long.compare(b.modified(), a.modified()))
                .map(w -> map("underUserName", store.users.get(w.underUserId()).userName,
                        "integralAmount", String.valueOf(w.integralAmount()), "headurl", nz(store.users.get(w.underUserId()).headUrl),
                        "modified", String.valueOf(w.modified()), "bank", w.bank()))
                .collect(Collectors.toList());
        return ok("成功", map("list", list));
    }

    // ---------------------------------------------------------------- banks, cards, items, tasks

    private Reply getSearchBank(AppServer.Req r) {
        String key = nz(r.get("name")).trim();
        return ok("成功", map("list", store.banks.stream()
                .filter(b -> str(b, "name").contains(key) || str(b, "value").equals(key)).collect(Collectors.toList())));
    }

    /** Card products of one bank (by name, a part of it, or its value), optionally by a keyword. */
    private Reply getSearchCard(AppServer.Req r) {
        String bankName = nz(r.get("bank")).trim();
        JsonObject bank = store.banks.stream().filter(b -> str(b, "name").equals(bankName) || str(b, "value").equals(bankName))
                .findFirst().orElse(bankName.isEmpty() ? null
                        : store.banks.stream().filter(b -> str(b, "name").contains(bankName)).findFirst().orElse(null));
        fail(bank == null, "银行不存在");
        String key = nz(r.get("name")).trim();
        return ok("成功", map("list", orNone(store.products.stream()
                .filter(p -> str(p, "bank").equals(str(bank, "value")) && str(p, "name").contains(key))
                .map(p -> map("id", p.get("id").getAsInt(), "name", str(p, "name"), "cardimg", str(p, "cardimg"),
                        "bank", str(bank, "name")))
                .collect(Collectors.toList()))));
    }

    /** Binds a card; the inviter of the user earns the product's reward (a record and balance in yuan). */
    private Reply addUserCreditCard(AppServer.Req r) {
        User u = byToken(r);
        JsonObject bank = store.bankByValue(nz(r.get("BANKID")));
        fail(bank == null, "银行不存在");
        JsonObject product = nz(r.get("CREDITCARD")).matches("\\d{1,9}") ? store.product(Integer.parseInt(r.get("CREDITCARD"))) : null;
        fail(product == null || !str(product, "bank").equals(str(bank, "value"))
                || !str(product, "name").equals(r.get("NAME")), "卡片不存在");
        String number = nz(r.get("CARDNUMBER")).replace(" ", "");
        fail(!number.matches("\\d{8,19}"), "请输入正确的卡号");
        fail(store.cards.stream().anyMatch(c -> c.cardnumber.equals(number)), "该卡已被绑定");
        Card c = store.addCard(u, product, number);
        User up = u.upUserId == null ? null : store.users.get(u.upUserId);
        if (up != null) {
            Reward w = new Reward(up.userId, u.userId, c.bankname, product.get("reward").getAsInt(), System.currentTimeMillis());
            store.rewards.add(w);
            up.balance = up.balance.add(BigDecimal.valueOf(w.integralAmount()));
        }
        return ok("绑卡成功", card(c));
    }

    private Reply getUseCreCarList(AppServer.Req r) {
        User u = byToken(r);
        return ok("成功", map("list", orNone(store.cardsOf(u.userId).stream().map(Api::card).collect(Collectors.toList()))));
    }

    /** The app reads an absent card list as "none": an empty one is left out of the answer. */
    private static <T> List<T> orNone(List<T> list) {
        return list.isEmpty() ? null : list;
    }

    /** queryItem is JSON: pageNo (default 1), pageSize (default 10), optional packingType (bank value), itemName. */
    private Reply getItemByPage(AppServer.Req r) {
        JsonObject q = blank(r.get("queryItem")) ? new JsonObject() : json(r.get("queryItem"), "查询参数错误");
        fail(!str(q, "pageNo").matches("\\d{0,6}") || !str(q, "pageSize").matches("\\d{0,6}"), "查询参数错误");
        int pageNo = Math.max(1, str(q, "pageNo").isEmpty() ? 1 : Integer.parseInt(str(q, "pageNo")));
        int pageSize = Math.min(50, Math.max(1, str(q, "pageSize").isEmpty() ? 10 : Integer.parseInt(str(q, "pageSize"))));
        String type = str(q, "packingType");
        List<JsonObject> found = store.items.stream()
                .filter(i -> (type.isEmpty() || type.equals(str(i, "packingType"))) && str(i, "itemName").contains(str(q, "itemName")))
                .collect(Collectors.toList());
        int from = Math.min(found.size(), (pageNo - 1) * pageSize);
        return ok("成功", map("itemList", found.subList(from, Math.min(found.size(), from + pageSize)), "total", found.size()));
    }

    /** cstate per user: "0" to do, "1" under review, "2" done, from what the user has done so far. */
    private Reply getTaskList(AppServer.Req r) {
        User u = byToken(r);
        List<Object> list = store.tasks.stream().map(t -> {
            String code = str(t, "taskcode");
            boolean done = ("SIGN".equals(code) && today().equals(u.lastSignDate))
                    || ("BIND_CARD".equals(code) && !store.cardsOf(u.userId).isEmpty())
                    || ("REAL_NAME".equals(code) && "321".equals(u.venderUserId))
                    || ("BIND_WX".equals(code) && u.unionid != null)
                    || ("INVITE".equals(code) && !store.inviteesOf(u.userId).isEmpty())
                    || ("APPLY".equals(code) && u.userType.matches("[45]"));
            String state = done ? "2" : "APPLY".equals(code) && u.userType.matches("123|111") ? "1" : "0";
            JsonObject task = t.deepCopy();
            task.addProperty("uid", u.userId);
            task.addProperty("cstate", state);
            task.addProperty("state", state);
            task.addProperty("progress", done ? "1" : "0");
            task.addProperty("maxcycle", "1");
            return task;
        }).collect(Collectors.toList());
        return ok("成功", map("tasklist", list));
    }

    /** Multipart: token and part "file"; the image is kept under the returned URL. */
    private Reply uploadHeadImg(AppServer.Req r) {
        User u = byToken(r);
        byte[] file = r.files.get("file");
        fail(file == null || file.length == 0, "请选择图片");
        String name = (store.nextUploadId++) + ".jpg";
        store.uploads.put(name, u.userId);
        return ok("上传成功", fileBase + "/files/" + name);
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, Object> loginBean(User u) {
        return map("token", store.issueToken(u), "userInfo", userInfo(u));
    }

    private Map<String, Object> userInfo(User u) {
        String birth = u.birthDate == null ? null : String.valueOf(LocalDate.parse(u.birthDate)
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        String id = u.idNumber == null ? null : u.idNumber.substring(0, 3) + "***********" + u.idNumber.substring(14);
        return map("userId", u.userId, "userName", u.userName, "mobile", u.mobile, "sex", u.sex,
                "headUrl", nz(u.headUrl), "birthDate", birth, "userType", u.userType,
                "growthValue", String.valueOf(u.growthValue), "unionid", u.unionid, "venderUserId", u.venderUserId,
                "idNumber", id, "qrcodeUrl", "/qrcode/" + u.userId + ".png", "lastLoginTime", u.lastLoginTime);
    }

    private static Map<String, Object> card(Card c) {
        return map("id", c.id, "bankname", c.bankname, "name", c.name, "cardnumber", c.cardnumber,
                "logo", c.logo, "background", 0);
    }

    private User byToken(AppServer.Req r) {
        String userId = store.tokens.get(nz(r.get("token")));
        fail(userId == null, "登录已失效,请重新登录");
        return store.users.get(userId);
    }

    private User existing(String mobile) {
        User u = store.byMobile(mobile(mobile));
        fail(u == null, "用户不存在");
        return u;
    }

    private static String mobile(String mobile) {
        fail(mobile == null || !mobile.trim().matches("1\\d{10}"), "请输入正确的手机号");
        return mobile.trim();
    }

    private void checkCode(String mobile, String type, String code, boolean consume) {
        Code c = store.codes.get(mobile + "#" + type);
        fail(c == null || blank(code) || !c.code().equals(code.trim()), "验证码错误");
        fail(System.currentTimeMillis() - c.sentAt() > Store.CODE_TTL, "验证码已过期,请重新获取");
        if (consume) {
            store.codes.remove(mobile + "#" + type);
        }
    }

    /** The app sends an MD5 hex digest at log-in but plain text elsewhere; both end up as the digest. */
    private static String digest(String password) {
        String p = nz(password).trim();
        return p.matches("[0-9a-fA-F]{32}") ? p.toLowerCase() : Store.md5(p);
    }

    private static String newHash(String password) {
        String p = nz(password).trim();
        fail(p.isEmpty(), "请输入密码");
        fail(!p.matches("[0-9a-fA-F]{32}") && (p.length() < 6 || p.length() > 20), "密码不能小于6位大于20位");
        return digest(p);
    }

    private static BigDecimal amount(String value) {
        fail(!nz(value).trim().matches("\\d{1,9}(\\.\\d{1,2})?"), "请输入正确的金额");
        BigDecimal a = new BigDecimal(value.trim());
        fail(a.signum() <= 0, "请输入正确的金额");
        return a;
    }

    private static boolean validIdNumber(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private JsonObject json(String text, String message) {
        try {
            JsonObject o = gson.fromJson(nz(text), JsonObject.class);
            fail(o == null, message);
            return o;
        } catch (RuntimeException e) {
            throw new Fail(message);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static void fail(boolean condition, String message) {
        if (condition) {
            throw new Fail(message);
        }
    }

    private static Reply ok(String message, Object result) {
        return new Reply("200", message, result);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
