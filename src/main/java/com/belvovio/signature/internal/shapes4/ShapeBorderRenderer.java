/*
 * Draws a shape outlined by two 180-degree arcs of height r joined by straight sides, then lays
 * out its text inside. r is a quarter of the smaller side, or is derived from the first adjust
 * value. drawShape builds a rectangle at currentX/currentY from the shape bounds and fills and
 * strokes an outline chosen by shapeType: 1 and 4 take one layout, 2 and 3 the other. It passes
 * the text rectangle set while stroking to the inherited layoutText. Before each filled outline,
 * applyFillRecolor paints one arc band with a brush whose colours lighten pulls 40% toward white.
 * buildPolygonPoints is a separate static helper that derives five points from a bounds rectangle.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.spreadsheet.core.platform.system.AngleConverter;
import com.belvovio.signature.internal.engine.spreadsheet.core.platform.system.drawing.drawing2d.ColorGradient;
import com.belvovio.signature.internal.engine.spreadsheet.core.platform.system.drawing.drawing2d.GradientBrush;
import com.belvovio.signature.internal.engine.spreadsheet.core.platform.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.engine.spreadsheet.core.platform.system.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.engine.spreadsheet.core.render.brushes.HatchBrush;
import com.belvovio.signature.internal.engine.spreadsheet.core.render.brushes.ImageBrush;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;

/**
 * Draws a shape whose top and bottom edges are arcs, then lays out its text.
 */
class ShapeBorderRenderer extends ShapeTextRenderer3 {
    ShapeBorderRenderer(RenderingContext context, float left, float top, ShapeProperties4 shape) throws Exception {
        super(context, left, top, shape);
    }

    /**
     * Returns the arc height r from the smaller of width and height, so a wide short shape is
     * scaled by its height.
     */
    private float computeCornerRadius(RectangleF2 rect) {
        float h = Math.min(rect.getWidth(), rect.getHeight());
        float radius;
        // With null or empty adjustments the default is a quarter of the smaller side: a 200 x 80
        // shape gives 0.25 * 80 = 20.
        if (this.shape.getAdjustments() == null || this.shape.getAdjustments().values.size() <= 0) {
            radius = 0.25f * h;
        } else {
            // Otherwise the first adjust value, after AngleConverter.convert, is read in units of
            // 1/100000 of the smaller side, so a converted 50000 on an 80-unit side gives 40.
            radius = h * AngleConverter.convert(this.shape.getAdjustments().values.get(0)) / 100000.0f;
        }
        return radius;
    }

