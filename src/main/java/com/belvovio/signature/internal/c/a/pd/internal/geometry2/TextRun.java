/*
 * A text node carrying font metrics, the text, its position point, an extent size, and a fill
 * brush and outline pen. The brush and pen setters derive colors from them. Every constructor
 * chains to the Brush2/Pen3 one, which rejects a null font or text and then applies the brush and
 * pen through the setters. The Color2 variants wrap their colors in a SolidBrush2 and a Pen3.
 * accept dispatches to visitTextRun, and appendText grows both the text and the stored width.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Pen3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class TextRun extends Node2 implements Decorated
{
	/**
	 * Used as the character spacing by the constructors that take no spacing argument.
	 */
	private static final float DEFAULT_SCALE = 0.5f;

	private final FontMetrics2 font;

	public FontMetrics2 getFont()
	{
		return font;
	}

	private final float size;

	private Object tag;

	private Color2 fontData;

	public Color2 getFontData()
	{
		return fontData;
	}

	private Brush2 fontSource;

	public Brush2 getFontSource()
	{
		return fontSource;
	}

	public void setFontSource(Brush2 value)
	{
		fontSource = value;

		// Only a brush of type 0 is cast to SolidBrush2 and yields its color. Any other brush, or
		// null, gives Transparent.
		if (fontSource != null)
		{
			fontData = fontSource.getType() == 0
				? ((SolidBrush2)fontSource).getColor()
				: Color2.Transparent;
		}
		else
		{
			fontData = Color2.Transparent;
		}
	}

	private Color2 secondaryFontData;

	public Color2 getSecondaryFontData()
	{
		return secondaryFontData;
	}

	private Pen3 fontSpec;

	public Pen3 getFontSpec()
	{
		return fontSpec;
	}

	public void setFontSpec(Pen3 value)
	{
		fontSpec = value;

		if (fontSpec == null)
		{
			secondaryFontData = Color2.Transparent;
		}
		else
		{
			// When the pen has no brush, secondaryFontData keeps its previous value, which is null
			// on the constructor's first call.
			if (fontSpec.getBrush() != null)
			{
				secondaryFontData = fontSpec.getBrush().getType() == 0
					? ((SolidBrush2)fontSpec.getBrush()).getColor()
					: Color2.Transparent;
			}
		}
	}

	private float charSpacing;

	public float getCharSpacing()
	{
		return charSpacing;
	}

	private FloatPoint textMatrix = FloatPoint.Empty.copy();

	public FloatPoint getTextMatrix()
	{
		return textMatrix;
	}

	public void applyTextMatrix(FloatPoint value)
	{
		value.copyTo(textMatrix);
	}

	private String text;

	public String getText()
	{
		return text;
	}

	public void setColor(AffineMatrix value)
	{
		color = value;
	}

	private AffineMatrix color;

	@Override
	public AffineMatrix getColor()
	{
		return color;
	}

	private GlyphPath fillInfo;

	@Override
	public GlyphPath getFillInfo()
	{
		return fillInfo;
	}

	public void setFillInfo(GlyphPath value)
	{
		fillInfo = value;
	}

	public FloatPoint getOrigin()
	{
		// The first coordinate is the baseline (the point's X) and the second is the start (the
		// point's Y minus ascent).
		return new FloatPoint(getBaselineY(), getStartX());
	}

	private SizeF2 offset = SizeF2.Empty.duplicate();

	public SizeF2 getOffset()
	{
		return offset;
	}

	public void setOffset(SizeF2 value)
	{
		value.copyTo(offset);
	}

	public float getStartX()
	{
		// Example: a point Y of 100 with ascent 8 and descent 2 gives a start of 92 and an end of
		// 102.
		return textMatrix.getY() - font.getAscent();
	}

	public float getEndX()
	{
		return textMatrix.getY() + font.getDescent();
	}

	public float getBaselineY()
	{
		return textMatrix.getX();
	}

	private FontSpec spec;

	public FontSpec getSpec()
	{
		return spec;
	}

	public void setSpec(FontSpec value)
	{
		spec = value;
	}

	public float getSize()
	{
		return size;
	}

	public TextRun(FontMetrics2 font, Color2 fontData, Color2 borderData, FloatPoint textMatrix, String text,
			SizeF2 offset, float size)
	{
		// The textMatrix and offset are copied here and copied again into this instance's own
		// fields, so the caller's objects are never shared.
		this(font, fontData, borderData, DEFAULT_SCALE, textMatrix.copy(), text, offset.duplicate(), size);
	}

	public TextRun(FontMetrics2 font, Brush2 fontSource, Pen3 fontSpec, FloatPoint textMatrix, String text,
			SizeF2 offset, float size)
	{
		this(font, fontSource, fontSpec, DEFAULT_SCALE, textMatrix.copy(), text, offset.duplicate(), size);
	}

	public TextRun(FontMetrics2 font, Brush2 fontSource, Pen3 fontSpec, float charSpacing, FloatPoint textMatrix,
			String text, SizeF2 offset, float size)
	{
		// Both checks run before any field is set.
		if (font == null)
		{
			throw new ArgumentNullException2("font");
		}

		if (text == null)
		{
			throw new ArgumentNullException2("text");
		}

		this.font = font;
		// Goes through the setters so that fontData and secondaryFontData are derived from the
		// brush and pen.
		setFontSource(fontSource);
		setFontSpec(fontSpec);
		this.charSpacing = charSpacing;
		textMatrix.copyTo(this.textMatrix);
		this.text = text;
		offset.copyTo(this.offset);
		this.size = size;
	}

	public TextRun(FontMetrics2 font, Color2 fontData, Color2 borderData, float charSpacing, FloatPoint textMatrix,
			String text, SizeF2 offset, float size)
	{
		this(font, new SolidBrush2(fontData), new Pen3(borderData), charSpacing, textMatrix.copy(), text,
				offset.duplicate(), size);
	}

	@Override
	public void accept(NodeVisitor visitor)
	{
		visitor.visitTextRun(this);
	}

	public void appendText(String text, float width)
	{
		this.text = StringHelper.concat(this.text, text);
		// Replaces offset with a new SizeF2 that adds only the width. Example: 30x12 plus width 5
		// gives 35x12.
		offset = new SizeF2(offset.getWidth() + width, offset.getHeight());
	}

	public void clear()
	{
		text = StringHelper.Empty;
		// Resets the existing offset object in place by copying Empty into it.
		SizeF2.Empty.copyTo(offset);
	}

	public Rectangle2 getBounds()
	{
		// The rectangle uses the baseline as the first coordinate, the start as the second, and
		// the offset as its size.
		return new Rectangle2(getBaselineY(), getStartX(), offset.getWidth(), offset.getHeight());
	}

	public Object getTag()
	{
		return tag;
	}

	public void setTag(Object value)
	{
		tag = value;
	}

	private FontGlyphs glyphData;

	public FontGlyphs getGlyphData()
	{
		return glyphData;
	}

	public void setGlyphData(FontGlyphs value)
	{
		glyphData = value;
	}
}
