/*
 * Holds the two profile flag bits, 1 and 2, as long constants and registers them with the shared
 * Enum registry as a flagged enum. Since each uses its own bit, both can be set in one mask and
 * each can be tested on its own with AND.
 */
package com.belvovio.signature.internal.icc2;

import com.belvovio.signature.internal.core.ported.imaging.internal.array.FormResource;
import com.belvovio.signature.internal.core.ported.imaging.system.Enum;

/**
 * Defines the Profile Flags.
 *
 */
@FormResource
final class ProfileFlags extends Enum
{

    /**
     * Runs once, when the class is first used.
     */
    static
    {
        register(new ProfileFlagsRegistry());
    }

	/**
	*Embedded Profile
	*/
	public static final long EmbeddedProfile = 0x00000001;

	/**
	*Use With Embedded Data Only
	*/
	public static final long UseWithEmbeddedDataOnly = 0x00000002;

	/**
	 * Hidden constructor.
	 */
	private ProfileFlags() {
	}
    
    /**
     * FlaggedEnum, in line with the two bit values that can be combined in one mask.
     */
    private static final class ProfileFlagsRegistry extends FlaggedEnum
    {
        ProfileFlagsRegistry()
        {
            super(ProfileFlags.class, Long.class);

            addConstant("EmbeddedProfile", EmbeddedProfile);
            addConstant("UseWithEmbeddedDataOnly", UseWithEmbeddedDataOnly);
        }
    }
}
