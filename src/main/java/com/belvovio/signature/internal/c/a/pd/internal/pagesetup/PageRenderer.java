/*
 * Draws a tree of page nodes onto a RenderTarget by acting as a RenderVisitor: renderNode starts
 * the walk, and the visit callbacks turn pages, canvases, glyph runs, paths and images into calls
 * on the target. Canvas, glyph and path visits wrap their drawing in applyGraphicsState and
 * restoreGraphicsState, which save, transform and clip the target and later restore it under the
 * same test. Path geometry builds up in the shared pathBuilder field from visitPathStart through
 * the figure and segment callbacks to visitPathEnd, so one path's callbacks must arrive in that
 * order before the next path starts. Brushes and pens from the node model become java.awt Paint
 * and Stroke objects through createPaint and createStroke, where a null Paint means nothing is
 * painted. Bookmarks, outline items and form fields produce no output.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagesetup;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.PixelData;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ColorStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.PatternBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.GroupNode;
import com.belvovio.signature.internal.foundation.rendering.NodeChecks;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.OutlineItem;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.FormTextField;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.foundation.rendering.RenderStop;
import com.belvovio.signature.internal.foundation.rendering.ElementNode;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.Bookmark;
import com.belvovio.signature.internal.foundation.rendering.FormComboBox;
import com.belvovio.signature.internal.foundation.rendering.CheckboxField2;
import com.belvovio.signature.internal.foundation.rendering.BoundsCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.postscript.PathBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.PixelWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.RadialGradientPaint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

class PageRenderer extends RenderVisitor
{
    /**
     * The renderer does not create the target or the options; it keeps the references and sends
     * all drawing to that target.
     */
    public PageRenderer(RenderTarget target, RenderOptions options)
    {
        this.target = target;
        this.options = options;
    }

    public void renderNode(ApsNode node)
    {
        try
        {
            // A RenderStop thrown anywhere during the walk ends rendering of this node quietly, so
            // the caller sees a normal return with whatever was drawn up to that point.
            node.accept(this);
        }
        catch (RenderStop e)
        {

        }
    }

    public void finish() throws Exception
    {
        // Call once after every node has been rendered, so the target can complete its output.
        target.finish();
    }

    @Override
    public void visitPageStart(Page2 page)
    {
        target.beginPage(page.getWidth(), page.getHeight());
    }

    @Override
    public void visitPageEnd(Page2 page)
    {
        // Each page's beginPage in visitPageStart is matched by this endPage, and the pages-ended
        // counter goes up by one.
        target.endPage();
        pageCount++;
    }

    @Override
    public void visitCanvasStart(Canvas canvas)
    {
        // The canvas state is pushed here and popped in visitCanvasEnd, so the canvas transform
        // and clip apply to every child drawn in between.
        applyGraphicsState(canvas);
    }

    @Override
    public void visitCanvasEnd(Canvas canvas)
    {
        restoreGraphicsState(canvas);
    }

    @Override
    public void visitGlyphs(GlyphRun glyphRun)
    {
        // Empty text, and text that is a single space character such as " ", is skipped before any
        // graphics state is saved, so no restore is needed on this early return.
        if (glyphRun.getText().length() == 0 || glyphRun.getText().length() == 1 && Character.isSpaceChar(glyphRun.getText().toCharArray()[0]))
            return;

        applyGraphicsState(glyphRun);

        // The run's bounds serve as the reference box for gradient and texture paints on both the
        // fill and the stroke.
        Rectangle2D.Float bounds = Rectangle2.toRectangle2D(glyphRun.getBounds());

        // A glyph run with a non-empty path of its own is clipped to that path, after the path's
        // transform is applied, inside the state saved just above.
        if (glyphRun.getPath() != null && glyphRun.getPath().getFigureCount() > 0)
        {
            PathBuilder pathBuilder = new PathBuilder();
            glyphRun.getPath().accept(pathBuilder);
            GeneralPath path = pathBuilder.getPath();
            if (NodeChecks.hasTransform(glyphRun.getPath()))
            {
                path.transform(MatrixConverter.toAffineTransform(glyphRun.getPath().getTransform()));
            }
            target.clip(path);
        }
        // A fill counts only when it exists and is not a solid brush with an empty color;
        // otherwise control goes to the stroke-only branch.
        if (glyphRun.getFill() != null &&
            !(glyphRun.getFill() instanceof SolidBrush2 && ((SolidBrush2)glyphRun.getFill()).getColor().isEmpty()))
        {
            Paint paint = createPaint(glyphRun.getFill(), bounds);
            // A stroke is drawn together with the fill only when its color is set and it is not
            // the plain case. A black stroke of width 1, or one whose stroke ratio is 0.5, counts
            // as plain and gets only the fill. For example, black at width 2 with ratio 0.3 is
            // outlined, while black at width 1 is not.
            if (glyphRun.getStroke() != null && !glyphRun.getStrokeColor().equals(DrColor.EMPTY) &&
                (!glyphRun.getStrokeColor().equals(DrColor.BLACK) ||
                    (glyphRun.getStroke().getWidth() == 1f || glyphRun.getStrokeRatio() == 0.5f) == false))
            {
                Stroke stroke = createStroke(glyphRun.getStroke());
                Paint strokePaint = createPaint(glyphRun.getStroke().getBrush(), bounds);
                target.drawText(glyphRun.getText(),
                    glyphRun.getFont(),
                    glyphRun.getOrigin().getX(),
                    glyphRun.getOrigin().getY(),
                    paint, strokePaint, stroke);
            }
            else
            {
                // With no stroke to draw, the fill paint is set on the target as its current
                // paint, and the short drawText overload uses it.
                target.setPaint(paint);
                target.drawText(glyphRun.getText(),
                    glyphRun.getFont(),
                    glyphRun.getOrigin().getX(),
                    glyphRun.getOrigin().getY());
            }
        }
        else
        {
            // There is no fill, and a stroke with no brush cannot be painted, so without a stroke
            // that has a brush the run draws nothing.
            if (glyphRun.getStroke() != null && glyphRun.getStroke().getBrush() != null)
            {
                Stroke stroke = createStroke(glyphRun.getStroke());
                Paint strokePaint = createPaint(glyphRun.getStroke().getBrush(), bounds);

                target.drawText(glyphRun.getText(),
                    glyphRun.getFont(),
                    glyphRun.getOrigin().getX(),
                    glyphRun.getOrigin().getY(),
                    strokePaint, stroke);
            }
        }

        // This restore pairs with the applyGraphicsState call above and runs on every path past
        // the early return, so the save and restore stay balanced.
        restoreGraphicsState(glyphRun);
    }

    @Override
    public void visitPathStart(ApsPath path)
    {
        // Must run before anything reads the stroke: it may remove the stroke from the node
        // itself, and visitPathEnd then sees no stroke.
        normalizePathStroke(path);
        applyGraphicsState(path);

        // Starts the shared builder for this path; the figure and segment callbacks below add
        // geometry to it until visitPathEnd reads the result.
        pathBuilder.visitPathStart(path);
    }

    @Override
    public void visitPathEnd(ApsPath path)
    {
        // The finished shape is taken from the builder that the figure and segment callbacks
        // filled since visitPathStart.
        Shape shape = pathBuilder.getPath();

        Rectangle2D bounds = shape.getBounds2D();

        if (path.getFill() != null)
        {
            Paint paint = null;

            // Fills are skipped for degenerate shapes. A horizontal line with bounds width 50 and
            // height 0 gets no fill paint, yet its stroke below is still drawn.
            if (bounds.getWidth() != 0 && bounds.getHeight() != 0)
            {
                paint = createPaint(path.getFill(), bounds);
            }

            if (paint != null)
            {
                target.setPaint(paint);
                target.fill(shape);
            }
        }

        if (path.getStroke() != null)
        {
            // The target's current stroke is saved and put back after drawing, so this path's pen
            // does not leak into later drawing at the same level.
            Stroke prevStroke = target.getStroke();

            // A null paint, such as a fully transparent solid brush, means the outline is not
            // drawn and the target's stroke is left untouched.
            if (createPaint(path.getStroke().getBrush(), bounds) != null)
            {
                target.setStroke(createStroke(path.getStroke()));
                target.setPaint(createPaint(path.getStroke().getBrush(), bounds));
                target.draw(shape);
                target.setStroke(prevStroke);
            }
        }

        restoreGraphicsState(path);
    }

    @Override
    public void visitPathFigureStart(PathFigure figure)
    {
        pathBuilder.visitPathFigureStart(figure);
    }

    @Override
    public void visitPathFigureEnd(PathFigure figure)
    {
        pathBuilder.visitPathFigureEnd(figure);
    }

    @Override
    public void visitPolyLineSegment(PolyLineSegment segment)
    {
        pathBuilder.visitPolyLineSegment(segment);
    }

    @Override
    public void visitBezierSegment(BezierSegment2 segment)
    {
        pathBuilder.visitBezierSegment(segment);
    }

    @Override
    public void visitImage(ImageNode imageNode)
    {
        try
        {
            PageOutput currentOutput = new PageOutput(imageNode.getImageData());
            // The result holds two nullable flags, read with the transparency threshold from the
            // options. A false second flag means the image has nothing visible, so nothing is
            // drawn. A true first flag selects the path that splits the image into color and
            // alpha.
            Boolean[] hasVisibleContent = currentOutput.analyzeVisibility(options.getTransparencyThreshold());

            if (hasVisibleContent[1] != null && !hasVisibleContent[1])
                return;

            if (hasVisibleContent[0] != null && hasVisibleContent[0])
            {
                ByteArrayInputStream inputStream = new ByteArrayInputStream(imageNode.getImageData());
                BufferedImage imageD = ImageIO.read(inputStream);
                inputStream.close();

                // Each scale is the node's box size divided by the image's pixel size in points.
                // For example, a box 200 wide with an image that measures 100 points across gives
                // scaleX 2.
                float scaleX = imageNode.getBounds().getWidth() /
                    (float) (UnitConverter.toPoints(imageD.getWidth()));
                float scaleY = imageNode.getBounds().getHeight() /
                    (float) (UnitConverter.toPoints(imageD.getHeight()));

                PixelData imageData = currentOutput.getPixelData(false, false);
                // Converts the decoded color bytes in place as 24-bit pixels, so they can be
                // copied straight into the 3-byte BGR image built next.
                PixelWriter.convertPixels(imageData.getColorData(),
                    currentOutput.getWidth(), currentOutput.getHeight(), 24);
                BufferedImage image = new BufferedImage(imageD.getWidth(), imageD.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
                WritableRaster raster = image.getRaster();
                raster.setDataElements(0, 0, imageD.getWidth(), imageD.getHeight(), imageData.getColorData());
                image.setData(raster);

                if (imageData.getAlphaData() != null)
                {
                    // When alpha data exists, it becomes a separate single-byte mask image of the
                    // same size, and the target draws the color image through that mask.
                    BufferedImage mask =
                        new BufferedImage(imageD.getWidth(), imageD.getHeight(), BufferedImage.TYPE_BYTE_INDEXED);
                    mask.getRaster().setDataElements(0, 0, imageD.getWidth(), imageD.getHeight(), imageData.getAlphaData());

                    target.drawImage(image, mask, new AffineTransform(
                        scaleX,
                        0,
                        0,
                        scaleY,
                        imageNode.getPosition().getX(),
                        imageNode.getPosition().getY()));
                }
                else
                {
                    // Without alpha data, the image as decoded by ImageIO is drawn directly, not
                    // the converted pixel buffer.
                    target.drawImage(imageD,
                        new AffineTransform(
                            scaleX,
                            0,
                            0,
                            scaleY,
                            imageNode.getPosition().getX(),
                            imageNode.getPosition().getY()), null);
                }
            }
            else {
                // Images that need no alpha handling are decoded by ImageIO and placed with the
                // same scale and translation as the other branches.
                ByteArrayInputStream inputStream = new ByteArrayInputStream(imageNode.getImageData());
                BufferedImage image = ImageIO.read(inputStream);
                inputStream.close();

                float scaleX = imageNode.getBounds().getWidth() /
                    (float) (UnitConverter.toPoints(image.getWidth()));
                float scaleY = imageNode.getBounds().getHeight() /
                    (float) (UnitConverter.toPoints(image.getHeight()));

                target.drawImage(image,
                    new AffineTransform(
                        scaleX,
                        0,
                        0,
                        scaleY,
                        imageNode.getPosition().getX(),
                        imageNode.getPosition().getY()), null);
            }

        }
        catch (Exception e)
        {
            // If anything above fails, the image is converted once with
            // ImageNode.toCompatibleImage and decoded again. A second failure is reported as a
            // RuntimeException without the original cause.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(ImageNode.toCompatibleImage(imageNode).getImageData());

            try {
                BufferedImage image = ImageIO.read(inputStream);

                float scaleX = imageNode.getBounds().getWidth() /
                    (float) (UnitConverter.toPoints(image.getWidth()));
                float scaleY = imageNode.getBounds().getHeight() /
                    (float) (UnitConverter.toPoints(image.getHeight()));

                target.drawImage(image,
                    new AffineTransform(
                        scaleX,
                        0,
                        0,
                        scaleY,
                        imageNode.getPosition().getX(),
                        imageNode.getPosition().getY()), null);

            }
            catch (Exception error)
            {
                throw new RuntimeException("Can not read ApsImage.");
            }
        }
    }

    @Override
    public boolean visitGroup(GroupNode group)
    {
        // The Type attribute is compared in lower case, so "GraphicText" and "graphictext" both
        // make this method return false; any other group returns true.
        if (group.getAttributes().containsKey("Type") && group.getAttributes().get("Type").toLowerCase().equals("graphictext"))
        {
            return false;
        }

        return true;
    }

    /**
     * Bookmarks, outline items and the text, combo box and checkbox form fields are accepted but
     * draw nothing on the target.
     */
    @Override
    public void visitBookmark(Bookmark bookmark)
    {

    }

    @Override
    public void visitOutlineItem(OutlineItem outlineItem)
    {

    }

    @Override
    public void visitFormFieldText(FormTextField field)
    {

    }

    @Override
    public void visitFormComboBox(FormComboBox comboBox)
    {

    }

    @Override
    public void visitFormFieldCheckbox(CheckboxField2 checkbox)
    {

    }

    /**
     * Brush type 0 is a solid color, 1 a hatch pattern, 2 an image texture, 3 a linear gradient,
     * and 4 or 5 a path gradient drawn as radial. Any other type yields plain red.
     */
    private Paint createPaint(Brush2 brush, Rectangle2D bounds)
    {
        if (brush.getType() == 0)
        {
            // A solid color with alpha 0 gives null, which callers treat as nothing to paint.
            if (((SolidBrush2)brush).getColor().getA() == 0)
            {
                return null;
            }

            return ((SolidBrush2)brush).getColor().toNativeColor().toAwtColor();
        }

        switch (brush.getType())
        {
            case 1:
                PatternBrush db = (PatternBrush)brush;
                // The hatch is first drawn into a tile image and then goes through the same
                // texture path as an image brush.
                ImageElement image = convertHatchToTexture(db);
                TexturePaint texturePaint = createTexturePaint(image);
                return texturePaint;
            case 2:
                ImageElement ib = (ImageElement)brush;

                // A zero horizontal or vertical scale in the brush transform would produce an
                // empty tile, so no paint is returned.
                if (ib.getTransform().getElements()[0] == 0 || ib.getTransform().getElements()[3] == 0)
                {
                    return null;
                }
                PageOutput currentOutput = new PageOutput((ImageElement)brush);
                // The visibility check runs at threshold 255. Null is returned only when the first
                // flag is true and the second is exactly false; a missing second flag still
                // produces a texture.
                Boolean[] hasVisibleContent = currentOutput.analyzeVisibility(255);
                boolean hasVisibleImage = Boolean.TRUE.equals(hasVisibleContent[0]);
                boolean hasVisibleTransparentPixel = !Boolean.FALSE.equals(hasVisibleContent[1]);
                currentOutput.dispose();

                if (hasVisibleImage && !hasVisibleTransparentPixel)
                    return null;
                return createTexturePaint((ImageElement)brush);
            case 3:
                return createLinearGradientPaint((ColorStop)brush, bounds);
            case 4:
            case 5:
                return createRadialGradientPaint((GradientBrush)brush, bounds);
            default:
                return Color.RED;

        }
    }

    /**
     * Returns null when the pen has no brush, so callers must check the brush first if they pass
     * the stroke to the target.
     */
    private Stroke createStroke(StrokeStyle pen)
    {
        if (pen.getBrush() == null)
        {
            return null;
        }

        float[] dashes = null;

        // Dash lengths are given in multiples of the line width. Even entries are dashes and odd
        // entries are gaps.
        if (pen.getDashPattern() != null && pen.getDashPattern().length > 0)
        {
            dashes = new float[pen.getDashPattern().length];

            float delta = 0f;

            // round caps extend each dash by the line width
            if (pen.getLineCap() == 2)
            {
                delta = pen.getWidth();
            }

            for (int i = 0; i < dashes.length; i++)
            {
                if (i % 2 == 0)
                {
                    // With round caps, each dash shrinks by one width and each gap grows by one
                    // width, because the caps already add that much length. Pattern {3, 1} at
                    // width 2 gives {4, 4}; without round caps it gives {6, 2}.
                    dashes[i] = pen.getDashPattern()[i] * pen.getWidth() - delta;
                }
                else
                {
                    dashes[i] = pen.getDashPattern()[i] * pen.getWidth() + delta;
                }
            }
        }

        return new BasicStroke(pen.getWidth(), toCapStyle(pen.getLineCap()),
            toJoinStyle(pen.getLineJoin()), pen.getMiterLimit(), dashes, pen.getDashOffset());
    }

    private int toCapStyle(int capStyle)
    {
        // Only code 2 maps to round caps; every other code, including unknown ones, gives butt
        // caps.
        switch (capStyle)
        {
            default:
                return BasicStroke.CAP_BUTT;
            case 2:
                return BasicStroke.CAP_ROUND;
        }
    }

    private int toJoinStyle(int joinStyle)
    {
        // Code 2 is round and 1 is bevel; every other code falls back to miter joins.
        switch (joinStyle)
        {
            default:
                return BasicStroke.JOIN_MITER;
            case 2:
                return BasicStroke.JOIN_ROUND;
            case 1:
                return BasicStroke.JOIN_BEVEL;
        }
    }

    /**
     * Removes the stroke from the path node when its width is 0 or when it is a solid color with
     * alpha 0. The removal stays on the node after this render.
     */
    private void normalizePathStroke(ApsPath path)
    {
        StrokeStyle pen = path.getStroke();

        if (pen != null)
        {
            if (pen.getWidth() == 0)
            {
                path.setStroke((StrokeStyle)null);
            }

            switch (pen.getBrush().getType())
            {
                case 0:
                    if (((SolidBrush2)pen.getBrush()).getColor().getA() == 0)
                    {
                        path.setStroke((StrokeStyle)null);
                    }
                    break;
            }
        }
    }

    private LinearGradientPaint createLinearGradientPaint(ColorStop gradient, Rectangle2D bounds)
    {
        Point2D.Float startPoint = new Point2D.Float(gradient.getStartPoint().getX(),
            gradient.getStartPoint().getY());
        Point2D.Float endPoint = new Point2D.Float(gradient.getEndPoint().getX(),
            gradient.getEndPoint().getY());

        // When both end points sit at the origin and a rectangle is set, the gradient runs from
        // the rectangle's top-left to its bottom-right corner. A rectangle (10, 20, 30, 40) gives
        // (10, 20) to (40, 60).
        if (gradient.getStartPoint().equals(FloatPoint.origin) &&
            gradient.getEndPoint().equals(FloatPoint.origin) && !gradient.getRectangle().equals(Rectangle2.EMPTY))
        {
            startPoint = new Point2D.Float(gradient.getRectangle().getX(),
                gradient.getRectangle().getY());
            endPoint = new Point2D.Float(gradient.getRectangle().getX() + gradient.getRectangle().getWidth(),
                gradient.getRectangle().getY() + gradient.getRectangle().getHeight());
        }

        DrColor startColor = gradient.getStartColor();
        DrColor endColor = gradient.getEndColor();

        Color[] colors = new Color[] { toAwtColor(startColor), toAwtColor(endColor) };
        float[] fractions = new float[] { 0f, 1f };

        // Blend positions become the fractions. Each blend factor moves every channel that far
        // from the start color toward the end color. With start red 0, end red 200 and factor 0.5,
        // red is 0 + (int)(0.5 × 200) = 100.
        if (gradient.getBlendFactors() != null)
        {
            fractions = gradient.getBlendPositions();
            float[] positions = gradient.getBlendFactors();
            colors = new Color[gradient.getBlendFactors().length];

            float dr = (endColor.getR() - startColor.getR()) / 255f;
            float dg = (endColor.getG() - startColor.getG()) / 255f;
            float db = (endColor.getB() - startColor.getB()) / 255f;

            for (int i = 0; i < colors.length; i++)
            {
                colors[i] = new Color(
                    startColor.getR() + (int)(positions[i] * dr * 255f),
                    startColor.getG() + (int)(positions[i] * dg * 255f),
                    startColor.getB() + (int)(positions[i] * db * 255f));
            }
        }
        else if (gradient.getInterpolationColors() != null)
        {
            // Interpolation stops supply their own colors and positions, used as they are.
            GradientStop[] gradientStops = gradient.getInterpolationColors();
            colors = new Color[gradientStops.length];
            fractions = new float[gradientStops.length];

            for (int i = 0; i < colors.length; i++)
            {
                colors[i] = toAwtColor(gradientStops[i].getColor());
                fractions[i] = gradientStops[i].getPosition();
            }
        }
        else if (startColor.isEmpty() || endColor.isEmpty())
        {
            // With no blend or stop data, both end colors must be set; an empty one ends the
            // conversion with an exception.
            throw new RuntimeException("Error while converting DrLinearGradientBrush to native LinearGradientBrush.");
        }

        MultipleGradientPaint.CycleMethod cycle = java.awt.MultipleGradientPaint.CycleMethod.NO_CYCLE;

        Matrix2 backMatrix = gradient.getTransform().copy();

        float[] coef = backMatrix.getElements();
        // This matrix has the linear part of the brush transform and no translation. Combined with
        // the full transform, it maps the shape bounds into shapeBounds, which is only used when
        // the gradient rectangle has a zero side.
        Matrix2 correctMatrix = new Matrix2(coef[0], coef[1],
            coef[2], coef[3], 0, 0);

        correctMatrix.multiply(backMatrix);
        Rectangle2 shapeBounds = correctMatrix.transformRect(new Rectangle2((float) bounds.getX(), (float) bounds.getY(),
            (float) bounds.getWidth(), (float) bounds.getHeight()));

        float rectWidth = gradient.getRectangle().getWidth();
        float scaleX = rectWidth;
        float rectHeight = gradient.getRectangle().getHeight();
        float scaleY = rectHeight;

        // A zero-width rectangle takes the transformed shape width instead, scales by the absolute
        // rectangle height, and turns a quarter turn whose direction follows the sign of that
        // height.
        if (rectWidth == 0)
        {
            float w = shapeBounds.getWidth();
            rectWidth = w;
            Matrix2 normalMatrix = new Matrix2(w, 0, 0, Math.abs(gradient.getRectangle().getHeight()),
                gradient.getRectangle().getX(), gradient.getRectangle().getY());
            normalMatrix.rotate(Math.signum(gradient.getRectangle().getHeight()) * 90f);
            backMatrix.multiply(normalMatrix);
        }
        else if (rectHeight == 0)
        {
            float h = shapeBounds.getHeight();
            rectHeight = h;
            backMatrix.multiply(new Matrix2(Math.abs(gradient.getRectangle().getWidth()),
                0, 0, h, gradient.getRectangle().getX(), gradient.getRectangle().getY()));
        }
        else
        {
            // The usual case moves the gradient to the rectangle's origin and scales it by the
            // rectangle's width and height.
            backMatrix.translate(gradient.getRectangle().getX(), gradient.getRectangle().getY());
            backMatrix.scale(scaleX, scaleY);
        }

        // Wrap mode 2 mirrors the gradient vertically and mode 3 mirrors both axes; other modes
        // leave the transform as it is.
        if (gradient.getWrapMode() == 2)
        {
            backMatrix.scale(1f, -1f);
        }
        else if (gradient.getWrapMode() == 3)
        {
            backMatrix.scale(-1f, -1f);
        }

        MultipleGradientPaint.ColorSpaceType colorSpaceType = MultipleGradientPaint.ColorSpaceType.SRGB;

        return new LinearGradientPaint(startPoint, endPoint,
            fractions, colors, cycle, colorSpaceType,
            MatrixConverter.toAffineTransform(backMatrix));
    }

    private RadialGradientPaint createRadialGradientPaint(GradientBrush gradient, Rectangle2D bounds)
    {
        BoundsCalculator boundsCalculator = new BoundsCalculator();
        // The radius is half the width of the box around the gradient's path points, and the focus
        // is the center moved by the focus offset.
        Rectangle2 gradBounds = boundsCalculator.calculateBounds(gradient.getPathPoints());
        float radius = gradBounds.getWidth() / 2;
        Point2D.Float focus;

        Point2D.Float center = new Point2D.Float(gradient.getCenterPoint().getX(),
            gradient.getCenterPoint().getY());
        focus = new Point2D.Float(gradient.getCenterPoint().getX() + gradient.getFocusOffset().getX(),
            gradient.getCenterPoint().getY() + gradient.getFocusOffset().getY());
        Color[] colors = new Color[2];
        float[] fractions = new float[2];

        // Blend factors are rejected here because this brush has no start and end colors to blend
        // between.
        if (gradient.getBlendFactors() != null)
        {
            throw new UnsupportedOperationException(
                "DrPathGradientBrush with fractions and colors are not supported because start and end colors are not defined.");
        }
        else if (gradient.getInterpolationColors() != null)
        {
            GradientStop[] gradientStops = gradient.getInterpolationColors();
            colors = new Color[gradientStops.length];
            fractions = new float[gradientStops.length];

            for (int i = 0; i < colors.length; i++)
            {
                colors[i] = toAwtColor(gradientStops[i].getColor());
                fractions[i] = gradientStops[i].getPosition();
            }

            java.awt.MultipleGradientPaint.CycleMethod cycle = java.awt.MultipleGradientPaint.CycleMethod.NO_CYCLE;

            Matrix2 backMatrix = gradient.getTransform().copy();

            float[] coef = backMatrix.getElements();
            Matrix2 correctMatrix = new Matrix2(coef[0], coef[1],
                coef[2], coef[3], 0, 0);

            correctMatrix.multiply(backMatrix);
            correctMatrix.transformRect(new Rectangle2((float) bounds.getX(), (float) bounds.getY(),
                (float) bounds.getWidth(), (float) bounds.getHeight()));

            // The gradient transform is moved to the shape bounds' origin and scaled by their
            // size, so the gradient follows the painted shape.
            backMatrix.translate((float) bounds.getX(), (float) bounds.getY(), 0);
            backMatrix.scale((float) bounds.getWidth(), (float) bounds.getHeight());

            // A gradient narrower than the shape repeats instead of clamping. For example,
            // gradient bounds 20 wide inside a shape 50 wide give REPEAT.
            if (gradBounds.getWidth() < bounds.getWidth())
            {
                cycle = MultipleGradientPaint.CycleMethod.REPEAT;
            }

            if (gradient.getWrapMode() == 2)
            {
                backMatrix.scale(1f, -1f);
            }
            else if (gradient.getWrapMode() == 3)
            {
                backMatrix.scale(-1f, -1f);
            }

            MultipleGradientPaint.ColorSpaceType colorSpaceType = MultipleGradientPaint.ColorSpaceType.SRGB;

            return new RadialGradientPaint(center, radius, focus,
                fractions, colors, cycle, colorSpaceType,
                MatrixConverter.toAffineTransform(backMatrix));
        }
        else
        {
            throw new RuntimeException("Error while converting DrPathGradientBrush to native RadialGradientBrush.");
        }
    }

    /**
     * The image bytes must be readable by ImageIO; decoding failures become a RuntimeException.
     */
    private TexturePaint createTexturePaint(ImageElement brush)
    {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(brush.getImageBytes());
        BufferedImage image = null;

        try
        {
            image = ImageIO.read(inputStream);
        }
        catch (Exception e)
        {
            throw new RuntimeException("Can not read an image from DrTextureBrush.");
        }

        // The tile origin is the transform's translation, elements 4 and 5. Its size is the image
        // size times the x and y scales, elements 0 and 3. An 8×8 image with scale 2 gives a 16×16
        // tile.
        Rectangle2D.Float tileRect =
            new Rectangle2D.Float(
                brush.getTransform().getElements()[4],
                brush.getTransform().getElements()[5],
                image.getWidth() * brush.getTransform().getElements()[0],
                image.getHeight() * brush.getTransform().getElements()[3]);

        return new TexturePaint(image, tileRect);
    }

    // renders the hatch pattern to a tile image and wraps it as a texture brush
    private ImageElement convertHatchToTexture(PatternBrush brush)
    {
        // The tile bytes are loaded into a PageOutput and saved again with format code 4, so the
        // texture path receives bytes in that format.
        byte[] imageData = PatternTextures.createTileBytes(brush);

        byte[] bytes;

        try
        {
            PageOutput gdImage = new PageOutput(imageData);
            MemoryStream2 stream = new MemoryStream2();

            gdImage.save(stream, 4);
            stream.flush();

            bytes = stream.toArray();

            stream.close();
        }
        catch (Exception e)
        {
            throw new RuntimeException("Cannot convert PNG image bytes of DrHatchBrush to JPEG image bytes", e);
        }

        ImageElement theBrush = new ImageElement(bytes);
        // The identity transform passes createPaint's zero-scale test and makes the tile one image
        // pixel per unit, placed at the origin.
        theBrush.setTransform(new Matrix2(1, 0, 0, 1, 0, 0));
        return theBrush;
    }

    private Color toAwtColor(DrColor c)
    {
        // Unlike the color conversion for solid brushes, this keeps the alpha channel, so gradient
        // colors can be partly transparent.
        return new Color(c.getR(), c.getG(), c.getB(), c.getA());
    }

    /**
     * Order matters: the state is saved first, so the transform and the clip applied after it are
     * undone by the matching restoreGraphicsState.
     */
    private void applyGraphicsState(ElementNode node)
    {
        if (NodeChecks.needsStateSave(node))
        {
            target.saveState();
        }
        if (NodeChecks.hasTransform(node))
        {
            target.transform(MatrixConverter.toAffineTransform(node.getTransform()));
        }
        if (NodeChecks.hasClip(node))
        {
            // The clip path is built with its own builder, so it never touches the shared builder
            // that may hold a path still in progress.
            PathBuilder pathBuilder = new PathBuilder(true);
            node.getPath().accept(pathBuilder);
            GeneralPath path = pathBuilder.getPath();
            target.clip(path);
        }
    }

    /**
     * Uses the same test as applyGraphicsState, so a node saves and restores the same number of
     * times, provided the node does not change between the two calls.
     */
    private void restoreGraphicsState(ElementNode node)
    {
        if (NodeChecks.needsStateSave(node))
        {
            target.restoreState();
        }
    }

    /**
     * Returns false unless the pixel format passes ImageBase.hasBit18; otherwise returns whether
     * the decoded pixel data has alpha. The image is disposed in every case.
     */
    private static boolean hasVisibleImage(ImageNode imageNode)
    {
        PageOutput image = new PageOutput(imageNode.getImageData());

        try
        {
            if (!ImageBase.hasBit18(image.getImageInfo().getPixelFormat()))
            {
                return false;
            }

            PixelData imageData = image.getPixelData(false, false);
            return imageData.hasAlpha();
        }
        finally
        {
            if (image != null)
            {
                image.dispose();
            }
        }
    }

    public RenderTarget getTarget()
    {
        return target;
    }

    /**
     * Receives every drawing call; it is shared with callers through getTarget.
     */
    RenderTarget target;

    /**
     * Read only for the transparency threshold used when images are drawn.
     */
    RenderOptions options;

    /**
     * Shared by all path callbacks; it holds the geometry of the path that is currently open.
     */
    PathBuilder pathBuilder = new PathBuilder();
    /**
     * Counts the pages closed in visitPageEnd.
     */
    private int pageCount = 0;

}
