package com.belvovio.signature.internal.c.a.i.internal.codestreamio;

import com.belvovio.signature.internal.c.a.i.internal.attributes.Flags;
import com.belvovio.signature.internal.c.a.i.system.Enum;

/// <summary>
/// Flags describing the state of a stream.
/// </summary>
@Flags
public final class StreamFlags extends Enum {
	private StreamFlags() {
	}

	static {
		// The value table is registered once, when the class is first loaded.
		Enum.register(new StreamFlagsValues());
	}

	/**
	 * Values are distinct powers of two, so they combine with bitwise OR. For example, streamInput
	 * | streamEnd | streamError = 2 | 4 | 8 = 14. SignedSentinel is 0, the empty set.
	 */
	private static final class StreamFlagsValues extends Enum.FlaggedEnum {
		StreamFlagsValues() {
			super(StreamFlags.class, Integer.class);
			this.addConstant("SignedSentinel", 0L);
			this.addConstant("StreamEOutput", 1L);
			this.addConstant("StreamEInput", 2L);
			this.addConstant("StreamEEnd", 4L);
			this.addConstant("StreamEError", 8L);
		}
	}

	/**
	 * 00h 00000000b No flags set.
	 */
	public static final int signedSentinel = 0;

	/**
	 * 01h 00000001b Stream is in output mode.
	 */
	public static final int streamOutput = 1;

	/**
	 * 02h 00000010b Stream is in input mode.
	 */
	public static final int streamInput = 2;

	/**
	 * 04h 00000100b Stream is end-of-file.
	 */
	public static final int streamEnd = 4;

	/**
	 * 08h 00001000b An error occurred in the stream.
	 */
	public static final int streamError = 8;
}
