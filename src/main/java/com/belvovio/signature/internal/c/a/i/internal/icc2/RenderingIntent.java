/*
 * Defines the rendering intent codes as int constants and registers each under a name in the
 * shared Enum registry.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

public final class RenderingIntent extends com.belvovio.signature.internal.c.a.i.system.Enum
{
	
	/**
	 * ColorTransform relies on these values. create treats 3 like 1 when choosing a lookup tag,
	 * and prepare acts only on 0 and 3.
	 */
	public static final int perceptual = 0;
	
	public static final int relativeColorimetric = 1;
	
	public static final int saturation = 2;
	
	public static final int absoluteColorimetric = 3;
    
    /**
     * prepare treats undefined like any intent other than 0 and 3 and applies no correction.
     */
    public static final int undefined = 0x3f3f3f3f;
	static
	{
		com.belvovio.signature.internal.c.a.i.system.Enum.register(new com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum(RenderingIntent.class, Integer.class)
		{
			{
				addConstant("Perceptual", RenderingIntent.perceptual);
				addConstant("RelativeColorimetric", RenderingIntent.relativeColorimetric);
				addConstant("Saturation", RenderingIntent.saturation);
				addConstant("AbsoluteColorimetric", RenderingIntent.absoluteColorimetric);
				addConstant("Undefined", RenderingIntent.undefined);
			}
		});
	}

	private RenderingIntent()
	{
	}
}
