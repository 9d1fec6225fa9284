/*
 * Measures SVG text one character at a time and, as a side effect, emits a TextElement2 for each
 * character into the shared DrawingStyle container. measureChar builds the run through createRun
 * and rotates it when asked. It then appends the source element's transform attribute through
 * applyTransform, adds the run to the container and returns the character width as the advance.
 */
package com.belvovio.signature.internal.svg.render;

import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextElement2;
import com.belvovio.signature.internal.c.a.s.internal.svg.TransformParser;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing9.AffineMatrix;
import com.belvovio.signature.internal.font.metrics2.FontMeasure;
import com.belvovio.signature.internal.font.metrics2.FontProperties;
import com.belvovio.signature.internal.graphics.support.MatrixConverter;
import com.belvovio.signature.internal.c.a.s.internal.text2.TextMeasurer2;
import com.belvovio.signature.internal.c.a.s.internal.format.ValueConverter;

/**
 * Glyph renderer for SVG text rendering.
 * 
 */
public class GlyphRenderer extends FontMeasure
{
	/**
	 * Receives every glyph element produced here; the reference is kept from construction, so
	 * output accumulates across calls.
	 */
	private final DrawingStyle container;
	/**
	 * Parses the source element's transform attribute against the parent size.
	 */
	private final TransformParser metrics;

	public GlyphRenderer(DrawingStyle container, TextMeasurer2 charMetrics, FontProperties renderContext, TransformParser metrics)
	{
		super(charMetrics, renderContext);
		
		this.container = container;
		this.metrics = metrics;		
	}

    @Override
	public float measureChar(SvgElement source, char ch, float x, float y, float rotation, SizeF2 parentSize)
	{
        TextElement2 text = createRun(CharHelper.charToString(ch), x, y);

        // Any nonzero rotation, positive or negative, adds a rotation; an identity matrix is
        // installed first so there is a transform to append to.
        if (MathUtil.abs(rotation) > 0)
        {
            if (text.getTransform() == null)
            {
                text.setTransform(new AffineMatrix(1,0,0,1,0,0));
            }

            Matrix2 matrix = new Matrix2();
            // The pivot is the glyph origin at the run's baseline, which the run places at y * 3
            // / 4.
            matrix.rotateAround(rotation, new PointF2(x, y * 3 / 4));
            text.getTransform().appendWithOrder(MatrixConverter.toAffineMatrix(matrix), 1);
        }

        // apply transform to the primitive
        applyTransform(source, parentSize.copy(), text);
		
		// add the element to the container
		this.container.addElement(text);
		
		// return the proceed distance
		return getCharWidth(ch);
	}	
	
	private TextElement2 createRun(String text, float x, float y)
	{
        // The box size comes from the unscaled font, while the glyph metrics use 3/4 of its size,
        // so a size of 16 becomes 12. The baseline y is scaled the same way, so y = 20 places the
        // run at 15.
        SizeF2 size = getFontInfo().measureSize(text).copy();
        TextMeasurer2 charMetrics = new TextMeasurer2(getFontInfo().getSize() * 3 / 4, getFontInfo().getStyle(), getFontInfo().getFont());
        float baseY = y * 3 / 4;

		// Mode 1 passes the fill paint as the first colour and the default colour as the second,
		// and mode 2 swaps them. Any other mode passes the fill paint for both.
		switch (getRenderContext().fillStrokeMode)
		{
			default:
			{
				return new TextElement2(charMetrics, ValueConverter.fromNullableValue(getRenderContext().fillPaint.getValue()),
					ValueConverter.fromNullableValue(getRenderContext().fillPaint.getValue()), new PointF2(x, baseY), text, size.copy(), 0f);
			}
			case 1:
			{
				return new TextElement2(charMetrics, ValueConverter.fromNullableValue(getRenderContext().fillPaint.getValue()),
						ValueConverter.fromNullableValue(ColorValue.DEFAULT_COLOR.getValue()), new PointF2(x, baseY), text, size.copy(), 0f);
			}
			case 2:
			{
				return new TextElement2(charMetrics, ValueConverter.fromNullableValue(ColorValue.DEFAULT_COLOR.getValue()),
						ValueConverter.fromNullableValue(getRenderContext().fillPaint.getValue()), new PointF2(x, baseY), text, size.copy(), 0f);
			}
		}
	}

    private void applyTransform(SvgElement element, SizeF2 parentSize, TextElement2 text)
	{
		// Without a transform attribute the run keeps only its rotation, if any. Otherwise the
		// parsed matrix is appended after the rotation, with the same order argument.
		if (element.attributes.containsKey("transform"))
		{
            if (text.getTransform() == null)
            {
                text.setTransform(new AffineMatrix(1,0,0,1,0,0));
            }

            AffineMatrix transform = MatrixConverter.toAffineMatrix(metrics.parseTransform(element.attributes.get("transform"), parentSize.copy()));
            text.getTransform().appendWithOrder(transform, 1);
		}
	}
}
