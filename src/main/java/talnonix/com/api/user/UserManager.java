/*
 * Runs user account requests (login, SMS code send and check, password setup after SMS login,
 * phone binding, sign-in query and sign-in) on background threads and reports each result through
 * a callback interface. Each public method stores its callback in a field and starts a new Thread.
 * That thread checks connectivity with CheckNet, calls the matching UserNetworkData request and
 * posts a success or failure Message to the shared handler. The handler switches on the message
 * code and calls the callback last stored for that operation, on the thread whose Looper the
 * handler was bound to when the manager was built. Only login also writes results into
 * UserInfoSharedPreferences.
 */
package talnonix.com.api.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.yundu.yundushanghui.R;

import talnonix.com.common.net.CheckNet;
import talnonix.com.content.UserInfoSharedPreferences;

/**
 * 用户信息操作
 */
public class UserManager {
    /**
     * Holds the user parsed by the most recent successful login; the handler reads it for
     * LOGIN_SUCCESS because that message carries no object.
     */
    private UserDataObject userObj;
    /**
     * Used on the worker threads for the connectivity check, for preference access and for
     * resolving the no_data and no_network strings.
     */
    private Context context;
    /*登录*/
    private static final int LOGIN_SUCCESS = 0;
    /**
     * Message codes come in success/failure pairs, 0 to 11, one pair per operation; they must stay
     * distinct because the single handler dispatches on them alone.
     */
    private static final int LOGIN_FAIL = 1;
    /**
     * Replaced on every login call, so a result still pending from an earlier call is delivered to
     * whichever callback was stored last.
     */
    private LoginBack loginBack;
    /*获取验证码*/
    private static final int SEND_SMS_SUCCESS = 2;
    private static final int SEND_SMS_FALI = 3;
    /**
     * Shared by sendSms and bindingPhone, which both post SEND_SMS_SUCCESS and SEND_SMS_FALI, so
     * results of either operation go to whichever of their callbacks was set last.
     */
    private SendSmsBack sendSmsBack;
    /*检查验证码*/
    private static final int SMS_CHECK_SUCCESS = 4;
    private static final int SMS_CHECK_FALI = 5;
    private SmsCheckBack smsCheckBack;
    /*设置密码*/
    private static final int SAVEPASS_SUCCESS = 6;
    private static final int SAVEPASS_FALI = 7;
    private SavePassBack savePassBack;
    /*查询签名*/
    private static final int CHECK_SIGN_SUCCESS = 8;
    private static final int CHECK_SIGN_FALI = 9;
    private CheckSignBack checkSingBack;
    /*添加签名*/
    private static final int SIGN_SUCCESS = 10;
    private static final int SIGN_FALI = 11;
    private SignBack singBack;

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs UserManager; that thread must have a Looper, and every callback runs on it.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every case except LOGIN_SUCCESS calls toString on msg.obj, so each such message must
            // carry a non-null object; every sender below passes a string.
            switch (msg.what) {
                case LOGIN_SUCCESS:
                    // The user comes from userObj, which the worker thread assigns before posting
                    // this code.
                    loginBack.onSuccess(userObj);
                    break;
                case LOGIN_FAIL:
                    loginBack.onFail(msg.obj.toString());
                    break;
                case SEND_SMS_SUCCESS:
                    sendSmsBack.onSuccess(msg.obj.toString());
                    break;
                case SEND_SMS_FALI:
                    sendSmsBack.onFail(msg.obj.toString());
                    break;
                case SMS_CHECK_SUCCESS:
                    smsCheckBack.onSuccess(msg.obj.toString());
                    break;
                case SMS_CHECK_FALI:
                    smsCheckBack.onFail(msg.obj.toString());
                    break;
                case SAVEPASS_SUCCESS:
                    savePassBack.onSuccess(msg.obj.toString());
                    break;
                case SAVEPASS_FALI:
                    savePassBack.onFail(msg.obj.toString());
                    break;
                case CHECK_SIGN_SUCCESS:
                    checkSingBack.onSuccess(msg.obj.toString());
                    break;
                case CHECK_SIGN_FALI:
                    checkSingBack.onFail(msg.obj.toString());
                    break;
                case SIGN_SUCCESS:
                    singBack.onSuccess(msg.obj.toString());
                    break;
                case SIGN_FALI:
                    singBack.onFail(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * The handler field is initialised as part of construction, so the thread calling this
     * constructor fixes where all callbacks will run.
     */
    public UserManager(Context context) {
        this.context = context;
    }

    /**
     * 登录
     * @param loginBack
     * @param username
     * @param password
     */
    public void login(LoginBack loginBack, final String username, final String password) {
        // Stored before the thread starts, so the callback is in place before any result message
        // can reach the handler.
        this.loginBack = loginBack;
        new Thread() {
            public void run() {
                // Without a network the request is skipped and LOGIN_FAIL carries the no_network
                // string resource.
                if (CheckNet.checkNetWorkInfo(context)) {
                    // The channel id kept in preferences is sent along with the credentials.
                    String channel_id = new UserInfoSharedPreferences(context)
                            .getChannelId();
                    UserDataObject results = new UserNetworkData().loginData(username, password, channel_id);
                    // A null result yields the no_data message; a non-null result whose status is
                    // anything other than 1 yields the server msg instead.
                    if (results != null) {
                        if (results.getStatus() == 1) {
                            // Assigned before the message is posted, so the handler sees the new
                            // user when it dispatches LOGIN_SUCCESS.
                            userObj = results;
                            //存储用户数据
                            new UserInfoSharedPreferences(context).saveUserInfo(userObj.getUsername(), String.valueOf(userObj.getUid()),
                                    userObj.getBirthday(), userObj.getSex(), userObj.getPhone(), userObj.getPhoto(),
                                    userObj.getCity(), userObj.getCommissions(), userObj.getLevelv(),
                                    userObj.getAddress(), userObj.getEmail(), userObj.getProvince(),
                                    userObj.getRealname(), userObj.getZone(), userObj.getMember_auth(), userObj.getCredit());
                            //存储登陆者密码
                            new UserInfoSharedPreferences(context).savePass(password);
                            //存储短信登陆认证字段
                            new UserInfoSharedPreferences(context).saveLoginAuth(userObj.getSigns());
                            // Posted only after all preference writes finish, so onSuccess can
                            // already read the saved profile, password and auth field.
                            handler.obtainMessage(LOGIN_SUCCESS).sendToTarget();
                        } else {
                            // Concatenating with a space also turns a null msg into the text "
                            // null", so the handler's toString call still gets an object.
                            handler.obtainMessage(LOGIN_FAIL, " " + results.getMsg()).sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(LOGIN_FAIL, context.getResources().getString(
                                R.string.no_data)).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(LOGIN_FAIL, context.getResources().getString(
                            R.string.no_network)).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * 获取短信
     * @param sendSmsBack
     * @param phone
     */
    public void sendSms(SendSmsBack sendSmsBack,final String phone) {
        // Success and failure both pass the server msg prefixed with a space; for example msg "ok"
        // reaches the callback as " ok".
        this.sendSmsBack = sendSmsBack;
        new Thread() {
            public void run() {
                if (CheckNet.checkNetWorkInfo(context)) {
                    // Only a result with status 1 counts as success; any other status goes to
                    // onFail with the server message.
                    UserResultStatusObject results = new UserNetworkData().sentSMS(phone);
                    if (results != null) {
                        if (results.getStatus() == 1) {
                            handler.obtainMessage(SEND_SMS_SUCCESS, " " + results.getMsg()).sendToTarget();
                        } else {
                            handler.obtainMessage(SEND_SMS_FALI, " " + results.getMsg()).sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(SEND_SMS_FALI, context.getResources().getString(
                                R.string.no_data)).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(SEND_SMS_FALI, context.getResources().getString(
                            R.string.no_network)).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * 检查短信验证码
     * @param smsCheckBack
     * @param phone
     * @param code
     */
    public void smsCheck(SmsCheckBack smsCheckBack,final String phone,final String code) {
        // Same pattern as sendSms, but the success payload differs, see below.
        this.smsCheckBack = smsCheckBack;
        new Thread() {
            public void run() {
                if (CheckNet.checkNetWorkInfo(context)) {
                    UserResultStatusObject results = new UserNetworkData().smsCheck(phone,code);
                    if (results != null) {
                        if (results.getStatus() == 1) {
                            // On success the callback receives the uid rather than the message;
                            // uid 42 arrives as " 42", so it has to be trimmed before being parsed
                            // as a number.
                            handler.obtainMessage(SMS_CHECK_SUCCESS, " " + results.getUid()).sendToTarget();
                        } else {
                            handler.obtainMessage(SMS_CHECK_FALI, " " + results.getMsg()).sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(SMS_CHECK_FALI, context.getResources().getString(
                                R.string.no_data)).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(SMS_CHECK_FALI, context.getResources().getString(
                            R.string.no_network)).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * 短信登陆设置密码
     * @param savePassBack
     * @param uid
     * @param password
     */
    public void savePass(SavePassBack savePassBack,final String uid,final String password) {
        // Takes the uid as a string and passes it unchanged to UserNetworkData.savePwd.
        this.savePassBack = savePassBack;
        new Thread() {
            public void run() {
                if (CheckNet.checkNetWorkInfo(context)) {
                    UserResultStatusObject results = new UserNetworkData().savePwd(uid, password);
                    if (results != null) {
                        if (results.getStatus() == 1) {
                            handler.obtainMessage(SAVEPASS_SUCCESS, " " + results.getMsg()).sendToTarget();
                        } else {
                            handler.obtainMessage(SAVEPASS_FALI, " " + results.getMsg()).sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(SAVEPASS_FALI, context.getResources().getString(
                                R.string.no_data)).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(SAVEPASS_FALI, context.getResources().getString(
                            R.string.no_network)).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * 绑定手机号
     * @param sendSmsBack
     * @param phone
     * @param username
     * @param code
     */
    public void bindingPhone(SendSmsBack sendSmsBack,final String phone, final String username,final String code) {
        // Overwrites sendSmsBack and reports through the SEND_SMS codes, so its callback type is
        // SendSmsBack and a still-pending sendSms result is delivered to this callback too.
        this.sendSmsBack = sendSmsBack;
        new Thread() {
            public void run() {
                if (CheckNet.checkNetWorkInfo(context)) {
                    UserResultStatusObject results = new UserNetworkData().bindingPhone(phone,username,code);
                    if (results != null) {
                        if (results.getStatus() == 1) {
                            handler.obtainMessage(SEND_SMS_SUCCESS, " " + results.getMsg()).sendToTarget();
                        } else {
                            handler.obtainMessage(SEND_SMS_FALI, " " + results.getMsg()).sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(SEND_SMS_FALI, context.getResources().getString(
                                R.string.no_data)).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(SEND_SMS_FALI, context.getResources().getString(
                            R.string.no_network)).sendToTarget();
                }
            }
        }.start();
    }

    /**
     *查询用户签名
     * @param checkSingBack
     * @param uid
     */
    public void checkSign(CheckSignBack checkSingBack,String uid) {
        // uid is captured by the anonymous Thread, which requires it to be effectively final; it
        // is never reassigned here.
        this.checkSingBack = checkSingBack;
        new Thread() {
            public void run() {
                if (CheckNet.checkNetWorkInfo(context)) {
                    UserResultStatusObject results = new UserNetworkData().checkSings(uid);
                    if (results != null) {
                        if (results.getStatus() == 1) {
                            // The success payload is the server msg with a leading space, as for
                            // the other string callbacks.
                            handler.obtainMessage(CHECK_SIGN_SUCCESS, " " + results.getMsg()).sendToTarget();
                        } else {
                            handler.obtainMessage(CHECK_SIGN_FALI, " " + results.getMsg()).sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(CHECK_SIGN_FALI, context.getResources().getString(
                                R.string.no_data)).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(CHECK_SIGN_FALI, context.getResources().getString(
                            R.string.no_network)).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * 用户签到
     * @param singBack
     * @param uid
     */
    public void addSign(SignBack singBack,String uid) {
        // Follows the same connectivity, null and status 1 checks as checkSign, reporting through
        // SIGN_SUCCESS and SIGN_FALI.
        this.singBack = singBack;
        new Thread() {
            public void run() {
                if (CheckNet.checkNetWorkInfo(context)) {
                    UserResultStatusObject results = new UserNetworkData().addSings(uid);
                    if (results != null) {
                        if (results.getStatus() == 1) {
                            handler.obtainMessage(SIGN_SUCCESS, " " + results.getMsg()).sendToTarget();
                        } else {
                            handler.obtainMessage(SIGN_FALI, " " + results.getMsg()).sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(SIGN_FALI, context.getResources().getString(
                                R.string.no_data)).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(SIGN_FALI, context.getResources().getString(
                            R.string.no_network)).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * onSuccess gets the parsed user; onFail gets a display string: the no_network or no_data
     * resource, or the server msg prefixed with a space.
     */
    public interface LoginBack {
        public void onSuccess(UserDataObject user);
        public void onFail(String msg);
    }
    /**
     * This and the four interfaces after it share one shape: onSuccess and onFail each receive a
     * string built as described in the method that posts to them.
     */
    public interface SendSmsBack {
        public void onSuccess(String msg);
        public void onFail(String msg);
    }
    public interface SmsCheckBack {
        public void onSuccess(String msg);
        public void onFail(String msg);
    }
    public interface SavePassBack {
        public void onSuccess(String msg);
        public void onFail(String msg);
    }
    public interface CheckSignBack {
        public void onSuccess(String msg);
        public void onFail(String msg);
    }
    public interface SignBack {
        public void onSuccess(String msg);
        public void onFail(String msg);
    }
}
