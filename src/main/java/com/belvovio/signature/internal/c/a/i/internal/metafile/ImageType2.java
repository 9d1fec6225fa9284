/*
 * Three integer constants telling an image apart as Unknown, Bitmap or Metafile; the static
 * initializer registers each name and value with Enum through the nested Values list.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.system.Enum;

final class ImageType2 extends Enum
{

	public static final int Unknown = 0;

	public static final int Bitmap = 1;

	public static final int Metafile = 2;

	static
	{
		Enum.<ImageType2>register(new Values());
	}

	private ImageType2()
	{
	}

	private static final class Values extends Enum.SimpleEnum
	{
		Values()
		{
			super(ImageType2.class, Integer.class);
			addConstant("Unknown", Unknown);
			addConstant("Bitmap", Bitmap);
			addConstant("Metafile", Metafile);
		}
	}

}
