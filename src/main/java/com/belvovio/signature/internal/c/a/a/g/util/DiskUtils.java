/*
 * formatSize scales a byte count into units from B to TB, and getFreeDiskSpace reports free space
 * for a path.
 */
package com.belvovio.signature.internal.c.a.a.g.util;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

import java.io.File;

public final class DiskUtils {

	public static final String[] UNITS = new String[] { "B", "KB", "MB", "GB", "TB" };

	public static String formatSize(long size) {
		int unit = 0;
		double d = size;

		// Example: 1536 is divided once to 1.5 and prints as 1.5 KB; sizes beyond TB stay in TB
		// with a larger number.
		while (d >= 1024 && unit < UNITS.length - 1) {
			d /= 1024;
			unit += 1;
		}

		return StringUtils.format("{0:0.##} {1}", new Object[] { d, UNITS[unit] });
	}

	/**
	 * Returns free disk space in bytes, or -1 if the path does not exist
	 */
	public static long getFreeDiskSpace(String pathToDisk) {
		File f = new File(pathToDisk);
		return f.exists() ? f.getFreeSpace() : -1;
	}
}
