/*
 * Holds a gradient fill description and turns it into a brush for a path; the description is a
 * style, an angle, a shape code and a lazily created stop collection. createBrush measures the
 * path and gets a ColorGradient from buildGradientStops, built from the sorted, deduplicated
 * stops. It then picks a linear brush, or a path gradient whose outline comes from buildShapePath
 * or from the path itself. isEquivalentTo, normalizeStops and copyFrom compare fills, gray out
 * their stops and copy them.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.AngleConverter;
import com.belvovio.signature.internal.shapes4.platform.system.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.drawing2d.ColorGradient;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.drawing2d.GradientBrush;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.shapes4.rendering.painting.PathGradientBrush;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;

import java.util.ArrayList;
import java.util.Collections;

class GradientFill implements GradientFormat {
    private int style;
    private float angle;
    private ColorStopCollection stops;
    private int shape;

    /**
     * Defaults to style 0, the linear branch of createBrush, and to shape 4, the bounds-centered
     * branch of buildShapePath.
     */
    GradientFill() {
        this.style = 0;
        this.angle = 0.0f;
        this.shape = 4;
    }

    public int getStyle() {
        return this.style;
    }

    @Override
    public void setStyle(int value) {
        this.style = value;
    }

    public float getAngle() {
        return this.angle;
    }

    @Override
    public void setAngle(float value) {
        this.angle = value;
    }

    ColorStopCollection getOrCreateStops() {
        if (this.stops == null) {
            this.stops = new ColorStopCollection();
        }
        return this.stops;
    }

    @Override
    public EffectOptions getStops() {
        if (this.stops == null) {
            this.stops = new ColorStopCollection();
        }
        return this.stops;
    }

    /**
     * Unlike the two getters above, returns null instead of creating a collection, so callers can
     * test for stops without side effects.
     */
    EffectOptions peekStops() {
        return this.stops;
    }

    public int getShape() {
        return this.shape;
    }

    @Override
    public void setShape(int value) {
        this.shape = value;
    }

    Brush2 createBrush(GraphicsPath2 graphicsPath, Pen2 pen, boolean premultipliedAlpha, float alphaMultiplier) {
        // When a pen is given, the bounds are measured after widening the path by the pen's
        // stroke.
        if (pen != null) {
            graphicsPath.widen(pen.getStrokePen());
        }
        RectangleF2 bounds = BoundsFactory.getBounds(graphicsPath);
        // Zero or negative width or height gives a solid brush of the empty color, and a missing
        // blend gives a solid white brush.
        if (bounds.getWidth() <= 0.0f || bounds.getHeight() <= 0.0f) {
            return new SolidBrush2(Color.getEmpty());
        }
        ColorGradient blend = this.buildGradientStops(alphaMultiplier);
        if (blend == null) {
            return new SolidBrush2(Color.getWhite());
        }
        if (this.getStyle() == 0) {
            GradientBrush gradientBrush = new GradientBrush(bounds, Color.getRed(), Color.getGreen(), this.getAngle());
            gradientBrush.setBlend(blend);
            return gradientBrush;
        }
        if (this.getStyle() == 1) {
            GraphicsPath2 shapePath = this.buildShapePath(bounds);
            PathGradientBrush pathGradient = new PathGradientBrush(shapePath, 1);
            pathGradient.setBlend(blend);
            return pathGradient;
        }
        if (this.getStyle() == 2) {
            GraphicsPath2 shapePath = this.buildShapePath(bounds);
            PathGradientBrush pathGradient = new PathGradientBrush(shapePath, 2);
            pathGradient.setBlend(blend);
            return pathGradient;
        }
        // Any other style uses the given path itself as the gradient outline.
        PathGradientBrush pathGradient = new PathGradientBrush(graphicsPath, 3);
        if (blend != null) {
            pathGradient.setBlend(blend);
        }
        return pathGradient;
    }

    /**
     * Returns null when there are no stops. Otherwise it copies the stops, sorts them with
     * KeyComparator and keeps one stop per position.
     */
    private ColorGradient buildGradientStops(float alphaMultiplier) {
        if (this.stops == null || this.stops.getCount() == 0) {
            return null;
        }
        ArrayList stopList = new ArrayList();
        int stopIndex = 0;
        int stopCount;
        for (stopCount = this.stops.getCount(); stopIndex < stopCount; ++stopIndex) {
            ListUtil.add(stopList, this.stops.get(stopIndex));
        }
        Collections.sort(stopList, new KeyComparator());
        // Drop stops that share a position with the preceding one
        int index = 1;
        while (index < stopList.size()) {
            GradientStop current = (GradientStop) stopList.get(index);
            GradientStop previous = (GradientStop) stopList.get(index - 1);
            if (stopList.size() == 1) {
                break;
            }
            // Positions within 1e-5 count as equal and the later stop is removed. The index then
            // steps back, so the next item is compared with the same predecessor.
            if (Math.abs(current.getPosition() - previous.getPosition()) < 1.0E-5f) {
                stopList.remove(index);
                --index;
            }
            ++index;
        }
        int size = stopList.size();
        ArrayList<Color> colorList = new ArrayList<Color>();
        ArrayList positionList = new ArrayList();
        int itemIndex;
        for (itemIndex = 0; itemIndex < size; ++itemIndex) {
            GradientStop stop = (GradientStop) stopList.get(itemIndex);
            // Alpha is kept, while red, green and blue are each scaled by alphaMultiplier and
            // truncated, so a red of 200 with multiplier 0.5 becomes 100. Positions arrive as
            // percentages and are divided by 100.
            Color stopColor = Color.fromArgb(stop.getColor().getA() & 0xFF, (int) ((stop.getColor().getR() & 0xFF) * alphaMultiplier), (int) ((stop.getColor().getG() & 0xFF) * alphaMultiplier), (int) ((stop.getColor().getB() & 0xFF) * alphaMultiplier));
            float stopPosition = stop.getPosition() / 100.0f;
            ListUtil.add(colorList, stopColor);
            ListUtil.add(positionList, Float.valueOf(stopPosition));
            if (itemIndex == 0 && stopPosition != 0.0f) {
                colorList.add(0, stopColor);
                positionList.add(0, Integer.valueOf(0));
            }
            if (itemIndex == size - 1 && stopPosition != 1.0f) {
                ListUtil.add(colorList, stopColor);
                ListUtil.add(positionList, Integer.valueOf(1));
            }
        }
        Color[] colorGradient = new Color[colorList.size()];
        float[] floatGradient = new float[positionList.size()];
        // Every style except the linear one runs the stops in reverse order
        boolean reversed = this.getStyle() != 0;
        itemIndex = 0;
        while (itemIndex < colorList.size()) {
            // Reversal mirrors both the order and each position, which keeps positions ascending:
            // 0, 0.25, 0.8, 1 becomes 0, 0.2, 0.75, 1, with the colors in reverse order.
            int sourceIndex = reversed ? colorList.size() - 1 - itemIndex : itemIndex;
            Color color = (Color) colorList.get(sourceIndex);
            float position = (float) AngleConverter.toDouble(positionList.get(sourceIndex));
            if (reversed) {
                position = 1.0f - position;
            }
            colorGradient[itemIndex] = color;
            floatGradient[itemIndex] = position;
            ++itemIndex;
        }
        ColorGradient blend = new ColorGradient();
        blend.setColors(colorGradient);
        blend.setPositions(floatGradient);
        return blend;
    }

    private GraphicsPath2 buildShapePath(RectangleF2 rectangleF2) {
        GraphicsPath2 graphicsPath = new GraphicsPath2();
        // Shape 4 centers on the bounds. Style 1 uses the bounds rectangle; any other style uses a
        // circle whose radius is half the diagonal, so it passes through all four corners, and 60
        // by 80 bounds give radius 50.
        if (this.getShape() == 4) {
            if (this.getStyle() == 1) {
                graphicsPath.addRectangle(rectangleF2);
            } else {
                float radius = (float) Math.sqrt(rectangleF2.getWidth() / 2.0f * rectangleF2.getWidth() / 2.0f + rectangleF2.getHeight() / 2.0f * rectangleF2.getHeight() / 2.0f);
                PointF2 center = new PointF2(rectangleF2.getLeft() + rectangleF2.getWidth() / 2.0f, rectangleF2.getTop() + rectangleF2.getHeight() / 2.0f);
                graphicsPath.addEllipse(center.getX() - radius, center.getY() - radius, radius * 2.0f, radius * 2.0f);
            }
        } else {
            PointF2.empty();
            PointF2 corner;
            // Other shapes anchor on a corner: 2 is bottom-left, 3 bottom-right, 0 top-left and
            // any other value top-right.
            if (this.getShape() == 2) {
                corner = new PointF2(rectangleF2.getLeft(), rectangleF2.getBottom());
            } else if (this.getShape() == 3) {
                corner = new PointF2(rectangleF2.getRight(), rectangleF2.getBottom());
            } else if (this.getShape() == 0) {
                corner = new PointF2(rectangleF2.getLeft(), rectangleF2.getTop());
            } else {
                corner = new PointF2(rectangleF2.getRight(), rectangleF2.getTop());
            }
            // Style 1 uses a rectangle twice the bounds size centered on that corner, so it covers
            // the whole bounds. Other styles use a circle whose radius is the full diagonal, 100
            // for 60 by 80 bounds, so it reaches the opposite corner.
            if (this.getStyle() == 1) {
                RectangleF2 area = RectangleF2.createEmpty();
                area.setX(corner.getX() - rectangleF2.getWidth());
                area.setY(corner.getY() - rectangleF2.getHeight());
                area.setWidth(rectangleF2.getWidth() * 2.0f);
                area.setHeight(rectangleF2.getHeight() * 2.0f);
                graphicsPath.addRectangle(area);
            } else {
                float radius = (float) Math.sqrt(rectangleF2.getWidth() * rectangleF2.getWidth() + rectangleF2.getHeight() * rectangleF2.getHeight());
                graphicsPath.addEllipse(corner.getX() - radius, corner.getY() - radius, radius * 2.0f, radius * 2.0f);
            }
        }
        return graphicsPath;
    }

    /**
     * Compares style, angle by exact float equality, shape and stop items. A null argument gives
     * false. getOrCreateStops creates empty collections on both sides as a side effect, so a fill
     * without stops equals one with an empty collection.
     */
    boolean isEquivalentTo(GradientFill fill) {
        if (fill != null) {
            if (this.getStyle() != fill.getStyle()) {
                return false;
            }
            if (this.getAngle() != fill.getAngle()) {
                return false;
            }
            if (this.getShape() != fill.getShape()) {
                return false;
            }
            if (this.getStyle() != fill.getStyle()) {
                return false;
            }
            if (!this.getOrCreateStops().equalsItems(fill.getOrCreateStops())) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Replaces each stop color with its ValueRenderer.toGrayscale form, and does nothing when no
     * stop collection has been created.
     */
    public void normalizeStops() {
        if (this.peekStops() != null) {
            int index = 0;
            int count = this.getOrCreateStops().getCount();
            while (index < count) {
                this.getOrCreateStops().get(index).setColor(ValueRenderer.toGrayscale(this.getOrCreateStops().get(index).getColor()));
                ++index;
            }
        }
    }

    /**
     * Copies the scalars directly, but copies stops only when the source has a collection. In that
     * case existing stops are cleared, and each source stop is appended with its color and
     * position. Its transparency is then set at the same index, which relies on the target having
     * been emptied first. A source without stops leaves this fill's stops unchanged.
     */
    void copyFrom(GradientFill fill) {
        this.style = fill.style;
        this.angle = fill.angle;
        this.shape = fill.shape;
        if (fill.peekStops() != null) {
            if (this.stops != null) {
                this.stops.clear();
            }
            int index = 0;
            int count = fill.getOrCreateStops().getCount();
            while (index < count) {
                this.getOrCreateStops().add(fill.getOrCreateStops().get(index).getColor(), fill.getOrCreateStops().get(index).getPosition());
                this.getOrCreateStops().get(index).setTransparency(fill.getOrCreateStops().get(index).getTransparency());
                ++index;
            }
        }
    }
}
