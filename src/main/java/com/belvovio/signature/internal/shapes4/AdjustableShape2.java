/*
 * Draws a preset shape whose outline comes from a fixed geometry description with a single adjust
 * value. drawShape chooses the origin and size, and buildPath passes them to a ShapeGeometry7,
 * which turns the description into graphics paths. The paths are stroked with a pen made from the
 * shape's line style, and then the base renderer draws the text. The graphics state is captured
 * before drawing and handed back afterwards, so changes made here do not carry over to later
 * shapes.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.cells.engine.core.system.common.AngleConverter;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.cells.engine.core.system.common.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.cells.engine.core.system.common.drawing.geometry.GraphicsState;

class AdjustableShape2
    extends ShapeTextRenderer3
{

    AdjustableShape2(RenderingContext renderingcontext, float f, float f1, ShapeProperties4 shapeproperties)
        throws Exception
    {
        super(renderingcontext, f, f1, shapeproperties);
    }

    // First adjust value of the shape, 50000 when none is set
    private static long buildTextTransform(ShapeProperties4 shapeproperties)
    {
        long l = 50000L;
        if (shapeproperties.getAdjustments() != null && shapeproperties.getAdjustments().values.size() > 0)
        {
            l = AngleConverter.toLong(shapeproperties.getAdjustments().values.get(0));
        }
        return l;
    }

    static GraphicsPath2[] buildPath(ShapeProperties4 shapeproperties, RectangleF2 rectanglef)
    {
        long l = buildTextTransform(shapeproperties);
        // The geometry has one formula, one path segment and one path command over four points
        // (command codes 1, 2, 2, 2). Its two connection sites reuse the coordinate values of the
        // first and last of those points. The shape's adjust value, or the 50000 default, is the
        // only input, under the name adj1.
        ShapeGeometry7 shapegeometry = new ShapeGeometry7(new NamedValue[] {
            new NamedValue("adj1", l)
        }, new Formula[] {
            new Formula("x1", (byte)0, -27273042329602L, 27273042316901L, 100000, false)
        }, null, new PathSegment2[] {
            new PathSegment2(false, 27273042316901L, -2147483647L, 0x7fffffffL, 0x7fffffffffffffffL, 0x7fffffffffffffffL, 0x7fffffffffffffffL, -27273042329612L, -27273042329607L)
        }, new PathCommand2[] {
            new PathCommand2(new byte[] {
                1, 2, 2, 2 }, new long[] {
                -27273042329608L, -27273042329609L, -27273042329612L, -27273042329609L, -27273042329612L, -27273042329611L, -27273042329610L, -27273042329611L }, 0L, 0L, (byte)0, true, true)
        }, new ConnectionSite(-27273042329608L, -27273042329609L), new ConnectionSite(-27273042329610L, -27273042329611L));
        shapegeometry.setType(0);
        Object rectanglef1 = null;
        Object rectanglef2 = null;
        return shapegeometry.buildPaths(rectanglef.getX(), rectanglef.getY(), rectanglef.getWidth(), rectanglef.getHeight());
    }

    @Override
    void drawShape()
        throws Exception
    {
        float f = 0.0F;
        float f1 = 0.0F;

        // Grouped or inline shapes start at the renderer's current position. Other shapes start at
        // the negated offset, so a shape at offset (10, 20) is laid out from (-10, -20).
        if  (shape.isInGroup || shape.isInline)
        {
            f = currentX;
            f1 = currentY;
        }
        else
        {
            f = -shape.getOffset().getX();
            f1 = -shape.getOffset().getY();
        }

        float f2 = shape.getBounds().getWidth();
        float f3 = shape.getBounds().getHeight();
        // A zero width is replaced with a span derived from the line format, so the geometry gets
        // a non-zero extent; the height is used as is.
        if (f2 == 0.0F)
        {
            f2 = (float) ArrowGeometryHelper.getSpan(shape.lineFormat, true);
        }

        RectangleF2 rectanglef = new RectangleF2(f, f1, f2, f3);
        GraphicsPath2[] paths = buildPath(shape, rectanglef);
        int i = paths.length;
        // When the geometry yields no paths, nothing is drawn, not even the text.
        if (i > 0)
        {
            // The state captured here is passed back to addEntry after the text, restoring
            // whatever was in effect before this shape.
            GraphicsState graphicsstate = graphics.getEntry();
            graphics.setVisible(4, true);
            Pen2 pen = ArrowGeometryHelper.createStyle(shape.getLineStyle());
            buildTextTransform(shape);
            for (int j = 0; j < i; j++)
            {
                // Outlines are skipped when the line style is no-fill, but the text below is still
                // drawn.
                if (!shape.getLineStyle().isNoFill())
                {
                    graphics.drawPath(pen,  paths[j]);
                }
            }

            super.drawText();
            graphics.addEntry(graphicsstate);
        }
    }
}
