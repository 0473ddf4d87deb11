/*
 * Walks LoginActivity through an empty account, a wrong password and then the right one, and
 * finally opens it again. A refused login saves no token. A successful login finishes the screen,
 * starts MainActivity and stores the name, building, timeout and send flag from the server's
 * reply. A second LoginActivity finds the saved token, finishes at once and goes straight to
 * MainActivity.
 */
package com.valdelia.zxsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.valdelia.zxsy.activity.LoginActivity;
import com.valdelia.zxsy.activity.MainActivity;
import com.valdelia.zxsy.server.ShopServer;
import com.valdelia.zxsy.utils.SharedPreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Log in; a wrong password shows the server's msg; a saved token skips the login. */
public class LoginTest extends AppTestBase {

    @Test
    public void logsInAfterAWrongPasswordAndSkipsLoginWithAToken() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        EditText account = activity.findViewById(R.id.et_account);
        EditText password = activity.findViewById(R.id.et_password);

        // An empty account is refused locally with a toast, before any request is made.
        click(activity.findViewById(R.id.bt_login));
        assertEquals("请输入账号", lastToast());

        account.setText(ShopServer.ADMIN_ACCOUNT);
        password.setText("wrong");
        click(activity.findViewById(R.id.bt_login));
        // The wrong-password toast carries the server's message, so the test polls until the reply
        // has arrived.
        waitFor(() -> "账号或密码错误".equals(lastToast()));
        assertTrue(SharedPreUtils.getString("token", "").isEmpty());

        password.setText(ShopServer.ADMIN_PASSWORD);
        click(activity.findViewById(R.id.bt_login));
        // The activity finishes only after the login reply comes back on the main looper.
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ShopServer.ADMIN_ACCOUNT, SharedPreUtils.getString("name", null));
        assertEquals(ShopServer.BUILDING_NAME, SharedPreUtils.getString("buildingName", null));
        assertEquals(server.timeout(), SharedPreUtils.getInt("timeout", 0));
        assertEquals(1, SharedPreUtils.getInt(SharedPreUtils.ARK_SEND, 0));

        // The token saved by the successful login is still in preferences, so this screen never
        // shows the login form.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
