/*
 * Converts a pen into an EMF pen record, or returns null when the pen has no brush. toEmfPen
 * builds an EmfLogPen for solid brushes, and an EmfLogPenEx for hatch brushes carrying the hatch
 * style from BrushObjectFactory. toEmfPenSolid accepts solid brushes only. The two use different
 * flag builders: getPenStyleFlags always sets 65536 and combines end cap, line join and dash bits,
 * while getDashStyleFlags adds cap and join bits only for dash style 0.
 */
package com.belvovio.signature.internal.c.a.i.internal.region;

import com.belvovio.signature.internal.c.a.i.Pen;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.core.api.imaging.brushes.HatchBrush;
import com.belvovio.signature.internal.core.api.imaging.brushes.SolidBrush;
import com.belvovio.signature.internal.core.api.imaging.fileformats.emf.emf.objects.EmfBasePen;
import com.belvovio.signature.internal.core.api.imaging.fileformats.emf.emf.objects.EmfLogPen;
import com.belvovio.signature.internal.core.api.imaging.fileformats.emf.emf.objects.EmfLogPenEx;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public final class PenConverter {
    private PenConverter() {
    }

    public static EmfBasePen toEmfPen(Pen pen) {
        // A pen without a brush yields null instead of a record.
        if (pen.getBrush() == null) return null;

        int penStyleFlags = getPenStyleFlags(pen);
        if (TypeHelper.isInstance(pen.getBrush(), SolidBrush.class)) {
            // The width travels as the x of a point whose y is 0, converted to int by
            // TypeHelper.toInt.
            Point point = new Point(TypeHelper.toInt(pen.getWidth()), 0);
            int color = TypeHelper.tryCast(pen.getBrush(), SolidBrush.class)
                    .getColor().toArgb();

            EmfLogPen obj = new EmfLogPen();
            obj.setPenStyle(penStyleFlags);
            obj.setWidth(point.Clone());
            obj.setArgb32ColorRef(color);

            return obj;
        } else if (TypeHelper.isInstance(pen.getBrush(), HatchBrush.class)) {
            HatchBrush brush = TypeHelper.tryCast(pen.getBrush(), HatchBrush.class);
            int hatchStyle = BrushObjectFactory.toHatchStyle(brush.getHatchStyle());
            int color = brush.getForegroundColor().toArgb();

            EmfLogPenEx obj = new EmfLogPenEx();
            obj.setPenStyle(penStyleFlags);
            // Here the width is a plain int, and brush style 2 together with the folded hatch code
            // describes the hatch.
            obj.setWidth(TypeHelper.toInt(pen.getWidth()));
            obj.setArgb32ColorRef(color);
            obj.setBrushStyle(2);
            obj.setBrushHatch(hatchStyle);

            return obj;
        } else {
            throw new ArgumentOutOfRangeException("pen", "Support only SolidBrush and HatchBrush pen brushes.");
        }
    }

    public static EmfBasePen toEmfPenSolid(Pen pen)
    {
        if (pen.getBrush() == null)
        {
            return null;
        }
        // Unlike toEmfPen, this path uses getDashStyleFlags, so the 65536 bit is absent and caps
        // and joins count only for dash style 0.
        int penStyleFlags = getDashStyleFlags(pen);

        if (TypeHelper.isInstance(pen.getBrush(), SolidBrush.class))
        {
            Point point = new Point(TypeHelper.toInt(pen.getWidth()), 0);
            int color = TypeHelper.tryCast(pen.getBrush(), SolidBrush.class)
                    .getColor().toArgb();

            EmfLogPen obj = new EmfLogPen();
            obj.setPenStyle(penStyleFlags);
            obj.setWidth(point);
            obj.setArgb32ColorRef(color);

            return obj;
        }
        else
        {
            throw new ArgumentOutOfRangeException("pen", "Support only SolidBrush pen brushes.");
        }
    }

    private static int getPenStyleFlags(Pen pen) {
        // Every result carries the 65536 bit. End caps 0 and 1 add 0x200 and 0x100, joins 0 and 3
        // add 0x2000, join 1 adds 0x1000, and dash styles 1 to 4 add their own value; other values
        // add nothing. For example, end cap 1, join 1 and dash 2 give 65536 | 0x100 | 0x1000 | 2 =
        // 69890.
        int flags = 65536;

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
        }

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
        }
        return flags;
    }

    private static int getDashStyleFlags(Pen pen)
    {
        // Only dash style 0 combines cap and join bits, and here join 2 adds 0x1000, unlike
        // getPenStyleFlags. Dash 0 with cap 0 and join 2 gives 0x1200 = 4608; dash 3 gives 3
        // whatever the cap; an unknown dash style gives 0.
        int num = 0;
        switch (pen.getDashStyle())
        {
            case 0:
                switch (pen.getEndCap())
                {
                    case 0:
                        num |= 0x200;
                        break;
                    case 1:
                        num |= 0x100;
                        break;
                    case 2:
                        num |= 0;
                        break;
                }

                switch (pen.getLineJoin())
                {
                    case 0:
                    case 3:
                        num |= 0x2000;
                        break;
                    case 1:
                    case 2:
                        num |= 0x1000;
                        break;
                }
                break;
            case 1:
                num |= 1;
                break;
            case 2:
                num |= 2;
                break;
            case 3:
                num |= 3;
                break;
            case 4:
                num |= 4;
                break;
            default:
                break;
        }

        return num;
    }
}
