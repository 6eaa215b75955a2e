package com.demo.qihoo.adsdk;

/**
 * Values must equal the view ids in the built layouts. Assigned in a static block, they are not
 * compile-time constants, so they cannot be switch case labels and are not inlined.
 */
public final class ButtonIds
{
    public static final int init;
    
    public static final int showbanner;
    
    public static final int showinsert;

    public static final int wall_type;
    
    public static final int showwall;
    
    public static final int open_adwall_activity;
    
    public static final int sdk_info;
    
    public static final int initBanner;
    
    public static final int initInsert;
    
    public static final int refresh;
    
    public static final int open;
    
    static
    {
        init = 0x7f0a003d;
        showbanner = 0x7f0a003e;
        showinsert = 0x7f0a003f;
        wall_type = 0x7f0a0040;
        showwall = 0x7f0a0041;
        open_adwall_activity = 0x7f0a0042;
        sdk_info = 0x7f0a0043;
        initBanner = 0x7f0a0044;
        initInsert = 0x7f0a0045;
        refresh = 0x7f0a0046;
        open = 0x7f0a0047;
    }
}
