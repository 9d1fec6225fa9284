/*
 * Holds the media attribute flags as distinct single-bit long values (1, 2, 4 and 8) and registers
 * them with the shared Enum registry as a flagged enum. Because each flag uses its own bit, any
 * set of them can be combined with OR into one mask and tested with AND.
 */
package com.belvovio.signature.internal.icc2;

import com.belvovio.signature.internal.core.ported.imaging.internal.array.FormResource;
import com.belvovio.signature.internal.core.ported.imaging.system.Enum;

/**
 * Defines the Media Flags.
 *
 */
@FormResource
final class MediaFlags extends Enum
{

    /**
     * Runs once, when the class is first used, so the flag names are known to Enum before any
     * lookup.
     */
    static
    {
        register(new MediaFlagsRegistry());
    }

	/**
	*Transparency
	*/
	public static final long Transparency = 0x00000001;

	/**
	*Matte
	*/
	public static final long Matte = 0x00000002;

	/**
	*MediaNegative
	*/
	public static final long MediaNegative = 0x00000004;

	/**
	*MediaBlackAndWhite
	*/
	public static final long MediaBlackAndWhite = 0x00000008;

	/**
	 * Hidden constructor.
	 */
	private MediaFlags() {
	}
    
    /**
     * Uses FlaggedEnum rather than SimpleEnum, in line with these values being bit masks that can
     * be combined.
     */
    private static final class MediaFlagsRegistry extends FlaggedEnum
    {
        MediaFlagsRegistry()
        {
            super(MediaFlags.class, Long.class);

            addConstant("Transparency", Transparency);
            addConstant("Matte", Matte);
            addConstant("MediaNegative", MediaNegative);
            addConstant("MediaBlackAndWhite", MediaBlackAndWhite);
        }
    }
}
