/*
 * Turns an EMF pen record into a Pen2, dispatching on its runtime type. Region2 records go to
 * createCustomPen, which draws with a hatch, a bitmap or a color. Position2 records go to
 * createSolidPen, which uses a color. Both paths decode the style the same way: the low nibble is
 * the dash, bits 0xF00 the cap and bits 0xF000 the join. Unknown pen types and unmatched cap or
 * join values throw ArgumentOutOfRangeException2.
 */
package com.belvovio.signature.internal.imaging.core.common.metafiles.converters;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.HatchBrush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.ImageBrush;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.drawing.text.core.records.Coordinates;
import com.belvovio.signature.internal.drawing.text.core.records.Position2;
import com.belvovio.signature.internal.drawing.text.core.records.Region2;
import com.belvovio.signature.internal.imaging.core.common.metafiles.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.bitmaps.ShapeRecordWriter;

public final class PenConverter {
    public static Pen2 createPen(Coordinates input, int textColor) {
        if (input == null) {
            return null;
        }

        // When getX5 is 5, the caller's record is changed (Y set to 0) before conversion.
        if (input.getX5() == 5) {
            input.setY(0);
        }

        // Region2 is checked first, so an object that passes both casts takes the custom path.
        Region2 customPen = TypeUtils.tryCast(input, Region2.class);
        if (customPen != null) {
            return createCustomPen(customPen, textColor);
        }

        Position2 solidPen = TypeUtils.tryCast(input, Position2.class);
        if (solidPen != null) {
            return createSolidPen(solidPen);
        }

        throw new ArgumentOutOfRangeException2("pen",
                StringUtils.concat(new String[]{"Unknown pen type: ", ObjectUtil.typeOf(input).getTypeName()}));
    }

    /**
     * Creates a pen from a {@link Position2} record.
     *
     * @param _pen - Input {@link Position2} record
     * @return - Created pen.
     */
    private static Pen2 createSolidPen(Position2 _pen) {
        if (_pen == null) {
            return null;
        }

        // The width comes from the offset's X value.
        float oWidth = computeWidth(_pen.getOffset().getX(), _pen.getStyle());

        Pen2 result = new Pen2(new Color2(_pen.getColor()), oWidth);

        // A zero width with a style other than 5 sets a dash time offset of 1.0; the full style
        // value is compared here, not just its low nibble.
        if (oWidth == 0 && _pen.getStyle() != 5) {
            result.setDashTimeOffset(1.0f);
        }

        // Example: style 0x1102 gives dash 2, cap field 0x100 (cap 1) and join field 0x1000 (join
        // 1).
        applyDashStyle(result, _pen.getStyle() & 0xF);
        setLineCap(result, _pen.getStyle() & 0xF00);
        setLineJoin(result, _pen.getStyle() & 0xF000);

        return result;
    }

    /**
     * Creates a pen from a {@link Region2} record.
     *
     * @param region - Input pen
     * @return - Created pen, or null for a null pen style.
     */
    private static Pen2 createCustomPen(Region2 region, int textColor) {
        if (region == null) {
            return null;
        }

        // A low-nibble style of 5 gives no pen, so the caller receives null.
        int at = region.getStyle() & 0xF;
        if (at == 5) {
            return null;
        }

        float oWidth = computeWidth(region.getWidth(), region.getStyle());

        Pen2 outPen;
        // A height of 2 selects a hatch pen, using the stride as the hatch style; 6 selects a
        // bitmap pen from the serialized pen record; any other value selects a solid color pen.
        if (region.getHeight() == 2) {
            // Draw with pattern
            HatchBrush2 brush = new HatchBrush2(region.getStride(), new Color2(region.getColor()), new Color2(textColor));
            outPen = new Pen2(brush, oWidth);
        } else if (region.getHeight() == 6) {
            byte[] data = ShapeRecordWriter.serialize(region.getPen());

            ImageBrush bitmap = new ImageBrush(data, 0);

            // Draw with bitmap
            outPen = new Pen2(bitmap, oWidth);
        } else {
            // Draw with the given color
            outPen = new Pen2(new Color2(region.getColor()), oWidth);
        }

        if (oWidth == 0 && region.getStyle() != 5) {
            outPen.setDashTimeOffset(1.0f);
        }

        applyDashStyle(outPen, region.getStyle() & 0xF);
        setLineCap(outPen, region.getStyle() & 0xF00);
        setLineJoin(outPen, region.getStyle() & 0xF000);

        return outPen;
    }

    /**
     * Every branch returns lopnWidth unchanged, so the style never changes the width.
     */
    private static float computeWidth(int lopnWidth, int lopnStyle) {
        if (lopnStyle == 0) {
            return lopnWidth;
        }

        if ((lopnStyle & 0x10000) == 65536) {
            return lopnWidth;
        }

        return lopnWidth;
    }

    private static void applyDashStyle(Pen2 pen, int lopnStyle) {
        // Dash values 0 to 4 pass through; any other value leaves the dash style the pen was built
        // with.
        switch (lopnStyle) {
            case 0:
                pen.setDashStyle(0);
                break;
            case 1:
                pen.setDashStyle(1);
                break;
            case 2:
                pen.setDashStyle(2);
                break;
            case 3:
                pen.setDashStyle(3);
                break;
            case 4:
                pen.setDashStyle(4);
                break;
            default:
                break;
        }
    }

    private static void setLineCap(Pen2 pen, int lopnStylePen) {
        int capStyle;

        // Cap field 0 maps to 2, 0x100 to 1 and 0x200 to 0. Any other value, such as 0x300, throws
        // and aborts the whole pen conversion.
        switch (lopnStylePen) {
            case 0:
                capStyle = 2;
                break;

            case 256:
                capStyle = 1;
                break;

            case 512:
                capStyle = 0;
                break;

            default:
                throw new ArgumentOutOfRangeException2("style", "Unknown pen end cap style.");
        }
        // The start cap and end cap always match.
        pen.setStartCap(capStyle);
        pen.setEndCap(capStyle);
    }

    private static void setLineJoin(Pen2 pen, int lopnStylePen) {
        // Join field 0 maps to 2, 0x1000 to 1 and 0x2000 to 0; any other value throws.
        switch (lopnStylePen) {
            case 0:
                pen.setLineJoin(2);
                break;

            case 4096:
                pen.setLineJoin(1);
                break;

            case 8192:
                pen.setLineJoin(0);
                break;

            default:
                throw new ArgumentOutOfRangeException2("style", "Unknown pen join style.");
        }
    }
}
