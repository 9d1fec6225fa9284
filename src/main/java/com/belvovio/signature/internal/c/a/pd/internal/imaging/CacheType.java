package com.belvovio.signature.internal.c.a.pd.internal.imaging;

/**
 Specifies the cache data type.
*/
public final class CacheType extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum
{
	/**
	 * Registered names and values mirror the int constants below: Auto 0, CacheOnDiskOnly 1,
	 * CacheInMemoryOnly 2. Keep them in step.
	 */
	private static final class Registrar extends SimpleEnum
	{
		Registrar()
		{
			super(CacheType.class, Integer.class);
			addConstant("Auto", 0L);
			addConstant("CacheOnDiskOnly", 1L);
			addConstant("CacheInMemoryOnly", 2L);
		}
	}

	static
	{
		register(new Registrar());
	}

	/**
	 * Never instantiated. Values are used as plain ints.
	 */
	private CacheType()
	{
	}

	/**
	 Defines that the cache data type is chosen automatically
	*/
	public static final int Auto = 0;
	/**
	 Defines cache data that is saved to disc
	*/
	public static final int CacheOnDiskOnly = 1;
	/**
	 Defines cache data that is kept in RAM
	*/
	public static final int CacheInMemoryOnly = 2;
}
