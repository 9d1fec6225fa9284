/*
 * Draws a barcode from a ValueBuffer of element widths, with its text underneath. draw builds a
 * child canvas translated to the origin and rotated by the entry's rotate property.
 * computeBarWidth turns the available width into a unit width, drawBars lays the widths out left
 * to right as filled rectangles and gaps, and drawText centres the trimmed text under the drawn
 * bars. The bars take the top 64% of the height and the text the remainder, and the single color
 * field paints both.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.dom.XfaEntry;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class BarcodeRenderer
{
    private DrColor color;
    
    BarcodeRenderer() {
        this.color = DrColor.BLACK;
    }
    
    final void draw(Canvas parent, FloatPoint origin, SizeF2 size, XfaEntry entry, ValueBuffer buffer) {
        Canvas canvas = new Canvas();
        // The child canvas carries the translation and rotation, so bars and text are placed in
        // local coordinates starting at 0,0.
        canvas.setTransform(new Matrix2(1.0f, 0.0f, 0.0f, 1.0f, origin.getX(), origin.getY()));
        float rotate = TypeConverter.convert(entry.getProperty("rotate").getValue(), float.class).floatValue();
        if (!FloatUtil.isEqual(rotate, 0.0f)) {
            canvas.getTransform().rotate(-rotate);
        }
        parent.addChild(canvas);
        ApsPath path = new ApsPath();
        canvas.addChild(path);
        float barWidth = this.computeBarWidth(size.getWidth(), buffer.getIntValue(), buffer.getValues().length, buffer.getScalar());
        float ratio = 0.64f;
        final float barsWidth = this.drawBars(path, buffer, barWidth, size.getHeight() * ratio, 0.0f, 0.0f);
        // With a height of 50 the bars are 32 high, the text area is 18, the font size about
        // 12.06, and the text's y reference is 50 - 5.94 = 44.06 before drawText subtracts the
        // descender.
        final float textArea = size.getHeight() * (1.0f - ratio);
        final float fontSize = textArea * 0.67f;
        final float textOffset = textArea * 0.33f;
        final String fontName = ((FontStyle2)entry.getStyle("font")).getTypeface();
        // The start/stop characters that encode adds are trimmed from both ends, so the label
        // shows only the data.
        final String text = StringHelper.trim(buffer.getText(), Code39Encoder.START_STOP_CHAR.toCharArray());
        final TextStyle style = FontLoader.loadFont(entry.getXfaRoot().getFontSource(), fontName, fontSize, 0, text);
        // Centring uses barsWidth, the width actually drawn, not size.getWidth().
        this.drawText(canvas, text, style, 0.0f, size.getHeight() - textOffset, barsWidth);
    }
    
    private float drawBars(ApsPath path, ValueBuffer buffer, float barWidth, float height, float x, float y) {
        // Each rectangle is one unit high and this matrix scales it by height, so every bar spans
        // the whole bar area.
        path.setDrawing(new Matrix2(1.0f, 0.0f, 0.0f, height, x, y));
        path.setBrush(new SolidBrush2(color));
        double x2 = 0.0;
        boolean flag = true;
        double[] values;
        for (int length = (values = buffer.getValues()).length, i = 0; i < length; ++i) {
            final double unit = values[i];
            final double w = unit * barWidth;
            // Even indexes draw bars and odd ones are gaps; each character adds nine widths plus
            // one gap, so every character starts on an even index and thus with a bar.
            if (flag) {
                PathFigure figure = new PathFigure();
                path.addChild(figure);
                figure.setRectangle(new Rectangle2((float)x2, 0.0f, (float)w, 1.0f));
                figure.setClosed(true);
            }
            flag = !flag;
            // Gaps advance x2 as well, so the returned value is the full drawn width.
            x2 += w;
        }
        return (float)x2;
    }
    
    /**
     * Example: align 0 gives 2 * 10 = 20, 39 values give max(20, 40) = 40, ratio 3.0 gives 0.7 +
     * 0.9 = 1.6, so baseWidth is 64; a width of 200 yields 3.125, inside the range of about 0.541
     * to 3.543.
     */
    private float computeBarWidth(float width, int align, int chars, double patternWidth) {
        final double baseWidth = MathHelper.max(((align > 0) ? (align + 2) : 2) * 10, chars + 1) * (0.7 + 0.3 * patternWidth);
        // points per millimetre; the bar width is kept between 0.191 mm and 1.25 mm
        final double pointsPerMillimetre = 2.83465;
        return (float)MathHelper.min(MathHelper.max(width / baseWidth, 0.191 * pointsPerMillimetre), 1.25 * pointsPerMillimetre);
    }
    
    private void drawText(Canvas parent, String text, TextStyle style, float x, float y, float width) {
    	float spacedWidth = TextFont.measureSpacedWidth(style, text, 0.0f);
    	// Centres the text over the bars: with width 100 and a measured text width of 40, the text
    	// starts at x + 30.
    	float baseX = x + width / 2.0f - spacedWidth / 2.0f;
    	float descender = TextFont.measureDescender(style);
    	FloatPoint location = new FloatPoint(baseX, y - descender);
    	parent.addChild(new GlyphRun(style, color, color, location.copy(), text, new SizeF2(spacedWidth, style.getLineHeight()), 0.0f));
    }
}
