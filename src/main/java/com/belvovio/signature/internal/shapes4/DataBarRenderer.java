/*
 * Draws a conditional-format data bar for one cell value, as either a PNG bitmap (calculatePoints)
 * or a vector ShapeGroup (render). Both methods evaluate the data bar's max and min cfvo against a
 * fresh path source and map the inherited scale value to a ratio. The ratio becomes a fraction of
 * the width, clamped to the configured minimum and maximum lengths. An offset and a growth side
 * then come from the axis position and the resolved direction. Bar bounds pass through
 * fitBarBounds or clipBarBounds, which snap to device pixels only when snapToPixels was set at
 * construction.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.model.render.shapes.GradientBuilder;
import com.belvovio.signature.internal.cells.engine.model.render.shapes.LineShape;
import com.belvovio.signature.internal.cells.engine.model.render.shapes.RectangleShape;
import com.belvovio.signature.internal.cells.engine.model.render.shapes.Shape;
import com.belvovio.signature.internal.cells.engine.model.render.shapes.ShapeGroup;
import com.belvovio.signature.internal.cells.engine.model.render.shapes.ShapePen;
import com.belvovio.signature.internal.cells.engine.model.system.runtime.collections.ListHelper;
import com.belvovio.signature.internal.cells.engine.model.system.runtime.drawing.Bitmap;
import com.belvovio.signature.internal.cells.engine.model.system.runtime.drawing.Brush;
import com.belvovio.signature.internal.cells.engine.model.system.runtime.drawing.Graphics;
import com.belvovio.signature.internal.cells.engine.model.system.runtime.drawing.Pen;
import com.belvovio.signature.internal.cells.engine.model.system.runtime.drawing.PointF;
import com.belvovio.signature.internal.cells.engine.model.system.runtime.drawing.Rectangle;
import com.belvovio.signature.internal.cells.engine.model.system.runtime.drawing.RectangleF;
import com.belvovio.signature.internal.cells.engine.model.system.runtime.drawing.SizeF;
import com.belvovio.signature.internal.cells.engine.model.system.runtime.drawing.SolidBrush;
import com.belvovio.signature.internal.cells.engine.model.system.runtime.drawing.drawing2d.GraphicsPath;
import com.belvovio.signature.internal.cells.engine.model.system.runtime.drawing.drawing2d.LinearGradientBrush;
import com.belvovio.signature.internal.cells.engine.model.system.runtime.io.MemoryStream;
import java.util.ArrayList;

class DataBarRenderer extends SourceRenderer
{
    /**
     * Static, so every instance shares it: the fill and border drawing calls in calculatePoints
     * run under it one thread at a time across all renderers.
     */
    private static final Object drawLock = new Object();
    DataBar dataBar;
    /**
     * Stays false unless the four-argument constructor sets it; while false, snapCoordinate and
     * snapValue return their input unchanged, so bar bounds keep fractional coordinates.
     */
    private boolean snapToPixels = false;
    /**
     * Passes value on to SourceRenderer; the bar methods below read the value being drawn from the
     * inherited scale field, not from this parameter.
     */
    public DataBarRenderer(EvalContext evalContext, double value, DataBar dataBar)
    {
        super(evalContext, value);
        this.dataBar = dataBar;
    }
    /**
     * Same as the three-argument form, then turns on pixel snapping for the fit and clip helpers.
     */
    public DataBarRenderer(EvalContext context, double pos, DataBar dataBar, boolean snapToPixels)
    {
        this(context, pos, dataBar);
        this.snapToPixels = snapToPixels;
    }
    @Override
    FormatCondition getCondition()
    {
        return dataBar.formatCondition;
    }

    /// <returns>img data, nWidth, nHeight</returns>
    @Override
    public ArrayList calculatePoints(RectangleF bounds) throws Exception
    {
        ArrayList result = new ArrayList();
        double maxValue = 0;
        double minValue = 0;
        // The max cfvo is evaluated first and the min only when max is numeric. If max is not
        // numeric, both stay 0, which the ratio code maps to ratio 0 and so to the minimum bar
        // length.
        PathSource pathSource = createSource();
        FormulaValue maxValueFormulaValue = dataBar.getMaxCfvo().evaluate(pathSource);
        if (maxValueFormulaValue.isNumeric())
        {
            maxValue = ((NumberValue) maxValueFormulaValue).toDouble();

            FormulaValue minValueFormulaValue = dataBar.getMinCfvo().evaluate(pathSource);
            if (minValueFormulaValue.isNumeric())
            {
                minValue = ((NumberValue) minValueFormulaValue).toDouble();
            }
        }

        // Both evaluations share this source, which is reset once they are done.
        pathSource.reset();

        try
        {
            float ratio = 0;
            // With equal min and max, a value equal to both gives ratio 0.5, or 1 for the cfvo
            // type pair 6 and 7. Values above give 1 and values below give 0. A 0..0 range always
            // gives 0.
            if (maxValue == minValue)
            {
                if (maxValue == 0)
                {
                    ratio = 0;
                }
                else if (scale == maxValue)
                {
                    if (dataBar.getMaxCfvo().getType() == 6 && dataBar.getMinCfvo().getType() == 7)
                    {
                        ratio = 1;
                    }
                    else
                    {
                        ratio = 0.5f;
                    }
                }
                else if (scale > maxValue)
                {
                    ratio = 1;
                }
                else
                {
                    ratio = 0;
                }
            }
            else if (maxValue < minValue && minValue > 0 && dataBar.getMaxCfvo().getType() == 6 && dataBar.getAxisPosition() == 0)
            {
                ratio = 0;
            }
            else if (minValue >= 0)
            {
                if (dataBar.getMinCfvo().getType() == 7)
                {
                    ratio = (float)(scale / maxValue);
                }
                else
                {
                    ratio = (float)((scale - minValue) / (maxValue - minValue));
                }

                if (dataBar.getAxisPosition() == 1)
                {
                    ratio = ratio / 2;
                }
            }
            else if (maxValue <= 0)
            {
                if (dataBar.getMaxCfvo().getType() == 6)
                {
                    ratio = (float)(Math.abs(scale) / Math.abs(minValue));
                }
                else
                {
                    ratio = (float)((Math.abs(scale) - Math.abs(maxValue)) / (maxValue - minValue));
                }
                if (dataBar.getAxisPosition() == 1)
                {
                    ratio = ratio / 2;
                }
                else if (dataBar.getAxisPosition() == 2)
                {
                    ratio = 1 - ratio;
                }
            }
            else
            {
                // Range spanning zero. Example with min -50, max 150 and value -20: axis position
                // 0 gives 20 / 200 = 0.1. Position 1 divides by twice the larger magnitude, 20 /
                // 150 / 2 ≈ 0.067, so each side of the middle fits in half the cell. Position 2
                // measures linearly from min, (-20 + 50) / 200 = 0.15.
                switch (dataBar.getAxisPosition())
                {
                    case 0:
                        ratio = (float)(Math.abs(scale) / (maxValue - minValue));
                        break;
                    case 1:
                        double maxValAbs = Math.max(Math.abs(minValue), Math.abs(maxValue));
                        ratio = (float)(Math.abs(scale) / maxValAbs / 2);
                        break;
                    case 2:
                        ratio = (float)((scale - minValue) / (maxValue - minValue));
                        break;

                    default:

                        ratio = (float)(Math.abs(scale) / (maxValue - minValue));
                        break;
                }
            }

            // Maps the ratio onto the configured length range as a fraction of the width. Example:
            // minLength 10, maxLength 90 and ratio 0.25 give (0.25 × 80 + 10) / 100 = 0.3. Ratios
            // outside 0..1, such as 1.5 for a value above max, are clamped by the next checks,
            // here to 0.9.
            float length = (ratio * (dataBar.getMaxLength() - dataBar.getMinLength()) + dataBar.getMinLength()) / 100f;
            if (length > dataBar.getMaxLength() / 100f)
                length = dataBar.getMaxLength() / 100f;
            if (length < dataBar.getMinLength() / 100f)
                length = dataBar.getMinLength() / 100f;
            // Alpha is forced to 255. Negative values use the positive bar colour when the
            // negative format's colour type is 1, otherwise the negative format's own colour.
            Color color = null;
            if (scale >= 0)
                color = Color.fromArgb(255, dataBar.getColor());
            else
            {
                if (dataBar.getNegativeBarFormat().getColorType() == 1)
                {
                    color = Color.fromArgb(255, dataBar.getColor());
                }
                else
                {
                    color = Color.fromArgb(255, dataBar.getNegativeBarFormat().getColor());
                }
            }
            Color white = Color.fromArgb(255, 255, 255, 255);
            // Direction 0 is resolved from the worksheet: right-to-left display becomes 2,
            // otherwise 1.
            int direction = dataBar.getDirection();
            if (direction == 0)
            {
                if (dataBar.formatCondition.owner.worksheet.getDisplayRightToLeft())
                    direction = 2;
                else
                    direction = 1;
            }
            // The offset is where the bar's base sits, as a fraction of the width. Example with
            // min -50 and max 150 on axis position 0: direction 1 gives 50 / 200 = 0.25 and
            // direction 2 gives 150 / 200 = 0.75, mirroring the zero point. Axis position 1 puts
            // it at 0.5. A one-sided range starts at the left or right edge, depending on
            // direction.
            float offset = 0;
            if (minValue < 0 && maxValue > 0)
            {
                if (dataBar.getAxisPosition() == 0)
                {
                    if (direction == 2)
                        offset = (float)(maxValue / (maxValue - minValue));
                    else
                        offset = (float)(Math.abs(minValue) / (maxValue - minValue));
                }
                else if (dataBar.getAxisPosition() == 1)
                {
                    offset = 0.5f;
                }
            }
            else if (minValue >= 0)
            {
                if (direction == 2)
                    offset = 1;
                else
                    offset = 0;
                if (dataBar.getAxisPosition() == 1)
                {
                    offset = 0.5f;
                }
            }
            else if (maxValue <= 0)
            {
                if (direction == 2)
                {
                    offset = 0;
                }
                else
                {
                    offset = 1;
                }
                if (dataBar.getAxisPosition() == 1)
                {
                    offset = 0.5f;
                }
            }
            GraphicsPath path = new GraphicsPath();
            RectangleF actualBounds;
            Brush fill = null;
            // Chooses the side the bar grows toward. In the leftward branches the rectangle starts
            // length × width before the offset, otherwise at the offset. The top is inset by 1 and
            // the height by 2 before fitting.
            if (minValue < 0 && maxValue > 0 && dataBar.getAxisPosition() != 2)
            {
                if ((direction == 2 && scale >= 0) || (direction == 1 && scale < 0))
                {
                    actualBounds = fitBarBounds(new RectangleF(new PointF(bounds.getLocation().getX() + bounds.getWidth() * offset - bounds.getWidth() * length, bounds.getLocation().getY() + 1), new SizeF(bounds.getWidth() * length, bounds.getHeight() - 2)), bounds);
                    // Undoes the vertical inset and moves the rectangle to x 0, because the bitmap
                    // created below is only as wide as the bar.
                    actualBounds.setY(actualBounds.getY() - 1);
                    actualBounds.setX(0);
                    actualBounds.setHeight(actualBounds.getHeight() + 2);
                    path.addRectangle(actualBounds);
                    // Fill type 0 paints a solid colour; any other type paints a linear gradient
                    // from the bar colour to white at angle 180 over the same rectangle.
                    if (dataBar.getBarFillType() == 0)
                    {
                        fill = new SolidBrush(color);
                    }
                    else
                        fill = new LinearGradientBrush(actualBounds, color, white, 180);
                }
                else
                {
                    actualBounds = fitBarBounds(new RectangleF(new PointF(bounds.getLocation().getX() + bounds.getWidth() * offset, bounds.getLocation().getY() + 1), new SizeF(bounds.getWidth() * length, bounds.getHeight() - 2)), bounds);
                    actualBounds.setY(actualBounds.getY() - 1);
                    actualBounds.setX(0);
                    actualBounds.setHeight(actualBounds.getHeight() + 2);
                    path.addRectangle(actualBounds);
                    if (dataBar.getBarFillType() == 0)
                    {
                        fill = new SolidBrush(color);
                    }
                    else
                        fill = new LinearGradientBrush(actualBounds, color, white, 180);
                }
            }
            else
            {
                // For a one-sided range or axis position 2, positive values grow leftward only for
                // direction 2. Negative values grow leftward for direction 2 with axis position 2,
                // or for direction 1 with any other axis position.
                if ((direction == 2 && scale >= 0) || (scale < 0 && ((direction == 2 && dataBar.getAxisPosition() == 2) || (direction == 1 && dataBar.getAxisPosition() != 2))))
                {
                    actualBounds = fitBarBounds(new RectangleF(new PointF(bounds.getLocation().getX() + bounds.getWidth() * offset - bounds.getWidth() * length, bounds.getLocation().getY() + 1), new SizeF(bounds.getWidth() * length, bounds.getHeight() - 2)), bounds);
                    actualBounds.setY(actualBounds.getY() - 1);
                    actualBounds.setX(0);
                    actualBounds.setHeight(actualBounds.getHeight() + 2);
                    path.addRectangle(actualBounds);
                    if (dataBar.getBarFillType() == 0)
                    {
                        fill = new SolidBrush(color);
                    }
                    else
                        fill = new LinearGradientBrush(actualBounds, color, white, 180);
                }
                else
                {
                    actualBounds = fitBarBounds(new RectangleF(new PointF(bounds.getLocation().getX() + bounds.getWidth() * offset, bounds.getLocation().getY() + 1), new SizeF(bounds.getWidth() * length, bounds.getHeight() - 2)), bounds);
                    actualBounds.setY(actualBounds.getY() - 1);
                    actualBounds.setX(0);
                    actualBounds.setHeight(actualBounds.getHeight() + 2);
                    path.addRectangle(actualBounds);
                    if (dataBar.getBarFillType() == 0)
                    {
                        fill = new SolidBrush(color);
                    }
                    else
                        fill = new LinearGradientBrush(actualBounds, color, white, 180);
                }
            }
            // Sizes truncate to int, so a bar under one unit wide or tall yields no image and null
            // is returned.
            int width = (int)actualBounds.getWidth();
            int height = (int)actualBounds.getHeight();
            if (width == 0 || height == 0)
            {
                return null;
            }

            // The graphics context draws into this bar-sized bitmap and is disposed below, before
            // the bitmap is saved.
            Bitmap bitmap = new Bitmap(width, height);
            Graphics graphics = Graphics.createFor(bitmap);
            // The lock covers only the draw call, not bitmap creation or encoding.
            synchronized (drawLock)
            {
                // Fills the bounds of the path, which holds the single rectangle added above.
                graphics.fillRectangle(fill, new RectangleF((float)path.getBounds().getX(), (float)path.getBounds().getY(), (float)path.getBounds().getWidth(), (float)path.getBounds().getHeight()));
            }

            // Border type 1 adds an outline, which is skipped at zero length. Its colour follows
            // the same negative-value rule as the fill, using the border colour type and border
            // colours.
            if (dataBar.getBarBorder().getType() == 1)
            {
                if (length > 0)
                {
                    Color color1 = null;
                    if (scale >= 0)
                        color1 = Color.fromArgb(255, dataBar.getBarBorder().getColor());
                    else
                    {
                        if (dataBar.getNegativeBarFormat().getBorderColorType() == 1)
                        {
                            color1 = Color.fromArgb(255, dataBar.getBarBorder().getColor());
                        }
                        else
                        {
                            color1 = Color.fromArgb(255, dataBar.getNegativeBarFormat().getBorderColor());
                        }
                    }
                    // The outline is 1 narrower and 2 shorter than the bar rectangle, which keeps
                    // the 1-unit stroke inside the bitmap's right and bottom edges.
                    Rectangle recdt1 = new Rectangle((int)actualBounds.getX(), (int)actualBounds.getY(),
                        (int)actualBounds.getWidth() - 1, (int)actualBounds.getHeight() - 2);
                    Pen pen1 = new Pen(color1, 1f);
                    synchronized (drawLock)
                    {
                        graphics.drawRectangle(pen1, recdt1);
                    }
                }
            }

            graphics.dispose();
            MemoryStream stream = new MemoryStream();
            // Encodes the finished bitmap as PNG into an in-memory stream, which becomes the first
            // list element.
            bitmap.save(stream, ImageFormat.getPng());
            stream.flush();

            ListHelper.add(result, stream);
            ListHelper.add(result, (int)actualBounds.getWidth());
            ListHelper.add(result, (int)actualBounds.getHeight());
            return result;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    @Override
    public ShapeGroup render(RectangleF cellBounds, double[] cubeFormat, int i, int j)
    {
        RectangleF cellBounds2 = new RectangleF(cellBounds.getX() + 1, cellBounds.getY() + 1, cellBounds.getWidth() - 2, cellBounds.getHeight() - 2);
        ArrayList result = new ArrayList();
        double maxValue = 0;
        double minValue = 0;
        PathSource pathSource = createSource();
        FormulaValue maxValueFormulaValue = dataBar.getMaxCfvo().evaluate(pathSource);
        if (maxValueFormulaValue.isNumeric())
        {
            maxValue = ((NumberValue) maxValueFormulaValue).toDouble();

            FormulaValue minValueFormulaValue = dataBar.getMinCfvo().evaluate(pathSource);
            if (minValueFormulaValue.isNumeric())
            {
                minValue = ((NumberValue) minValueFormulaValue).toDouble();
            }
        }

        pathSource.reset();

        try
        {

            float ratio = 0;
            if (maxValue == minValue)
            {
                if (maxValue == 0)
                {
                    ratio = 0;
                }
                else if (scale == maxValue)
                {
                    if (dataBar.getMaxCfvo().getType() == 6 && dataBar.getMinCfvo().getType() == 7)
                    {
                        ratio = 1;
                    }
                    else
                    {
                        ratio = 0.5f;
                    }
                }
                else if (scale > maxValue)
                {
                    ratio = 1;
                }
                else
                {
                    ratio = 0;
                }
            }
            else if (maxValue < minValue && minValue > 0 && dataBar.getMaxCfvo().getType() == 6 && dataBar.getAxisPosition() == 0)
            {
                ratio = 0;
            }
            else if (minValue >= 0)
            {
                if (dataBar.getMinCfvo().getType() == 7)
                {
                    ratio = (float)(scale / maxValue);
                }
                else
                {
                    ratio = (float)((scale - minValue) / (maxValue - minValue));
                }

                if (dataBar.getAxisPosition() == 1)
                {
                    ratio = ratio / 2;
                }
            }
            else if (maxValue <= 0)
            {
                if (dataBar.getMaxCfvo().getType() == 6)
                {
                    ratio = (float)(Math.abs(scale) / Math.abs(minValue));
                }
                else
                {
                    ratio = (float)((Math.abs(scale) - Math.abs(maxValue)) / (maxValue - minValue));
                }
                if (dataBar.getAxisPosition() == 1)
                {
                    ratio = ratio / 2;
                }
                else if (dataBar.getAxisPosition() == 2)
                {
                    ratio = 1 - ratio;
                }
            }
            else
            {
                switch (dataBar.getAxisPosition())
                {
                    case 0:
                        ratio = (float)(Math.abs(scale) / (maxValue - minValue));
                        break;
                    case 1:
                        double maxValAbs = Math.max(Math.abs(minValue), Math.abs(maxValue));
                        ratio = (float)(Math.abs(scale) / maxValAbs / 2);
                        break;
                    case 2:
                        ratio = (float)((scale - minValue) / (maxValue - minValue));
                        break;

                    default:

                        ratio = (float)(Math.abs(scale) / (maxValue - minValue));
                        break;
                }
            }


            float length = (ratio * (dataBar.getMaxLength() - dataBar.getMinLength()) + dataBar.getMinLength()) / 100f;
            if (length > dataBar.getMaxLength() / 100f)
                length = dataBar.getMaxLength() / 100f;
            if (length < dataBar.getMinLength() / 100f)
                length = dataBar.getMinLength() / 100f;
            Color color = null;
            if (scale >= 0)
                color = Color.fromArgb(255, dataBar.getColor());
            else
            {
                if (dataBar.getNegativeBarFormat().getColorType() == 1)
                {
                    color = Color.fromArgb(255, dataBar.getColor());
                }
                else
                {
                    color = Color.fromArgb(255, dataBar.getNegativeBarFormat().getColor());
                }
            }
            Color white = Color.fromArgb(255, 255, 255, 255);
            int direction = dataBar.getDirection();
            if (direction == 0)
            {
                if (dataBar.formatCondition.owner.worksheet.getDisplayRightToLeft())
                    direction = 2;
                else
                    direction = 1;
            }
            float offset = 0;
            if (minValue < 0 && maxValue > 0)
            {
                if (dataBar.getAxisPosition() == 0)
                {
                    if (direction == 2)
                        offset = (float)(maxValue / (maxValue - minValue));
                    else
                        offset = (float)(Math.abs(minValue) / (maxValue - minValue));
                }
                else if (dataBar.getAxisPosition() == 1)
                {
                    offset = 0.5f;
                }
            }
            else if (minValue >= 0)
            {
                if (direction == 2)
                    offset = 1;
                else
                    offset = 0;
                if (dataBar.getAxisPosition() == 1)
                {
                    offset = 0.5f;
                }
            }
            else if (maxValue <= 0)
            {
                if (direction == 2)
                {
                    offset = 0;
                }
                else
                {
                    offset = 1;
                }
                if (dataBar.getAxisPosition() == 1)
                {
                    offset = 0.5f;
                }
                else if (dataBar.getAxisPosition() == 2)
                {
                    // Unlike calculatePoints, axis position 2 on a non-positive range flips the
                    // offset here, moving the base to the other edge.
                    offset = 1 - offset;
                }
            }
            RectangleF actualBounds;
            // Shapes are added in this order: any solid bar rectangle, the cell-area rectangle,
            // any gradient strips, the border, then the axis line.
            ShapeGroup fill = new ShapeGroup();
            // A bar whose drawn width is 0.001 or less adds no bar shapes, but the axis line below
            // may still be added.
            if (length * cellBounds2.getWidth() > 0.001f)
            {
                // GradientBuilder returns the gradient as rectangle shapes. The colour pair is
                // white-to-colour for leftward bars and colour-to-white for rightward ones.
                Iterable gradients = null;
                if (minValue < 0 && maxValue > 0 && dataBar.getAxisPosition() != 2)
                {
                    if ((direction == 2 && scale >= 0) || (direction == 1 && scale < 0))
                    {
                        // clipBarBounds snaps the bar and, when snapping is on and the bar has a
                        // border, shrinks it by 2 in each dimension.
                        actualBounds = clipBarBounds(new RectangleF(new PointF(cellBounds2.getLocation().getX() + cellBounds2.getWidth() * offset - cellBounds2.getWidth() * length, cellBounds2.getLocation().getY()), new SizeF(cellBounds2.getWidth() * length, cellBounds2.getHeight())), cellBounds2);
                        if (dataBar.getBarFillType() == 0)
                        {
                            RectangleShape cBounds = new RectangleShape(actualBounds);
                            cBounds.setChild(new SolidBrush(color));
                            fill.add((Shape) cBounds);
                        }
                        else
                            gradients = GradientBuilder.createGradient(white, color, actualBounds, 5, 1);
                    }
                    else
                    {
                        actualBounds = clipBarBounds(new RectangleF(new PointF(cellBounds2.getLocation().getX() + cellBounds2.getWidth() * offset, cellBounds2.getLocation().getY()), new SizeF(cellBounds2.getWidth() * length, cellBounds2.getHeight())), cellBounds2);
                        if (dataBar.getBarFillType() == 0)
                        {
                            RectangleShape cBounds = new RectangleShape(actualBounds);
                            cBounds.setChild(new SolidBrush(color));
                            fill.add((Shape) cBounds);
                        }
                        else
                            gradients = GradientBuilder.createGradient(color, white, actualBounds, 5, 1);
                    }
                }
                else
                {
                    if ((direction == 2 && scale >= 0) || (scale < 0 && ((direction == 2 && dataBar.getAxisPosition() == 2) || (direction == 1 && dataBar.getAxisPosition() != 2))))
                    {
                        actualBounds = clipBarBounds(new RectangleF(new PointF(cellBounds2.getLocation().getX() + cellBounds2.getWidth() * offset - cellBounds2.getWidth() * length, cellBounds2.getLocation().getY()), new SizeF(cellBounds2.getWidth() * length, cellBounds2.getHeight())), cellBounds2);
                        if (dataBar.getBarFillType() == 0)
                        {
                            RectangleShape cBounds = new RectangleShape(actualBounds);
                            cBounds.setChild(new SolidBrush(color));
                            fill.add((Shape) cBounds);
                        }
                        else
                            gradients = GradientBuilder.createGradient(white, color, actualBounds, 5, 1);
                    }
                    else
                    {
                        actualBounds = clipBarBounds(new RectangleF(new PointF(cellBounds2.getLocation().getX() + cellBounds2.getWidth() * offset, cellBounds2.getLocation().getY()), new SizeF(cellBounds2.getWidth() * length, cellBounds2.getHeight())), cellBounds2);
                        if (dataBar.getBarFillType() == 0)
                        {
                            RectangleShape cBounds = new RectangleShape(actualBounds);
                            cBounds.setChild(new SolidBrush(color));
                            fill.add((Shape) cBounds);
                        }
                        else
                            gradients = GradientBuilder.createGradient(color, white, actualBounds, 5, 1);
                    }
                }

                // Adds a rectangle of the whole inset cell with no brush set.
                fill.add(new RectangleShape(cellBounds2));
                if (gradients != null)
                {
                    for (RectangleShape gradient : (Iterable<RectangleShape>) gradients)
                    {
                        fill.add((Shape) gradient);
                    }
                }

                // The outline uses the same colour rule as calculatePoints and the bar's clipped
                // bounds, with a pen width of 1 × cubeFormat[0].
                if (dataBar.getBarBorder().getType() == 1)
                {
                    Color color1 = null;
                    if (scale >= 0)
                        color1 = Color.fromArgb(255, dataBar.getBarBorder().getColor());
                    else
                    {
                        if (dataBar.getNegativeBarFormat().getBorderColorType() == 1)
                        {
                            color1 = Color.fromArgb(255, dataBar.getBarBorder().getColor());
                        }
                        else
                        {
                            color1 = Color.fromArgb(255, dataBar.getNegativeBarFormat().getBorderColor());
                        }
                    }
                    RectangleShape cBounds = new RectangleShape(actualBounds);
                    cBounds.setFill(new ShapePen(color1, 1f * (float)cubeFormat[0]));
                    fill.add((Shape) cBounds);
                }
            }

            // The axis line appears only when the base lies strictly inside the cell and the axis
            // position is not 2. For example, offset 0.25 on a 98-wide area places it 24.5 from
            // the left edge.
            if (offset > 0 && offset < 1
                && dataBar.getAxisPosition() != 2)
            {
                Color axisColor = Color.fromArgb(255, dataBar.getAxisColor());

                // A pure white axis colour, with alpha ignored, suppresses the line.
                if ((axisColor.getR() & 0xFF) != 255
                    || (axisColor.getG() & 0xFF) != 255
                    || (axisColor.getB() & 0xFF) != 255)
                {
                    // dashed vertical axis line at the bar's zero position
                    ShapePen pen = new ShapePen(axisColor, 1f * (float)cubeFormat[0]);
                    pen.setDashStyle(0);
                    // The 1, 1 pattern alternates dashes and gaps of equal length.
                    pen.setDashPattern(new float[] { 1.0f, 1.0f });

                    float lineX = cellBounds2.getLocation().getX() + cellBounds2.getWidth() * offset;

                    LineShape line = new LineShape(lineX, cellBounds2.getLocation().getY(), lineX,
                        cellBounds2.getLocation().getY() + cellBounds2.getHeight(), pen);
                    fill.add(line);
                }
            }

            return fill;
        }
        catch (Exception exc)
        {
            return null;
        }
    }

    @Override
    public boolean needsRebuild()
    {
        // Rebuild need follows the data bar's show-value flag.
        return dataBar.getShowValue();
    }

    /**
     Snaps the bar bounds to device pixels, shrinking them when the bar has a border.

     @param barBounds   The bounds of the bar.
     @param cellBounds  The bounds of the cell.
     @return            The snapped bar bounds.
     */
    private RectangleF clipBarBounds(RectangleF barBounds, RectangleF cellBounds)
    {
        final int BORDER_SIZE = 1;
        float barLeft = barBounds.getLeft();
        float barRight = barBounds.getRight();
        // Left and width come from the bar's left and right edges. With a border and snapping on,
        // the width is shrunk by 2 only if the result stays positive, so 10 becomes 8 but 1.5
        // stays 1.5. Height follows the same rule.
        if (snapToPixels && dataBar.getBarBorder().getType() == 1)
        {
            // If there is a border, reduce the width and height of the bar by twice BORDER_SIZE.
            return new RectangleF(snapCoordinate(barLeft, false),
                snapCoordinate(barBounds.getTop(), false),
                snapCoordinate(barRight - barLeft - 2 * BORDER_SIZE > 0 ? barRight - barLeft - BORDER_SIZE * 2 : barRight - barLeft, true),
                snapCoordinate(barBounds.getHeight() - BORDER_SIZE * 2 > 0 ? barBounds.getHeight() - BORDER_SIZE * 2 : barBounds.getHeight(), true));
        }
        else
            return new RectangleF(snapCoordinate(barLeft, false),
                snapCoordinate(barBounds.getTop(), false),
                snapCoordinate(barRight - barLeft, true),
                snapCoordinate(barBounds.getHeight(), true));
    }

    /**
     * Treats the value as 1/72-inch units, rounds it to the nearest device pixel at
     * UnitConverter.getDpi(), then converts back. At 96 dpi, 10 becomes 13.33 + 0.5, which
     * truncates to 13 pixels and gives 9.75. isDim marks a size, which is never allowed to round
     * to 0 pixels.
     */
    private float snapCoordinate(float coordinate, boolean isDim)
    {
        if (!snapToPixels) return coordinate;

        // Adding 0.5 before the int cast rounds non-negative values to nearest; for negative
        // values the cast truncates toward zero instead.
        int devicePixels = (int)(coordinate * UnitConverter.getDpi() / 72f + 0.5);

        // if the size (we aren't concerned about the position) is zero,
        // then make it at least 1 pixel
        if (isDim && devicePixels == 0)
        {
            // At 96 dpi a width of 0.3 (0.4 pixels) would round to 0; forcing 1 pixel makes it
            // 0.75.
            devicePixels = 1;
        }

        return devicePixels * 72f / UnitConverter.getDpi();
    }

    /**
     Moves bar edges that lie on the cell edges inside the cell border and snaps the bounds.

     @param barBounds   The bounds of the bar.
     @param cellBounds  The bounds of the cell.
     @return            The fit bar bounds.
     */
    private RectangleF fitBarBounds(RectangleF barBounds, RectangleF cellBounds)
    {
        // Edges within 0.1 of a cell edge are moved 1 unit inward, so the bar clears the cell
        // border.
        final int BORDER_SIZE = 1;
        float left = barBounds.getLeft();
        float right = barBounds.getRight();

        if (Math.abs(left - cellBounds.getLeft()) <= 0.1)
            left = cellBounds.getLeft() + BORDER_SIZE;
        if (Math.abs(right - cellBounds.getRight()) <= 0.1)
            right = cellBounds.getRight() - BORDER_SIZE;

        // Moving the edges can cross them: for a 0-wide bar at the cell's left edge, left moves
        // right by 1 and the width turns negative. In that case the original bar bounds are used
        // instead. In both branches, the height and width shrink by 2 only with snapping on and a
        // border.
        if (right - left < 0)
            if (snapToPixels && dataBar.getBarBorder().getType() == 1)
            {
                return new RectangleF(snapValue(barBounds.getX()), snapValue(barBounds.getY()),
                    snapValue(barBounds.getWidth() - 2 * BORDER_SIZE > 0 ? barBounds.getWidth() - BORDER_SIZE * 2 : barBounds.getWidth()), snapValue(barBounds.getHeight() - BORDER_SIZE * 2 > 0 ? barBounds.getHeight() - BORDER_SIZE * 2 : barBounds.getHeight()));
            }
            else
                return new RectangleF(snapValue(barBounds.getX()), snapValue(barBounds.getY()),
                    snapValue(barBounds.getWidth()), snapValue(barBounds.getHeight()));
        else
        {
            if (snapToPixels && dataBar.getBarBorder().getType() == 1)
            {
                return new RectangleF(snapValue(left), snapValue(barBounds.getTop()),
                    snapValue(right - left - BORDER_SIZE * 2 > 0 ? right - left - BORDER_SIZE * 2 : right - left), snapValue(barBounds.getHeight() - BORDER_SIZE * 2 > 0 ? barBounds.getHeight() - BORDER_SIZE * 2 : barBounds.getHeight()));
            }
            return new RectangleF(snapValue(left), snapValue(barBounds.getTop()), snapValue(right - left),
                snapValue(barBounds.getHeight()));
        }
    }

    /**
     * Uses the same rounding as snapCoordinate but with no 1-pixel minimum, so a small width can
     * snap to 0. In calculatePoints that leads to the null return.
     */
    private float snapValue(float value)
    {
        if (!snapToPixels) return value;

        int devicePixels = (int)(value * UnitConverter.getDpi() / 72f + 0.5);
        return devicePixels * 72f / UnitConverter.getDpi();
    }
}
