/*
 * Integer metafile kinds, registered by name with the shared Enum registry. MetafileHeader stores
 * these in its type fields and tests emf and emfPlusOnly with >=, so the numeric order 0 to 5 must
 * be kept.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile2;

import com.belvovio.signature.internal.vendor.imaging.lib.system.Enum;

public final class MetafileType extends Enum
{
	public static final int invalid = 0;
	public static final int wmf = 1;
	public static final int wmfPlaceable = 2;
	public static final int emf = 3;
	public static final int emfPlusOnly = 4;
	public static final int emfPlusDual = 5;
	static
	{
		Enum.register(new SimpleEnum(MetafileType.class, Integer.class)
		{
			{
				addConstant("Invalid", invalid);
				addConstant("Wmf", wmf);
				addConstant("WmfPlaceable", wmfPlaceable);
				addConstant("Emf", emf);
				addConstant("EmfPlusOnly", emfPlusOnly);
				addConstant("EmfPlusDual", emfPlusDual);
			}
		});
	}
}
