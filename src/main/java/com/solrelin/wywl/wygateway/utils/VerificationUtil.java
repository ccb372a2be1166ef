package com.solrelin.wywl.wygateway.utils;

import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * Checks what the user typed on the sign-in screens; a refusal is explained in a short toast.
 */
public class VerificationUtil {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isPhone(String phone) {
        if (phone == null || phone.trim().isEmpty()) {
            toast("请输入手机号");
            return false;
        }
        if (!PHONE.matcher(phone.trim()).matches()) {
            toast("手机号格式不正确");
            return false;
        }
        return true;
    }

    /** A password of 6 to 20 characters. */
    public static boolean isPassword(String password) {
        if (password == null || password.isEmpty()) {
            toast("请输入密码");
            return false;
        }
        if (password.length() < 6 || password.length() > 20) {
            toast("密码长度为6-20位");
            return false;
        }
        return true;
    }

    private static void toast(String text) {
        Toast.makeText(UIUtils.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
