package com.belvovio.signature.internal.c.a.pd.internal.imaging;

/**
 Specifies the animation disposal method of a GIF image.
*/
public final class AnimationDisposalMethods extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum
{
	/**
	 * Registered names and values must match the int constants below: Preserve 0, Background 1,
	 * Previous 2. Change both together.
	 */
	private static final class Registrar extends SimpleEnum
	{
		Registrar()
		{
			super(AnimationDisposalMethods.class, Integer.class);
			addConstant("Preserve", 0L);
			addConstant("Background", 1L);
			addConstant("Previous", 2L);
		}
	}

	static
	{
		register(new Registrar());
	}

	/**
	 * Never instantiated. Values are used as plain ints.
	 */
	private AnimationDisposalMethods()
	{
	}

	/**
	 No disposal is done.
	*/
	public static final int PRESERVE = 0;
	/**
	 The area used by the frame is restored to the background color.
	*/
	public static final int BACKGROUND = 1;
	/**
	 The area used by the frame is restored to what it was before rendering.
	*/
	public static final int PREVIOUS = 2;
}
