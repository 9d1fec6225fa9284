package com.belvovio.signature.internal.core.platform.runtime.internal.globalization;

import com.belvovio.signature.internal.core.platform.runtime.internal.array.FormResource;
import com.belvovio.signature.internal.core.platform.runtime.system.SerializableAttribute;

/**
 * <p>
 * Defines the formatting options that customize string parsing for some date and time parsing methods.
 */
@FormResource
@SerializableAttribute
public final class DateTimeStyles extends com.belvovio.signature.internal.core.platform.runtime.system.Enum {
	/**
	 * Allows no styles.
	 */
	public static final int NONE = 0;
	/**
	 * Indicates that leading white space in the parsed string is allowed (if the parser ignores it).
	 */
	public static final int ALLOW_LEADING_WHITE = 0x00000001;
	/**
	 * Indicates that trailing white space in the parsed string is allowed (if the parser ignores it).
	 */
	public static final int ALLOW_TRAILING_WHITE = 0x00000002;
	/**
	 * Allows internal white space in the parsed string is allowed (if the parser ignores it).
	 */
	public static final int ALLOW_INNER_WHITE = 0x00000004;
	/**
	 * Indicates that leading, trailing, and internal white space in the parsed string is allowed (if the parser
	 * ignores it).
	 */
	public static final int ALLOW_WHITE_SPACES = ALLOW_LEADING_WHITE | ALLOW_TRAILING_WHITE | ALLOW_INNER_WHITE;
	/**
	 * If parsing a time without a date, indicates that the default date should be the current date.
	 */
	public static final int NO_CURRENT_DATE_DEFAULT = 0x00000008;
	/**
	 * Indicates that a date and time value should be converted from its existing <see cref="DateTimeKind"/> to
	 * <see cref="DateTimeKind.Utc"/> as it is parsed.
	 */
	public static final int ADJUST_TO_UNIVERSAL = 0x00000010;
	/**
	 * Indicates that the date and time is assumed to be in the local time zone if no time zone is specified as part
	 * of the date and time.
	 */
	public static final int ASSUME_LOCAL = 0x00000020;
	/**
	 * Indicates that the date and time is assumed to be in the <see cref="DateTimeKind.Utc"/> time zone if no time
	 * zone is specified as part of the date and time.
	 */
	public static final int ASSUME_UNIVERSAL = 0x00000040;
	/**
	 * Indicates that the kind of the parsed date and time value should be preserved.
	 */
	public static final int ROUNDTRIP_KIND = 0x00000080;

	static {
		// Registers the names and values of the constants above. Each value except 0 and 7 is a
		// separate bit, and the flagged registration lets values be combined with bitwise OR. A
		// new constant needs a matching addConstant entry here.
		com.belvovio.signature.internal.core.platform.runtime.system.Enum.register(new com.belvovio.signature.internal.core.platform.runtime.system.Enum.FlaggedEnum(
				DateTimeStyles.class, Integer.class) {
			{
				addConstant("None", 0L);
				addConstant("AllowLeadingWhite", 1L);
				addConstant("AllowTrailingWhite", 2L);
				addConstant("AllowInnerWhite", 4L);
				// 7 is 1 | 2 | 4, the three white-space bits together, matching
				// ALLOW_WHITE_SPACES.
				addConstant("AllowWhiteSpaces", 7L);
				addConstant("NoCurrentDateDefault", 8L);
				addConstant("AdjustToUniversal", 16L);
				addConstant("AssumeLocal", 32L);
				addConstant("AssumeUniversal", 64L);
				addConstant("RoundtripKind", 128L);
			}
		});
	}
}
