/*
 * Declares an empty public class in the db package with no members.
 */
package com.zb.wxhbzs.db;

public class DbContract {

}
