/*
 * Holds a brush record's style, color and hatch fields and turns them into a paint object for
 * drawing. createBrush reads those fields, together with the render context's background and text
 * colors, to choose a solid brush, a hatched ShapePaint or no brush at all. equals and hashCode
 * both use the same three fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfpen;

import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.emfenums.EmfHatchStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry.ShapePaint;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.styles.EmfBrushStyle;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Defines a brush.
 */
public class BrushObject extends EmfBrush implements Cloneable {
	/**
	 * Style of the brush; its values come from the EmfBrushStyle enumeration.
	 */
	private int brushStyle;
	public final int getBrushStyle() {
		return brushStyle;
	}
	public final void setBrushStyle(int value) {
		brushStyle = value;
	}

	/**
	 * Color of the brush.
	 */
	private ArgbColor colorRef;
	public final ArgbColor getColorRef() {
		return colorRef;
	}
	public final void setColorRef(ArgbColor value) {
		colorRef = value;
	}

	/**
	 * Hatch style; its values come from the EmfHatchStyle enumeration.
	 */
	private long brushHatch;
	public final long getBrushHatch() {
		return brushHatch;
	}
	public final void setBrushHatch(long value) {
		brushHatch = value;
	}

	@Override
	public String toString() {
		return StringHelper.format("[BrushStyle: {0}, ColorRef: {1}, BrushHatch: {2}]",
				new Object[] { EnumFormatter.format(EmfBrushStyle.class, brushStyle),
						colorRef, EnumFormatter.format(EmfHatchStyle.class, brushHatch) });
	}

	protected final boolean equalsBrush(BrushObject other) {
		return brushStyle == other.brushStyle && ObjectUtils.safeEquals(colorRef, other.colorRef)
				&& brushHatch == other.brushHatch;
	}

	@Override
	public boolean equals(Object obj) {
		if (ObjectUtils.referenceEquals(null, obj))
			return false;

		if (ObjectUtils.referenceEquals(this, obj))
			return true;

		// Objects whose types differ, as reported by ObjectUtils.getType, are unequal before any
		// field is read.
		if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
			return false;

		return equalsBrush((BrushObject) obj);
	}

	@Override
	public int hashCode() {
		// Only the low 16 bits of the style enter the hash, and the cast on the hatch below keeps
		// its low 32 bits. Each later field is folded in by multiplying by 397 and XOR-ing. For
		// style 2, no color and hatch 3 this gives 2, then 794, then 315218 ^ 3 = 315217.
		int hashCode = brushStyle & 0xFFFF;
		hashCode = (hashCode * 397) ^ ((colorRef != null) ? colorRef.hashCode() : 0);
		hashCode = (hashCode * 397) ^ (int) brushHatch;
		return hashCode;
	}

	/**
	 * Creates brush.
	 * 
	 * @param context
	 *            Context
	 * @return Brush.
	 */
	public final Brush2 createBrush(RenderContext2 context) {
		// Style 0 gives a solid brush in colorRef, and style 2 is the only other style handled.
		// The branches that read colorRef call toColor() on it, so it must be set before this
		// call.
		if (getBrushStyle() == 0) { // solid brush
			return new SolidBrush2(getColorRef().toColor().copy());
		} else if (getBrushStyle() == 2) // hatched brush
		{
			// The hatch is cut to an int before matching. Values 1 to 5 become a ShapePaint with
			// that pattern number, colorRef in front and the context background behind. Values 6
			// and 7 paint solid colorRef, 8 and 9 the context text color, and 10 and 11 the
			// context background; 7, 9 and 11 also write a debug line. Any other value, including
			// 0, uses pattern 0.
			switch ((int) getBrushHatch()) {
			case 1:
				return new ShapePaint(1, getColorRef().toColor().copy(), context.getBackgroundColor().copy());

			case 2:
				return new ShapePaint(2, getColorRef().toColor().copy(), context.getBackgroundColor().copy());

			case 3:
				return new ShapePaint(3, getColorRef().toColor().copy(), context.getBackgroundColor().copy());

			case 4:
				return new ShapePaint(4, getColorRef().toColor().copy(), context.getBackgroundColor().copy());

			case 5:
				return new ShapePaint(5, getColorRef().toColor().copy(), context.getBackgroundColor().copy());

			case 6:
				return new SolidBrush2(getColorRef().toColor().copy());

			case 7:
				Debug2.writeLine("EmfHatchStyle.HS_DITHEREDCLR");
				return new SolidBrush2(getColorRef().toColor().copy());

			case 8:
				return new SolidBrush2(context.getTextColor().copy());

			case 9:
				Debug2.writeLine("EmfHatchStyle.HS_DITHEREDTEXTCLR");
				return new SolidBrush2(context.getTextColor().copy());

			case 10:
				return new SolidBrush2(context.getBackgroundColor().copy());

			case 11:
				Debug2.writeLine("EmfHatchStyle.HS_DITHEREDTEXTCLR");
				return new SolidBrush2(context.getBackgroundColor().copy());

			default:
				return new ShapePaint(0, getColorRef().toColor().copy(), context.getBackgroundColor().copy());
			}
		}
		// Reached for every style other than 0 and 2, so callers must handle a null brush.
		return null;
	}
}
