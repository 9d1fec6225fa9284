/*
 * Converts a LineFormat2 pen into a Coordinates record chosen by the type of its pattern.
 * convertPen turns a ColorHolder pattern into a Position2 and a LinearGradientBrush2 pattern into
 * a Region2, using flags from computeStyleFlags. convertSolidPen accepts only ColorHolder and uses
 * computeStyleFlagsFromMode instead. Both return null for a pen with no pattern and throw
 * ArgumentOutOfRangeException2 for other pattern types. The gradient case reuses
 * BrushConverter.mapHatchStyle.
 */
package com.belvovio.signature.internal.drawing.convert;

import com.belvovio.signature.internal.core.engine.drawing.IntPoint;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.ColorHolder;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.LinearGradientBrush2;
import com.belvovio.signature.internal.core.engine.drawing.graphics.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LineFormat2;
import com.belvovio.signature.internal.drawing.text.core.records.Coordinates;
import com.belvovio.signature.internal.drawing.text.core.records.Position2;
import com.belvovio.signature.internal.drawing.text.core.records.Region2;

public final class PenConverter {
    public static Coordinates convertPen(LineFormat2 pen) {
        // A pen without a pattern yields null rather than a record, so callers must handle null.
        if (pen.getPattern() == null) return null;

        // Create pen
        int styleEx = computeStyleFlags(pen);
        if (TypeUtils.isInstanceOf(pen.getPattern(), ColorHolder.class))
        {
            // The width, converted with TypeUtils.toFixed and argument 13, becomes the X of an
            // offset point whose Y is 0.
            IntPoint penStyle = new IntPoint(TypeUtils.toFixed(Float.valueOf(pen.getWidth()), 13), 0);
            int color = TypeUtils.asType(pen.getPattern(), ColorHolder.class).getColor().toArgb();

            Position2 extPen = new Position2();
            extPen.setStyle(styleEx);
            extPen.copyOffsetTo(penStyle.copy());
            extPen.setColor(color);
            return extPen;
        }
        if (TypeUtils.isInstanceOf(pen.getPattern(), LinearGradientBrush2.class))
        {
            LinearGradientBrush2 hatchBrush = (LinearGradientBrush2) TypeUtils.asType(pen.getPattern(), LinearGradientBrush2.class);
            int hatchStyle = BrushConverter.mapHatchStyle(hatchBrush.getWrapMode());
            int color = hatchBrush.getStartPoint().toArgb();

            Region2 extPen = new Region2();
            extPen.setStyle(styleEx);
            extPen.setWidth(TypeUtils.toFixed(Float.valueOf(pen.getWidth()), 13));
            extPen.setColor(color);
            // Height is fixed at 2 and Stride carries the mapped style, matching the M11 = 2 and
            // M21 pairing BrushConverter uses for the same brush type.
            extPen.setHeight(2);
            extPen.setStride(hatchStyle);
            return extPen;
        }
        throw new ArgumentOutOfRangeException2("pen", "Support only SolidBrush and HatchBrush pen brushes.");
    }

    public static Coordinates convertSolidPen(LineFormat2 pen) {
        if (pen.getPattern() == null) return null;

        // Create pen
        int styleEx = computeStyleFlagsFromMode(pen);
        if (TypeUtils.isInstanceOf(pen.getPattern(), ColorHolder.class))
        {
            IntPoint penStyle = new IntPoint(TypeUtils.toFixed(Float.valueOf(pen.getWidth()), 13), 0);
            int color = TypeUtils.asType(pen.getPattern(), ColorHolder.class).getColor().toArgb();

            Position2 extPen = new Position2();
            extPen.setStyle(styleEx);
            extPen.copyOffsetTo(penStyle.copy());
            extPen.setColor(color);
            return extPen;
        }
        throw new ArgumentOutOfRangeException2("pen", "Support only SolidBrush pen brushes.");
    }

    /**
     * Starts from 0x010000 and ORs in three independent fields. Start width 0 adds 0x200 and 1
     * adds 0x100. Dash index 0 or 3 adds 0x2000 and 1 adds 0x1000. Alignment 1 to 4 adds its own
     * value. Any other value, including start width 2 or dash index 2, adds nothing. Start width
     * 1, dash index 0 and alignment 2 give 0x010000 | 0x100 | 0x2000 | 0x02 = 0x012102.
     */
    private static int computeStyleFlags(LineFormat2 pen) {
        int styleEx = 0x010000;

        int lineWidth = pen.getStartWidth();
        switch (lineWidth) {
            case 2:
                styleEx |= 0x00;
                break;
            case 0:
                styleEx |= 0x200;
                break;
            case 1:
                styleEx |= 0x100;
                break;
        }

        int penAlignment = pen.getDashIndex();
        switch (penAlignment) {
            case 2:
                styleEx |= 0x00;
                break;
            case 0:
            case 3:
                styleEx |= 0x2000;
                break;
            case 1:
                styleEx |= 0x1000;
                break;
        }

        int drawLocation = pen.getAlignment();
        switch (drawLocation) {
            case 1:
                styleEx |= 0x01;
                break;
            case 2:
                styleEx |= 0x02;
                break;
            case 3:
                styleEx |= 0x03;
                break;
            case 4:
                styleEx |= 0x04;
                break;
        }

        return styleEx;
    }

    /**
     * Unlike computeStyleFlags, there is no 0x010000 base and the alignment decides first.
     * Alignment 1 to 4 sets only that value and ignores width and dash index, and only alignment 0
     * adds the start-width and dash-index bits. Here dash index 2 adds 0x1000, as 1 does.
     * Alignment 0, start width 0 and dash index 2 give 0x1200, alignment 3 gives 0x03, and any
     * other alignment gives 0.
     */
    private static int computeStyleFlagsFromMode(LineFormat2 pen) {
        int styleEx = 0;

        int drawLocation = pen.getAlignment();
        switch (drawLocation) {
            case 0:
                int lineWidth = pen.getStartWidth();
                switch (lineWidth) {
                    case 2:
                        styleEx |= 0x00;
                        break;
                    case 0:
                        styleEx |= 0x200;
                        break;
                    case 1:
                        styleEx |= 0x100;
                        break;
                }

                int penAlignment = pen.getDashIndex();
                switch (penAlignment) {
                    case 1:
                    case 2:
                        styleEx |= 0x1000;
                        break;
                    case 0:
                    case 3:
                        styleEx |= 0x2000;
                        break;
                }
                break;
            case 1:
                styleEx |= 0x01;
                break;
            case 2:
                styleEx |= 0x02;
                break;
            case 3:
                styleEx |= 0x03;
                break;
            case 4:
                styleEx |= 0x04;
                break;
        }

        return styleEx;
    }
}
