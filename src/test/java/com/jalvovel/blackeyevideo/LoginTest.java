/*
 * Checks the login screen's code button, sign-in with a wrong and then the right code, and the
 * activation-key screen's refusal, all against the in-process server.
 */
package com.jalvovel.blackeyevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvovel.android.HttpRequest;
import com.jalvovel.android.PrefStore;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void codeRequestCountsDownAndFailureGivesTheButtonBack() throws Exception {
        ActiLogin login = start(ActiLogin.class);
        login.verifyButton.performClick();
        // An empty number is refused locally with a toast, and the button stays enabled.
        assertEquals("请输入手机号", toast());
        assertTrue(login.verifyButton.isEnabled());

        login.accountEditText.setText("12");
        login.verifyButton.performClick();
        // With a two-digit number the button is disabled at once. It comes back enabled, with its
        // first label, after the refusal toast.
        assertFalse(login.verifyButton.isEnabled());
        await(() -> login.verifyButton.isEnabled());
        assertEquals("请输入正确的手机号", toast());
        assertEquals("获取验证码", login.verifyButton.getText().toString());

        login.accountEditText.setText("13900000002");
        login.verifyButton.performClick();
        await(() -> login.verifyButton.getText().toString().endsWith("秒后重发"));
        assertFalse(login.verifyButton.isEnabled());
        assertEquals("验证码已发送", toast());
    }

    @Test
    public void loginWithTheRightCodeGoesToMainAndKeepsTheSession() throws Exception {
        ActiLogin login = start(ActiLogin.class);
        login.accountEditText.setText("13900000003");
        login.verifyButton.performClick();
        await(() -> server.codes.containsKey("13900000003"));
        // Prefixing x makes the code wrong, so the refusal toast must appear and the login button
        // must be usable again.
        login.passwordEditText.setText("x" + server.codes.get("13900000003"));
        click(login, "登录");
        await(() -> "验证码错误".equals(toast()));
        assertTrue(view(login, "登录").isEnabled());

        login.passwordEditText.setText(server.codes.get("13900000003"));
        click(login, "登录");
        assertEquals(ActiMain.class.getName(), nextStarted(login).getComponent().getClassName());
        // The session cookie from a successful sign-in must be stored in preferences under
        // HttpRequest.COOKIE.
        assertTrue(new PrefStore().get(HttpRequest.COOKIE).startsWith("RSESSION=R"));
    }

    @Test
    public void activationKeyIsSentAndItsRefusalShown() throws Exception {
        ActiLogin login = start(ActiLogin.class);
        click(login, "激活码登录");
        ActiActive active = start(ActiActive.class, nextStarted(login));
        active.keyEditText.setText("ABCD-1234");
        click(active, "激活");
        await(() -> "激活码无效".equals(toast()));
        // A refused key leaves the activation screen open.
        assertFalse(active.isFinishing());
    }
}
