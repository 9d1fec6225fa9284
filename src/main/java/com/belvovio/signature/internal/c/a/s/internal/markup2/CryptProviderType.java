/*
 * Maps crypt provider type names to integer codes and back through one shared NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class CryptProviderType {
	private static final NameTable cryptProviderNames = new NameTable(1,
	                                                                  new String[]{"rsaAES",
	                                                                               "rsaFull",
	                                                                               "invalid"});

	public static int parse(String value) {
		// A name not in the table yields 0 rather than whatever indexOf would return for a missing
		// entry.
		return cryptProviderNames.contains(value) ? cryptProviderNames.indexOf(value) : 0;
	}

	public static String nameOf(int value) {
		return cryptProviderNames.nameAt(value);
	}
}
