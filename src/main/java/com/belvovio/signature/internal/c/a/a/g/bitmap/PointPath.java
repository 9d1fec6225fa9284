/*
 * Base for objects that expose a Color2 array, where subclasses supply the storage and this class
 * writes entries as four-byte records, reads and writes single entries, copies the array into
 * another instance and defines equality. The reversed flag affects only the byte order in
 * writePoints. Whether setPoint stores anything, and how equals and hashCode compare, depend on
 * the runtime type: ColorTable instances and classes whose name contains HPGL are handled
 * differently from the rest.
 */
package com.belvovio.signature.internal.c.a.a.g.bitmap;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.DefaultBinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;
import com.belvovio.signature.internal.c.a.a.g.palette2.ColorTable;

public abstract class PointPath
{
    private boolean reversed = false;
    
    public abstract Color2[] getPoints();
    
    public abstract void setPoints(final Color2[] p0);
    
    public abstract int getPointCount();
    
    public abstract Object getOwner();
    
    // Writes each entry as four bytes; a null entry is written as zeros.
    void writePoints(final DefaultBinaryWriter writer) {
        if (this.getPoints() != null) {
            final Color2[] points = this.getPoints();
            for (int length = points.length, i = 0; i < length; ++i) {
                final Color2 color = points[i];
                if (color == null) {
                    writer.writeBytes(new byte[] { 0, 0, 0, 0 }, 0, 4);
                }
                else if (this.reversed) {
                    writer.writeByte(TypeUtils.toByte(color.getBlue()));
                    writer.writeByte(TypeUtils.toByte(color.getGreen()));
                    writer.writeByte(TypeUtils.toByte(color.getRed()));
                    writer.writeByte((byte)0);
                }
                else {
                    writer.writeByte(TypeUtils.toByte(color.getRed()));
                    writer.writeByte(TypeUtils.toByte(color.getGreen()));
                    writer.writeByte(TypeUtils.toByte(color.getBlue()));
                    writer.writeByte((byte)0);
                }
            }
        }
    }
    
    public void setPoint(final Color2 color, int index) {
        // For any other type the call does nothing. An index past the end is clamped, so with 16
        // entries index 20 writes slot 15, while a negative index is not adjusted.
        if (TypeUtils.isInstanceOf(this, ColorTable.class) || StringUtils.indexOf(ObjectUtil.getTypeInfo(this).getName(), "HPGL") != -1) {
            if (index > this.getPoints().length - 1) {
                index = this.getPoints().length - 1;
            }
            this.getPoints()[index] = color;
        }
    }
    
    public Color2 getPoint(final int index) {
        // A high index returns a new Color2(0,0,0) and leaves the array unchanged.
        if (index > this.getPoints().length - 1) {
            return new Color2(0, 0, 0);
        }
        return this.getPoints()[index];
    }
    
    public final boolean isReversed() {
        return this.reversed;
    }
    
    public final void setReversed(final boolean reversed) {
        this.reversed = reversed;
    }
    
    protected void copyPointsTo(final PointPath pointPath) {
        // A null array leaves the target untouched; otherwise the target receives a new array of
        // the same length, filled by SystemArray.cloneInto.
        if (this.getPoints() != null) {
            final Color2[] points = new Color2[this.getPoints().length];
            SystemArray.cloneInto(this.getPoints(), points, this.getPoints().length);
            pointPath.setPoints(points);
        }
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (!TypeUtils.isInstanceOf(obj, PointPath.class)) {
            return false;
        }
        final ColorTable colorTable = TypeUtils.castTo(this, ColorTable.class);
        // For ordinary subclasses, any two instances with the same class name are equal whatever
        // their points hold.
        if (StringUtils.areEqual(ObjectUtil.getTypeInfo(this).getName(), ObjectUtil.getTypeInfo(obj).getName()) && colorTable == null && StringUtils.indexOf(ObjectUtil.getTypeInfo(this).getName(), "HPGL") == -1) {
            return true;
        }
        if (colorTable != null || StringUtils.indexOf(ObjectUtil.getTypeInfo(this).getName(), "HPGL") != -1) {
            // This resolves to Object.equals, so ColorTable and HPGL-named instances compare by
            // identity.
            return super.equals(obj);
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        final String name = ObjectUtil.getTypeInfo(this).getName();
        // This mirrors equals, using the class-name hash for ordinary subclasses and the identity
        // hash otherwise.
        if (TypeUtils.castTo(this, ColorTable.class) == null && StringUtils.indexOf(name, "HPGL") == -1) {
            return name.hashCode();
        }
        return super.hashCode();
    }
}
