/*
 * Holds the integer constants 0 to 2 and registers them with EnumBase under the names Sha1,
 * ShortSha1 and CapiSha1, so each value maps to a name; the private constructor prevents
 * instances.
 */
package com.belvovio.signature.internal.extensions;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class HashAlgorithm extends EnumBase {
	public static final int SHA1 = 0;
	public static final int SHORT_SHA1 = 1;
	public static final int CAPI_SHA1 = 2;

	static {
		EnumBase.register(new EnumBase.ValueEnumInfo(HashAlgorithm.class, Integer.class) {
			{
				addConstant("Sha1", 0L);
				addConstant("ShortSha1", 1L);
				addConstant("CapiSha1", 2L);
			}
		});
	}

	private HashAlgorithm() {
	}
}
