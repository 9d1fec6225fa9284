/*
 * Static helpers that size arrowheads, compute the bounds of rotated, callout and text shapes, and
 * build fill and line brushes with optional brightness shading or color remapping. The bounds
 * methods read size, position, rotation and adjustments from ShapeProperties4 and return new
 * rectangles. The brush methods branch on ShapeFillFormat flags in a fixed order: a no-fill gives
 * an empty-color solid brush, a gradient defers to the gradient fill, and anything else gets a
 * solid color. Any flagged color transform is applied last through applyColorMapping.
 * createDefaultLineBrush goes through createBrushForShape, which either reshades a gradient line
 * brush or falls back to createFillBrushWithOffset.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.FormulaCasting;
import com.belvovio.signature.internal.shapes4.platform.system.ValueConverter;
import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.drawing2d.ColorGradient;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.drawing2d.DisposableState;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.drawing2d.GradientBrush;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.shapes4.render.brushes.HatchBrush2;
import com.belvovio.signature.internal.shapes4.render.brushes.ProceduralBrush;
import com.belvovio.signature.internal.shapes4.render.brushes.TextureBrush2;

/**
 * Holds no instance state; an instance is created only inside applyColorTransform, to reach
 * createColorTransform.
 */
final class ArrowGeometryHelper
{
    /**
     * These three shared fields are static and not final, so any caller can reassign them for
     * every user of the class.
     */
    static Font2 defaultFont = new Font2("Arial", 8.0F);
    static String maxWidthKey = "MAXWIDTH";
    static String endLineKey = "ENDLINE";

    /**
     * Computes size of arrow for directed shapes.
     * @param length true to use the start arrow settings, false to use the end arrow settings
     * @return arrow size
     */
    static SizeF3 computeArrowSize(ShapeFormat stroke, boolean length)
    {
        // Each branch below overwrites all three of these defaults.
        int arrowType = 1, width = 1, height = 1;
        // A true flag selects the start arrow's type, width code and length code; false selects
        // the end arrow's.
        if (length)
        {
            arrowType = stroke.getStartArrowType();
            width = stroke.getStartArrowWidth();
            height = stroke.getStartArrowLength();
        }
        else
        {
            arrowType = stroke.getEndArrowType();
            width = stroke.getEndArrowWidth();
            height = stroke.getEndArrowLength();
        }

        float strokeWeight = stroke.getWeight();

        float arrowWidth = 0;
        float arrowHeight = 0;

        // Lines of weight 1 or less that have an arrow get their sizes from fillMarkerSizes. Every
        // other case, including arrowType 0, scales the width and length codes by the stroke
        // weight, so a shape with no arrow still gets a nonzero size here.
        if (arrowType != 0 && strokeWeight <= 1)
        {
            // One-element arrays serve as out parameters, so fillMarkerSizes can return both
            // dimensions at once.
            float[] widthPrt = { 0 };
            float[] heightPrt = { 0 };
            fillMarkerSizes(arrowType, width, height, stroke, widthPrt, heightPrt);
            arrowWidth = widthPrt[0];
            arrowHeight = heightPrt[0];
        }
        else
        {
            // Length codes 0, 1 and 2 map to 3, 4 and 6 times the weight, and any other code
            // leaves 0. For example, weight 2 with code 1 gives a length of 8.
            switch(height)
            {
                case 0:
                    arrowHeight = 3 * strokeWeight;
                    break;
                case 1:
                    arrowHeight = 4 * strokeWeight;
                    break;
                case 2:
                    arrowHeight = 6 * strokeWeight;
                    break;
            }

            // Width codes 0, 1 and 2 map to 2.5, 4 and 6 times the weight, so weight 2 with code 0
            // gives a width of 5.
            switch(width)
            {
                case 0:
                    arrowWidth = 2.5f * strokeWeight;
                    break;
                case 1:
                    arrowWidth = 4 * strokeWeight;
                    break;
                case 2:
                    arrowWidth = 6 * strokeWeight;
                    break;
            }
            // Type 5 adds twice the weight to both dimensions: with weight 2, a 5 by 8 arrow
            // becomes 9 by 12.
            if (arrowType == 5)
            {
                arrowWidth += 2 * strokeWeight;
                arrowHeight += 2 * strokeWeight;
            }
        }

        return new SizeF3(arrowWidth, arrowHeight);
    }