    @Override
    void drawShape() throws Exception {
        RectangleF2 rect;
        float left = this.currentX;
        float top = this.currentY;
        float width = this.shape.getBounds().getWidth();
        float height = this.shape.getBounds().getHeight();
        rect = new RectangleF2((float) left, (float) top, (float) width, (float) height);
        // The state read here is handed back to addEntry after text layout, so the two calls
        // bracket every drawing call in this method.
        GraphicsState gStateShape = this.graphics.getEntry();
        this.graphics.setVisible(4, true);
        GraphicsPath2 path = new GraphicsPath2();
        // The full bounds rectangle as a path; createBrush uses it, and applyFillRecolor measures
        // it for image brushes.
        path.addRectangle(rect );
        Brush2 brush = ArrowGeometryHelper.createBrush(this.shape.getFill(), path);
        Pen2 pen = ArrowGeometryHelper.createPen(this.shape.getLine());
        float r = computeCornerRadius(rect);
        // Only the stroke branch replaces this, so when the line is none, r is zero or shapeType
        // is outside 1 to 4, layoutText gets this default rectangle.
        RectangleF2 textRect = new RectangleF2();

        //fill
        PointF2[] pointsF2 = new PointF2[4];
        if (!this.shape.getFill().isNone() ) {
            // A zero r means no arcs, so the bounds are filled as a plain rectangle.
            if (r == 0.0f) {
                this.graphics.fillTextAt(brush, rect);
            }else {
                // shapeType values other than 1, 2, 3 and 4 match no case, and nothing is filled.
                switch (this.shape.shapeType){
                case 1:
                case 4:
                    // Two identical top bands of full width and height r: the first stays put for
                    // the recolour fill, and the copy is moved to the bottom band after the first
                    // arc.
                    RectangleF2 rectangleF2 = new RectangleF2(rect.getLocation(), new SizeF3(rect.getWidth(), r));
                    RectangleF2 rectangleF2Copy = new RectangleF2(rect.getLocation(), new SizeF3(rect.getWidth(), r));
                    // The straight sides run between the arc midlines; with top 0, height 100 and
                    // r 20 they go from y = 10 to y = r + (100 - 40) + 10 = 90.
                    pointsF2[0] = new PointF2(this.currentX, this.currentY + r / 2);
                    pointsF2[1] = new PointF2(this.currentX + rect.getWidth(), this.currentY + r / 2);
                    pointsF2[2] = new PointF2(this.currentX + rect.getWidth(), r + ( rect.getHeight() - (r * 2) ) + r / 2 + this.currentY);
                    pointsF2[3] = new PointF2(this.currentX, r + ( rect.getHeight() - (r * 2) ) + r / 2 + this.currentY);
                    // The lightened band is painted first, then the closed outline is filled with
                    // the original brush in drawTextPath.
                    applyFillRecolor(brush, path, rectangleF2);
                    GraphicsPath2 borderPathFill = new GraphicsPath2();
                    // Path order is top arc, left side downward, bottom arc, right side upward, so
                    // each segment starts where the previous one ended.
                    borderPathFill.addArc(rectangleF2Copy, 0, 180);
                    {
                        borderPathFill.addLine(pointsF2[0], pointsF2[3]);
                    }
                    // Moves the copy to top + height - r, the bottom band: 80 in the example
                    // above.
                    rectangleF2Copy.setY(r + ( rect.getHeight() - (r * 2) + this.currentY ));
                    borderPathFill.addArc(rectangleF2Copy,180, -180);
                    {
                        borderPathFill.addLine(pointsF2[2], pointsF2[1]);
                    }
                    borderPathFill.closeFigure(); //close shape
                    this.graphics.drawTextPath(brush,borderPathFill);
                    break;
                case 2:
                case 3:
                    // For types 2 and 3 the arc band starts at the bottom, top + height - r, and
                    // the path is traced from there.
                    RectangleF2 rectangleF2Bottom = new RectangleF2(left, top+height-r, width, r);
                    RectangleF2 rectangleF2BottomCopy = new RectangleF2(left, top+height-r, width, r);
                    pointsF2[0] = new PointF2(this.currentX, height - r / 2 + this.currentY);
                    pointsF2[1] = new PointF2(this.currentX + rect.getWidth(), height - r / 2 + this.currentY);
                    pointsF2[2] = new PointF2(this.currentX + rect.getWidth(), this.currentY + r / 2);
                    pointsF2[3] = new PointF2(this.currentX, this.currentY + r / 2);
                    applyFillRecolor(brush, path, rectangleF2Bottom);
                    GraphicsPath2 borderPath = new GraphicsPath2();
                    // Sweeps the bottom band first and then the top band, with negative and
                    // positive sweeps in the opposite order from types 1 and 4.
                    borderPath.addArc(rectangleF2BottomCopy,0,-180);
                    {
                        borderPath.addLine(pointsF2[0],pointsF2[3]);
                    }
                    // The same rectangle object is reused for the top arc by moving it to
                    // currentY.
                    rectangleF2BottomCopy.setY(this.currentY);
                    borderPath.addArc(rectangleF2BottomCopy,180,180);
                    {
                        borderPath.addLine(pointsF2[2], pointsF2[1]);
                    }
                    borderPath.closeFigure(); //close shape
                    this.graphics.drawTextPath(brush,borderPath);
                    break;
                }
            }
        }
        //stroke
        if (!this.shape.getLine().isNone()) {
            // With no arcs the outline uses the bounds cast to int, which drops fractions: left
            // 10.7 becomes 10.
            if (r == 0) {
                this.graphics.fillIntRect(pen, (int)left, (int)top, (int)((int)width), (int)((int)height));
            } else {
                switch (this.shape.shapeType){
                        case 1:
                        case 4:
                            RectangleF2 rectangleF2 = new RectangleF2(rect.getLocation(), new SizeF3(rect.getWidth(), r));
                            RectangleF2 rectangleF2Copy = new RectangleF2(rect.getLocation(), new SizeF3(rect.getWidth(), r));
                            pointsF2[0] = new PointF2(this.currentX, this.currentY + r / 2);
                            pointsF2[1] = new PointF2(this.currentX + rect.getWidth(), this.currentY + r / 2);
                            pointsF2[2] = new PointF2(this.currentX + rect.getWidth(), r + ( rect.getHeight() - (r * 2) ) + r / 2 + this.currentY);
                            pointsF2[3] = new PointF2(this.currentX, r + ( rect.getHeight() - (r * 2) ) + r / 2 + this.currentY);
                            // The stroke sequence repeats the fill geometry with separate arc and
                            // segment calls instead of one closed path, so no closing segment is
                            // added.
                            this.graphics.drawPoint(pen,rectangleF2);
                            this.graphics.drawShapeAt(pen,rectangleF2Copy,0, 180);
                            this.graphics.drawSegment(pen, pointsF2[0], pointsF2[3]);
                            rectangleF2Copy.setY(r + ( rect.getHeight() - (r * 2) + this.currentY ));
                            this.graphics.drawShapeAt(pen,rectangleF2Copy,180, -180);
                            this.graphics.drawSegment(pen, pointsF2[2], pointsF2[1]);
                            // The text box starts one full r below the top (midline y plus r / 2)
                            // and is height - r tall; with top 0, height 100 and r 20 that is y 20
                            // to 100.
                            textRect = new RectangleF2(pointsF2[0].getX(), pointsF2[0].getY()+ r/2,rect.getWidth(),rect.getHeight()-1*r);
                            break;
                        case 2:
                        case 3:
                            RectangleF2 rectangleF2Bottom = new RectangleF2(left, top+height-r, width, r);
                            RectangleF2 rectangleF2BottomCopy = new RectangleF2(left, top+height-r, width, r);
                            pointsF2[0] = new PointF2(this.currentX, height - r / 2 + this.currentY);
                            pointsF2[1] = new PointF2(this.currentX + rect.getWidth(), height - r / 2 + this.currentY);
                            pointsF2[2] = new PointF2(this.currentX + rect.getWidth(), this.currentY + r / 2);
                            pointsF2[3] = new PointF2(this.currentX, this.currentY + r / 2);
                            this.graphics.drawPoint(pen,rectangleF2Bottom);
                            this.graphics.drawShapeAt(pen,rectangleF2BottomCopy,0,-180);
                            this.graphics.drawSegment(pen, pointsF2[0], pointsF2[3]);
                            rectangleF2BottomCopy.setY(this.currentY);
                            this.graphics.drawShapeAt(pen,rectangleF2BottomCopy,180,180);
                            this.graphics.drawSegment(pen, pointsF2[2], pointsF2[1]);
                            // Here the text box starts at the top midline, top + r / 2, and is
                            // height - r tall: y 10 to 90 in the same example.
                            textRect = new RectangleF2(pointsF2[0].getX(), pointsF2[2].getY(),rect.getWidth(),rect.getHeight()-1*r);
                            break;
                    }
                }
            }
        //text
        super.layoutText(textRect);
        this.graphics.addEntry(gStateShape);
    }

