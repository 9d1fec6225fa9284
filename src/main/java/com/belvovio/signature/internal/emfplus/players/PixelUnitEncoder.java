/*
 * Plays a string-drawing record. It selects the font from the record's flags, sets the brush, and
 * looks up a string format only when the record names one. It then rescales the font size for the
 * state's depth and passes the layout rectangle, font and format to a subclass's encodeBody. The
 * unit arithmetic lives in scaleFont and the static convertUnits, which converts through inches:
 * it multiplies by the target unit's per-inch factor and divides by the source's.
 */
package com.belvovio.signature.internal.emfplus.players;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.fontresolve.FontLoader;
import com.belvovio.signature.internal.c.a.s.internal.frames.FrameData;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.metafile.records7.DrawStringRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

/**
 * Subclasses only supply encodeBody; font, brush and format are already set in the state before it
 * runs.
 */
public abstract class PixelUnitEncoder extends FormattingElementList
{
	@Override
	public void play(RecordBase3 record, MetafileRenderState state)
	{
		DrawStringRecord drawStringRecord = (DrawStringRecord)record;
		// Only the low eight bits of the flags pick the font; bit 15 is read separately for the
		// brush on the next line.
		state.selectFont(drawStringRecord.getFlags18() & 0xFF);
		state.setBrush(drawStringRecord.getBrushId(), drawStringRecord.hasFlagBit15());
		StringFormat2 stringFormat2 = null;
		// A format id of -1 means no format, so stringFormat2 stays null and encodeBody must
		// accept a null format.
		if (drawStringRecord.getFormatId() != -1)
		{
			state.selectStringFormat(drawStringRecord.getFormatId());
			stringFormat2 = state.getStringFormat();
		}
		RectangleF2 rectangleF2 = drawStringRecord.getLayoutRect().getRect().getRectangle();
		// Scaling must follow selectFont, because it reads the font that call just put into the
		// state.
		TextFont textFont = this.scaleFont(state.getFont(), state, record.getContext());
		this.encodeBody(drawStringRecord, rectangleF2.getRectangle(), textFont, stringFormat2, state);
	}

	protected abstract void encodeBody(DrawStringRecord record, RectangleF2 layoutRect, TextFont font, StringFormat2 format, MetafileRenderState state);

	/**
	 * Picks one of three size formulas from the font unit and the state's depth; the new font's
	 * unit is the depth, except that depth 1 becomes 2.
	 */
	private TextFont scaleFont(TextFont textFont1, MetafileRenderState state, FrameData context)
	{
		double num;
		if (textFont1.getUnit() <= 2)
		{
			if (state.getDepth() <= 2)
			{
				num = (double)textFont1.getSize();
			}
			else
			{
				// Example: size 12 at 192 dpi gives 12 * (192 / 96) = 24.
				num = textFont1.getSize() * (context.getFirstInfo().getDpi() / 96f);
			}
		}
		else if (textFont1.getUnit() <= 3 && state.getDepth() == 1)
		{
			// Only unit 3 reaches here, since units up to 2 were handled above; size 12 with page
			// scale 1 gives 12 * 96 / 72 = 16.
			num = textFont1.getSize() * state.getPageScale() * 96f / 72f;
		}
		else
		{
			// The size is divided by the page scale, scaled by dpi/96, then converted by
			// convertUnits from the font unit to pixels and from pixels to the depth unit.
			float single = textFont1.getSize() / state.getPageScale() * (context.getFirstInfo().getDpi() / 96f);
			// Example: unit 3 at depth 2 with page scale 1 and 96 dpi keeps 12, becomes 16 going
			// from unit 3 to 2, then stays 16 from 2 to 2.
			num = PixelUnitEncoder.convertUnits(2, state.getDepth(), PixelUnitEncoder.convertUnits(textFont1.getUnit(), 2, single));
		}
		
		return FontLoader.createFontWithStyle(textFont1.getFamily().getName(),
				(float)num,
				textFont1.getStyle(),
				state.getDepth() == 1 ? 2 : state.getDepth());
	}

	// Units: 0-2 world, display, pixel; 3 point; 4 inch; 5 document; 6 millimeter
	public static double convertUnits(int srcUnit, int dstUnit, double value)
	{
		// Scales into the target unit first, then out of the source unit, so an unknown target
		// throws before the source is checked; 12 from unit 3 to unit 2 is 12 * 96 / 72 = 16.
		double result = value;
		switch (dstUnit)
		{
			case 0:
			case 1:
			case 2:
				result *= 96D;
				break;
			case 3:
				result *= 72D;
				break;
			case 4:
				break;
			case 5:
				result *= 300D;
				break;
			case 6:
				result *= 25.399999618530273D;
				break;
			default:
				throw new ArgumentException("Invalid target GraphicsUnit");
		}
		switch (srcUnit)
		{
			case 0:
			case 1:
			case 2:
				result /= 96D;
				break;
			case 3:
				result /= 72D;
				break;
			case 4:
				break;
			case 5:
				result /= 300D;
				break;
			case 6:
				result /= 25.399999618530273D;
				break;
			default:
				throw new ArgumentException("Invalid source GraphicsUnit");
		}
		return result;
	}
}