    /**
     * Computes angle shape bounds.
     * @return bounds
     */
    static RectangleF2 computeAngledBounds(ShapeProperties4 shapeInstance, boolean toNormalizedCoords)
    {
        RectangleF2 layoutBounds = shapeInstance.getBounds();
        // The callout path is built inside the unrotated layout bounds, and the rotation is
        // applied to its points afterwards.
        GraphicsPath2 path = CalloutShape2.buildCalloutPath(shapeInstance.getAdjustments(), layoutBounds);

        // Get points and apply rotation transform (if any)
        ArcTransform matrix = new ArcTransform();
        float centerX = 0, centerY = 0;
        if (shapeInstance.isVertical())
        {

            // For a vertical shape with swapped axes, the rotation centre takes its x from the
            // vertical extent and its y from the horizontal one.
            if (shapeInstance.isAxesSwapped())
            {
                centerX = layoutBounds.getY() + layoutBounds.getHeight() / 2f;
                centerY = layoutBounds.getX() + layoutBounds.getWidth() / 2f;
            }
            else
            {
                centerX = layoutBounds.getX() + layoutBounds.getWidth() / 2f;
                centerY = layoutBounds.getY() + layoutBounds.getHeight() / 2f;
            }
        }
        else
        {
            centerX = layoutBounds.getX() + layoutBounds.getWidth() / 2f;
            centerY = layoutBounds.getY() + layoutBounds.getHeight() / 2f;
        }
        // Rotates about the layout centre by the shape's rotation, with both centre coordinates
        // passed through MathUtils2.toCoordinate.
        matrix.rotateAt(shapeInstance.getRotation(), new PointF2( MathUtils2.toCoordinate(centerX), MathUtils2.toCoordinate(centerY)));

        // Apply transform
        PointF2[] pathPoints = path.getPathPoints();
        matrix.transformPoints(pathPoints);

        // The path is rebuilt from the transformed points with the original segment types, so
        // curves stay curves.
        path = new GraphicsPath2(pathPoints, path.getPathTypes());
        // An identity transform is used here, so the bounds cover the already rotated points.
        RectangleF2 bounds = path.getBounds(new ArcTransform());
        // Inflating by half the line weight on each side takes in the stroke. For example, a
        // weight of 4 widens the box by 4 in total.
        bounds.inflate((shapeInstance.getLineFormat().getWeight())/2f , (shapeInstance.getLineFormat().getWeight())/2f);
        return bounds;
    }

