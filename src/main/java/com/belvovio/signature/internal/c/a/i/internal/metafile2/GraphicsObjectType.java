/*
 * Declares integer codes 0 through 6 for kinds of graphics objects. A static block registers each
 * name with its value through Enum.register when the class loads.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile2;

import com.belvovio.signature.internal.shaded.vendor.imaging.system.Enum;

final public class GraphicsObjectType extends Enum 
{
	public static final int Default=0;
	public static final int Bitmap=1;
	public static final int Brush=2;
	public static final int Pen=3;
	public static final int Text=4;
	/**
	 * Count equals the number of kinds listed before it, 0 through 4; Any comes after it at 6.
	 */
	public static final int Count=5;
	public static final int Any=6;
	
	static
	{ Enum.register(new Enum.SimpleEnum(GraphicsObjectType.class, Integer.class) {{ addConstant ("Default", 0L);
	addConstant ("Bitmap", 1L);
	addConstant ("Brush", 2L);
	addConstant ("Pen", 3L);
	addConstant ("Text", 4L);
	addConstant ("Count", 5L);
	addConstant ("Any", 6L); }});
	};
}
