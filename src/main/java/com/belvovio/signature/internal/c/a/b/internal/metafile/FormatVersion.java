/*
 * Named integer codes for header format versions, registered through Decoder.register as a
 * ValueEnumInfo that pairs each name with its code; MetafileDecoder's version lookup returns these
 * codes, with 0 meaning unrecognized.
 */
package com.belvovio.signature.internal.c.a.b.internal.metafile;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.Decoder;

/**
 * Format version of the decoded header.
 */
public final class FormatVersion extends Decoder {
	
	/**
	 * Unrecognized version.
	 */
	public static final int UNKNOWN = 0;
	
	/**
	 * Version 1.0
	 */
	public static final int VERSION10 = 1;
	
	/**
	 * Version 2.1
	 */
	public static final int VERSION21 = 2;
	
	/**
	 * Version 2.2
	 */
	public static final int VERSION22 = 3;
	
	static {
		register(new ValueEnumInfo(FormatVersion.class, Integer.class) {{
			addValue("Unknown", 0);
			addValue("Version10", 1);
			addValue("Version21", 2);
			addValue("Version22", 3);
		}});
	}	

	private FormatVersion() {
	}
}