    /**
     * Computes text bounds for specified shape.
     * @return bounds
     */
    static RectangleF2 computeTextBounds(ShapeProperties4 shapeInstance, boolean toNormalizedCoords)
    {
        RectangleF2 newBounds;

        // Vertical shapes in normalized coordinates get width and height swapped, and that
        // rectangle is then rotated by -90 degrees about itself.
        if (toNormalizedCoords && shapeInstance.isVertical())
        {
            RectangleF2 tmpRect = new RectangleF2(shapeInstance.getLeft(), shapeInstance.getTop(), shapeInstance.getHeight(), shapeInstance.getWidth());
            newBounds = ShapeRenderHelper2.rotateBoundsAround(tmpRect, -90f, tmpRect);
        }
        else
        {
            newBounds = new RectangleF2(shapeInstance.getLeft(), shapeInstance.getTop(), shapeInstance.getWidth(), shapeInstance.getHeight());
        }


        float horizontalAdj = 0;
        float verticalAdj = 0;
        float currentHorizontalAdj = 0;
        float currentVerticalAdj = 0;

        if (shapeInstance.getAdjustments() != null)
        {
            // The first two adjustment values are the horizontal and vertical tip offsets, in
            // units of 1/100000 of the shape size.
            horizontalAdj = ValueConverter.toFloat(shapeInstance.getAdjustments().values.get(0));
            verticalAdj = ValueConverter.toFloat(shapeInstance.getAdjustments().values.get(1));
        }
        else
        {
            // default adjustment values
            horizontalAdj = -20473;
            verticalAdj = 61957;
        }

        // Each extent is half the side plus the offset fraction of that side. With a width of 100
        // and an offset of -20473, firstExt is 50 + 20.473 = 70.473.
        float firstExt = newBounds.getWidth() / 2f + newBounds.getWidth() * Math.abs(horizontalAdj / 100000f);
        float secondExt = newBounds.getHeight() / 2f + newBounds.getHeight() * Math.abs(verticalAdj / 100000f);

        // The rectangle is grown only when an extent runs past its side. With a height of 100 and
        // the default 61957, secondExt is 111.957, so this branch runs.
        if ((firstExt > newBounds.getWidth()) || (secondExt > newBounds.getHeight()))
        {
            float deltaX = 0;
            float deltaY = 0;
            float offsetX = 0;
            float offsetY = 0;

            // boundAtan is the angle of the bounds' diagonal from vertical, which is 45 for a
            // square; a zero height gives an infinite ratio and so 90.
            float boundRatio = newBounds.getWidth() / newBounds.getHeight();
            float boundAtan = (float)((180 * Math.atan(boundRatio)) / Math.PI);

            float rotateAngle = 0;
            int adjOne = 0;
            int adjTwo = 2;
            PointF2[] adjustmentPoints = new PointF2[3 + adjOne + adjTwo + 2];

            // The extent vector's angle is placed in a quadrant by the signs of the offsets. The
            // defaults fall in the second quadrant: 180 - atan(111.957/70.473) ≈ 180 - 57.8 =
            // 122.2.
            if (horizontalAdj > 0 && verticalAdj > 0)
            {
                rotateAngle = (float)((180 * Math.atan(secondExt / firstExt)) / Math.PI);
            }
            else if (horizontalAdj <= 0 && verticalAdj > 0)
            {
                rotateAngle = 180 - (float)((180 * Math.atan(secondExt / firstExt)) / Math.PI);
            }
            else if (horizontalAdj < 0 && verticalAdj <= 0)
            {
                rotateAngle = 180 + (float)((180 * Math.atan(secondExt / firstExt)) / Math.PI);
            }
            else
            {
                rotateAngle = 360 - (float)((180 * Math.atan(secondExt / firstExt)) / Math.PI);
            }

             // This sector, 90 ± boundAtan, grows the height. For a square, 122.2 falls in
             // 45..135, so deltaY = 11.957, deltaX stays 0 because 70.473 < 100, and offsetX is
             // -0.
             if ((rotateAngle >= (90 - boundAtan)) && (rotateAngle <= (90 + boundAtan)))
            {
                deltaY = secondExt - newBounds.getHeight();
                if (firstExt > newBounds.getWidth())
                {
                    deltaX = firstExt - newBounds.getWidth();
                }

                if ((rotateAngle > 90) && (rotateAngle <= (90 + boundAtan)))
                {
                    offsetX = -deltaX;
                }
            }
            else if ((rotateAngle >= (90 + boundAtan)) && (rotateAngle <= (180 + (90 - boundAtan))))
            {
                deltaX = firstExt - newBounds.getWidth();
                offsetX = -deltaX;
                if (secondExt > newBounds.getHeight())
                {
                    deltaY = secondExt - newBounds.getHeight();
                }

                // Past 180 degrees the tip also lies above, so the origin moves up by the height
                // growth.
                if ((rotateAngle > 180) && (rotateAngle <= (180 + (90 - boundAtan))))
                {
                    offsetY = -deltaY;
                }
            }
            else if ((rotateAngle >= (180 + (90 - boundAtan))) && (rotateAngle <= (270 + boundAtan)))
            {
                deltaY = secondExt - newBounds.getHeight();
                offsetY = -deltaY;

                if (firstExt > newBounds.getWidth())
                {
                    deltaX = firstExt - newBounds.getWidth();
                }

                if ((rotateAngle >= (180 + (90 - boundAtan))) && (rotateAngle <= 270))
                {
                    offsetX = -deltaX;
                }

            }
            else if ((rotateAngle >= (270 + boundAtan)) && (rotateAngle <= 360))
            {
                deltaX = firstExt - newBounds.getWidth();
                if (secondExt > newBounds.getHeight())
                {
                    deltaY = secondExt - newBounds.getHeight();
                }
                offsetY = -deltaY;

            }
            else if ((rotateAngle >= 0) && (rotateAngle <= (90 - boundAtan)))

            {
                deltaX = firstExt - newBounds.getWidth();

                if (secondExt > newBounds.getHeight())
                {
                    deltaY = secondExt - newBounds.getHeight();
                }
            }

            // The grown rectangle, with its origin moved by any negative offsets, covers both the
            // body and the tip.
            RectangleF2 tmpRectangle = new RectangleF2(newBounds.getX() + offsetX, newBounds.getY() + offsetY, newBounds.getWidth() + deltaX, newBounds.getHeight() + deltaY);

            // Both the unexpanded bounds and the grown rectangle go to rotateBoundsAround,
            // together with the shape's rotation.
            newBounds = ShapeRenderHelper2.rotateBoundsAround(newBounds, shapeInstance.getRotation(), tmpRectangle);

            return newBounds;
        }

        return newBounds;
    }

