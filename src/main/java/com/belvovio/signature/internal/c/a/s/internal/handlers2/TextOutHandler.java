/*
 * Draws a text record. renderShape may paint the record's bounds with the background colour and
 * clip to them. It decodes the bytes with the encoding chosen by the charset of the context's
 * getBrush() object, then draws either the whole string or one character at a time when the record
 * carries advance values. prepareTextTransform builds the drawing matrix and reports, through
 * one-element arrays, whether y is flipped and how much x was scaled. computeTextOrigin then
 * shifts the point for the alignment flags using those values, and drawText sets the matrix only
 * for its own call.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.SizeF2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.paths.Charsets;
import com.belvovio.signature.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.core.api.slides.internal.records.BufferRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class TextOutHandler extends RasterOperationBase
{
	@Override
	public void renderShape(RecordBase record, GraphicsContext graphics, final WmfDeviceContext context)
	{		
		BufferRecord r = (BufferRecord) record;
		// Bit 2 of getSize paints the bounds with the background colour, and this happens even
		// when the record is then skipped for a null getBrush().
		if ((r.getSize() & 2) > 0)
		{
			graphics.fillRectangle(new SolidBrush2(context.getBackgroundColorSpec().getColor()), r.getHeader().getBounds().copy());
		}
		if (context.getBrush() == null)
		{
			return;
		}
		Brush2 textBrush = new SolidBrush2(context.getTextColorSpec().getColor());
		StringFormat2 format = buildStringFormat(r.getSize());
		// The text starts at the record's getFlags and getType values unless alignment bit 0x01 is
		// set, which takes the context's current position instead.
		int x = r.getFlags(), y = r.getType();
		if ((context.getTextAlignment() & 0xFFFF & 0x01) == 0x01 ) 
		{
			x = context.getCurrentPosition().getX();
			y = context.getCurrentPosition().getY();
		}
		PointF2 pointLocation = new PointF2(x, y);
		// getCount bytes from the start of the data are decoded, so under a multi-byte code page
		// such as 932 the string can have fewer characters than bytes.
		String text = charsetToEncoding(context.getBrush().getCharset()).decode(r.getData(), 0, r.getCount());
		TextFont textFont = context.getBrush().getTextFont();
		// Bit 4 of getSize clips to the record bounds, and this clip is set before the state below
		// is saved.
		if ((r.getSize() & 4) > 0)
		{
			graphics.clipToRectangle(r.getHeader().getBounds().copy(), 0);
		}				
		GraphicsState oldState = graphics.saveState();
		int flipState = 0;
		float scaleState = 0.0f;
		boolean[] isFlipped = new boolean[] { false };
		float[] scale = new float[] { 0 };
		// The one-element arrays carry the flip flag and the x scale out of prepareTextTransform
		// into computeTextOrigin and into the per-character loop.
		Matrix2 mx = prepareTextTransform(pointLocation.copy(), graphics, context, isFlipped, scale);
		PointF2 p = computeTextOrigin(pointLocation.copy(), text, textFont.getSize(), isFlipped[0], scale[0], context).copy();
		// dx and dy hold the whole shift computeTextOrigin applied, including the x scaling, so
		// the loop can add its running advance on top of the unshifted start point.
		float dx = p.getX() - pointLocation.getX();
		float dy = p.getY() - pointLocation.getY();
		// Only this path moves the current position; the whole-string path below leaves it
		// unchanged.
		if (r.getIndices() != null && r.getIndices().length > 0)
		{
			int deltaX = 0, j = 0;
			for (int i = 0; i < text.length(); i++)
			{
				drawText(graphics,
						CharHelper.toString(text.charAt(i)),
						textFont,
						textBrush,
						PointF2.add(pointLocation.copy(), new SizeF2(dx + deltaX * scale[0], dy)).copy(),
						format,
						mx);
				// Advances are consumed per encoded byte, not per character. A character that
				// encodes to 2 bytes adds two entries, so entries 8 and 8 put the next character
				// 16 * scale[0] further along.
				int bytesCount = charsetToEncoding(context.getBrush().getCharset()).getByteCount(CharHelper.toString(text.charAt(i)));
				for (int m = 0; m < bytesCount; ++m)
				{
					deltaX += r.getIndices()[j++];
				}
			}
			// advance the current position past the drawn text
			if ((context.getTextAlignment() & 0xFFFF & 0x01) == 0x01)
			{
				context.copyCurrentPositionTo(new Point3(x + deltaX, y));
			}
		}
		else
		{
			// p already includes the alignment and flip shift, so the whole string is drawn in one
			// call.
			drawText(graphics, text, textFont, textBrush, p.copy(), format, mx);
		}
		graphics.restoreState(oldState);
	}

	public static void drawText(GraphicsContext graphics, String text, TextFont textFont, Brush2 textBrush, PointF2 p, StringFormat2 format, Matrix2 mx)
	{
		// oldMatrix is put back in the finally block, so an exception from drawString still leaves
		// the caller's transform in place.
		Matrix2 oldMatrix = graphics.getTransformMatrix();
		try
		{
			if (!mx.equals(oldMatrix))
			{
				graphics.setTransform(mx);
			}
			graphics.drawString(
				text,
				textFont,
				textBrush,
				TypeHelper.convertTo(Double.valueOf(MathUtil.roundToEven(p.getX())), 14),
				TypeHelper.convertTo(Double.valueOf(MathUtil.roundToEven(p.getY())), 14),
				format);
		}
		finally
		{
			graphics.setTransform(oldMatrix);
		}
	}

	public static Matrix2 prepareTextTransform(PointF2 pointLocation, GraphicsContext graphics, final WmfDeviceContext context, boolean[] isFlipped, float[] scale)
	{		
		Matrix2 mx = graphics.getTransformMatrix().copy();
		isFlipped[0] = (context.getMapMode() == 8) && 
			(context.getWorldMatrix().getElements()[3] < 0.0f) && 
			(context.getWorldMatrix().getElements()[0] > 0.0f);
		// This is the same flip test ImageDrawHandler uses, applied here as scale(1, -1) on the
		// text matrix.
		if (isFlipped[0])
		{
			mx.scale(1, -1);
		}
		scale[0] = 1.0f;
		float[] e = mx.getElements();
		// When the x and y scales differ, the matrix is rebuilt with element 3 in both diagonal
		// places and scale[0] carries the difference into x coordinates. For example, e0 = 2 and
		// e3 = 1 give scale 2, so x = 10 is placed at 20 under x scale 1, where 10 would land
		// under x scale 2.
		if (MathUtil.abs(e[0] - e[3]) > 0.0001)
		{
			scale[0] = e[0] / e[3];
			mx = new Matrix2(e[3], e[1], e[2], e[3], e[4], e[5]);
		}
		// Escapement takes precedence over orientation. Both are divided by ten and negated, so an
		// escapement of 900 rotates by -90 degrees around the start point, whose x is scaled the
		// same way.
		if (context.getBrush().getEscapement() != 0)
		{
			mx.rotateAround((-context.getBrush().getEscapement()) / 10.0f, new PointF2(pointLocation.getX() * scale[0], pointLocation.getY()));
		}
		else if (context.getBrush().getOrientation() != 0)
		{
			mx.rotateAround((-context.getBrush().getOrientation()) / 10.0f, new PointF2(pointLocation.getX() * scale[0], pointLocation.getY()));
		}
		return mx;
	}

	public static PointF2 computeTextOrigin(PointF2 originalPoint, String text, float fontSize, boolean isFlipped, float scaleX, final WmfDeviceContext context)
	{
		float x = originalPoint.getX() * scaleX;
		float y = originalPoint.getY();
		TrueTypeFont f = context.getBrush().getTrueTypeFont();
		int descent = f.getDescender();
		int bodyHeight = f.getBodyHeight();
		int lineGap = f.getLineGap();
		int totalHeight = bodyHeight + lineGap;
		// ratio scales the font metrics by fontSize / descender; for example, size 12 with a
		// descender of 400 gives 0.03.
		float ratio = fontSize / descent;
		// 0x18 is tested before 0x08 because it contains that bit. With both bits only the line
		// gap is subtracted, with 0x08 alone body height plus line gap is subtracted, and with
		// neither y is kept.
		if ((context.getTextAlignment() & 0xFFFF & 0x18) == 0x18)
		{
			y -= lineGap * ratio;
		}
		else if ((context.getTextAlignment() & 0xFFFF & 0x08) == 0x08)
		{
			y -= totalHeight * ratio;
		}
		float width = f.measureString(text, fontSize);
		// 0x06 is likewise tested before 0x02. Both bits subtract half the measured width and 0x02
		// alone subtracts all of it, so a width of 40 moves x by 20 or by 40.
		if ((context.getTextAlignment() & 0xFFFF & 0x06) == 0x06)
		{
			x -= width / 2;
		}
		else if ((context.getTextAlignment() & 0xFFFF & 0x02) == 0x02)
		{
			x -= width;
		}
		// Subtracting the original y twice mirrors it for the scale(1, -1) matrix; with y = 50 and
		// no vertical shift the result is 50 - 50 - 50 = -50.
		if (isFlipped)
		{
			y = y - originalPoint.getY() - originalPoint.getY();
		}
		return new PointF2(x, y);
	}

	/**
	 * Maps a charset byte to a code page encoding; any byte not listed keeps
	 * Encoding2.getDefault().
	 */
	public static Encoding2 charsetToEncoding(byte charset)
	{
		Encoding2 e = Encoding2.getDefault();
		switch (charset)
		{
			// Java bytes are signed, so values above 0x7F need a (byte) cast to be valid case
			// labels.
			case (byte) 0xFF: 
				e = Charsets.forCodePage(437);  //OEM
				break;
			case 0x0: // ANSI
				e = Charsets.forCodePage(1252);
				break;
			case 0x01: // default
				e = Charsets.forCodePage(1252);
				break;
			case 0x02: // symbol
				e = Charsets.forCodePage(1252); //default
				break;
			case 0x4D: // MAC charset 
				e = Charsets.forCodePage(10029); // Mac Central Europe
				break;
			case (byte) 0xB2: //Arabic
				e = Charsets.forCodePage(1256);
				break;
			case (byte) 0x88: //Chinese Traditional (Big5)
				e = Charsets.forCodePage(950);
				break;
			case (byte) 0xDE: 
				e = Charsets.forCodePage(874); //Thai 874
				break;
			case (byte) 0x81: //Hangul
				e = Charsets.forCodePage(949);
				break;
			case (byte) 0xEE: //EASTEUROPE
				e = Charsets.forCodePage(1250); //ANSI-Eastern Europe
				break;
			case (byte) 0x80: 
				e = Charsets.forCodePage(932); //Japanese, Shift-JIS
				break;
			case (byte) 0xB1: //Hebrew
				e = Charsets.forCodePage(1255);
				break;
			case (byte) 0xA2: // Turkish
				e = Charsets.forCodePage(1254);
				break;
			case (byte) 0x86: // Chinese Simplified
				e = Charsets.forCodePage(936); //Chinese Simplified GB2312
				break;
			case (byte) 0xcc:
				e = Charsets.forCodePage(1251); //RUSSIAN
				break;
			case (byte) 0xba: // BALTIC
				e = Charsets.forCodePage(1257); // windows-1257 (Baltic)
				break;
			case (byte) 0xA1: // Greek
				e = Charsets.forCodePage(1253); // windows-1253 (Greek)
				break;
			case (byte) 0x82: // Johab
				e = Charsets.forCodePage(1361); 
				break;
			case (byte) 0xA3: // Vietnamese
				e = Charsets.forCodePage(1258);
				break;
				/* 0x00 ANSI_CHARSET
				 * 0x01 DEFAULT_CHARSET
				 * 0x02 SYMBOL_CHARSET
				 * 0x4D MAC_CHARSET
				 * 0x80 SHIFTJIS_CHARSET
				 * 0x81 HANGUL_CHARSET
				 * 0x82 JOHAB_CHARSET
				 * 0x86 GB2312_CHARSET
				 * 0x88 CHINESEBIG5_CHARSET
				 * 0xA1 GREEK_CHARSET
				 * 0xA2 TURKISH_CHARSET
				 * 0xA3 VIETNAMESE_CHARSET
				 * 0xB1 HEBREW_CHARSET
				 * 0xB2 ARABIC_CHARSET
				 * 0xBA BALTIC_CHARSET
				 * 0xCC RUSSIAN_CHARSET
				 * 0xDE THAI_CHARSET
				 * 0xEE EASTEUROPE_CHARSET
				 * 0xFF OEM_CHARSET
				 */
			default:
				break;
		}
		return e;
	}
	
	/**
	 * Starts from a generic typographic format, and flag 0x80 ORs 1 into its format flags. Flags
	 * 0x800 and 0x400 each call setMeasure with a culture id, 0x800 first, so when both are set
	 * the 0x400 call comes last.
	 */
	public final StringFormat2 buildStringFormat(int flags)
	{
		StringFormat2 format = new StringFormat2(StringFormat2.createGenericTypographic());
		if ((flags & 0x80) > 0) // right-to-left reading
		{
			format.setFormatFlags(format.getFormatFlags() | 1);
		}
		if ((flags & 0x800) > 0) // digitize another locale
		{
			format.setMeasure(com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2.getPrimary().getId(), 2);
		}
		if ((flags & 0x400) > 0) // digitize locale
		{
			format.setMeasure(com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2.getSecondary().getId(), 1);
		}
		return format;
	}
}
