/*
 * Bounds a text entry by measuring each visible character at its glyph position and joining those
 * boxes. The four corners of the result pass through the entry's stroke transform and are then
 * widened by half the style's line weight. Text with no visible characters adds no points and
 * leaves the found flag unset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.boundaryproviders;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RecordingGraphics;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.boundary.BoundaryProviderBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.Paint2;
import com.belvovio.signature.internal.c.a.pd.internal.records2.ResourceEntry;

public class TextBoundaryProvider extends BoundaryProviderBase<ResourceEntry>
{
	public TextBoundaryProvider(ResourceEntry spec)
	{
		super(spec);
	}

	@Override
	public void collectPoints(Paint2 style, PointF2[] min, PointF2[] max, boolean[] hasPoints)
	{
        Font2 font = spec.getFill();
        RectangleF2 bounds = RectangleF2.getEmpty();
        String text = spec.getName();
        int count = text.length();
        // glyphs holds one position per character, indexed like the text, so it must be at least
        // as long as the text.
        PointF2[] glyphs = spec.getGlyphs();
        for (int i = 0; i < count; ++i)
        {
            char symbol = text.charAt(i);
            if (CharUtils.isWhitespace(symbol) || CharUtils.isControl(symbol))
            {
                continue;
            }

            String current = StringUtils.substring(text, i, 1);

            PointF2 location = glyphs[i].Clone();
            // Each box is moved up by a quarter of the font size; with size 12, a glyph at y 20
            // starts at y 17.
            location.setY(location.getY() - font.getSize() / 4);
            // Each character is measured on its own.
            SizeF2 size = RecordingGraphics.measureStringWithFont(font, current);
            // The first measured glyph starts the box, and later ones are joined into it.
            if (bounds.isEmpty())
            {
                bounds = new RectangleF2(location, size);
            }
            else
            {
                bounds = union(bounds, new RectangleF2(location, size));
            }
        }

        if (bounds.isEmpty())
        {
            return;
        }

        // The corners, not the rectangle, go through the transform, so wherever the stroke moves
        // each corner is captured.
        PointF2[] points = new PointF2[4];
        points[0] = new PointF2(bounds.getX(), bounds.getY());
        points[1] = new PointF2(bounds.getRight(), bounds.getY());
        points[2] = new PointF2(bounds.getRight(), bounds.getBottom());
        points[3] = new PointF2(bounds.getX(), bounds.getBottom());
        spec.getStroke().transformPoints(points);

        float lineWeight = style != null ? style.getAngle() : 0;
        for (PointF2 point : points)
        {
            expandMax(min, point.getX(), point.getY(), lineWeight);
            expandMin(max, point.getX(), point.getY(), lineWeight);
        }

        hasPoints[0] = true;
	}

	/**
	 * Returns the smallest box holding both: (0,0) sized 10 by 10 joined with (5,-2) sized 10 by
	 * 10 gives left 0, top -2, right 15 and bottom 10, so 15 by 12.
	 */
	private static RectangleF2 union(RectangleF2 a, RectangleF2 b)
	{
        float left = Math.min(a.getX(), b.getX());
        float top = Math.min(a.getY(), b.getY());
        float right = Math.max(a.getRight(), b.getRight());
        float bottom = Math.max(a.getBottom(), b.getBottom());
        return new RectangleF2(new PointF2(left, top), new SizeF2(right - left, bottom - top));
	}
}
