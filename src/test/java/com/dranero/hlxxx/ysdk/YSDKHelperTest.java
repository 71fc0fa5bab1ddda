/*
 * Drives YSDKHelper through the listeners it registers with YSDKApi, checking YSDKApi's counters
 * and the dialogs Robolectric records. The anti-addiction notice is expected to post its dialog
 * rather than show it at once, so the main looper has to be idled before the dialog can be found.
 */
package com.dranero.hlxxx.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.dranero.hlxxx.MainActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class YSDKHelperTest {
    @Test
    public void initHandlesLoginAndRunsNoticesOnTheMainLooper() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Building the activity already requests one login, so the counters are zeroed after it
        // and the login counted below comes from init alone.
        YSDKApi.loginCount = YSDKApi.logoutCount = YSDKApi.reportCount = 0;
        YSDKHelper.getHelper().init(activity);
        assertEquals(1, YSDKApi.loginCount);

        UserLoginRet login = new UserLoginRet();
        login.flag = 3103;
        YSDKApi.userListener.OnLoginNotify(login);
        assertEquals(1, YSDKApi.logoutCount);

        AntiAddictRet ret = new AntiAddictRet();
        ret.ruleFamily = "xg_guset";
        ret.type = 1;
        ret.modal = 1;
        YSDKApi.antiAddictListener.onLoginLimitNotify(ret);
        // No dialog yet, because the notice's work waits on the main looper until it is idled.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, YSDKApi.reportCount);
        // Confirming is expected to request a second login and leave the busy flag false.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, YSDKApi.loginCount);
        assertFalse(YSDKHelper.mAntiAddictExecuteState);
    }
}