    /**
     * Computes the bounds of a rectangle rotated by the given angle.
     * @return bounds
     */
    static RectangleF2 computeAngleBounds(int angle, RectangleF2 rect)
    {
        RectangleF2 outerBounds = new RectangleF2();
        float outer_torizontal = 0;
        float outer_upright = 0;
        float inner_torizontal = 0;
        float inner_upright = 0;

        // second is the complement of the angle, so cos(second) equals sin(angle) and sin(second)
        // equals cos(angle). The result is |w·cos| + |h·sin| wide and |w·sin| + |h·cos| high, the
        // axis-aligned box of the rotated rectangle.
        double first = AngleConverter.toRadians(angle);
        double second = AngleConverter.toRadians(90 - angle);

        float torizontal = (float)(rect.getWidth() * ( Math.sin(first)));
        float upright = (float)(rect.getWidth() * (Math.cos(first)));
        float torizontal_h = (float)(rect.getHeight() * ( Math.cos(second)));
        float upright_h = (float)(rect.getHeight() * (Math.sin(second)));

        outer_torizontal = 0;
        outer_upright = 0;
        inner_torizontal = Math.abs(upright) + Math.abs(torizontal_h);
        inner_upright = Math.abs(torizontal) + Math.abs(upright_h);
        // The original x and y are kept, so the box grows from the same corner instead of staying
        // centred. At 90 degrees, a 100 by 50 rectangle becomes 50 by 100.
        outerBounds = new RectangleF2(rect.getX(), rect.getY(), inner_torizontal, inner_upright);
        return outerBounds;
    }

