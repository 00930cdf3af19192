/*
 * Wraps the server's user-account remote calls over Hprose HTTP, turning each into a typed result
 * object. Every request method builds a HashMap of named parameters and points a new
 * HproseHttpClient at CommonUtil.HttpURL plus an endpoint path. It then invokes a remote function
 * with that map as its only argument and maps the returned Map onto UserResultStatusObject or
 * UserDataObject through MapToBeanUtil. An IOException is printed and the method returns the
 * object it created beforehand instead of throwing. The private hasKey and isObject helpers guard
 * the reads of fields inside the response map.
 */
package talnonix.com.api.user;

import android.text.TextUtils;

import hprose.client.HproseHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import talnonix.com.common.reflex.MapToBeanUtil;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;

/**
 * 用户业务数据获取
 */
public class UserNetworkData {



    /**
     * 用户注册
     * @param username
     * @param password
     * @param confirm_password
     * @param phone
     * @param email
     * @param code
     * @return
     */
    @SuppressWarnings("unchecked")
    public UserResultStatusObject registerData(String username, String password, String confirm_password, String phone, String email, String code) {
        // Keys must match the parameter names the Register service reads; optional ones are left
        // out entirely when empty.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", username);
        map.put("password", password);
        map.put("confirm_password", confirm_password);
        map.put("phone", phone);
        // TextUtils.isEmpty is true for both null and "", so in either case no email key is sent
        // at all.
        if(!TextUtils.isEmpty(email)){
            map.put("email", email);
        }
        // Sent as a boolean value, not as a string.
        map.put("app", true);
        if(!TextUtils.isEmpty(code)){
            map.put("sms_code", code);
        }
        HproseHttpClient client = new HproseHttpClient();
        // A new client is made per call; the service path is appended to the shared base URL, and
        // the remote function name is given separately to invoke.
        client.useService(CommonUtil.HttpURL + "/Api/Register/");
        Object[] arguments = { map };
        // Pre-built so that an IOException still returns an object; its fields then stay at
        // whatever UserResultStatusObject initialises them to.
        UserResultStatusObject status_obj = new UserResultStatusObject();
        try {
            // The cast assumes the remote function returns a map; any other result type throws
            // ClassCastException, which the IOException catch does not handle.
            Map<String, Object> mapresultStr = (Map<String, Object>) client
                    .invoke("MemberRegister", arguments);
            status_obj = new MapToBeanUtil<UserResultStatusObject>()
                    .getJSON(mapresultStr, UserResultStatusObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status_obj;
    }

    /**
     * 用户登录
     * @param username
     * @param password
     * @param channel_id
     * @return
     */
    @SuppressWarnings("unchecked")
    public UserDataObject loginData(String username, String password, String channel_id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", username);
        map.put("password", password);
        map.put("channel_id", channel_id);
        // The code key is present with a null value; HashMap accepts null values, so the key is
        // still part of the argument map.
        map.put("code", null);
        map.put("app", true);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(CommonUtil.HttpURL + "/Api/Login/");
        Object[] arguments = { map };
        // Filled in stages: profile fields from the nested data map first, then status and msg
        // from the top level, which overwrite any same-named values copied from data.
        UserDataObject status_obj = new UserDataObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client
                    .invoke("login", arguments);
            // data is converted only when its string form starts with '{': a map printed as
            // {uid=5} passes, while a list printed as [..] or a missing value printed as "null"
            // does not, leaving the empty object.
            if(hasKey(mapresultStr,"data") && isObject(String.valueOf(mapresultStr.get("data")))) {
                Map<String,Object> data_map = (Map<String,Object>) mapresultStr.get("data");
                status_obj = new MapToBeanUtil<UserDataObject>().getJSON(data_map, UserDataObject.class);
            }
            if(hasKey(mapresultStr,"status")) {
                // status is parsed through its string form, so a number 1 and a string "1" both
                // give 1; a non-numeric value throws NumberFormatException, which is not caught
                // here.
                int status = Integer.parseInt(String.valueOf(mapresultStr.get("status")));
                status_obj.setStatus(status);
            }
            if(hasKey(mapresultStr,"msg")) {
                // A null msg becomes the text "null" through String.valueOf.
                status_obj.setMsg(String.valueOf(mapresultStr.get("msg")));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status_obj;
    }

    /**
     *设置个人中心基本信息
     * @param uid
     * @param realname
     * @param birthday
     * @param sex
     * @param province
     * @param city
     * @param zone
     * @param address
     * @param photo
     * @param card_no
     * @return
     */
    @SuppressWarnings("unchecked")
    public UserResultStatusObject modiflyUserData(int uid, String realname, int birthday, int sex, int province, int city, int zone, String address, String photo, String card_no) {
        // uid is always sent; every other field is sent only when set, so one call can update any
        // subset of the profile.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        if(!TextUtil.isNull(realname)){
            map.put("realname", realname);
        }
        // Numeric fields treat 0 or below as not set, so a value of 0 can never be sent for
        // birthday, sex, province, city or zone.
        if(birthday>0){
            map.put("birthday", birthday);
        }
        if(sex>0){
            map.put("sex", sex);
        }
        if(province>0){
            map.put("province", province);
        }
        if(city>0){
            map.put("city", city);
        }
        if(zone>0){
            map.put("zone", zone);
        }
        if(!TextUtil.isNull(address)){
            map.put("address", address);
        }
        if(!TextUtil.isNull(photo)){
            map.put("photo", photo);
        }
        if(!TextUtil.isNull(card_no)){
            map.put("card_no", card_no);
        }
        HproseHttpClient client = new HproseHttpClient();
        client.useService(CommonUtil.HttpURL + "/Api/Member/");
        Object[] arguments = { map };
        UserResultStatusObject status_obj = new UserResultStatusObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client
                    .invoke("saveMemberInfo", arguments);
            // The top-level response supplies status and msg; a data object, when present and
            // map-shaped, is converted to a UserDataObject and attached to the result.
            status_obj = new MapToBeanUtil<UserResultStatusObject>()
                    .getJSON(mapresultStr, UserResultStatusObject.class);
            if(hasKey(mapresultStr,"data") && isObject(String.valueOf(mapresultStr.get("data")))) {
                Map<String,Object> data_map = (Map<String,Object>) mapresultStr.get("data");
                UserDataObject userDataObject = new MapToBeanUtil<UserDataObject>().getJSON(data_map, UserDataObject.class);
                status_obj.setUserdata(userDataObject);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status_obj;
    }

    /**
     * 用户图片上传
     * @param member_auth
     * @param img
     * @return
     */
    @SuppressWarnings("unchecked")
    public UserResultStatusObject uploadImgData(String member_auth, List<Map<String, Object>> img) {
        // img is sent exactly as given, a list of maps, alongside the auth value.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("member_auth", member_auth);
        map.put("img", img);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(CommonUtil.HttpURL + "/Api/Member/");
        Object[] arguments = { map };
        UserResultStatusObject status_obj = new UserResultStatusObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client
                    .invoke("uploadImg", arguments);
            // Starts as an empty list so a response without a data key still gives a non-null
            // list; if the key is present with a null value, list becomes null, and the cast to
            // List<String> is unchecked, so non-string elements fail only when read.
            List<String> list = new ArrayList<String>();
            if(hasKey(mapresultStr,"data")) {
                list = (List<String>) mapresultStr.get("data");
            }
            status_obj = new MapToBeanUtil<UserResultStatusObject>()
                    .getJSON(mapresultStr, UserResultStatusObject.class);
            // Attached after getJSON, because getJSON returns a new instance that would not carry
            // a list set earlier.
            status_obj.setList_imagepath(list);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status_obj;
    }

    /**
     * 修改登入密码
     * @param old_pass
     * @param new_pass
     * @param uid
     * @return
     */
    @SuppressWarnings("unchecked")
    public UserResultStatusObject submitPasswordData(String old_pass, String new_pass,int uid) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("old_password", old_pass);
        map.put("password", new_pass);
        // confirm_password is filled from new_pass, so the confirmation always matches the new
        // password.
        map.put("confirm_password", new_pass);
        map.put("uid", uid);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(CommonUtil.HttpURL + "/Api/Member/");
        Object[] arguments = { map };
        UserResultStatusObject status_obj = new UserResultStatusObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client
                    .invoke("saveLoginPwd", arguments);
            status_obj = new MapToBeanUtil<UserResultStatusObject>()
                    .getJSON(mapresultStr, UserResultStatusObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status_obj;
    }

    /**
     * 发送短信
     * @param phone
     * @return
     */
    @SuppressWarnings("unchecked")
    public UserResultStatusObject sentSMS(String phone) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phone);
        // type is fixed at 1 for every SMS sent by this method.
        map.put("type", 1);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(CommonUtil.HttpURL + "/Api/Member/");
        Object[] arguments = { map };
        UserResultStatusObject status_obj = new UserResultStatusObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client
                    .invoke("smsSend", arguments);
            status_obj = new MapToBeanUtil<UserResultStatusObject>()
                    .getJSON(mapresultStr, UserResultStatusObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status_obj;
    }

    /**
     *绑定手机
     * @param phone
     * @param username
     * @param code
     * @return
     */
    @SuppressWarnings("unchecked")
    public UserResultStatusObject bindingPhone(String phone, String username, String code) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phone);
        map.put("username", username);
        // The verification code goes under the key code here, while registerData sends it as
        // sms_code.
        map.put("code", code);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(CommonUtil.HttpURL + "/Api/Member/");
        Object[] arguments = { map };
        UserResultStatusObject status_obj = new UserResultStatusObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client
                    .invoke("bindingPhone", arguments);
            status_obj = new MapToBeanUtil<UserResultStatusObject>()
                    .getJSON(mapresultStr, UserResultStatusObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status_obj;
    }

    /**
     * Sends phone and code to smsCheck; UserManager reads getUid from this result on success, not
     * only the message.
     */
    @SuppressWarnings("unchecked")
    public UserResultStatusObject smsCheck(String phone, String code) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phone);
        map.put("code", code);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(CommonUtil.HttpURL + "/Api/Member/");
        Object[] arguments = { map };
        UserResultStatusObject status_obj = new UserResultStatusObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client
                    .invoke("smsCheck", arguments);
            status_obj = new MapToBeanUtil<UserResultStatusObject>()
                    .getJSON(mapresultStr, UserResultStatusObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status_obj;
    }

