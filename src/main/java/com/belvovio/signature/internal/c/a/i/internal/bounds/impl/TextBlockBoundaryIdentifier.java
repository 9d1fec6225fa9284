/*
 * Computes the bounds of a text block by measuring each visible character at its stored location
 * and taking the union of those boxes. That box's corners are then transformed by the spec's
 * matrix and padded by half the outline width. A text with no visible characters returns without
 * touching the accumulators or setting found.
 */
package com.belvovio.signature.internal.c.a.i.internal.bounds.impl;

import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.Graphics;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.extensions.RectangleExtensions;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxTextBlockSpec;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxOutline;
import com.belvovio.signature.internal.c.a.i.internal.bounds.BoundaryIdentifier;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.CharConverter;

/**
 * Implements identification of bounds of the element of CmxTextBlockSpec type.
 */
public class TextBlockBoundaryIdentifier extends BoundaryIdentifier<CmxTextBlockSpec> {
    public TextBlockBoundaryIdentifier(CmxTextBlockSpec spec) {
        super(spec);
    }

    /**
     * Calculate the bounds of this instance.
     *
     * @param outline The outline.
     * @param minPoint The minimum point.
     * @param maxPoint The maximum point.
     * @param found True, if it is found.
     */
    @Override
    public void accumulateBounds(CmxOutline outline, PointF[] minPoint, PointF[] maxPoint, boolean[] found) {
        Font font = spec.getFont();
        RectangleF textRect = RectangleF.getEmpty();

        String text = spec.getText();
        // charLocations is indexed in step with the text, so it needs at least one entry per
        // character.
        int len = text.length();
        PointF[] positions = spec.getCharLocations();

        for (int i = 0; i < len; i++) {
            char currentChar = text.charAt(i);
            // Whitespace and control characters have positions but are not measured, so they never
            // extend the box.
            if (CharConverter.isWhiteSpace(currentChar) || CharConverter.isControl(currentChar)) {
                continue;
            }

            String singleChar = StringFormatter.substring(text, i, 1);
            // The position is cloned so the vertical shift below leaves the spec's stored location
            // unchanged.
            PointF position = positions[i].Clone();
            // The box is moved up by a quarter of the font size. For example, a 12-point font
            // shifts it by 3.
            position.setY(position.getY() - font.getSize() / 4);
            // Each character is measured on its own, and its box starts at the shifted position.
            SizeF size = Graphics.measureString(font, singleChar);
            // The first measured character seeds the box, because a union with the empty rectangle
            // would not give its box alone.
            if (textRect.isEmpty()) {
                textRect = new RectangleF(position, size);
            }
            else
            {
                textRect = RectangleExtensions.unionWith(textRect, new RectangleF(position, size));
            }
        }

        // An empty box means no visible character was found, so this element leaves the
        // accumulated bounds and found as they were.
        if (textRect.isEmpty()) {
            return;
        }

        PointF[] points = new PointF[4];
        points[0] = new PointF(textRect.getX(), textRect.getY());
        points[1] = new PointF(textRect.getRight(), textRect.getY());
        points[2] = new PointF(textRect.getRight(), textRect.getBottom());
        points[3] = new PointF(textRect.getX(), textRect.getBottom());

        // The corners are taken in text space and mapped through the block's matrix. A rotated or
        // skewed block therefore still bounds all four transformed corners.
        spec.getMatrix().transformPoints(points);

        // The stroke width pads every transformed corner by half its value, and is zero without an
        // outline.
        float strokeWidth = outline != null ? outline.getLineWidth() : 0;

        for (PointF point : points) {
            expandMax(minPoint, point.getX(), point.getY(), strokeWidth);
            expandMin(maxPoint, point.getX(), point.getY(), strokeWidth);
        }

        found[0] = true;
    }
}
