package com.qihoo360.mobilesafe.dual.a;

/**
 * Base of the dual-SIM library's phone cards.
 */
public abstract class PhoneCard
{
}
