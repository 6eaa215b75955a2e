package com.qihoo.channel;

import java.util.zip.ZipFile;

/**
 * Reads the distribution channel that packaging stamps into an APK as its zip comment.
 */
public class ChannelReader {

	/**
	 * The trimmed comment, or null when there is none or the file cannot be read.
	 */
	public static String readChannel(String apkPath) {
		try (ZipFile zip = new ZipFile(apkPath)) {
			String comment = zip.getComment();
			return comment == null || comment.trim().isEmpty() ? null : comment.trim();
		} catch (Exception e) {
			return null;
		}
	}
}