    /**
     * Fills the rectangle with a copy of the brush whose colours are lightened;
     * brushes of other kinds are used as they are.
     */
    private void applyFillRecolor(Brush2 fill,
                                  GraphicsPath2 path, RectangleF2 shapeRect) {
        Bitmap2 tempBmp = null;
        Brush2 recoloredImageBrush = null;
        // Each recognised brush kind gets a new brush, so the caller's fill brush is never
        // modified or disposed here.
        if (fill instanceof SolidBrush2) {
            SolidBrush2 recoloredSolidBrush = (SolidBrush2) fill.copy();
            recoloredSolidBrush.setColor(lighten(((SolidBrush2) fill).getColor()));
            recoloredImageBrush = recoloredSolidBrush;
        } else if (fill instanceof GradientBrush) {
            GradientBrush recoloredGradient = ((GradientBrush)fill).cloneGradient();
            // The new ColorGradient is sized from the interpolation colour count, and each slot is
            // then filled with the lightened colour at the same index.
            ColorGradient cg = new ColorGradient(((GradientBrush)fill).getInterpolationColors().getColors().length);
            // Linear colours are lightened into a separate array of their own length, which can
            // differ from the interpolation count.
            Color[] recoloredColors = new Color[((GradientBrush)fill).getLinearColors().length];
            // Stop positions are passed through unchanged, so only colours move toward white.
            cg.setPositions(((GradientBrush)fill).getInterpolationColors().getPositions());
            ((GradientBrush)fill).getInterpolationColors().getColors();

            for(int i = 0; i < ((GradientBrush)fill).getInterpolationColors().getColors().length; ++i) {
                cg.getColors()[i] = this.lighten(((GradientBrush)fill).getInterpolationColors().getColors()[i]);
            }

            for(int i = 0; i < ((GradientBrush)fill).getLinearColors().length; ++i) {
                recoloredColors[i] = this.lighten(((GradientBrush)fill).getLinearColors()[i]);
            }

            recoloredGradient.setInterpolationColors(cg);
            recoloredGradient.setLinearColors(recoloredColors);
            recoloredImageBrush = recoloredGradient;
        } else if (fill instanceof ImageBrush) {
            RectangleF2 bounds = BoundsFactory.fromPath(path);
            // The bitmap size rounds the path bounds to the nearest whole pixel: a width of 40.5
            // gives (int) 41.0 = 41.
            tempBmp = new Bitmap2(((ImageBrush)fill).getImage(), (int)(bounds.getWidth() + 0.5D), (int)(bounds.getHeight() + 0.5D));

            // Every pixel of the temporary bitmap is lightened in place before it backs the new
            // image brush.
            for(int px = 0; px < (int)(bounds.getWidth() + 0.5D); ++px) {
                for(int py = 0; py < (int)(bounds.getHeight() + 0.5D); ++py) {
                    tempBmp.setPixel(px, py, this.lighten(tempBmp.getPixel(px, py)));
                }
            }

            recoloredImageBrush = new ImageBrush(tempBmp, bounds);
        } else if (fill instanceof HatchBrush) {
            HatchBrush recoloredGradient = (HatchBrush)fill.copy();
            // The style is kept while both hatch colours are lightened.
            recoloredImageBrush = new HatchBrush(recoloredGradient.getStyle(), this.lighten(recoloredGradient.getForeColor()), this.lighten(recoloredGradient.getBackColor()));
        }
        // Any other brush type leaves recoloredImageBrush null, so the original fill is drawn
        // unchanged.
        this.graphics.drawTextRun(recoloredImageBrush == null ? fill : recoloredImageBrush, shapeRect);
        // Only the objects created here are disposed after drawing, and the caller's brush is left
        // alone.
        if(recoloredImageBrush != null) {
            recoloredImageBrush.dispose();
        }
        if(tempBmp != null) {
            tempBmp.dispose();
        }
    }

