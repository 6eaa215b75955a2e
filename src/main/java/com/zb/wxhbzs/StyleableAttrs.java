/*
 * Holds one integer array of values per custom view, plus index constants that name positions in
 * the array sharing their prefix. Every index lies within its array's bounds, from 0 to length
 * minus one. The order of entries in an array fixes which constant refers to which value.
 */
package com.zb.wxhbzs;

public final class StyleableAttrs
{
  /**
   * Indices are not declared in array order: border_width is 0, border_color 1 and border_overlay
   * 2, matching the three entries of CircleImageView.
   */
  public static final int CircleImageView_border_color = 1;
  public static final int CircleImageView_border_overlay = 2;
  public static final int CircleImageView_border_width = 0;
  public static final int[] CircleImageView = { 2130771968, 2130771969, 2130771970 };
  public static final int GifTextureView_gifSource = 0;
  public static final int GifTextureView_isOpaque = 1;
  public static final int[] GifTextureView = { 2130771971, 2130771972 };
  public static final int GifView_freezesAnimation = 0;
  public static final int[] GifView = { 2130771973 };
  public static final int HBRecordView_txt1 = 0;
  public static final int HBRecordView_txt1_textcolor = 1;
  public static final int HBRecordView_txt1_textsize = 2;
  public static final int HBRecordView_txt2 = 3;
  public static final int HBRecordView_txt2_textcolor = 4;
  public static final int HBRecordView_txt2_textsize = 5;
  public static final int HBRecordView_txt3 = 6;
  public static final int HBRecordView_txt3_textcolor = 7;
  public static final int HBRecordView_txt3_textsize = 8;
  /**
   * Nine entries for three text slots, each slot with text, color and size at consecutive indices
   * from 0 to 8.
   */
  public static final int[] HBRecordView = { 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982 };
  public static final int NavIconView_nav_icon = 0;
  public static final int NavIconView_nav_paddingTop = 1;
  public static final int NavIconView_nav_txt = 2;
  public static final int NavIconView_nav_txt_color = 3;
  public static final int NavIconView_nav_txt_size = 4;
  public static final int[] NavIconView = { 2130771983, 2130771984, 2130771985, 2130771986, 2130771987 };
  /**
   * The nine PercentLayout_Layout indices run from 0 to 8. Width is 0, height 1 and margin 2, then
   * left, top, right, bottom, start and end take 3 to 8.
   */
  public static final int PercentLayout_Layout_layout_heightPercent = 1;
  public static final int PercentLayout_Layout_layout_marginBottomPercent = 6;
  public static final int PercentLayout_Layout_layout_marginEndPercent = 8;
  public static final int PercentLayout_Layout_layout_marginLeftPercent = 3;
  public static final int PercentLayout_Layout_layout_marginPercent = 2;
  public static final int PercentLayout_Layout_layout_marginRightPercent = 5;
  public static final int PercentLayout_Layout_layout_marginStartPercent = 7;
  public static final int PercentLayout_Layout_layout_marginTopPercent = 4;
  public static final int PercentLayout_Layout_layout_widthPercent = 0;
  public static final int[] PercentLayout_Layout = { 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996 };
}
