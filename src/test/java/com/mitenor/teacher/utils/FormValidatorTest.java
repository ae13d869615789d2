/*
 * Tests of FormValidator. Each validate method checks its fields in order, shows a toast with the
 * first rule broken, and returns false; it returns true when everything passes. ShadowToast reads
 * the latest toast, so each failing call is checked right after it is made.
 */
package com.mitenor.teacher.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormValidatorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private EditText field(String text) {
        EditText editText = new EditText(context);
        editText.setText(text);
        return editText;
    }

    @Test
    public void loginNeedsAnElevenDigitPhoneAndAPassword() {
        // An empty phone number is reported before the phone length or the password.
        assertFalse(FormValidator.validateLogin(field(""), field("secret1"), context));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Seven digits fail the 11-digit rule.
        assertFalse(FormValidator.validateLogin(field("1380000"), field("secret1"), context));
        assertEquals("请输入正确的手机号（11位）", ShadowToast.getTextOfLatestToast());
        assertFalse(FormValidator.validateLogin(field("13800000001"), field(""), context));
        assertEquals("请输入6-20位密码", ShadowToast.getTextOfLatestToast());
        // "secret1" has 7 characters, inside the 6 to 20 range.
        assertTrue(FormValidator.validateLogin(field("13800000001"), field("secret1"), context));
    }

    @Test
    public void registerAndResetRefuseShortOrDifferentPasswords() {
        // The password "abc" is too short even though both entries match.
        assertFalse(FormValidator.validateRegister(field("13800000001"), field("1234"), field("abc"),
                field("abc"), context));
        assertEquals("请输入6-20位密码", ShadowToast.getTextOfLatestToast());
        // Different passwords give the combined mismatch message.
        assertFalse(FormValidator.validateResetPassword(field("1234"), field("secret1"), field("secret2"), context));
        assertEquals("两次密码输入不一致，请输入6-20位密码", ShadowToast.getTextOfLatestToast());
        // An empty first field gives the verification-code prompt, even though the passwords
        // match.
        assertFalse(FormValidator.validateResetPassword(field(""), field("secret1"), field("secret1"), context));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(FormValidator.validateRegister(field("13800000001"), field("1234"), field("secret1"),
                field("secret1"), context));
    }
}
