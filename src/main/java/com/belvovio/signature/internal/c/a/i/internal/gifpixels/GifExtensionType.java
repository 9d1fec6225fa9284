/*
 * Declares the application extension kinds as int constants and registers their names with the
 * Enum registry once, in a static initializer. The values 0, 1 and 2 also select the matching
 * reader in GifCodecFactory.
 */
package com.belvovio.signature.internal.c.a.i.internal.gifpixels;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class GifExtensionType extends Enum {
	public static final int packaged = 0;

	public static final int xmp = 1;

	public static final int netscape20Loop = 2;

	private static final class ExtensionTypeRegistry extends SimpleEnum {
		ExtensionTypeRegistry() {
			super(GifExtensionType.class, Integer.class);
			addConstant("Packaged", GifExtensionType.packaged);

			addConstant("Xmp", GifExtensionType.xmp);

			addConstant("Netscape20Loop", GifExtensionType.netscape20Loop);

		}
	}

	static {
		Enum.register(new GifExtensionType.ExtensionTypeRegistry());
	}

	private GifExtensionType() {
	}
}
