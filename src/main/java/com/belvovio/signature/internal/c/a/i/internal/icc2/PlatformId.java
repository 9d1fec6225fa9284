/*
 * Lists platform signatures as long constants and registers them, with Long as the value type, in
 * the shared Enum registry when the class loads.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

final class PlatformId extends com.belvovio.signature.internal.c.a.i.system.Enum
{
    /**
     * unknown is zero and is registered last, after the named platforms.
     */
    public static final long unknown = 0;
	public static final long macintosh = 0x4150504c;
	/**
	 *
	    /// %Microsoft
	 *
	 */
	public static final long microsoft = 0x4D534654;
	public static final long solaris = 0x53554e57;
	public static final long sgi = 0x53474920;
	public static final long taligent = 0x54474e54;
	static
	{
		com.belvovio.signature.internal.c.a.i.system.Enum.register(new com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum(PlatformId.class, Long.class)
		{
			{
				addConstant("Macintosh", PlatformId.macintosh);
				addConstant("Microsoft", PlatformId.microsoft);
				addConstant("Solaris", PlatformId.solaris);
				addConstant("SGI", PlatformId.sgi);
				addConstant("Taligent", PlatformId.taligent);
				addConstant("Unknown", PlatformId.unknown);
			}
		});
	}

	/**
	 * The private constructor keeps the class a holder of constants only.
	 */
	private PlatformId()
	{
	}
}
