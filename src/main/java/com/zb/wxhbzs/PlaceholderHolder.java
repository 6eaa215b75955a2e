/*
 * Declares an empty final class with no members.
 */
package com.zb.wxhbzs;

public final class PlaceholderHolder {}
