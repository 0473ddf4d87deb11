/*
 * Checks the private static RetrofitFactory.maskCredentials against fixed input and output pairs,
 * calling it by reflection with a null receiver. The pairs fix these rules: a token header of any
 * case comes out lower-cased with its value masked; a password query value is masked up to the
 * next & or space; a JSON "token" value is masked even with spaces around the colon. Keys that
 * only contain those words, and other headers, pass unchanged, and null returns null.
 */
package com.valdelia.zxsy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdelia.zxsy.AppTestBase;

import org.junit.Test;

import java.lang.reflect.Method;

/** Rule: RetrofitFactory's log masking of the token header, the password query value and a JSON token. */
public class CredentialMaskingTest extends AppTestBase {

    @Test
    public void masksCredentialsOnlyAndPassesNull() throws Exception {
        Method mask = RetrofitFactory.class.getDeclaredMethod("maskCredentials", String.class);
        mask.setAccessible(true);
        String[][] cases = {
                {"token: abc123", "token: ****"},
                {"TOKEN: abc123", "token: ****"},
                {"--> POST http://h/admin/v1/login?accountName=admin&password=s3cret&x=1 http/1.1",
                        "--> POST http://h/admin/v1/login?accountName=admin&password=****&x=1 http/1.1"},
                {"http://h/a?password=p w", "http://h/a?password=**** w"},
                {"{\"code\":0,\"data\":{\"token\" : \"abc\",\"name\":\"x\"}}",
                        "{\"code\":0,\"data\":{\"token\" : \"****\",\"name\":\"x\"}}"},
                {"{\"mypassword=1\":\"tokens: x\",\"tokenId\":\"t\"}", "{\"mypassword=1\":\"tokens: x\",\"tokenId\":\"t\"}"},
                {"Content-Type: application/json", "Content-Type: application/json"},
        };
        // The input string doubles as the failure message, so a failing case names itself.
        for (String[] c : cases) assertEquals(c[0], c[1], mask.invoke(null, c[0]));
        assertNull(mask.invoke(null, (Object) null));
    }
}
