/*
 * Holds the four-byte device class codes of a profile header and registers their names with the
 * shared Enum registry. IccProfile.readHeader stores the raw value in ProfileHeader.deviceClass,
 * and ProfileHeader.toString prints that field through IccMath.profileClassName rather than
 * through this registry. NamedColorClass has the same number as ColorSpaceType.NamedData.
 */
package com.belvovio.signature.internal.icc2;

import com.belvovio.signature.internal.core.ported.imaging.system.Enum;

/**
 * Defines Profile Class.
 *
 */
public final class ProfileClass extends Enum
{

    static
    {
        // Runs once, when the class is first loaded, so Enum knows all seven names before any
        // lookup.
        Enum.register(new ProfileClassRegistry());
    }

	/**
	*InputClass
	*/
	public static final long InputClass = 0x73636E72;

	/**
	*DisplayClass
	*/
	public static final long DisplayClass = 0x6D6E7472;

	/**
	*OutputClass
	*/
	public static final long OutputClass = 0x70727472;

	/**
	*LinkClass
	*/
	public static final long LinkClass = 0x6C696E6B;

	/**
	*AbstractClass
	*/
	public static final long AbstractClass = 0x61627374;

	/**
	*ColorSpaceClass
	*/
	public static final long ColorSpaceClass = 0x73706163;

	/**
	*NamedColorClass
	*/
	public static final long NamedColorClass = 0x6E6D636C;

	/**
	 * Hidden constructor.
	 */
	private ProfileClass() {
	}
    
    /**
     * A plain SimpleEnum, because a header holds exactly one class code rather than a combination
     * of them.
     */
    private static final class ProfileClassRegistry extends SimpleEnum
    {
        ProfileClassRegistry()
        {
            super(ProfileClass.class, Long.class);

            addConstant("InputClass", InputClass);
            addConstant("DisplayClass", DisplayClass);
            addConstant("OutputClass", OutputClass);
            addConstant("LinkClass", LinkClass);
            addConstant("AbstractClass", AbstractClass);
            addConstant("ColorSpaceClass", ColorSpaceClass);
            addConstant("NamedColorClass", NamedColorClass);
        }
    }
}
