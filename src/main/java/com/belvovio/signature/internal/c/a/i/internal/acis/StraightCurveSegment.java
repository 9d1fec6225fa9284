/*
 * Represents a straight-curve record with start and end points, an optional width and a direction
 * flag. load builds the two points from the first six numbers and takes the width from the eighth
 * number when present. transform moves only the start point. When the record text is built, a
 * ShapeState argument is written as "I" for Forward and is dropped otherwise. Equality checks only
 * kind, indexes and the two end points.
 */
package com.belvovio.signature.internal.c.a.i.internal.acis;

import com.belvovio.signature.internal.c.a.i.internal.math.Point2;
import com.belvovio.signature.internal.c.a.i.internal.entities.PropertyMember;
import com.belvovio.signature.internal.c.a.i.internal.enums.ShapeState;
import com.belvovio.signature.internal.c.a.i.internal.geometry.Point3D;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.lists.FillStyle;
import com.belvovio.signature.internal.c.a.i.internal.lists.SortedFloatList;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * ACIS线信息类，即线在SAT中所对应的类型信息。
 */
public class StraightCurveSegment extends PathSegment {
    /**
     * start and end get a fourth component of 1.0 when load builds them.
     */
    private Point2 start;
    private Point2 end;
    /**
     * Stays 0 unless load sees more than seven numbers or setWidth is called.
     */
    private double width;
    /**
     * load never sets this flag, so it changes only through setForward.
     */
    private boolean forward;
    /**
     * Starts empty and load does not fill it.
     */
    private List<Point3D> modifiers = new List<Point3D>();

    /**
     * 获取起始点
     */
    public final Point2 getStart() {
        return start;
    }

    /**
     * 设置起始点
     */
    public final void setStart(Point2 value) {
        start = value;
    }

    /**
     * 获取终点
     */
    public final Point2 getEnd() {
        return end;
    }

    /**
     * 设置终点
     */
    public final void setEnd(Point2 value) {
        end = value;
    }

    /**
     * 获取宽度
     */
    public final double getWidth() {
        return width;
    }

    /**
     * 设置宽度
     */
    public final void setWidth(double value) {
        width = value;
    }

    /**
     * 获取段的类型
     */
    @Override
    public String getKind() {
        return "straight-curve";
    }

    /**
     * 获取一个值，该值表示该线是否为正向。
     */
    public final boolean isForward() {
        return forward;
    }

    /**
     * 设置一个值，该值表示该线是否为正向。
     */
    public final void setForward(boolean value) {
        forward = value;
    }

    /**
     * 获取修饰点列表
     */
    public final List<Point3D> getModifiers() {
        return modifiers;
    }

    /**
     * 设置修饰点列表
     */
    public final void setModifiers(List<Point3D> value) {
        modifiers = value;
    }

    /**
     * 加载数据帧信息。
     */
    @Override
    public void load(String name, FillStyle indexes, SortedFloatList values, List<String> strings) {
        super.load(name, indexes, values, strings);
        // Numbers 0–2 form the start point and 3–5 the end point, so values needs at least six
        // entries.
        start = new Point2(values.get(0), values.get(1), values.get(2), 1.0);
        end = new Point2(values.get(3), values.get(4), values.get(5), 1.0);

        // Number 6 is not read. The width comes from number 7 only when there are at least eight
        // numbers, and otherwise keeps its prior value.
        if (values.size() > 7) {
            width = values.get(7);
        }
    }

    /**
     * 转换段数据帧。
     */
    @Override
    public void transform(PropertyMember transform) {
        super.transform(transform);
        // Only start is translated here, and end keeps its loaded position.
        start.setX(start.getX() + (float) transform.getTranslation().getX());
        start.setY(start.getY() + (float) transform.getTranslation().getY());
        start.setZ(start.getZ() + (float) transform.getTranslation().getZ());
    }

    @Override
    protected String formatValue(Object value) {
        // Forward gives "I". Any other ShapeState gives an empty string, which formatArgs drops so
        // nothing is appended.
        if (value instanceof ShapeState) {
            return (ShapeState) value == ShapeState.Forward ? "I" : "";
        }
        return super.formatValue(value);
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }

        StraightCurveSegment other = TypeHelper.as(obj, StraightCurveSegment.class);
        if (other == null) {
            return false;
        }

        // width, forward and modifiers do not affect equality.
        return Point2.areEqual(start, other.start) && Point2.areEqual(end, other.end);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