    /**
     *
     * Computes outer shape bounds.
     **/
    static RectangleF2 computeOuterBounds(ShapeProperties4 props)
    {
        RectangleF2 outerBounds = new RectangleF2();
        float outer_torizontal = 0;
        float outer_upright = 0;
        float inner_torizontal = 0;
        float inner_upright = 0;

        // Same rotated-box formula as computeAngleBounds, applied to the shape's own width, height
        // and rotation.
        double first = AngleConverter.toRadians(props.getRotation()); //angle
        double second = AngleConverter.toRadians(90 - props.getRotation());

        float torizontal = (float)(props.getWidth() * ( Math.sin(first))); 
        float upright = (float)(props.getWidth() * (Math.cos(first)));
        float torizontal_h = (float)(props.getHeight() * ( Math.cos(second)));
        float upright_h = (float)(props.getHeight() * (Math.sin(second)));

        outer_torizontal = 0;
        outer_upright = 0;
        inner_torizontal = Math.abs(upright) + Math.abs(torizontal_h);
        inner_upright = Math.abs(torizontal) + Math.abs(upright_h);

        float rectX = props.getLeft();
        float rectY = props.getTop();

        // An end arrow moves the origin by 4·cos(rotation), along y for vertical shapes and along
        // x otherwise. That is 4 units at rotation 0 and about 0 at 90.
        if(props.getLineFormat().getEndArrowType() != 0)
        {
            if(props.isVertical())
            {
                rectY += (float)( 4* Math.cos(first));
            }
            else
            {
                rectX += (float)( 4* Math.cos(first));
            }
        }
        RectangleF2 inner_bounds = new RectangleF2(rectX, rectY, inner_torizontal, inner_upright);
        // outerBounds refers to the same object as inner_bounds, so the inflate below changes
        // both.
        outerBounds = inner_bounds;
        // Inflates by the full line weight on each side, so a weight of 2 adds 4 to each
        // dimension.
        outerBounds.inflate((props.getLineFormat().getWeight()), (props.getLineFormat().getWeight()));

        // Any arrow adds 4 to the smaller dimension; when the two are equal, the height grows.
        if(props.getLineFormat().getStartArrowType() != 0 || props.getLineFormat().getEndArrowType() != 0)
        {
            if (outerBounds.getWidth() < outerBounds.getHeight())
            {
                outerBounds.setWidth(outerBounds.getWidth() + 4);
            }
            else
            {
                outerBounds.setHeight(outerBounds.getHeight() + 4);
            }
        }
        return outerBounds;
    }

    private static Color shadeFillColor(ShapeFillFormat fill, float offset, float delta)
    {
        return adjustColorBrightness(fill.getColor(), offset, delta);
    }

    static Color adjustColorBrightness(Color color, float offset, float delta)
    {
        // Alpha is kept. Each channel gets delta, truncated to an int, is clamped to 0..255, then
        // multiplied by offset and truncated. For example, red 200 with delta 0 and offset
        // 0.8039216 gives 160.
        return Color.fromArgb(
                (int)(float)(color.getA() & 0xFF),
                (int)((Math.max(0f, Math.min((color.getR() & 0xFF) + (int)delta, 255f)) * offset)),
                (int)((Math.max(0f, Math.min((color.getG() & 0xFF) + (int)delta, 255f)) * offset)),
                (int)((Math.max(0f, Math.min((color.getB() & 0xFF) + (int)delta, 255f)) * offset)));
    }

    static ColorGradient adjustGradientBrightness(ColorGradient gradient, float offset, float delta)
    {
        // Adjusted colors are written back into the array that getColors returned, and that array
        // is then set on a new gradient.
        Color[] colors = gradient.getColors();
        for(int index = 0; index < colors.length; index++)
        {
            colors[index] = adjustColorBrightness(colors[index], offset, delta);
        }
        ColorGradient result = new ColorGradient();
        result.setColors(colors);
        // Stop positions are carried over unchanged, so only the colors change.
        result.setPositions(gradient.getPositions());
        return result;
    }

    /**
     * Creates fill brush.
     * @return brush
     */
    static Brush2 createFillBrushWithOffset(ShapeFillFormat fill, RectangleF2 rect, float offset, float delta) throws Exception
    {
        // A no-fill returns before any shading or transform, as an empty-color solid brush.
        if (fill.isNoFill())
        {
            return new SolidBrush2(Color.getEmpty());
        }

        Brush2 brush = null;
        if (fill.isGradient())
        {
            // Gradient fills ignore offset and delta here; only solid colors are shaded.
            brush = fill.getGradientFill().createBrush(rect);
        }
        else
        {
            brush = new SolidBrush2(shadeFillColor(fill, offset, delta));
        }

        if (fill.useColorTransform)
        {
            // The transform comes last, so it acts on the shaded or gradient brush, and it
            // receives the negated invert flag as its whiteToBlack argument.
            brush = applyColorTransform(brush, !fill.invertColorTransform);
        }

        return brush;
    }

