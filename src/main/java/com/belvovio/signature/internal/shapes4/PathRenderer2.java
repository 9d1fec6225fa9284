/*
 * Draws a shape's custom geometry: buildPaths turns each path group's commands into a GraphicsPath
 * scaled into the shape's bounds, and drawAll paints those paths with a brush and pen derived from
 * the shape's line and fill formats, then draws the shape's text. Each command reads up to four
 * PathSources, and the current pen position carries from one command to the next and across
 * groups. The graphics state saved at the start of drawAll is put back after the text is drawn.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.render.Pen;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.shapes4.system.drawing.PathSource;
import com.belvovio.signature.internal.shapes4.system.drawing.RectangleF2;
import com.belvovio.signature.internal.shapes4.system.drawing.drawing2d.GraphicsPath;
import com.belvovio.signature.internal.shapes4.system.drawing.drawing2d.GraphicsState;
import java.util.ArrayList;

class PathRenderer2 extends ShapeBase
{
    PathRenderer2(RenderingContext renderingcontext, float f, float f1, DrawableShape odfdrawable)
    {
        super(renderingcontext, f, f1, odfdrawable);
    }

    /**
     * Returns one RenderedPath per path group, or null when the shape has no geometry.
     */
    private RenderedPath[] buildPaths(RectangleF2 rectanglef) {
        Object aobj[] = null;
        if(shape.getGeometry() == null)
            return null;
        Geometry odfgeometry = shape.getGeometry();
        int j1 = odfgeometry.getPathGroups().size();
        RenderedPath aodfrenderedpath[] = new RenderedPath[j1];
        for(int i = 0; i < j1; i++)
            aodfrenderedpath[i] = new RenderedPath();

        // Current pen position, shared by all groups; it is not reset when a new group starts.
        float lastX = 0F;
        float lastY = 0F;
        // Bounds are truncated to ints, so a width of 99.7 maps to 99.
        int x = (int)rectanglef.getX();
        int y = (int)rectanglef.getY();
        int width = (int)rectanglef.getWidth();
        int height = (int)rectanglef.getHeight();
        for(int k1 = 0; k1 < j1; k1++)
        {
            PathGroup odfpathgroup = (PathGroup)odfgeometry.getPathGroups().get(k1);
            // Group scales are truncated to ints too, and a zero scale becomes 1 so the divisions
            // below never divide by zero.
            int scaleX = (int)odfpathgroup.getScaleX();
            int scaleY = (int)odfpathgroup.getScaleY();
            if(scaleX == 0)
                scaleX = 1;
            if(scaleY == 0)
                scaleY = 1;
            GraphicsPath graphicspath = new GraphicsPath();
            for(ItemHolder2 odfitemholder : (ArrayList<ItemHolder2>)((PathGroup)odfgeometry.getPathGroups().get(k1)).getCommands())
            {
                PathSource aodfpathsource[] = new PathSource[4];
                if(odfitemholder.getItems().size() == 0)
                {
                }
                // Only item counts of 1, 2 and 4 are copied; any other count leaves all four slots
                // null.
                if(odfitemholder.getItems().size() == 1)
                {
                    aodfpathsource[0] = (PathSource)odfitemholder.getItems().get(0);
                }
                else
                {
                    if(odfitemholder.getItems().size() == 2)
                    {
                        aodfpathsource[0] = (PathSource)odfitemholder.getItems().get(0);
                        aodfpathsource[1] = (PathSource)odfitemholder.getItems().get(1);
                    }
                    else
                    {
                        if(odfitemholder.getItems().size() == 4)
                        {
                            aodfpathsource[0] = (PathSource)odfitemholder.getItems().get(0);
                            aodfpathsource[1] = (PathSource)odfitemholder.getItems().get(1);
                            aodfpathsource[2] = (PathSource)odfitemholder.getItems().get(2);
                            aodfpathsource[3] = (PathSource)odfitemholder.getItems().get(3);
                        }
                    }
                }
                // Command kinds: 0 draws a line from the pen to slot 1, 1 a Bezier through slots 1
                // to 3, 2 starts a figure at slot 0, and 3 closes the figure. Each coordinate maps
                // as source / scale * size + origin, e.g. x 50, scaleX 100, width 200 and left 10
                // give 110.
                switch(odfitemholder.getCount())
                {
                case 0:
                {
                    float endX = (float)aodfpathsource[1].getX() / scaleX * width + x;
                    float endY = (float)aodfpathsource[1].getY() / scaleY * height + y;
                    graphicspath.addLine(lastX, lastY, endX, endY);
                    lastX = endX;
                    lastY = endY;
                    break;
                }

                case 1:
                {
                    float control1X = (float)aodfpathsource[1].getX() / scaleX * width + x;
                    float control1Y = (float)aodfpathsource[1].getY() / scaleY * height + y;
                    float control2X = (float)aodfpathsource[2].getX() / scaleX * width + x;
                    float control2Y = (float)aodfpathsource[2].getY() / scaleY * height + y;
                    float endX = (float)aodfpathsource[3].getX() / scaleX * width + x;
                    float endY = (float)aodfpathsource[3].getY() / scaleY * height + y;
                    graphicspath.addBezier(lastX, lastY, control1X, control1Y, control2X, control2Y, endX, endY);
                    lastX = endX;
                    lastY = endY;
                    break;
                }

                case 2:
                    graphicspath.startFigure();
                    lastX = (float)aodfpathsource[0].getX() / scaleX * width + x;
                    lastY = (float)aodfpathsource[0].getY() / scaleY * height + y;
                    break;

                case 3:
                    graphicspath.closeFigure();
                    break;

                default:
                    break;
                }
            }

            // The group's stroke and fill flags travel with its path for drawAll.
            aodfrenderedpath[k1].path = graphicspath;
            aodfrenderedpath[k1].stroke = odfpathgroup.isStroked();
            aodfrenderedpath[k1].fill = odfpathgroup.isFilled();
        }

        return aodfrenderedpath;
    }

    void drawAll() throws Exception
    {
        float f = shape.getBounds().getX();
        float f1 = shape.getBounds().getY();
        float f2 = shape.getBounds().getWidth();
        float f3 = shape.getBounds().getHeight();
        RectangleF2 rectanglef = new RectangleF2(f, f1, f2, f3);
        GraphicsState graphicsstate = graphics.getEntry();
        graphics.setVisible(4, true);
        Pen pen = ShapeRenderHelper2.createFillPen(shape.getFillFormat());
        RenderedPath aodfrenderedpath[] = buildPaths(rectanglef);
        Object obj = null;
        // Nothing is drawn, not even the text, when there is no geometry or no group.
        if(aodfrenderedpath == null)
            return;
        int i = aodfrenderedpath.length;
        if(i == 0)
            return;
        for(int j = 0; j < i; j++)
        {
            // Stroked groups are filled along the path with a brush built from the line format and
            // the path, unless the line format has no fill.
            if(!shape.getLineFormat().isNoFill() && aodfrenderedpath[j].stroke)
            {
                Brush2 brush = ShapeRenderHelper2.createFillBrush(shape.getLineFormat(), aodfrenderedpath[j].path);
                graphics.fillPath(brush, aodfrenderedpath[j].path);
            }
            // Filled groups are drawn with the pen built from the fill format, unless the fill
            // format has no fill.
            if(!shape.getFillFormat().isNoFill() && aodfrenderedpath[j].fill)
                graphics.drawPath(pen, aodfrenderedpath[j].path);
        }

        // Text is drawn after every path so it lies on top of them.
        super.drawText();
        graphics.addEntry(graphicsstate);
    }

    @Override
    void paint() throws Exception
    {
        drawAll();
    }
}
