package com.belvovio.signature.internal.slides;

/**
 Specifies the alignment from a bounding rectangle.
*/
public final class RectangleAlignment extends com.belvovio.signature.internal.c.a.s.ms.System.si
{
	/** 
	 Default value. Depends on rectangle type.
	*/
	public static final byte NotDefined = -1;
	/** 
	 Aligned to top-left point.
	*/
	public static final byte TopLeft = 0;
	/** 
	 Aligned to top-middle point.
	*/
	public static final byte Top = 1;
	/** 
	 Aligned to top-right point.
	*/
	public static final byte TopRight = 2;
	/** 
	 Aligned to middle-left.
	*/
	public static final byte Left = 3;
	/** 
	 Aligned to center.
	*/
	public static final byte Center = 4;
	/** 
	 Aligned to middle-right.
	*/
	public static final byte Right = 5;
	/** 
	 Aligned to bottom-left.
	*/
	public static final byte BottomLeft = 6;
	/** 
	 Aligned to bottom-center.
	*/
	public static final byte Bottom = 7;
	/** 
	 Aligned to bottom-right.
	*/
	public static final byte BottomRight = 8;

	/**
	 * Only a holder for byte constants, so no instances are created.
	 */
	private RectangleAlignment()
    {
        super();
    }
	
	static
	{
		// Registers each name with its byte value so the enum helper can map between names and
		// values; every pair here must match the field of the same name above.
		com.belvovio.signature.internal.c.a.s.ms.System.si.register(new com.belvovio.signature.internal.c.a.s.ms.System.si.yx(RectangleAlignment.class, Byte.class)
			{
				{
					// (byte)0xff is -1 as a signed byte, so NotDefined is registered with the same
					// value as the field.
					addConstant("NotDefined", (long)(byte)((byte)0xff));
					addConstant("TopLeft", (long)(byte)0x0);
					addConstant("Top", (long)(byte)0x1);
					addConstant("TopRight", (long)(byte)0x2);
					addConstant("Left", (long)(byte)0x3);
					addConstant("Center", (long)(byte)0x4);
					addConstant("Right", (long)(byte)0x5);
					addConstant("BottomLeft", (long)(byte)0x6);
					addConstant("Bottom", (long)(byte)0x7);
					addConstant("BottomRight", (long)(byte)0x8);
				}
			});
	}
}
