package com.demo.qihoo.adsdk;

/**
 * Assigning before the declarations compiles, because Java only forbids reading a field ahead of
 * its declaration.
 */
public final class LayoutIds
{
    static
    {
        isw_main = 0x7f03000c; // @layout/isw_main
        l_main = 0x7f03000d; // @layout/l_main
    }
    
    public static final int isw_main;
    
    public static final int l_main;
}
