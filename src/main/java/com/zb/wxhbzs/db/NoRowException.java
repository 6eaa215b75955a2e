/*
 * Checked exception that the flag stores throw when their table holds no row yet.
 */
package com.zb.wxhbzs.db;

public class NoRowException extends Exception{

}
