/*
 * Defines int codes for paper trays and registers them by name with the Enum registry when the
 * class is initialized; the values skip 12 and 13 and jump from 15 to 257.
 */
package com.belvovio.signature.internal.printing3;

import com.belvovio.signature.internal.compat.runtime.imaging.system.Enum;
import com.belvovio.signature.internal.compat.runtime.imaging.system.SerializableAttribute;

/**
* Specifies the paper tray from which the printer gets paper.
**/
@SerializableAttribute
public final class PaperSourceKind extends Enum
{
	public static final int Upper = 1;
	public static final int Lower = 2;
	public static final int Middle = 3;
	public static final int Manual = 4;
	public static final int Envelope = 5;
	public static final int ManualFeed = 6;
	public static final int AutomaticFeed = 7;
	public static final int TractorFeed = 8;
	public static final int SmallFormat = 9;
	public static final int LargeFormat = 10;
	public static final int LargeCapacity = 11;
	public static final int Cassette = 14;
	public static final int FormSource = 15;
	/**
	 * PaperSource.getKind reports any raw kind of 256 or more as Custom, so 257 comes back as
	 * itself while codes 16 to 255 pass through unchanged; the no-argument PaperSource constructor
	 * starts at this value.
	 */
	public static final int Custom = 257;

	static
	{
		Enum.register(new Enum.SimpleEnum(PaperSourceKind.class, Integer.class)
        {
			{
				// Listed by name, not by value; each value is widened to long.
				addConstant("AutomaticFeed", (long) PaperSourceKind.AutomaticFeed);
				addConstant("Cassette", (long) PaperSourceKind.Cassette);
				addConstant("Custom", (long) PaperSourceKind.Custom);
				addConstant("Envelope", (long) PaperSourceKind.Envelope);
				addConstant("FormSource", (long) PaperSourceKind.FormSource);
				addConstant("LargeCapacity", (long) PaperSourceKind.LargeCapacity);
				addConstant("LargeFormat", (long) PaperSourceKind.LargeFormat);
				addConstant("Lower", (long) PaperSourceKind.Lower);
				addConstant("Manual", (long) PaperSourceKind.Manual);
				addConstant("ManualFeed", (long) PaperSourceKind.ManualFeed);
				addConstant("Middle", (long) PaperSourceKind.Middle);
				addConstant("SmallFormat", (long) PaperSourceKind.SmallFormat);
				addConstant("TractorFeed", (long) PaperSourceKind.TractorFeed);
				addConstant("Upper", (long) PaperSourceKind.Upper);
			}
        });
	}
}
