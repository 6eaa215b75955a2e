/*
 * Carries one mutable text value, empty by default.
 */
package com.qihoo.gamead.entity;

public class ExtraData {

	public String text = "";

}
