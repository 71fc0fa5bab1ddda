/*
 * Wires YSDK with anonymous listeners and starts a guest login, as a separate path from
 * YSDKMgr.autoLogin and YSDKCallback. init turns on anti-addiction logging, initialises YSDK and
 * registers both listeners, each capturing the Activity. It calls login last, so every listener is
 * in place before the first result. Login results reuse YSDKMgr for the record fetch and the
 * real-name dialog. Anti-addiction instructions run through executeInstruction, which posts to the
 * main thread and uses its own static flag to keep one prompt on screen at a time.
 */
package com.dranero.hlxxx.ysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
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
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class YSDKHelper {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final YSDKHelper helper = new YSDKHelper();
    /**
     * True while a prompt from executeInstruction is showing. It is separate from
     * YSDKMgr.mAntiAddictExecuteState, so the two paths do not block each other.
     */
    public static boolean mAntiAddictExecuteState = false;

    private YSDKHelper() {
    }

    public static YSDKHelper getHelper() {
        return helper;
    }

    /**
     * Calling this again repeats init, listener registration and the guest login.
     */
    public void init(Activity activity) {
        YSDKApi.setAntiAddictLogEnable(true);
        initAndSetupCallback(activity);
    }

    private void initAndSetupCallback(Activity activity) {
        // The listeners are set after init and before login.
        YSDKApi.init(true);
        YSDKApi.setUserListener(new UserListener() {
            @Override
            public void OnLoginNotify(UserLoginRet userLoginRet) {
                // The log line carries the open_id together with the flag.
                Log.i("YSDK", "OnLoginNotify==> " + userLoginRet.flag + ", openid: " + userLoginRet.open_id);
                // Branches the same way as YSDKCallback.OnLoginNotify, except that 3103 calls
                // YSDKApi.logout directly, the same call YSDKMgr.userLogout makes.
                switch (userLoginRet.flag) {
                    case 0:
                        // 防沉迷启动游戏
                        if (userLoginRet.getLoginType() != 2) {
                            YSDKApi.setAntiAddictGameStart();
                        }
                        // Also fires YSDKMgr's stored YsdkSuccess if autoLogin set one; when only
                        // this helper is used it stays null and nothing more happens.
                        YSDKMgr.getLoginRecord();
                        break;
                    case 3103:
                        YSDKApi.logout();
                        break;
                    default:
                        //登录失败，提示实名认证
                        YSDKMgr.showRealNameAlertDialog(activity);
                        break;
                }
            }

            @Override
            public void OnWakeupNotify(WakeupRet ret) {
                Log.d("==[YSDK_LOGIN", "OnWakeupNotify-------------------------" + ret.toString());
                // Only 3302 and 3303 keep the session; every other wake-up flag logs out through
                // YSDKMgr.
                if (3302 != ret.flag && ret.flag != 3303) {
                    if (ret.flag == 3301) {
                        YSDKMgr.userLogout();
                    } else {
                        YSDKMgr.userLogout();
                    }
                }
            }

            @Override
            public void OnRelationNotify(UserRelationRet userRelationRet) {
            }
        });

        YSDKApi.setAntiAddictListener(new AntiAddictListener() {
            @Override
            public void onLoginLimitNotify(AntiAddictRet ret) {
                Log.i("YSDK", "onLoginLimitNotify==> 防沉迷指令: " + ret.ruleFamily + ", ret.ret: " + ret.ret);
                // Only ret.ret == 0 carries an instruction to act on; the ruleFamily switch does
                // not change the call that follows.
                if (ret.ret == 0) {
                    switch (ret.ruleFamily) {
                        case "xg_holiday_tip":
                        case "xg_guset":
                        case "xg_work_noplay":
                        case "xg_alltime_noplaytime":
                        case "xg_work_tip":
                        case "xg_holiday_noplay":
                            break;
                        default:
                            break;
                    }
                    // executeInstruction posts the UI work to the main looper, so the dialog is
                    // built there whichever thread delivers this callback.
                    executeInstruction(activity, ret);
                }
            }

            @Override
            public void onTimeLimitNotify(AntiAddictRet ret) {
                Log.i("YSDK", "onTimeLimitNotify==> 防沉迷指令: " + ret.ruleFamily + ", ret.ret: " + ret.ret);
                if (ret.ret == 0) {
                    switch (ret.ruleFamily) {
                        case "xg_holiday_tip":
                        case "xg_guset":
                        case "xg_work_noplay":
                        case "xg_alltime_noplaytime":
                        case "xg_work_tip":
                        case "xg_holiday_noplay":
                            break;
                        default:
                            break;
                    }
                    // Play-time limits use the same executeInstruction and the same busy flag as
                    // login limits.
                    executeInstruction(activity, ret);
                }
            }
        });

        // Login is issued last so that both listeners are registered before the first result.
        YSDKApi.login(ePlatform.Guest);
    }

    /**
     * The only writer of mAntiAddictExecuteState in this class: it is set when a prompt opens and
     * cleared by its close handler.
     */
    private static void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }

    public static void executeInstruction(final Activity activity, final AntiAddictRet ret) {
        // A new Handler on the main looper for each call, because AlertDialog and PopupWindow must
        // be created on the UI thread. Within this class the flag is then touched only on that
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                //此处为触发指令的执行逻辑的示例代码，开发者可根据自己的方式进行实现
                final int modal = ret.modal;
                Log.i("YSDK", "executeInstruction ===> ret.type: " + ret.type + ", ret.modal: " + ret.modal);
                // Types 1 and 2 show the same non-cancelable dialog and type 3 loads ret.url in a
                // web popup; any other type does nothing and reports nothing.
                switch (ret.type) {
                    case 1: {
                        // While another prompt is up, this instruction is dropped rather than
                        // queued, and it is not reported.
                        if (!mAntiAddictExecuteState) {
                            changeExecuteState(true);
                            AlertDialog.Builder warningDialog = new AlertDialog.Builder(activity);
                            warningDialog.setTitle(ret.title);
                            warningDialog.setMessage(ret.content);
                            warningDialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (modal == 1) {
                                        YSDKApi.login(ePlatform.Guest);
                                    }
                                    changeExecuteState(false);
                                }
                            });
                            // Back presses and outside taps cannot close it, so the button, which
                            // also clears the flag, is the only way out.
                            warningDialog.setCancelable(false);
                            warningDialog.show();
                            // Reported as executed right after show(), before the player presses
                            // the button, with the current epoch milliseconds.
                            YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                        }
                        break;
                    }
                    case 2: {
                        if (!mAntiAddictExecuteState) {
                            changeExecuteState(true);
                            AlertDialog.Builder warningDialog = new AlertDialog.Builder(activity);
                            warningDialog.setTitle(ret.title);
                            warningDialog.setMessage(ret.content);
                            warningDialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (modal == 1) {
                                        YSDKApi.login(ePlatform.Guest);
                                    }
                                    changeExecuteState(false);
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
                            changeExecuteState(true);
                            // Inflated without a parent; the layout must hold pop_window_webview
                            // and pop_window_close, or findViewById returns null and the next call
                            // throws.
                            View popupWindow_view = View.inflate(activity, R.layout.pop_window_web_layout, null);

                            WebView wv = popupWindow_view.findViewById(R.id.pop_window_webview);
                            // JavaScript is on for the instruction page, and a plain WebViewClient
                            // keeps link navigation inside this WebView.
                            wv.getSettings().setJavaScriptEnabled(true);
                            wv.setWebViewClient(new WebViewClient());
                            wv.loadUrl(ret.url);

                            // A fixed window of 1000 by 1000 pixels, whatever the screen size.
                            final PopupWindow popupWindow = new PopupWindow(popupWindow_view, 1000, 1000);
                            popupWindow.setTouchable(true);
                            // Outside touches do not close the popup, so only the close button
                            // below clears the flag.
                            popupWindow.setOutsideTouchable(false);
                            popupWindow.setBackgroundDrawable(new BitmapDrawable());
                            Button btn_close = popupWindow_view.findViewById(R.id.pop_window_close);
                            btn_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (modal == 1) {
                                        //游戏需要返回登录界面
                                        YSDKApi.login(ePlatform.Guest);
                                    }
                                    // Dismiss first, then clear the flag so that the next
                                    // instruction can show.
                                    popupWindow.dismiss();
                                    changeExecuteState(false);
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
        });
    }

}