    /**
     * Moves each colour channel 40% of the way toward 255 and keeps alpha; the masks read each
     * channel as 0 to 255.
     */
    private Color lighten(Color c) {
        int r = c.getR() & 255;
        int g = c.getG() & 255;
        int b = c.getB() & 255;
        // Adding 0.5 before the int cast rounds: channel 100 gives 155 * 0.4 + 100 + 0.5 = 162.5,
        // so 162; 0 gives 102, and 255 stays 255.
        return Color.fromArgb(c.getA() & 255, (int)((255 - r) * 0.4 + r + 0.5),
                (int)((255 - g) * 0.4 + g + 0.5), (int)((255 - b) * 0.4 + b + 0.5));
    }

    /**
     * Computes five points of the shape from its bounds. The first point lies below
     * the top centre by the first adjust value of the geometry (scaled by the smaller
     * side), or by a sixth of the height when there is none.
     */
    static PointF2[] buildPolygonPoints(RectangleF2 bounds, Geometry guide) {

        float w = bounds.getWidth();
        float h = bounds.getHeight();
        final float l = bounds.getX();
        final float t = bounds.getY();
        final float r = bounds.getX() + w;
        final float b = bounds.getY() + h;
        final float xCtr = l + (w / 2.0f);
        final float yCtr = t + (h / 2.0f);

        // The default offset is a sixth of the height: 60 high gives 10.
        float adjX = h / 6.0f;
        if (guide != null && guide.getShapeAdjustValues().getCount() > 0) {
            // The adjust value multiplies the smaller side directly, with no 1/100000 scaling:
            // 0.25 on a 120 x 60 box gives 15.
            adjX = (float)(Math.min(w, h) * guide.getShapeAdjustValues().get(0).getValue());
        }
        final float adjY = adjX;


        //Create and return the shape points
        PointF2[] points = new PointF2[] {
                new PointF2(xCtr, t + adjY),
                new PointF2(xCtr, t),
                new PointF2(l, yCtr),
                new PointF2(xCtr, b),
                new PointF2(r, yCtr)
        };

        return points;
    }
}
