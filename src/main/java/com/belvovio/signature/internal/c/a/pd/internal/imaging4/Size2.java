/*
 * Mutable integer width and height pair with conversions to and from SizeF2 and Point2, plus
 * arithmetic, equality, hashing and culture-aware text. The static helpers copy their arguments
 * before working, and equals compares field by field. Float sizes become ints in one of three
 * ways: rounded, truncated or ceiling. copy, clone, Clone and CloneTo all go through copyTo.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

@SerializableMarker
public class Size2 extends BaseObject {
    /**
     * getEmpty returns this single shared instance, not a new one each time.
     */
    private static final Size2 Empty = new Size2();
    /**
     * Uses composite-format placeholders, where doubled braces stand for literal ones, so a 3 by 5
     * size prints as {Width=3, Height=5}.
     */
    static final String sizeFormat = "{{Width={0}, Height={1}}}";
    private int width;
    private int height;

    public Size2() {
    }

    /**
     * Takes x as the width and y as the height, with no check for negative values.
     */
    public Size2(Point2 point2) {
        this.width = point2.getX();
        this.height = point2.getY();
    }

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static Size2 getEmpty() {
        return Size2.Empty;
    }

    public boolean isEmpty() {
        // Only 0 by 0 counts as empty; a size of 0 by 5 is not empty.
        return width == 0 && height == 0;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    public static SizeF2 toSizeF(Size2 size) {
        return new SizeF2(size.getWidth(), size.getHeight());
    }

    public static Size2 fromSizeFRounded(SizeF2 size) {
        // MathHelper.round picks the rounding rule, and the (int) cast then saturates values
        // beyond the int range.
        return new Size2((int) MathHelper.round((double) size.getWidth()), (int) MathHelper.round((double) size.getHeight()));
    }

    public static Size2 fromSizeFTruncated(SizeF2 size) {
        // The Java cast drops the fraction toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
        return new Size2((int) size.getWidth(), (int) size.getHeight());
    }

    public static Size2 fromSizeFCeiling(SizeF2 size) {
        // Rounds each side up before the cast, so 2.1 becomes 3 while -2.9 becomes -2.
        return new Size2((int) MathHelper.ceiling(size.getWidth()), (int) MathHelper.ceiling(size.getHeight()));
    }

    public static Point2 toPoint(Size2 size) {
        return new Point2(size.getWidth(), size.getHeight());
    }

    public static Size2 add(Size2 sz1, Size2 sz2) {
        // Works on copies, so the results never share objects with the arguments.
        return sum(sz1.copy(), sz2.copy());
    }

    public static Size2 subtract(Size2 sz1, Size2 sz2) {
        return difference(sz1.copy(), sz2.copy());
    }

    public static boolean areEqual(Size2 sz1, Size2 sz2) {
        // Compares fields directly, with no null check; a null argument throws
        // NullPointerException.
        return sz1.getWidth() == sz2.getWidth() && sz1.getHeight() == sz2.getHeight();
    }

    public static boolean areNotEqual(Size2 sz1, Size2 sz2) {
        return sz1.getWidth() != sz2.getWidth() || sz1.getHeight() != sz2.getHeight();
    }

    public static Size2 sum(Size2 sz1, Size2 sz2) {
        // Int addition wraps on overflow, so adding sizes near Integer.MAX_VALUE yields negative
        // widths.
        return new Size2(sz1.getWidth() + sz2.getWidth(), sz1.getHeight() + sz2.getHeight());
    }

    public static Size2 difference(Size2 sz1, Size2 sz2) {
        return new Size2(sz1.getWidth() - sz2.getWidth(), sz1.getHeight() - sz2.getHeight());
    }

    public Size2 copy() {
        Size2 size = new Size2();
        copyTo(size);
        return size;
    }

    @Override
    public Object clone() {
        return copy();
    }

    public static boolean valuesEqual(Size2 value1, Size2 value2) {
        return value1.equals(value2);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Size2)) {
            return false;
        }

        // The instanceof test has already ruled out null and other types, so only the field values
        // decide the result.
        Size2 size2 = ((Size2) obj).copy();
        return size2.width == this.width && size2.height == this.height;
    }

    @Override
    public int hashCode() {
        // Sizes with swapped sides share a hash: 3 by 5 and 5 by 3 both give 3 ^ 5 = 6.
        return this.width ^ this.height;
    }

    @Override
    public String toString() {
        // The current culture decides how the numbers are written, so the text can vary from
        // machine to machine.
        return StringHelper.format(CultureInfo2.getCurrentCulture(), sizeFormat, new Object[]{this.width, this.height});
    }

    public void copyTo(Size2 target) {
        target.width = width;
        target.height = height;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        copyTo((Size2) target);
    }
}
