/*
 * Starts MainActivity under Robolectric so that YSDKMgr registers its listeners with YSDKApi. Each
 * test then plays the service by calling those listeners and checks YSDKApi's counters,
 * Robolectric's log records, and the dialogs and popups it shows. Clicks that post work need the
 * main looper idled before their effects can be seen.
 */
package com.dranero.hlxxx.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.dranero.hlxxx.MainActivity;
import com.dranero.hlxxx.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Vector;

/** Starts the app as Android does and plays the service through the listeners it registered. */
@RunWith(RobolectricTestRunner.class)
public class YSDKMgrTest {
    private MainActivity activity;

    @Before
    public void start() {
        // The counters are static and would carry over between tests. They are zeroed before the
        // activity is built, so the login that onCreate requests counts as exactly 1.
        YSDKApi.loginCount = YSDKApi.logoutCount = YSDKApi.gameStartCount = YSDKApi.reportCount = 0;
        // The busy flag is static too, and a notice left open by an earlier test would otherwise
        // keep it set.
        YSDKMgr.mAntiAddictExecuteState = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Joins the messages logged under tag, one per line, so that tests can search them for
     * substrings.
     */
    private static String logs(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    /**
     * Gives title and content that name the type, so assertions can tell notices apart: type 2
     * yields "title 2" and "content 2".
     */
    private static AntiAddictRet notice(int ret, int type) {
        AntiAddictRet notice = new AntiAddictRet();
        notice.ret = ret;
        notice.type = type;
        notice.ruleFamily = "xg_work_tip";
        notice.title = "title " + type;
        notice.content = "content " + type;
        notice.url = "https://example.invalid/notice";
        return notice;
    }

    @Test
    public void startAsksForGuestLoginWithTheAppCallbackAsBothListeners() {
        // Guest login is requested once, and one YSDKCallback object is registered for both user
        // and anti-addiction events.
        assertTrue(YSDKApi.autoLogin);
        assertEquals(1, YSDKApi.loginCount);
        assertEquals(ePlatform.Guest, YSDKApi.platform);
        assertTrue(YSDKApi.userListener instanceof YSDKCallback);
        assertSame(YSDKApi.userListener, YSDKApi.antiAddictListener);
    }

    @Test
    public void loginSuccessStartsTheGameUnlessType2AndFiresTheCallback() {
        UserLoginRet ret = new UserLoginRet();
        // A fresh UserLoginRet has flag 0 and loginType 0, which counts as success and starts the
        // game once.
        YSDKApi.userListener.OnLoginNotify(ret);
        assertEquals(1, YSDKApi.gameStartCount);
        assertTrue(logs("==[YSDKMgr").contains("onSuccess"));

        ShadowLog.clear();
        // With loginType 2 the game start is skipped, so the count stays at 1, but the app
        // callback still logs onSuccess.
        ret.loginType = 2;
        YSDKApi.userListener.OnLoginNotify(ret);
        assertEquals(1, YSDKApi.gameStartCount);
        assertTrue(logs("==[YSDKMgr").contains("onSuccess"));
    }

    @Test
    public void loginRefusedShowsRealNameDialogWhoseConfirmLogsInAgain() {
        UserLoginRet ret = new UserLoginRet();
        // Flag 1 raises a dialog at once, without idling the looper.
        ret.flag = 1;
        YSDKApi.userListener.OnLoginNotify(ret);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("实名认证提醒", shadowOf(dialog).getTitle().toString());

        // The click posts its work, so the looper is idled before the second login is counted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, YSDKApi.loginCount);
    }

    @Test
    public void flag3103AndForeignWakeupLogOut() {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 3103;
        // Flag 3103 logs out and shows no dialog.
        YSDKApi.userListener.OnLoginNotify(ret);
        assertEquals(1, YSDKApi.logoutCount);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        WakeupRet wakeup = new WakeupRet();
        // Wakeup flag 3301 logs out again, while 3302 leaves the count at 2.
        wakeup.flag = 3301;
        YSDKApi.userListener.OnWakeupNotify(wakeup);
        assertEquals(2, YSDKApi.logoutCount);
        wakeup.flag = 3302;
        YSDKApi.userListener.OnWakeupNotify(wakeup);
        assertEquals(2, YSDKApi.logoutCount);
    }

    @Test
    public void relationResultLogsFirstPersonOrBadPersons() {
        UserRelationRet ret = new UserRelationRet();
        ret.persons = new Vector<>();
        for (String name : new String[] {"first", "second"}) {
            PersonInfo person = new PersonInfo();
            person.nickName = name + "-nick";
            person.openId = name + "-openid";
            ret.persons.add(person);
        }
        // Only the first person's nick name and open id reach the log.
        YSDKApi.userListener.OnRelationNotify(ret);
        String logged = logs("==[YSDK_LOGIN");
        assertTrue(logged.contains("nick_name: first-nick"));
        assertTrue(logged.contains("open_id: first-openid"));
        assertFalse(logged.contains("second"));

        // A null persons list is logged as bad rather than failing.
        ret.persons = null;
        YSDKApi.userListener.OnRelationNotify(ret);
        assertTrue(logs("==[YSDK_LOGIN").contains("relationRet.persons is bad"));
    }

    @Test
    public void type1NoticeShowsOnceDropsOthersAndItsButtonClearsBusy() {
        YSDKApi.antiAddictListener.onLoginLimitNotify(notice(0, 1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("title 1", shadowOf(dialog).getTitle().toString());
        assertEquals("content 1", shadowOf(dialog).getMessage().toString());
        assertEquals(1, YSDKApi.reportCount);

        // While the first dialog is open, a second notice is dropped, with no new dialog and no
        // new report.
        YSDKApi.antiAddictListener.onTimeLimitNotify(notice(0, 2));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, YSDKApi.reportCount);

        // Confirming a type 1 dialog clears the busy flag without logging out.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(YSDKMgr.mAntiAddictExecuteState);
        assertEquals(0, YSDKApi.logoutCount);
    }

    @Test
    public void type3NoticeOpensUrlInPopupThatCloseDismisses() {
        // Type 3 loads the notice url into the popup's WebView and reports once.
        YSDKApi.antiAddictListener.onTimeLimitNotify(notice(0, 3));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        WebView web = popup.getContentView().findViewById(R.id.pop_window_webview);
        assertEquals("https://example.invalid/notice", shadowOf(web).getLastLoadedUrl());
        assertEquals(1, YSDKApi.reportCount);

        // Close dismisses the popup and clears the busy flag.
        popup.getContentView().findViewById(R.id.pop_window_close).performClick();
        assertFalse(popup.isShowing());
        assertFalse(YSDKMgr.mAntiAddictExecuteState);
    }

    @Test
    public void type2NoticeShowsItsDialogAndRetOtherThan0ShowsNothing() {
        // A ret other than 0 shows nothing and reports nothing.
        YSDKApi.antiAddictListener.onLoginLimitNotify(notice(1, 2));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, YSDKApi.reportCount);

        // With ret 0, the type 2 notice puts its content in a dialog and reports once.
        YSDKApi.antiAddictListener.onLoginLimitNotify(notice(0, 2));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("content 2", shadowOf(dialog).getMessage().toString());
        assertEquals(1, YSDKApi.reportCount);
    }
}
