/*
 * Converts a pen into a native pen record chosen by the class of its brush. A pen without a brush
 * yields null. toNativePen builds a PointInfo for a solid brush and an ArrayInfo for a hatch
 * brush; toNativeFillPen accepts only a solid brush. Both place a style bit mask computed from end
 * cap, line join and dash style into the record, with a different mask builder for each method.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.HatchBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.StampAnnotation2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ArrayInfo;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.LayerBase;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.PointInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;

/**
 * Pen converter.
 */
public final class PenConverter {
    private PenConverter() {
    }

    public static LayerBase toNativePen(Pen2 pen) {
        if (pen.getBrush() == null) {
            return null;
        }

        int style = computeStrokeFlags(pen);

        if (TypeHelper.isInstance(pen.getBrush(), StampAnnotation2.class)) {
            PointInfo pointInfo = new PointInfo();
            // The width is rounded and stored as the x of a point whose y is 0.
            Point2 width = new Point2(TypeHelper.roundToInt(pen.getWidth()), 0);
            int fgColor = TypeHelper
                    .cast(pen.getBrush(), StampAnnotation2.class)
                    .getColor().toArgb();
            pointInfo.setLayer(style);
            pointInfo.setPosition(width.Clone());
            pointInfo.setLevel(fgColor);
            return pointInfo;
        }

        if (TypeHelper.isInstance(pen.getBrush(), HatchBrush2.class)) {
            ArrayInfo emfPen = new ArrayInfo();
            HatchBrush2 hatchBrush = TypeHelper.cast(pen.getBrush(), HatchBrush2.class);
            int pattern = BrushConverter.mapHatchStyle(hatchBrush.getHatchStyle());
            int fgColor = hatchBrush.getForegroundColor().toArgb();
            emfPen.setId(style);
            emfPen.setWidth(TypeHelper.roundToInt(pen.getWidth()));
            emfPen.setDepth(fgColor);
            // The hatch record's height is set to 2 and its count to the mapped hatch pattern,
            // matching the value pair BrushConverter stores for hatch brushes.
            emfPen.setHeight(2);
            emfPen.setCount(pattern);
            return emfPen;
        }

        // Brushes other than solid and hatch, such as textures or gradients, are refused here
        // rather than converted.
        throw new ArgumentOutOfRangeException("pen", "Support only SolidBrush and HatchBrush pen brushes.");
    }

    public static LayerBase toNativeFillPen(Pen2 pen) {
        if (pen.getBrush() == null) {
            return null;
        }

        int style = computeDashFlags(pen);

        if (TypeHelper.isInstance(pen.getBrush(), StampAnnotation2.class)) {
            PointInfo pointInfo = new PointInfo();
            Point2 width = new Point2(TypeHelper.roundToInt(pen.getWidth()), 0);
            int fgColor = TypeHelper
                    .cast(pen.getBrush(), StampAnnotation2.class)
                    .getColor().toArgb();
            pointInfo.setLayer(style);
            pointInfo.setPosition(width.Clone());
            pointInfo.setLevel(fgColor);
            return pointInfo;
        }

        throw new ArgumentOutOfRangeException("pen", "Support only SolidBrush pen brushes.");
    }

    // Combines the pen type with end cap, line join and dash style flags.
    private static int computeStrokeFlags(Pen2 pen) {
        // Starts from bit 0x10000 and ORs in one code per property. Codes not listed add nothing,
        // as do end cap 2 and line join 2. Example: end cap 1, join 0, dash 2 gives 0x10000 |
        // 0x100 | 0x2000 | 2 = 0x12102.
        int flags = 0x10000;

        switch (pen.getEndCap()) {
            case 0:
                flags |= 0x200;
                break;
            case 1:
                flags |= 0x100;
                break;
            case 2:
                flags |= 0;
                break;
            default:
                break;
        }

        switch (pen.getLineJoin()) {
            case 0:
            case 3:
                flags |= 0x2000;
                break;
            case 1:
                flags |= 0x1000;
                break;
            case 2:
                flags |= 0;
                break;
            default:
                break;
        }

        // Dash styles 1 to 4 are ORed in as their own value in the low bits.
        switch (pen.getDashStyle()) {
            case 1:
                flags |= 1;
                break;
            case 2:
                flags |= 2;
                break;
            case 3:
                flags |= 3;
                break;
            case 4:
                flags |= 4;
                break;
            default:
                break;
        }

        return flags;
    }

    // End cap and line join flags apply only to solid (0) dash style.
    private static int computeDashFlags(Pen2 pen) {
        // Has no 0x10000 base bit. Cap and join bits are added only for dash style 0, and there
        // join 2 adds 0x1000 as join 1 does. Example: dash 0, cap 0, join 2 gives 0x200 | 0x1000 =
        // 0x1200, while dash 3 gives just 3.
        int flags = 0;

        switch (pen.getDashStyle()) {
            case 1:
                flags |= 1;
                break;
            case 2:
                flags |= 2;
                break;
            case 3:
                flags |= 3;
                break;
            case 4:
                flags |= 4;
                break;
            case 0: {
                switch (pen.getEndCap()) {
                    case 0:
                        flags |= 0x200;
                        break;
                    case 1:
                        flags |= 0x100;
                        break;
                    case 2:
                        flags |= 0;
                        break;
                    default:
                        break;
                }

                switch (pen.getLineJoin()) {
                    case 0:
                    case 3:
                        flags |= 0x2000;
                        break;
                    case 1:
                    case 2:
                        flags |= 0x1000;
                        break;
                    default:
                        break;
                }
            }
            // Ends the dash-style-0 case after the nested cap and join switches.
            break;
            default:
                break;
        }

        return flags;
    }
}
