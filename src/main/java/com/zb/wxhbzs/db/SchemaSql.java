/*
 * Builds the CREATE TABLE statements that DbHelper runs. "if not exists" makes each statement do
 * nothing when its table is already there.
 */
package com.zb.wxhbzs.db;

public class SchemaSql {
	
	public static String createConfigTableSql() {
		StringBuilder sb = new StringBuilder("create table if not exists ")
		.append("config")
        .append("(")
        .append("isshare").append(" TEXT")
        .append(");");
		return sb.toString();
	}
	
	public static String createCntTableSql() {
		// cnt keeps amounts in m and date strings in _data, both as TEXT, so RecordStats has to
		// parse m back with Float.parseFloat.
		StringBuilder sb = new StringBuilder("create table if not exists ")
		.append("cnt")
        .append("(")
        .append("m").append(" TEXT,")
        .append("_id").append(" integer PRIMARY KEY autoincrement,")
        .append("_data").append(" TEXT")
        .append(");");
		return sb.toString();
	}
	
	public static String createPconfTableSql() {
		StringBuilder sb = new StringBuilder("create table if not exists ")
		.append("_pconf")
        .append("(")
        .append("open").append(" TEXT")
        .append(");");
		return sb.toString();
	}
}
