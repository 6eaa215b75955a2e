package com.qihoo360.accounts;

/**
 * The colours of the account views, as built into R.
 */
public final class ResColor {
    public static final int qihoo_accounts_black = R.color.qihoo_accounts_black;
}
