package com.demo.qihoo.adsdk;

/**
 * Final and empty: it declares no fields, methods or constructors.
 */
public final class ReservedIds
{
}