    /**
     * 短信登陆设置密码
     * @param uid
     * @param pass
     * @return
     */
    @SuppressWarnings("unchecked")
    public UserResultStatusObject savePwd(String uid, String pass) {
        Map<String, Object> map = new HashMap<String, Object>();
        // uid is sent as a string here, whereas submitPasswordData and modiflyUserData send it as
        // an int.
        map.put("uid", uid);
        map.put("password", pass);
        // The same value fills both password fields, as in submitPasswordData, so the confirmation
        // always matches.
        map.put("confirm_password", pass);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(CommonUtil.HttpURL + "/Api/Member/");
        Object[] arguments = { map };
        UserResultStatusObject status_obj = new UserResultStatusObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client
                    .invoke("savePwd", arguments);
            status_obj = new MapToBeanUtil<UserResultStatusObject>()
                    .getJSON(mapresultStr, UserResultStatusObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status_obj;
    }


    /**
     * 发送邮件
     * @param type
     * @param email
     * @return
     */
    @SuppressWarnings("unchecked")
    public UserResultStatusObject sendEmails(String type, String email) {
        Map<String, Object> map = new HashMap<String, Object>();
        // type is passed through unchanged as a string.
        map.put("type", type);
        map.put("email", email);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(CommonUtil.HttpURL + "/Api/Member/");
        Object[] arguments = { map };
        UserResultStatusObject status_obj = new UserResultStatusObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client
                    .invoke("sendEmails", arguments);
            status_obj = new MapToBeanUtil<UserResultStatusObject>()
                    .getJSON(mapresultStr, UserResultStatusObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status_obj;
    }

    /**
     *查询用户签名
     * @param uid
     * @return
     */
    @SuppressWarnings("unchecked")
    public UserResultStatusObject checkSings(String uid) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Invokes getMemberSigns with only the uid; UserManager.checkSign passes the result msg to
        // its callback.
        map.put("uid", uid);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(CommonUtil.HttpURL + "/Api/Member/");
        Object[] arguments = { map };
        UserResultStatusObject status_obj = new UserResultStatusObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client
                    .invoke("getMemberSigns", arguments);
            status_obj = new MapToBeanUtil<UserResultStatusObject>()
                    .getJSON(mapresultStr, UserResultStatusObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status_obj;
    }

    /**
     * 用户签到
     * @param uid
     * @return
     */
    @SuppressWarnings("unchecked")
    public UserResultStatusObject addSings(String uid) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Invokes addSign with only the uid; the result is read the same way as checkSings.
        map.put("uid", uid);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(CommonUtil.HttpURL + "/Api/Member/");
        Object[] arguments = { map };
        UserResultStatusObject status_obj = new UserResultStatusObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client
                    .invoke("addSign", arguments);
            status_obj = new MapToBeanUtil<UserResultStatusObject>()
                    .getJSON(mapresultStr, UserResultStatusObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status_obj;
    }

    /**
     * Linear scan over the key set, giving the same answer as containsKey for a non-null name; a
     * null map gives false, while a null keysName throws NullPointerException on equals.
     */
    private Boolean hasKey(Map<String,Object> map,String keysName) {
        if(map != null) {
            for(String key:map.keySet()) {
                if(keysName.equals(key))
                    return true;
            }
        }
        return false;
    }

    /**
     * Tests whether text starts with '{', which is how a map prints itself; text for which
     * TextUtil.isNull holds gives false. Example: "{a=1}" gives true, "[1]" and "null" give false.
     */
    private Boolean isObject(String text) {
        if(TextUtil.isNull(text)) {
            return false;
        } else {
            // subSequence(0, 1) on a String returns a one-character String, so equals("{")
            // compares the text rather than identity.
            if (text.subSequence(0, 1).equals("{")) {
                return true;
            } else {
                return false;
            }
        }
    }

}
