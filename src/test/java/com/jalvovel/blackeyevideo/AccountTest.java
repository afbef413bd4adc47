/*
 * Drives the account screens against the in-process server. Covered are editing the profile name
 * and photo, recharging through the WeChat pay flow, and the settings actions including logout and
 * a later login. The last test covers the version check that hands a downloaded package to the
 * installer.
 */
package com.jalvovel.blackeyevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.jalvovel.android.AppContext;
import com.jalvovel.api.ApiUrls;
import com.jalvovel.blackeyevideo.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountTest extends AppTest {

    /**
     * Confirms the latest dialog. Await with an always-true condition then idles the main looper
     * exactly once, so the click's posted work runs.
     */
    static void positive() throws InterruptedException {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
    }

    @Test
    public void infoShowsTheAccountAndSavesEditsAndThePhoto() throws Exception {
        login("13900000031");
        ActiInfo info = start(ActiInfo.class);
        await(() -> view(info, "用户0031") != null);

        ((android.view.View) view(info, "用户0031").getParent()).performClick();
        // Clicking the row holding the name starts the editor for a result; that intent is
        // replayed into a real ActiEdit instance.
        Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
        ActiEdit editor = start(ActiEdit.class, edit);
        editor.optButton.performClick();
        assertEquals("请填写资料！", toast());
        editor.editText.setText("小明");
        editor.optButton.performClick();
        await(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The editor's OK result is handed back by hand, after which the info screen must reload
        // and show the new name.
        shadowOf(info).receiveResult(edit, Activity.RESULT_OK, null);
        await(() -> view(info, "小明") != null);

        info.photo(null);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File("stubs/server/files/banner2.png").getAbsoluteFile();
        // The picker's answer is a file Uri to a local PNG; the app uploads it and shows the
        // success toast.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        await(() -> "修改成功".equals(toast()));
        JSONObject user = (JSONObject) post(ApiUrls.loginInfoUrl, "").getApiResponse().data;
        byte[] uploaded = new java.net.URL("http://api.example:8001" + user.getString("photo")).openStream().readAllBytes();
        // The photo path the server now reports must serve the picked file byte for byte.
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(photo.toPath()), uploaded));
    }

    @Test
    public void rechargeIsRefusedUnpaidAndCreditedOncePaid() throws Exception {
        login("13900000032");
        installWeChat();
        ActiRecharge recharge = start(ActiRecharge.class);
        await(() -> "0".equals(((TextView) recharge.findViewById(R.id.account).findViewWithTag("balance")).getText().toString()));
        click(recharge, "￥50");
        assertEquals("立刻支付：￥50", recharge.payButton.getText().toString());
        recharge.payButton.performClick();
        // The pay click ends by starting an activity; its intent is captured so it can be run by
        // hand.
        Intent answer = nextStarted(recharge);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("正在支付...", recharge.payButton.getText().toString()); // the answer comes only through it
        start(WXPayEntryActivity.class, answer);
        // With payAnswer at its default ERR_USER_CANCEL, the entry activity reports failure with a
        // toast.
        await(() -> "充值失败！".equals(toast()));

        // ERR_OK makes the next payment succeed; the finally puts back the cancel answer so other
        // tests see the default.
        WXAPIFactory.payAnswer = BaseResp.ERR_OK;
        try {
            recharge.payButton.performClick();
            start(WXPayEntryActivity.class, nextStarted(recharge));
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            WXAPIFactory.payAnswer = BaseResp.ERR_USER_CANCEL;
        }
        assertEquals("充值成功，余额50.0元", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        positive();
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void settingsClearWeChatsCacheOpenPagesAndLogOut() throws Exception {
        ActiSetting setting = start(ActiSetting.class);
        assertEquals("1.1", setting.versionView.getText().toString());
        click(setting, "清除微信缓存");
        positive();
        await(() -> "清理完毕！".equals(toast()));
        // Clearing with nothing to delete still ends in the done toast and dismisses the loading
        // dialog.
        assertFalse(setting.loadingDialog.isShowing());

        File sns = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/0123456789abcdef0123456789abcdef/sns/a/b.jpg");
        sns.getParentFile().mkdirs();
        // A file under an account folder's sns subtree must be removed by the next clear.
        assertTrue(sns.createNewFile());
        click(setting, "清除微信缓存");
        positive();
        assertFalse(sns.exists());

        click(setting, "帮助");
        assertEquals("http://api.example:8001/help.html", nextStarted(setting).getStringExtra("url"));
        click(setting, "关于我们");
        assertEquals("http://api.example:8001/about_us.htm", nextStarted(setting).getStringExtra("url"));

        login("13900000033");
        ActiMain main = start(ActiMain.class);
        click(main, "收藏");
        // Opening settings from main uses startActivityForResult, so the logout result can be fed
        // back.
        main.setting(null);
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        ActiSetting fromMain = start(ActiSetting.class, opened);
        click(fromMain, "退出登录");
        positive();
        // Logout ends settings with result code -2, and the server session must then be gone.
        assertEquals(-2, shadowOf(fromMain).getResultCode());
        await(() -> !post(ApiUrls.loginInfoUrl, "").getApiResponse().success);
        shadowOf(main).receiveResult(opened, -2, null);
        assertEquals(ActiLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login("13900000034");
        // A fresh login whose favorite is added straight on the server must see exactly that one
        // item in the favorites tab.
        assertTrue(post("/api/add_favorite", "id=" + upload(videoFile(AppContext.application.getCacheDir(), "next.mp4"))).getApiResponse().success);
        ActiMain next = start(ActiMain.class);
        click(next, "收藏");
        await(() -> next.favoriteFragment.getPager().getAdapter().getCount() == 1);
    }

    @Test
    public void checkVersionDownloadsTheNewerPackageForTheInstaller() throws Exception {
        ActiSetting setting = start(ActiSetting.class);
        setting.check_version(null);
        await(() -> "当前版本为最新版本！".equals(toast()));

        // Raising the server's latest version to 3 makes the check offer an update; the finally
        // restores 2 for the other tests.
        server.operator.setProperty("latest.version", "3");
        try {
            setting.check_version(null);
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            server.operator.setProperty("latest.version", "2");
        }
        positive();
        Intent install = nextStarted(setting);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("blackeyevideo.apk", apk.getName());
        // The installer intent points at the downloaded file, which must be a zip holding
        // version.txt.
        assertTrue(new java.util.zip.ZipFile(apk).getEntry("version.txt") != null);
    }
}
