/* Stand-in for Tencent's YSDK, which no registry serves: only what the app calls. */
package com.tencent.ysdk.api;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Keeps what the app hands it and counts what the app asks of it. It answers nothing by itself:
 * whoever plays the service delivers results through the listeners it holds.
 */
public class YSDKApi {
    public static boolean autoLogin;
    public static boolean antiAddictLogEnable;
    public static UserListener userListener;
    public static AntiAddictListener antiAddictListener;
    public static ePlatform platform;
    public static int loginCount;
    public static int logoutCount;
    public static int gameStartCount;
    public static int reportCount;

    public static void init(boolean autoLogin) {
        YSDKApi.autoLogin = autoLogin;
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        antiAddictLogEnable = enable;
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void login(ePlatform platform) {
        YSDKApi.platform = platform;
        loginCount++;
    }

    public static void logout() {
        logoutCount++;
    }

    /** The stand-in stores no login record: ret is left as it was handed in. */
    public static void getLoginRecord(UserLoginRet ret) {
    }

    public static void setAntiAddictGameStart() {
        gameStartCount++;
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        reportCount++;
    }
}
