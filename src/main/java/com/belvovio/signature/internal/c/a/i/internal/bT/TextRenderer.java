/*
 * Draws a CMX text block one character at a time at the positions stored in the spec, under the
 * spec's transform with the y axis flipped. Formatting and whitespace characters are skipped. Each
 * drawn character is measured with the spec font, and the union of those boxes is reported as the
 * shape rectangle before applyStyles.
 */
package com.belvovio.signature.internal.c.a.i.internal.bT;

import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.Graphics;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.extensions.RectangleExtensions;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxTextBlockSpec;
import com.belvovio.signature.internal.c.a.i.internal.render.ObjectRenderer;
import com.belvovio.signature.internal.c.a.i.internal.render.RenderContext;
import com.belvovio.signature.internal.cmx.codec.MatrixUtil;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontCatalog;

public class TextRenderer extends ObjectRenderer<CmxTextBlockSpec>
{
    public TextRenderer(CmxTextBlockSpec spec)
    {
        super(spec);
    }

    @Override
    public void render(RenderContext renderer)
    {
        String s = this.spec.getText();
        if (s == null)
        {
            // Null text draws nothing and makes no addPath or applyStyles call, while an empty
            // string still runs both.
            return;
        }

        Matrix2 matrix = MatrixUtil.toAffineTransform(this.spec.getMatrix());
        matrix.scale(1.0F, -1.0F, 0);
        renderer.addPath(matrix);

        Font fnt = this.spec.getFont();
        renderer.setFont(FontCatalog.getInstance().createFont(fnt.getName(), fnt.getSize(), fnt.getStyle()));

        RectangleF shapeRect = RectangleF.getEmpty();
        int length = s.length();
        PointF[] charLocations = this.spec.getCharLocations();
        // charLocations is indexed by character position, so it needs at least as many entries as
        // the text has characters.
        for (int i = 0; i < length; ++i)
        {
            char ch = s.charAt(i);
            if (!CharConverter.isFormatting(ch) && !CharConverter.isWhitespace(ch))
            {
                String chars = StringFormatter.substring(s, i, 1);
                // The y negation is applied to a clone and pairs with the -1 y scale on the
                // matrix. For example, a stored location of (4, 7) is passed to drawText as (4,
                // -7).
                PointF location = charLocations[i].Clone();
                location.setY(-location.getY());
                renderer.drawText(chars, location);
                SizeF size = Graphics.measureString(fnt, chars);
                // The first drawn character seeds the rectangle and later ones are unioned into it
                // in place, so a text made only of whitespace reports an empty rectangle.
                if (shapeRect.isEmpty())
                {
                    shapeRect = new RectangleF(location, size);
                }
                else
                {
                    RectangleExtensions.unionWith(shapeRect, new RectangleF(location, size)).CloneTo(shapeRect);
                }
            }
        }
        renderer.renderShape(shapeRect);
        renderer.applyStyles();
    }
}
