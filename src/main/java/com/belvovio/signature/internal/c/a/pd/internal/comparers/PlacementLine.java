/*
 * Represents a single row of elements as a NodeGroup whose inherited rows store holds at most one
 * line. Accessors throw if it ever holds more, and the item count reads 0 when it holds none. Text
 * portions added through addChild are snapped to a shared baseline fixed by the first portion. The
 * class also reports aggregate values over its items: the widest measured text, total weight, a
 * blended angle and an anchor taken from the first item.
 */
package com.belvovio.signature.internal.c.a.pd.internal.comparers;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.mathutil.GeometryUtil;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

import java.util.List;

public class PlacementLine extends NodeGroup   {
    /**
     * Baseline of all {@link TextPortion} objects added to {@link PlacementLine}.
     */
    private float baseline = UNSET_VALUE;

    /**
     * Value that indicates, that baseline is not set.
     *
     * @See {@link PlacementLine#baseline}
     */
    private static final float UNSET_VALUE = -1;

    public PlacementLine() {
    }

    /**
     * Hands the list straight to the rows store, so text portions in it keep their own anchors and
     * the baseline stays unset.
     */
    public PlacementLine(List<GraphicElement2> list) {
        rows.addLine(list);
    }

    /**
     * Another PlacementLine's items are copied one by one through addChild, so they are re-aligned
     * to this line's baseline; any other element is added alone.
     */
    public PlacementLine(GraphicElement2 item) {
        PlacementLine subLine = TypeConverter.tryCast(item, PlacementLine.class);
        if (subLine != null) {
            for (int i = 0; i < subLine.updateAverage(); i++)
                addChild(subLine.getItem(i));
        } else {
            addChild(item);
        }
    }

    /**
     * Line index is always 0 because the store holds one line.
     */
    public ElementRef positionAt(int itemIndex) {
        return new ElementRef(0, itemIndex, rows);
    }

    /**
     * Text portions are aligned before the group stores them.
     */
    @Override
    public boolean addChild(GraphicElement2 item) {
        TextPortion portion = TypeConverter.tryCast(item, TextPortion.class);

        if (portion != null) {
            alignBaseline(portion);
        }
        return super.addChild(item);
    }

    /**
     * The first text portion fixes the baseline at its anchor Y, and later ones keep their X but
     * move onto that Y. A first portion anchored at exactly -1 counts as unset, so the next
     * portion fixes the baseline.
     */
    private void alignBaseline(TextPortion portion) {
        if (FloatUtil.areEqual(baseline, UNSET_VALUE))
            baseline = portion.getAnchor().getY();
        else if (portion.getAnchor().getY() != baseline)
            // correct portion baseline
            portion.setAnchor(new FloatPoint(portion.getAnchor().getX(), baseline));
    }

    /**
     * Shifts every item's anchor by offset; the baseline field is not changed.
     */
    public void translate(FloatPoint offset) {
        for (int i = 0; i < updateAverage(); i++) {
            FloatPoint translate = getItem(i).getAnchor().copy();
            getItem(i).setAnchor(new FloatPoint(translate.getX() + offset.getX(), translate.getY() + offset.getY()));
        }
    }

    /**
     * Averages the n item angles together with the n - 1 gaps between neighbours, dividing by 2n -
     * 1; e.g. two items of angle 0, three units apart, give (0 + 3 + 0) / 3 = 1. An empty line
     * gives 0.
     */
    @Override
    public float getAngle() {
        float w = (updateAverage() > 0) ? getItem(updateAverage() - 1).getAngle() : 0;
        for (int i = 0; i < updateAverage() - 1; i++)
            w = w + (float) GeometryUtil.distance(getItem(i), getItem(i + 1)) + getItem(i).getAngle();
        if (updateAverage() > 0)
            return w / (2 * updateAverage() - 1);
        return 0;
    }

    /**
     * Throws when the store has no line or the index falls outside the line; updateCentroid itself
     * throws on more than one line.
     */
    public GraphicElement2 getItem(int index) {
        if (updateCentroid() == 1) {
            if ((index < 0) || (index >= rows.getLine(0).size()))
                throw new InvalidOperationException2("Please report exception. Index of PlacementLine is invalid.");
            return rows.getLine(0).get(index);
        }
        throw new InvalidOperationException2("Please report exception. Referenced empty placement Line instance.");
    }

    /**
     * Compares by reference, not with equals.
     */
    public boolean contains(GraphicElement2 item) {
        for (ElementRef u : this) {
            if (u.getItem() == item)
                return true;
        }
        return false;
    }

    /**
     * Widths come from each portion's text metrics measuring its label. Secondary elements of a
     * group count too, deeper nesting does not, and an empty line yields 0.
     */
    public float refreshLayout() {
        float maxWidth = 0;
        // widest text portion, also looking into the elements of element groups
        for (ElementRef u : this) {
            TextPortion portion = TypeConverter.tryCast(u.getItem(), TextPortion.class);
            if (portion != null)
                maxWidth = MathHelper.max(maxWidth, portion.getTextMetrics().measure(portion.getLabel()).getWidth());
            else {
                ElementGroup p = TypeConverter.tryCast(u.getItem(), ElementGroup.class);
                if (p != null) {
                    for (ElementRef v : p)
                        maxWidth = accumulateWidth(maxWidth, v);

                    for (ElementRef v : p.getSecondaryElements())
                        maxWidth = accumulateWidth(maxWidth, v);
                }
            }
        }
        return maxWidth;
    }

    /**
     * Returns the larger of maxWidth and the element's measured width when it is a text portion,
     * else maxWidth unchanged.
     */
    private static float accumulateWidth(float maxWidth, ElementRef u) {
        float width = maxWidth;
        TextPortion v = TypeConverter.tryCast(u.getItem(), TextPortion.class);
        if (v != null)
            width = MathHelper.max(width, v.getTextMetrics().measure(v.getLabel()).getWidth());
        return width;
    }

    /**
     * Sum of the item weights; 0 for an empty line.
     */
    @Override
    public float getWeight() {
        float w = 0;
        for (ElementRef u : this)
            w += u.getItem().getWeight();
        return w;
    }

    /**
     * Returns the inherited row count when it is 0 or 1 and throws otherwise; getItem relies on
     * it.
     */
    public int updateCentroid() {
        if (super.getRowCount() <= 1)
            return super.getRowCount();
        throw new ArgumentException3("Please report exception. PlacementLine contains more than one line.");
    }

    /**
     * Reads the first item's anchor, so it throws on an empty line and does not reflect a value
     * passed to setAnchor.
     */
    @Override
    public FloatPoint getAnchor() {
        return getItem(0).getAnchor();
    }

    /**
     * Stores a copy in the group and leaves the items unmoved; translate is what moves them.
     */
    @Override
    public void setAnchor(FloatPoint value) {
        super.setAnchor(value.copy());
    }

    /**
     * Item count of the single line; 0 when the store holds no line or more than one. Unlike
     * updateCentroid it never throws, and the loops in this class use it.
     */
    public int updateAverage() {
        if (rows.lineCount() == 1)
            return rows.getLine(0).size();
        return 0;
    }
}
