/*
 * Routes YSDK user and anti-addiction callbacks for one Activity into YSDKMgr, which does the
 * login, logout and dialog work. A successful login reports game start to the anti-addiction
 * module and pulls the stored login record. Login failures show the real-name dialog.
 * Anti-addiction instructions with ret equal to 0 go to YSDKMgr.limitNotify. YSDKMgr.autoLogin
 * creates one instance and registers it as both listeners.
 */
package com.dranero.hlxxx.ysdk;

import android.app.Activity;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class YSDKCallback implements UserListener, AntiAddictListener {
    /**
     * Context for every dialog and popup opened from these callbacks; set once in the constructor
     * and never replaced.
     */
    Activity mActivity;

    public YSDKCallback(Activity activity) {
        mActivity = activity;
    }


    /**
     * 登陆回调接口
     */
    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        Log.d("==[YSDK_LOGIN", "OnLoginNotify-------------------------" + ret.toString());
        // Flag 0 counts as success and 3103 only logs out. Every other flag, including unknown
        // ones, falls to the real-name prompt.
        switch (ret.flag) {
            case 0:
                /**登录成功，游戏去处理登录成功的事情**/
                //防沉迷启动游戏
                if (ret.getLoginType() != 2) {
                    // Reached only when getLoginType() is not 2; with login type 2 the game-start
                    // report is skipped, but the record is still loaded below.
                    YSDKApi.setAntiAddictGameStart();
                }
                // getLoginRecord also fires the YsdkSuccess callback that autoLogin stored, so the
                // game continues from here.
                YSDKMgr.getLoginRecord();
                break;
            case 3103:
                YSDKMgr.userLogout();
                break;
            default:
                /**登录失败，提示实名认证**/
                YSDKMgr.showRealNameAlertDialog(mActivity);
                break;
        }
    }

    /**
     * 异账号账号监听回调接口
     */
    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        Log.d("==[YSDK_LOGIN", "OnWakeupNotify-------------------------" + ret.toString());
        /**游戏需要关闭当前界面，回退到登录界面或者游戏界面**/
        if (3302 != ret.flag && ret.flag != 3303) {
            // Flags 3302 and 3303 leave the session alone; any other flag, 3301 or not, logs the
            // user out.
            if (ret.flag == 3301) {
                YSDKMgr.userLogout();
            } else {
                YSDKMgr.userLogout();
            }
        }

    }

    @Override
    public void OnRelationNotify(UserRelationRet ret) {
        Log.d("==[YSDK_LOGIN", "OnRelationNotify-------------------------" + ret.toString());
        // Builds a multi-line summary only for the debug log; nothing else reads it.
        StringBuilder info = new StringBuilder();
        info.append("flag:");
        info.append(ret.flag);
        info.append("\n");
        info.append("msg:");
        info.append(ret.msg);
        info.append("\n");
        info.append("platform:");
        info.append(ret.platform);
        info.append("\n");

        // Only the first entry of persons is printed; a null or empty list logs a fixed note
        // instead.
        if (ret.persons != null && ret.persons.size() > 0) {
            PersonInfo person = (PersonInfo) ret.persons.firstElement();
            info.append("UserInfoResponse json:");
            info.append("\n");
            info.append("nick_name: ").append(person.nickName).append("\n")
                    .append("open_id: ").append(person.openId).append("\n")
                    .append("userId: ").append(person.userId).append("\n")
                    .append("gender: ").append(person.gender).append("\n")
                    .append("picture_small: ").append(person.pictureSmall).append("\n")
                    .append("picture_middle: ").append(person.pictureMiddle).append("\n")
                    .append("picture_large: ").append(person.pictureLarge).append("\n")
                    .append("provice: ").append(person.province).append("\n")
                    .append("city: ").append(person.city).append("\n")
                    .append("country: ").append(person.country).append("\n");
        } else {
            info.append("relationRet.persons is bad");
        }
        Log.d("==[YSDK_LOGIN", info.toString());
    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {
        Log.d("==[YSDK_LOGIN", "onTimeLimitNotify-------------------------" + ret.toString());
        // Non-zero ret values are only logged; every ruleFamily, listed or not, reaches the same
        // limitNotify call.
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
            YSDKMgr.limitNotify(mActivity, ret);
        }
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {
        Log.d("==[YSDK_LOGIN", "onLoginLimitNotify-------------------------" + ret.toString());
        // Login-time limits take the same route as play-time limits and share YSDKMgr's single
        // busy flag.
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
            YSDKMgr.limitNotify(mActivity, ret);
        }
    }
}
