/*
 * Static entry point for the main YSDK flow. autoLogin stores a success callback, enables
 * anti-addiction logging, initialises YSDK, registers one YSDKCallback as both listeners and
 * starts a guest login. YSDKCallback then calls back into getLoginRecord, userLogout,
 * showRealNameAlertDialog and limitNotify. The stored YsdkSuccess fires from getLoginRecord, which
 * is how the game learns of a successful login. limitNotify builds its prompts on the calling
 * thread and uses mAntiAddictExecuteState to keep one on screen at a time.
 */
package com.dranero.hlxxx.ysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dranero.hlxxx.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YSDKMgr {
    /**
     * Busy flag for limitNotify; it is independent of YSDKHelper's flag of the same name.
     */
    public static boolean mAntiAddictExecuteState = false;
    /**
     * Passed to YSDKApi.init and never changed in this class, so init always gets true.
     */
    private static boolean autoLoginByYSDK = true;
    /**
     * Both listener fields point to the same YSDKCallback, and each autoLogin call replaces them.
     */
    public static UserListener sUserListener;
    public static AntiAddictListener sAntiAddictListener;
    /**
     * Null until autoLogin runs; after that it is invoked on every getLoginRecord call.
     */
    private static YsdkSuccess mYsdkSuccess = null;

    /**
     * Takes no arguments, so login details must be read from YSDK separately.
     */
    public interface YsdkSuccess {
        void onSuccess();
    }

    /**
     * Calling this again replaces the stored callback and listener and starts another guest login.
     */
    public static void autoLogin(Activity context, YsdkSuccess callback) {
        Log.d("==[YSDKMgr", "init: ");
        mYsdkSuccess = callback;
        //试玩登陆参数为 false，自动匹配上次的账号登陆参数为 true
        YSDKApi.setAntiAddictLogEnable(true);
        YSDKApi.init(autoLoginByYSDK);
        // One object serves both roles, so user and anti-addiction events share the same Activity.
        YSDKCallback callbackClass = new YSDKCallback(context);
        sUserListener = callbackClass;
        sAntiAddictListener = callbackClass;
        YSDKApi.setUserListener(sUserListener);
        YSDKApi.setAntiAddictListener(sAntiAddictListener);
        //启动游戏默认发起游客模式登陆
        YSDKApi.login(ePlatform.Guest);
    }

    //从本地预存票据中拉取平台登录票据信息
    public static void getLoginRecord() {
        // YSDKApi.getLoginRecord fills this object in place. It is only logged, and onSuccess runs
        // whatever flag it holds.
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        Log.d("==[YSDKMgr", "flag: " + ret.flag);
        Log.d("==[YSDKMgr", "platform: " + ret.platform);
        Log.d("==[YSDKMgr", "ret.toString: " + ret.toString());
        if (null != mYsdkSuccess) {
            mYsdkSuccess.onSuccess();
        }
    }

    public static void userLogout() {
        YSDKApi.logout();
    }

    /**
     * Has no busy flag, so each call builds and shows a new dialog.
     */
    public static void showRealNameAlertDialog(Activity activity) {
        AlertDialog.Builder warningDialog = new AlertDialog.Builder(activity);
        warningDialog.setTitle("实名认证提醒");
        warningDialog.setMessage("根据国家防沉迷通知的相关要求，所有用户必须使用真实有效身份信息进行实名认证，建议您完成认证再进行游戏。");
        warningDialog.setPositiveButton("前往认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retries as a guest; the result comes back through OnLoginNotify.
                YSDKApi.login(ePlatform.Guest);
            }
        });
        warningDialog.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Ends the process directly with status 0.
                System.exit(0);
            }
        });
        warningDialog.show();
    }

    /**
     * Builds dialogs directly, so it must be called on the UI thread;
     * YSDKHelper.executeInstruction instead posts to the main looper itself.
     */
    public static void limitNotify(final Activity activity, final AntiAddictRet ret) {
        //此处为触发指令的执行逻辑的示例代码，开发者可根据自己的方式进行实现
        // Type 1: the player acknowledges and play continues. Type 2: acknowledging logs out and
        // then exits the process. Type 3: the URL opens in a web popup. modal is not used here,
        // and other types are ignored without a report.
        switch (ret.type) {
            case 1: {
                // A second instruction that arrives while a prompt is open is dropped and not
                // reported.
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder warningDialog = new AlertDialog.Builder(activity);
                    warningDialog.setTitle(ret.title);
                    warningDialog.setMessage(ret.content);
                    warningDialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mAntiAddictExecuteState = false;
                        }
                    });
                    warningDialog.setCancelable(false);
                    warningDialog.show();
                    // Reported as soon as the dialog is shown, with the current epoch
                    // milliseconds.
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            }
            case 2: {
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder warningDialog = new AlertDialog.Builder(activity);
                    warningDialog.setTitle(ret.title);
                    warningDialog.setMessage(ret.content);
                    warningDialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Logout is requested before System.exit(0) ends the process.
                            YSDKMgr.userLogout();
                            mAntiAddictExecuteState = false;
                            System.exit(0);
                        }
                    });
                    warningDialog.setCancelable(false);
                    warningDialog.show();
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            }
            case 3: {
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    View popupWindow_view = View.inflate(activity, R.layout.pop_window_web_layout, null);

                    WebView wv = popupWindow_view.findViewById(R.id.pop_window_webview);
                    wv.getSettings().setJavaScriptEnabled(true);
                    wv.setWebViewClient(new WebViewClient());
                    wv.loadUrl(ret.url);

                    // The same fixed 1000 by 1000 pixel popup as YSDKHelper; outside touches do
                    // not dismiss it, so only its button closes it.
                    final PopupWindow popupWindow = new PopupWindow(popupWindow_view, 1000, 1000);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    Button btn_close = popupWindow_view.findViewById(R.id.pop_window_close);
                    btn_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing clears the flag so that later instructions can show again.
                            popupWindow.dismiss();
                            mAntiAddictExecuteState = false;
                        }
                    });
                    popupWindow.showAtLocation(popupWindow_view, Gravity.CENTER, 0, 0);
                    //上报指令执行
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            }
            default:
                break;
        }
    }
}
