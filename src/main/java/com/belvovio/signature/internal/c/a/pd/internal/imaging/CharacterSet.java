package com.belvovio.signature.internal.c.a.pd.internal.imaging;

/**
 Defines font character set.
*/
public final class CharacterSet extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum
{
	/**
	 * Registered names and values mirror the int constants below, so adding or changing one means
	 * changing both. All values lie in 0 to 255.
	 */
	private static final class Registrar extends SimpleEnum
	{
		Registrar()
		{
			super(CharacterSet.class, Integer.class);
			addConstant("Ansi", 0L);
			addConstant("Default", 1L);
			addConstant("Symbol", 2L);
			addConstant("Shiftjis", 128L);
			// Hangeul and Hangul both register 129. Any mapping from 129 back to a name has two
			// candidates.
			addConstant("Hangeul", 129L);
			addConstant("Hangul", 129L);
			addConstant("Gb2312", 134L);
			addConstant("ChineseBig5", 136L);
			addConstant("Oem", 255L);
			// Registration is not in numeric order. Johab (130) follows Oem (255), so code should
			// not rely on order.
			addConstant("Johab", 130L);
			addConstant("Hebrew", 177L);
			addConstant("Arabic", 178L);
			addConstant("Greek", 161L);
			addConstant("Turkish", 162L);
			addConstant("Vietnamese", 163L);
			addConstant("Thai", 222L);
			addConstant("Easteurope", 238L);
			addConstant("Russian", 204L);
			addConstant("Mac", 77L);
			addConstant("Baltic", 186L);
		}
	}

	static
	{
		register(new Registrar());
	}

	/**
	 * Never instantiated. Character sets are passed as plain ints.
	 */
	private CharacterSet()
	{
	}

	/**
	 ANSI Character Set
	*/
	public static final int Ansi = 0;
	/**
	 Default Character Set
	*/
	public static final int Default = 1;
	/**
	 Symbol Character Set
	*/
	public static final int Symbol = 2;
	/**
	 Shift JIS Character Set
	*/
	public static final int Shiftjis = 128;
	/**
	 Hangeul Character Set
	*/
	public static final int Hangeul = 129;
	/**
	 Hangul Character Set
	*/
	public static final int Hangul = 129;
	/**
	 GB2312 Character Set
	*/
	public static final int Gb2312 = 134;
	/**
	 Chinese BIG5 Character Set
	*/
	public static final int ChineseBig5 = 136;
	/**
	 OEM Character Set
	*/
	public static final int Oem = 255;
	/**
	 Johab Character Set
	*/
	public static final int Johab = 130;
	/**
	 Hebrew Character Set
	*/
	public static final int Hebrew = 177;
	/**
	 Arabic Character Set
	*/
	public static final int Arabic = 178;
	/**
	 Greek Character Set
	*/
	public static final int Greek = 161;
	/**
	 Turkish Character Set
	*/
	public static final int Turkish = 162;
	/**
	 Vietnamese Character Set
	*/
	public static final int Vietnamese = 163;
	/**
	 Thai Character Set
	*/
	public static final int Thai = 222;
	/**
	 Eastern European Character Set
	*/
	public static final int Easteurope = 238;
	/**
	 Russian Character Set
	*/
	public static final int Russian = 204;
	/**
	 Mac Character Set
	*/
	public static final int Mac = 77;
	/**
	 Baltic Character Set
	*/
	public static final int Baltic = 186;
}
