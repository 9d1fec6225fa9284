/*
 * Converts GDI pen records into Pen2 objects. convert picks the extended or the basic conversion
 * by the record's class. Both read the width and the colour or brush, then split the pen style
 * word into dash type, end cap and line join. applyScale adjusts a converted pen to a drawing
 * matrix afterwards.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfconvert;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfBasePen;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfLogPen;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfLogPenEx;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Font2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.ParagraphSettings;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.imaging.transform.ImageDataUtils;
import com.belvovio.signature.internal.wmf.internal.io.WmfDibStreams;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public final class PenConverter {
    private PenConverter() {
    }

    /**
     * Returns null for a null pen and throws ArgumentOutOfRangeException for a record of neither
     * class. A style of exactly 5 writes colour 0 into the given record itself, so the caller's
     * object changes; the extended class is tried first.
     */
    public static Pen2 convert(EmfBasePen basePen, int defautBkColor) {
        if (basePen == null) {
            return null;
        }

        // PS_NULL: clear the pen color.
        if (basePen.getPenStyle() == 5) {
            basePen.setArgb32ColorRef(0);
        }

        EmfLogPenEx exLogpen = TypeHelper.tryCast(basePen, EmfLogPenEx.class);
        if (exLogpen != null) {
            return convertLogPenEx(exLogpen, defautBkColor);
        }

        EmfLogPen logPen = TypeHelper.tryCast(basePen, EmfLogPen.class);
        if (logPen != null) {
            return convertLogPen(logPen);
        }
        throw new ArgumentOutOfRangeException("pen", StringFormatter.concat(new String[]{"Unknown pen type: ", TypeUtils.getType(basePen).getName()}));
    }

    /**
     * Multiplies the width by the matrix scale, so width 2 under scale 1.5 becomes 3; each call
     * scales the current width again, and a pen brush also gets the matrix through
     * BasePathRenderer.
     */
    public static void applyScale(Pen2 pen, Matrix2 drawMatrix) {
        pen.setWidth(pen.getWidth() * drawMatrix.getScale());
        if (pen.getBrush() != null) {
            BasePathRenderer.applyBrushTransform(pen.getBrush(), drawMatrix);
        }
    }

    private static Pen2 convertLogPen(EmfLogPen ln) {
        if (ln == null) {
            return null;
        }

        // Only the x component of the width point is used.
        float width = toWidth(ln.getWidth().getX(), ln.getPenStyle());

        Pen2 pen = new Pen2(new Color2(ln.getArgb32ColorRef()), width);
        if (width == 0 && ln.getPenStyle() != 5) {
            pen.setMinWidth(1F);
        }
        // The style word splits into three fields: for example 0x1201 gives dash type 1, end cap
        // 512 (flat) and join 4096 (bevel). A cap or join value outside the three known ones
        // throws ArgumentOutOfRangeException.
        setPenType(pen, ln.getPenStyle() & 0xF);
        setEndCap(pen, ln.getPenStyle() & 0xF00);
        setLineJoin(pen, ln.getPenStyle() & 0xF000);

        return pen;
    }

    private static Pen2 convertLogPenEx(EmfLogPenEx extln, int defautBkColor)
    {
        if (extln == null)
        {
            return null;
        }

        // PS_NULL
        if ((extln.getPenStyle() & 0xF) == 5)
        {
            return null;
        }

        // Here the null-style test masks the style to its low four bits, so a null-style pen that
        // also carries cap or join bits still yields null.
        float width = toWidth(extln.getWidth(), extln.getPenStyle());
        Pen2 pen;
        if (extln.getBrushStyle() == 2) // BS_HATCHED
        {
            // A hatched pen draws the hatch in the pen colour over the background colour the
            // caller passed in.
            ParagraphSettings brush = new ParagraphSettings(extln.getBrushHatch(), new Color2(extln.getArgb32ColorRef()), new Color2(defautBkColor));
            pen = new Pen2(brush, width);
        }
        else if (extln.getBrushStyle() == 6) // BS_DIBPATTERNPT
        {
            // The DIB pattern is read fully into bytes for a texture brush with wrap mode 0, and
            // the finally block disposes the stream even when reading throws.
            Stream stream = WmfDibStreams.toStream(extln.getBrushDibPattern());
            try
            {
                byte[] content = ImageDataUtils.readAllBytes(stream);
                Font2 brush = new Font2(content, 0);
                pen = new Pen2(brush, width);
            }
            finally
            {
                stream.dispose();
            }
        }
        else
        {
            pen = new Pen2(new Color2(extln.getArgb32ColorRef()), width);
        }

        if (width == 0 && extln.getPenStyle() != 5)
        {
            pen.setMinWidth(1F);
        }

        setPenType(pen, extln.getPenStyle() & 0xF);
        setEndCap(pen, extln.getPenStyle() & 0xF00);
        setLineJoin(pen, extln.getPenStyle() & 0xF000);

        return pen;
    }

    private static float toWidth(int width, int style) {
        // The width is used as is; the style is not taken into account.
        return width;
    }

    /**
     * Styles 0 to 4 map one-to-one; any other value leaves the style Pen2 was created with.
     */
    private static void setPenType(Pen2 pen, int style) {
        switch (style) {
            case 0: // PS_SOLID
                pen.setStyle(0);
                break;
            case 1: // PS_DASH
                pen.setStyle(1);
                break;
            case 2: // PS_DOT
                pen.setStyle(2);
                break;
            case 3: // PS_DASHDOT
                pen.setStyle(3);
                break;
            case 4: // PS_DASHDOTDOT
                pen.setStyle(4);
                break;
            default:
                // Other styles are ignored.
                break;
        }
    }

    private static void setEndCap(Pen2 pen, int style) {
        int cap;
        switch (style) {
            // A zero cap field means round, so a pen without cap bits gets round caps at both
            // ends; likewise a zero join field gives round joins.
            case 0: // PS_ENDCAP_ROUND
                cap = 2;
                break;
            case 256: // PS_ENDCAP_SQUARE
                cap = 1;
                break;
            case 512: // PS_ENDCAP_FLAT
                cap = 0;
                break;
            default:
                throw new ArgumentOutOfRangeException("style", "Unknown pen end cap style.");
        }
        pen.setStartCap(cap);
        pen.setEndCap(cap);
    }

    private static void setLineJoin(Pen2 pen, int style) {
        switch (style) {
            case 0: // PS_JOIN_ROUND
                pen.setLineJoin(2);
                break;
            case 4096: // PS_JOIN_BEVEL
                pen.setLineJoin(1);
                break;
            case 8192: // PS_JOIN_MITER
                pen.setLineJoin(0);
                break;
            default:
                throw new ArgumentOutOfRangeException("style", "Unknown pen join style.");
        }
    }
}