    /**
     * Creates fill brush.
     * @return brush
     */
    static Brush2 createFillBrush(ShapeFillFormat fill, RectangleF2 rect) throws Exception
    {
        if (fill.isNoFill())
        {
            return new SolidBrush2(Color.getEmpty());
        }

        Brush2 brush = null;
        if (fill.isGradient())
        {
            brush = fill.getGradientFill().createBrush(rect);
        }
        else
        {
            // Same flow as createFillBrushWithOffset, but the solid color is used unshaded.
            brush = new SolidBrush2(fill.getColor());
        }

        if (fill.useColorTransform)
        {
            brush = applyColorTransform(brush, !fill.invertColorTransform);
        }

        return brush;
    }

    /**
     * Creates line brush.
     * @return brush
     */
    static Brush2 createLineBrush(ShapeFillFormat fill, GraphicsPath2 path) throws Exception
    {
        // Defaults to the non-group case.
        return createLineBrush(fill, path, false);
    }

    /**
     * Creates line brush.
     * @return brush
     */
    static Brush2 createLineBrush(ShapeFillFormat fill, GraphicsPath2 path, boolean isGroup) throws Exception
    {
        if (fill.isNoFill())
        {
            return new SolidBrush2(Color.getEmpty());
        }

        Brush2 brush = null;
        if (fill.isGradient())
        {
            // Gradients are built from the path itself rather than from a rectangle, and the group
            // flag is passed through.
            brush = fill.getGradientFill().createBrush(path, null, isGroup, 1f);
        }
        else
        {
            brush = new SolidBrush2(fill.getColor());
        }

        if (fill.useColorTransform)
        {
            brush = applyColorTransform(brush, !fill.invertColorTransform);
        }

        return brush;
    }

    /**
     * Creates default line brush.
     * @return brush
     */
    static Brush2 createDefaultLineBrush(ShapeFillFormat fill, GraphicsPath2 path) throws Exception
    {
        // Scales each channel to about 80 percent, so 255 becomes 205.
        final float LUMINANCE_FACTOR = 0.8039216f;
        Brush2 brush = createBrushForShape(fill, path, LUMINANCE_FACTOR, 0f);

        // A null comes back when a gradient is not of type 0 or a cast fails, so a fixed grey line
        // is used instead.
        if (brush == null)
        {
            brush = new SolidBrush2(Color.fromArgb(255, 184, 192, 199));
        }

        return brush;
    }

    /**
     * Creates a brush for the shape with the gradient brightness adjusted.
     * @return brush, or null if none could be created
     */
    static Brush2 createBrushForShape(ShapeFillFormat fill, GraphicsPath2 path, float luminance, float luminanceOffset) throws Exception
    {
        Brush2 brush = null;
        if (fill.isGradient())
        {
            // Only gradient type 0 produces a brush; every other gradient type leaves brush null.
            if (fill.getGradientFill().getGradientType() == 0)
            {
                brush = createLineBrush(fill, path);
                // Path type 0 expects a GradientBrush, and other path types expect a
                // ProceduralBrush; each has its stops reshaded.
                if (fill.getGradientFill().getPathFill().getPathType() == 0)
                {
                    // tryCast gives null when the brush is not of the requested type, so brush
                    // becomes null below and the caller's fallback applies.
                    GradientBrush gb = FormulaCasting.tryCast(brush, GradientBrush.class);
                    if (gb != null)
                    {
                        gb.setColorGradient(adjustGradientBrightness(gb.getColorGradient(), luminance, luminanceOffset));
                    }

                    brush = gb;
                }
                else
                {
                    ProceduralBrush pb = FormulaCasting.tryCast(brush, ProceduralBrush.class);
                    if (pb != null)
                    {
                        pb.setColorGradient(adjustGradientBrightness(pb.getColorGradient(), luminance, luminanceOffset));
                    }
                    brush = pb;
                }
            }
        }
        else
        {
            // Non-gradient fills, no-fill included, are shaded inside the path's untransformed
            // bounds.
            brush = createFillBrushWithOffset(fill, path.getBounds(new ArcTransform()), luminance, luminanceOffset);
        }
        return brush;
    }

