/*
 * Maps persistence type names to integer codes and back through one shared NameTable, in the order
 * persistPropertyBag, persistStream, persistStreamInit, persistStorage.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class PersistTypes {
	private static final NameTable persistTypeNames = new NameTable(new String[]{"persistPropertyBag",
	                                                                             "persistStream",
	                                                                             "persistStreamInit",
	                                                                             "persistStorage"});

	public static int parse(String persistType) {
		// Returns the table's indexOf result directly, with no fallback value for a name that is
		// not listed.
		return persistTypeNames.indexOf(persistType);
	}

	public static String nameOf(int persistType) {
		return persistTypeNames.nameAt(persistType);
	}
}
