/*
 * Defines the two file format version codes as byte constants and registers their names with
 * EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.psd;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Represents the image file format version.
 */
public final class FileVersion extends EnumBase {
	/**
	 * PSD.
	 */
	public static final byte PSD = 0x0001;
	/**
	 * PSB.
	 */
	public static final byte PSB = 0x0002;

	static {
		EnumBase.register(new FileVersionTable());
	}

	private FileVersion() {
	}

	private static final class FileVersionTable extends EnumBase.ValueTable {
		FileVersionTable() {
			// Byte.class matches the byte type of PSD and PSB.
			super(FileVersion.class, Byte.class);

			addConstant("Psd", 1L);
			addConstant("Psb", 2L);
		}
	}
}