    static Brush2 applyColorMapping(Brush2 brush, ColorMapper colorMapping)
    {
        // A null brush passes through unchanged.
        if (brush == null)
            return null;

        // The instanceof tests run in order, so the first matching type decides how the brush is
        // remapped.
        if (brush instanceof SolidBrush2)
        {
            SolidBrush2 solidBrush = (SolidBrush2)brush;
            solidBrush.setColor(colorMapping.map(solidBrush.getColor()));
        }
        else if (brush instanceof GradientBrush)
        {
            GradientBrush gradientBrush = (GradientBrush)brush;
            // Both the linear end colors and any blend gradient are remapped, and the gradient is
            // set back on the brush.
            gradientBrush.setLinearColors(colorMapping.map(gradientBrush.getLinearColors()));
            ColorGradient gradient = gradientBrush.getColorGradient();
            if (gradient != null)
            {
                gradient.setColors(colorMapping.map(gradient.getColors()));
                gradientBrush.setColorGradient(gradient);
            }
        }
        else if (brush instanceof DisposableState)
        {
            // For this brush, the centre color, the surround colors and any gradient stops are
            // each remapped.
            DisposableState pathGradientBrush = (DisposableState)brush;
            pathGradientBrush.setCenterColor(colorMapping.map(pathGradientBrush.getCenterColor()));
            pathGradientBrush.setSurroundColors(colorMapping.map(pathGradientBrush.getSurroundColors()));
            ColorGradient gradient = pathGradientBrush.getColorGradient();
            if (gradient != null)
            {
                gradient.setColors(colorMapping.map(gradient.getColors()));
                pathGradientBrush.setColorGradient(gradient);
            }
        }
        else if (brush instanceof ProceduralBrush)
        {
            ProceduralBrush proceduralBrush = (ProceduralBrush)brush;
            proceduralBrush.setPrimaryColor(colorMapping.map(proceduralBrush.getPrimaryColor()));
            proceduralBrush.setSecondaryColor(colorMapping.map(proceduralBrush.getSecondaryColor()));
            ColorGradient gradient = proceduralBrush.getColorGradient();
            if (gradient != null)
            {
                gradient.setColors(colorMapping.map(gradient.getColors()));
                proceduralBrush.setColorGradient(gradient);
            }
        }
        else if (brush instanceof TextureBrush2)
        {
            TextureBrush2 textureBrush = (TextureBrush2)brush;

            // The texture image is copied into a new bitmap and each pixel is remapped one by one,
            // so the original brush's image is left as it was.
            Bitmap2 bitmap = new Bitmap2(textureBrush.getImage());
            for (int y = 0; y < bitmap.getHeight(); y++)
            {
                for (int x = 0; x < bitmap.getWidth(); x++)
                {
                    bitmap.setPixel(x, y, colorMapping.map(bitmap.getPixel(x, y)));
                }
            }

            // A new texture brush is returned with the same wrap mode.
            return new TextureBrush2(bitmap, textureBrush.getWrapMode());
        }
        else if (brush instanceof HatchBrush2)
        {
            HatchBrush2 hatchBrush = (HatchBrush2)brush;
            // Hatch colors are replaced by building a new brush with the same style.
            brush = new HatchBrush2(hatchBrush.getHatchStyle(), colorMapping.map(hatchBrush.getForegroundColor()), colorMapping.map(hatchBrush.getBackgroundColor()));
        }
        return brush;
    }

    static Brush2 applyColorTransform(Brush2 brush, boolean whiteToBlack)
    {
        // whiteToBlack chooses which color transform is built before the mapping runs.
        ColorMapper transform = new ArrowGeometryHelper().createColorTransform(whiteToBlack);
        return applyColorMapping(brush, transform);
    }

}
