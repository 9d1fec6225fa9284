/*
 * Static lookup of version marker strings: a supported list used when detecting a drawing, a
 * readable list, and a map from each readable marker to its release name. Detection compares the
 * decoded six header bytes, cut at any NUL, against the supported list, and getVersionList builds
 * one text from the readable list and the names. The lists are filled once when the class loads
 * and are not changed afterwards.
 */
package com.belvovio.signature.internal.c.a.a.g.codec3;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class DwgVersions {
	private static ItemList2<String> supportedVersions;
	private static ItemList2<String> readableVersions;
	private static Dictionary2<String, String> versionNames;

	static {
		supportedVersions = new ItemList2<String>();
		// Supported entries include shorter five-character markers; these can match because header
		// decoding stops at the first NUL byte.
		supportedVersions.addItem("MC0.0");
		supportedVersions.addItem("AC1.2");
		supportedVersions.addItem("AC1.40");
		supportedVersions.addItem("AC1.50");
		supportedVersions.addItem("AC2.10");
		supportedVersions.addItem("AC2.21");
		supportedVersions.addItem("AC1001");
		supportedVersions.addItem("AC2.22");
		supportedVersions.addItem("AC1002");
		supportedVersions.addItem("AC1003");
		supportedVersions.addItem("AC1004");
		supportedVersions.addItem("AC1006");
		supportedVersions.addItem("AC1009");
		supportedVersions.addItem("AC1009");
		supportedVersions.addItem("AC1012");
		supportedVersions.addItem("AC1014");
		supportedVersions.addItem("AC1015");
		supportedVersions.addItem("AC1018");
		supportedVersions.addItem("AC1021");
		supportedVersions.addItem("AC1024");
		supportedVersions.addItem("AC1027");
		supportedVersions.addItem("AC1032");

		// The order of this list sets the order of names in getVersionList.
		readableVersions = new ItemList2<String>();
		readableVersions.addItem("AC1009");
		readableVersions.addItem("AC1010");
		readableVersions.addItem("AC1011");
		readableVersions.addItem("AC1012");
		readableVersions.addItem("AC1014");
		readableVersions.addItem("AC1015");
		readableVersions.addItem("AC1018");
		readableVersions.addItem("AC1021");
		readableVersions.addItem("AC1024");
		readableVersions.addItem("AC1027");
		readableVersions.addItem("AC1032");

		// Every readable marker has an entry here; getVersionList looks up a name for each
		// readable entry, so adding a readable version needs a name as well.
		versionNames = new Dictionary2<String, String>();
		versionNames.addItem("AC1009", "R11/R12");
		versionNames.addItem("AC1010", "preR13a");
		versionNames.addItem("AC1011", "preR13b");
		versionNames.addItem("AC1012", "R13");
		versionNames.addItem("AC1014", "R14");
		versionNames.addItem("AC1015", "R2000");
		versionNames.addItem("AC1018", "R2004");
		versionNames.addItem("AC1021", "R2007");
		versionNames.addItem("AC1024", "R2010");
		versionNames.addItem("AC1027", "R2013/R2014/R2015");
		versionNames.addItem("AC1032", "R2018");

	}

	/**
	 * A header of "AC1015" matches here, while "AC1010" is readable but not in the supported list,
	 * so detection rejects it.
	 */
	public static boolean isSupportedVersion(String version) {
		return supportedVersions.containsItem(version);
	}

	public static boolean isReadableVersion(String version) {
		return readableVersions.containsItem(version);
	}

	/**
	 * Each name is followed by "/", for example "R11/R12" then "preR13a" give "R11/R12/preR13a/";
	 * because some names contain "/" themselves, the result cannot be split back into versions.
	 */
	public static String getVersionList() {
		String ret = StringUtils.EMPTY;
		for (int i = 0; i < readableVersions.size(); i++)
			ret = StringUtils.concat(ret, StringUtils.concatAll(
					new String[] { versionNames.get_Item(readableVersions.get_Item(i)), "/" }));
		// Drops the separator added after the last name.
		return StringUtils.remove(ret, ret.length() - 1, 1);
	}
}
