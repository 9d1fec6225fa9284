/*
 * Describes one border by a style code, a color and a conditional width. The constructor is
 * private, so instances come only from create, which gives each new object to a static ObjectPool
 * and returns what the pool hands back. Equality and the cached hash rest on color, style and
 * width alone, not on quadPoints or the offsets. getWidthValue turns the width into a plain
 * number.
 */
package com.belvovio.signature.internal.c.a.pd.internal.borders;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.pooling.ObjectPool;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.Equality;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.CondLength;

public class BorderInfo {
    private static ObjectPool pool = new ObjectPool();
    public int style;
    private final Color3 color = new Color3();
    public CondLength width;
    public QuadPoints quadPoints = null;
    public int leftOffset;
    public int topOffset;
    private int cachedHash = -1;


    private BorderInfo(int style, CondLength width, Color3 i) {
        this.style = style;
        this.width = width;
        i.copyTo(color);
    }

    /**
     * The caller's color passes through copy() here and copyTo() in the constructor before the
     * instance reaches the pool.
     */
    public static BorderInfo create(int style, CondLength width, Color3 i) {
        return (BorderInfo) pool.intern(new BorderInfo(style, width, i.copy()));
    }

    public int getStyle() {
        return style;
    }

    public Color3 getColor() {
        return color;
    }

    public CondLength getWidth() {
        return width;
    }

    public int getWidthValue() {
        // For these two style codes the width object is never read, so only they tolerate a null
        // width.
        if (style == 95 || style == 57)
            return 0;
        return width.getLength();
    }

    @Override
    public String toString() {
        TextBuilder2 sb = new TextBuilder2("BorderInfo");
        sb.append(" {");
        sb.appendInt(style);
        sb.append(", ");
        sb.append(color.copy());
        sb.append(", ");
        sb.append(width);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        BorderInfo i = TypeConverter.as(other, BorderInfo.class);
        if (i == null) return false;
        return Equality.objectsEqual(color.copy(), i.color.copy())
                && style == i.style
                && Equality.objectsEqual(width, i.width);
    }

    @Override
    public int hashCode() {
        // The hash is worked out on the first call and stored; e.g. an empty color, style 2 and a
        // null width give ((17*37+0)*37+2)*37+0 = 861175.
        if (cachedHash == -1) {
            int offset = 37;
            int hash = 17;
            hash = hash * offset + (color.isEmpty() ? 0 : color.hashCode());
            hash = hash * offset + style;
            hash = hash * offset + (width == null ? 0 : width.hashCode());
            cachedHash = hash;
        }
        return cachedHash;
    }

}
