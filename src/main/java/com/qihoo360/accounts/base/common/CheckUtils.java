package com.qihoo360.accounts.base.common;

/**
 * Format checks of account names.
 */
public class CheckUtils {

    /**
     * 0 for a mainland mobile number (11 digits starting with 1), 1 for an empty one, 2 for any other
     * text.
     */
    public static int checkPhone(String phone) {
        if (phone == null || phone.length() == 0) {
            return 1;
        }
        return phone.matches("1\\d{10}") ? 0 : 2;
    }
}
