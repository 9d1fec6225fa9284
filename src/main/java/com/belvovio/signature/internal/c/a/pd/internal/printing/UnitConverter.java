/*
 * Converts lengths between four unit codes, 0 to 3, with fixed multiply or divide factors; any
 * other code on either side throws NotSupportedException3. The double overload holds the factor
 * table and the int overload rounds its result. The Margins, Point2, Rectangle3 and Size2
 * overloads convert each component separately into a new object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.printing;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public final class UnitConverter
{
private UnitConverter()
{
}

/**
 * Each pair of factors is mutually inverse, and chained steps agree. Going 0 to 1 multiplies by 10
 * and 1 to 2 by 2.54, which gives 25.4, the direct 0 to 2 factor. For example, value 4 from 0 to 2
 * returns 101.6.
 */
public static double convertUnits(double value, int fromUnits, int toUnits)
{
    switch (fromUnits) {
        case 0:
            switch (toUnits) {
                case 0:
                    return value;
                case 1:
                    return 10d * value;
                case 2:
                    return 25.4d * value;
                case 3:
                    return 2.54d * value;
            }
            // A valid fromUnits with an unknown toUnits falls out of the inner switch and reaches
            // the throw below.
            break;
        case 1:
            switch (toUnits) {
                case 0:
                    return value / 10d;
                case 1:
                    return value;
                case 2:
                    return 2.54d * value;
                case 3:
                    return 0.254d * value;
            }
            break;
        case 2:
            switch (toUnits) {
                case 0:
                    return value / 25.4d;
                case 1:
                    return value / 2.54d;
                case 2:
                    return value;
                case 3:
                    return value / 10d;
            }
            break;
        case 3:
            switch (toUnits) {
                case 0:
                    return value / 2.54d;
                case 1:
                    return value / 0.254d;
                case 2:
                    return value * 10d;
                case 3:
                    return value;
            }
            break;
    }
    throw new NotSupportedException3();
}

/**
 * Converts as a double, then rounds with MathHelper.round and casts to int. For example, 10 from 2
 * to 1 gives 10 / 2.54, about 3.94, before rounding.
 */
public static int convertUnits(int value, int fromUnits, int toUnits)
{
    return (int)MathHelper.round(convertUnits((double)value, fromUnits, toUnits));
}

public static Margins convertUnits(Margins margins, int fromUnits, int toUnits)
{
    return new Margins(convertUnits(margins.getLeft(), fromUnits, toUnits),
            convertUnits(margins.getTop(), fromUnits, toUnits),
            convertUnits(margins.getRight(), fromUnits, toUnits),
            convertUnits(margins.getBottom(), fromUnits, toUnits));
}

public static Point2 convertUnits(Point2 value, int fromUnits, int toUnits)
{
    return new Point2(convertUnits(value.getX(), fromUnits, toUnits),
            convertUnits(value.getY(), fromUnits, toUnits));
}

/**
 * Width and height use the same factor as the position, so the rectangle scales uniformly about
 * the origin.
 */
public static Rectangle3 convertUnits(Rectangle3 value, int fromUnits, int toUnits)
{
    return new Rectangle3(
            convertUnits(value.getX(), fromUnits, toUnits),
            convertUnits(value.getY(), fromUnits, toUnits),
            convertUnits(value.getWidth(), fromUnits, toUnits),
            convertUnits(value.getHeight(), fromUnits, toUnits));
}

public static Size2 convertUnits(Size2 value, int fromUnits, int toUnits)
{
    return new Size2(convertUnits(value.getWidth(), fromUnits, toUnits),
            convertUnits(value.getHeight(), fromUnits, toUnits));
}
}
