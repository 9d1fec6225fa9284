/*
 * Represents a point record whose x, y and z are read from the first three loaded numbers.
 * transform shifts the point by a translation, and equality requires the same kind, the same index
 * entries and exactly equal coordinates.
 */
package com.belvovio.signature.internal.c.a.i.internal.acis;

import com.belvovio.signature.internal.c.a.i.internal.entities.Vector3D;
import com.belvovio.signature.internal.c.a.i.internal.entities.PropertyMember;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.lists.FillStyle;
import com.belvovio.signature.internal.c.a.i.internal.lists.SortedFloatList;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * ACIS点信息类，即点在SAT中所对应的类型信息。
 */
public class PointSegment extends PathSegment {
    /**
     * Coordinates are held as float, so translation components given as double are cast down when
     * added.
     */
    private float x;
    private float y;
    private float z;

    /**
     * 获取x坐标值
     */
    public final float getX() {
        return x;
    }

    /**
     * 设置x坐标值
     */
    public final void setX(float value) {
        x = value;
    }

    /**
     * 获取y坐标值
     */
    public final float getY() {
        return y;
    }

    /**
     * 设置y坐标值
     */
    public final void setY(float value) {
        y = value;
    }

    /**
     * 获取z坐标值
     */
    public final float getZ() {
        return z;
    }

    /**
     * 设置z坐标值
     */
    public final void setZ(float value) {
        z = value;
    }

    /**
     * 获取段类型
     */
    @Override
    public String getKind() {
        return "point";
    }

    /**
     * 加载数据帧信息。
     */
    @Override
    public void load(String name, FillStyle indexes, SortedFloatList values, List<String> strings) {
        super.load(name, indexes, values, strings);
        // values must hold at least three numbers. Positions 0, 1 and 2 become x, y and z, and any
        // further numbers are ignored.
        x = values.get(0);
        y = values.get(1);
        z = values.get(2);
    }

    /**
     * 转换段数据帧。
     */
    @Override
    public void transform(PropertyMember transform) {
        super.transform(transform);
        Vector3D translation = transform.getTranslation();
        // Only the translation of the transform is applied. For example, (1,2,3) moved by
        // (0.5,0,-1) becomes (1.5,2,2).
        x += (float) translation.getX();
        y += (float) translation.getY();
        z += (float) translation.getZ();
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }

        PointSegment other = TypeHelper.as(obj, PointSegment.class);
        if (other == null) {
            return false;
        }

        // Coordinates are compared exactly, with no tolerance.
        return x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() {
        // Mixes the raw bits of x, y and z and the kind hash using multiplier 31. The index
        // entries do not take part.
        return ((((Float.floatToIntBits(x) * 31) + Float.floatToIntBits(y)) * 31) + Float.floatToIntBits(z)) * 31 + getKind().hashCode();
    }
}
