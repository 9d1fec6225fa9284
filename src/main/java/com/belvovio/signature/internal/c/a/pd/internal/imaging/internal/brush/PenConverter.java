/*
 * Translates metafile pen records into Pen2 objects. The record's class selects a brush-based pen
 * or a solid-color pen, and a packed style word supplies the zero-width rule, alignment (low
 * nibble), line cap (bits 8–11) and line join (bits 12–15). applyScale later scales a created
 * pen's width and brush by a matrix's scale factor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.ArgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.ImageBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.LinearBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.metafile.MetafileLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ArrayInfo;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.LayerBase;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.PointInfo;

public final class PenConverter {
    public static Pen2 createPen(LayerBase pen, int textColor) {
        if (pen == null) {
            return null;
        }

        // Type 5 is rewritten to 0 on the caller's own record before dispatch, so anyone holding
        // the record sees the change.
        if (pen.getType() == 5) pen.setType(0);

        // ArrayInfo is tried before PointInfo, so a record that is an instance of both takes the
        // brush path.
        ArrayInfo arrayInfo = TypeHelper.tryCast(pen, ArrayInfo.class);

        if (arrayInfo != null) {
            return createBrushPen(arrayInfo, textColor);
        } else {
            PointInfo pointInfo = TypeHelper.tryCast(pen, PointInfo.class);

            if (pointInfo != null) {
                return createSolidPen(pointInfo);
            }
        }

        // Any other record class is rejected, with its runtime type name in the message.
        throw new ArgumentOutOfRangeException("pen", StringFormatter.concat("Unknown pen type: ", TypeNameProvider.getType(pen).getName()));
    }

    public static void applyScale(Pen2 pen_, Matrix2 matrix) {
        // Width is multiplied by the matrix scale factor; for example, width 2 and factor 1.5 give
        // 3. The brush, when present, is scaled by the same matrix.
        pen_.setWidth(pen_.getWidth() * matrix.getScaleFactor());

        if (pen_.getBrush() != null) {
            BrushScaler.scale(pen_.getBrush(), matrix);
        }
    }

    private static Pen2 createSolidPen(PointInfo arrayInfo) {
        if (arrayInfo == null) {
            return null;
        }

        // The width is the position's x coordinate converted to float.
        float widthHeight = toFloat(arrayInfo.getPosition().getX(), arrayInfo.getLayer());

        Pen2 pen = new Pen2(new ArgbColor(arrayInfo.getLevel()), widthHeight);

        // A zero width gets a default width of 1 unless the whole style word equals 5.
        if (widthHeight == 0 && arrayInfo.getLayer() != 5) {
            pen.setDefaultWidth(1);
        }

        // Each mask isolates one field of the style word. For example, 0x1201 gives alignment 1,
        // cap field 0x0200 and join field 0x1000.
        setPenAlignment(pen, arrayInfo.getLayer() & 0x000f);
        setLineCap(pen, arrayInfo.getLayer() & 0x0f00);
        setLineJoin(pen, arrayInfo.getLayer() & 0xf000);

        return pen;
    }

    private static Pen2 createBrushPen(ArrayInfo arrayInfo, int textColor) {
        if (arrayInfo == null) {
            return null;
        }

        // A style word whose low nibble is 5 yields null instead of a pen.
        if ((arrayInfo.getId() & 0x000f) == 5) {
            return null;
        }

        float widthHeight = toFloat(arrayInfo.getWidth(), arrayInfo.getId());

        Pen2 pen;
        // Height 2 builds a linear gradient from the depth color to the text color. Height 6
        // builds an image brush from the bytes read out of the extra block. Any other value gives
        // a solid pen of the depth color.
        if (arrayInfo.getHeight() == 2) {
            LinearBrush brush = new LinearBrush(arrayInfo.getCount(), new ArgbColor(arrayInfo.getDepth()), new ArgbColor(textColor));
            pen = new Pen2(brush, widthHeight);
        } else if (arrayInfo.getHeight() == 6) {
            byte[] bitmap = MetafileLoader.readBytes(arrayInfo.getExtra());
            ImageBrush brush = new ImageBrush(bitmap, 0);
            pen = new Pen2(brush, widthHeight);
        } else {
            pen = new Pen2(new ArgbColor(arrayInfo.getDepth()), widthHeight);
        }

        // The zero-width rule is the same as for solid pens: default width 1 unless the style word
        // equals 5.
        if (widthHeight == 0 && arrayInfo.getId() != 5) {
            pen.setDefaultWidth(1);
        }

        setPenAlignment(pen, arrayInfo.getId() & 0x000f);
        setLineCap(pen, arrayInfo.getId() & 0x0f00);
        setLineJoin(pen, arrayInfo.getId() & 0xf000);

        return pen;
    }


    private static float toFloat(int value, int layer) {
        return (float) value;
    }

    private static void setPenAlignment(Pen2 pen, int alignment) {
        // Values 0 to 4 pass through unchanged. Any other value leaves the pen's alignment as it
        // was, without an error.
        switch (alignment) {
            case 0x00000000:
                pen.setAlignment(0);
                break;
            case 0x00000001:
                pen.setAlignment(1);
                break;
            case 0x00000002:
                pen.setAlignment(2);
                break;
            case 0x00000003:
                pen.setAlignment(3);
                break;
            case 0x00000004:
                pen.setAlignment(4);
                break;
        }
    }

    private static void setLineCap(Pen2 pen, int alignment) {
        int cap;

        // Field 0x0000 maps to cap 2, 0x0100 to 1 and 0x0200 to 0. Any other value, such as
        // 0x0300, throws, which aborts pen creation.
        switch (alignment) {
            case 0x0000:
                cap = 2;
                break;
            case 0x0100:
                cap = 1;
                break;
            case 0x0200:
                cap = 0;
                break;
            default:
                throw new ArgumentOutOfRangeException("style", "Unknown pen end cap style.");
        }

        // The same cap is used at both ends of the line.
        pen.setStartCap(cap);
        pen.setEndCap(cap);
    }

    private static void setLineJoin(Pen2 pen, int alignment) {
        // The join mapping is likewise reversed: 0x0000 to 2, 0x1000 to 1, 0x2000 to 0, and other
        // values throw.
        switch (alignment) {
            case 0x0000:
                pen.setLineJoin(2);
                break;
            case 0x1000:
                pen.setLineJoin(1);
                break;
            case 0x2000:
                pen.setLineJoin(0);
                break;
            default:
                throw new ArgumentOutOfRangeException("style", "Unknown pen join style.");
        }
    }

    private PenConverter() {
    }
}
