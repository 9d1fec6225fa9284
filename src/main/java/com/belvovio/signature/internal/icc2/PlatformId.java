/*
 * Holds the four-byte platform codes that can appear in a profile header's platform field, and
 * registers their names with the shared Enum registry. IccProfile.readHeader stores the raw value
 * in ProfileHeader.platform; Unknown is zero, so a header with a zero platform field matches it.
 */
package com.belvovio.signature.internal.icc2;

import com.belvovio.signature.internal.core.ported.imaging.system.Enum;

/**
 * Defines the Platform Identifier.
 *
 */
final class PlatformId extends Enum
{

    /**
     * Registration happens once, when the class is first loaded, before any name lookup through
     * Enum.
     */
    static
    {
        register(new PlatformIdRegistry());
    }

	/**
	*Macintosh
	*/
	public static final long Macintosh = 0x4150504C;

	/**
	*Microsoft
	*/
	public static final long Microsoft = 0x4D534654;

	/**
	*Solaris
	*/
	public static final long Solaris = 0x53554E57;

	/**
	*SGI
	*/
	public static final long SGI = 0x53474920;

	/**
	*Taligent
	*/
	public static final long Taligent = 0x54474E54;

	/**
	*Unknown
	*/
	public static final long Unknown = 0x00000000;

	/**
	 * Hidden constructor.
	 */
	private PlatformId() {
	}
    
    /**
     * Each name maps to a long, matching the unsigned 32-bit platform field, which is widened to
     * long when read.
     */
    private static final class PlatformIdRegistry extends SimpleEnum
    {
        PlatformIdRegistry()
        {
            super(PlatformId.class, Long.class);

            addConstant("Macintosh", Macintosh);
            addConstant("Microsoft", Microsoft);
            addConstant("Solaris", Solaris);
            addConstant("SGI", SGI);
            addConstant("Taligent", Taligent);
            addConstant("Unknown", Unknown);
        }
    }
}
