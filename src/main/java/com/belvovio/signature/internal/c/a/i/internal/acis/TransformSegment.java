/*
 * Represents a transform record. load reads four 3-component vectors and an angle from fixed
 * positions in the value list. toMatrix combines rotation, reflection and scale into one matrix,
 * skipping it when the three selected components sum to 3, and applies the shear vector as a
 * translation on the left. ShapeState arguments are written as "reversed" or "I". Equality
 * compares all four vectors and the angle.
 */
package com.belvovio.signature.internal.c.a.i.internal.acis;

import com.belvovio.signature.internal.c.a.i.internal.math.Point2;
import com.belvovio.signature.internal.c.a.i.internal.math.ShapePathRenderer;
import com.belvovio.signature.internal.c.a.i.internal.enums.ShapeState;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.lists.FillStyle;
import com.belvovio.signature.internal.c.a.i.internal.lists.SortedFloatList;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * ACIS转换形状信息类，即转换形状信息在SAT中所对应的类型信息。
 */
public class TransformSegment extends PathSegment {
    /**
     * The four vectors and angle are set only by load, so they stay null before it and toMatrix
     * cannot run until load has.
     */
    private Point2 rotation;
    private Point2 reflection;
    private Point2 scale;
    private Point2 shear;
    private double angle;

    /**
     * 获取形状的旋转向量
     */
    public final Point2 getRotation() {
        return rotation;
    }

    /**
     * 获取形状的反射向量
     */
    public final Point2 getReflection() {
        return reflection;
    }

    /**
     * 获取形状的比例
     */
    public final Point2 getScale() {
        return scale;
    }

    /**
     * 获取形状的剪切向量
     */
    public final Point2 getShear() {
        return shear;
    }

    /**
     * 获取角度
     */
    public final double getAngle() {
        return angle;
    }

    /**
     * 获取段的类型
     */
    @Override
    public String getKind() {
        return "transform";
    }

    /**
     * 加载数据帧信息。
     */
    @Override
    public void load(String name, FillStyle indexes, SortedFloatList values, List<String> strings) {
        super.load(name, indexes, values, strings);

        // Number 0 is not read. Numbers 1–3 are rotation, 4–6 reflection, 7–9 scale and 10–12
        // shear.
        rotation = new Point2();
        rotation.setX(values.get(1));
        rotation.setY(values.get(2));
        rotation.setZ(values.get(3));

        reflection = new Point2();
        reflection.setX(values.get(4));
        reflection.setY(values.get(5));
        reflection.setZ(values.get(6));

        scale = new Point2();
        scale.setX(values.get(7));
        scale.setY(values.get(8));
        scale.setZ(values.get(9));

        shear = new Point2();
        shear.setX(values.get(10));
        shear.setY(values.get(11));
        shear.setZ(values.get(12));

        // Requires at least 14 numbers. toMatrix does not use the angle.
        angle = values.get(13);
    }

    /**
     * 将变换段转换为矩阵表示的变换。
     */
    public final ShapePathRenderer toMatrix() {
        ShapePathRenderer rotReflScale = new ShapePathRenderer();

        // Compares exactly against 3.0. For rows (1,0,0), (0,1,0) and (0,0,1) the sum is 1+1+1=3,
        // so the multiplication is skipped and rotReflScale stays as constructed.
        if (!(rotation.getX() + reflection.getY() + scale.getZ() == 3.0)) {
            rotReflScale = ShapePathRenderer.multiply(rotReflScale, ShapePathRenderer.fromVectors(getRotation(), getReflection(), getScale()));
        }

        // The shear components, cast to float, form the translation matrix, which is multiplied on
        // the left of rotReflScale.
        return ShapePathRenderer.multiply(
                ShapePathRenderer.createTranslation(
                        (float) getShear().getX(),
                        (float) getShear().getY(),
                        (float) getShear().getZ()
                ),
                rotReflScale
        );

    }

    @Override
    protected String formatValue(Object value) {
        if (TypeHelper.is(value, ShapeState.class)) {
            // Reversed gives "reversed" and every other ShapeState gives "I".
            return (ShapeState) value == ShapeState.Reversed ? "reversed" : "I";
        }

        return super.formatValue(value);
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }

        TransformSegment other = TypeHelper.as(obj, TransformSegment.class);
        if (other == null) {
            return false;
        }

        // Beyond kind and indexes, all four vectors and the exact angle must match.
        return Point2.areEqual(rotation, other.rotation)
                && Point2.areEqual(reflection, other.reflection)
                && Point2.areEqual(scale, other.scale)
                && Point2.areEqual(shear, other.shear)
                && angle == other.angle;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
