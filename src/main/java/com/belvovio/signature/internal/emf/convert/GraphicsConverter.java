/*
 * Maps EMF+ values onto drawing-layer types: packed ints become ArgbColor, affine records become
 * Matrix2, text and image-attribute records become their descriptors, and format records become
 * StringFormat2. Each method builds new objects per call and keeps no state; convertPen relies on
 * isDefaultPen and convertDashPattern.
 */
package com.belvovio.signature.internal.emf.convert;

import com.belvovio.signature.internal.metafile.records2.DrawRecord;
import com.belvovio.signature.internal.metafile.records2.SizeRecord;
import com.belvovio.signature.internal.metafile.records2.TextRecord;
import com.belvovio.signature.internal.metafile.records2.BoundsRecord;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.StringFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntPoint;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.imaging.AffineMatrix;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.images.ImageAttributes;

public class GraphicsConverter {

    public static ArgbColor fromArgb(int value){
        return ArgbColor.fromInt(value);
    }

    /**
     * Produces one color per int in the same order; an empty array gives an empty result and null
     * throws NullPointerException at values.length.
     */
    public static ArgbColor[] fromArgbArray(int[] values){
        ArgbColor[] xColors = new ArgbColor[values.length];

        for(int i = 0; i < values.length; ++i){
            xColors[i]=fromArgb(values[i]);
        }

        return xColors;
    }

    public static Matrix2 convertRectangle(AffineMatrix rect){
        // Matrix2 takes the six terms as scaleX, shearY, shearX, scaleY, translateX, translateY;
        // swapping the two shear terms would transpose the linear part.
        return new Matrix2(rect.getScaleX(), rect.getShearY(), rect.getShearX(), rect.getScaleY(), rect.getTranslateX(), rect.getTranslateY());
    }

    public static FontDescriptor convertPathGradientTransform(TextRecord record, boolean isEmf){

        // The fifth argument is always the constant byte 1; only isEmf varies per call.
        FontDescriptor xBrush = new FontDescriptor(record.getText(),record.getSpacing(), record.getOffsetX(), record.getAlignment(), (byte)1, isEmf);
        return xBrush;
    }

    public static ImageAttributes convertImageAttributes(BoundsRecord record) {
        ImageAttributes xAttr = new ImageAttributes();
        // getLeft is passed both as the first argument and, compared with 4, as the boolean third
        // one, so the flag is true for exactly that value.
        xAttr.initializeWith(record.getLeft(), ArgbColor.fromInt(record.getTop()),record.getLeft() == 4);
        return xAttr;
    }

    public static StringFormat2 convertPen(DrawRecord pen)
    {     StringFormat2 xPen;
        // Every field set below is set again whichever object is chosen, so the choice only
        // matters for properties left unset here, such as the depth that isDefaultPen also
        // compares.
        if (isDefaultPen(pen))
        {
           xPen = StringFormat2.createGenericTypographic();
        }
        else {
             xPen = new StringFormat2();
        }

        xPen.setTabStops(pen.getKind(),pen.getWidth());

        // getPath must be non-null, since it is dereferenced here and again for the dash entries;
        // with a fill present, the second setTabStops call runs after the first.
        if (pen.getPath().getFill() != null)
        {
            xPen.setTabStops(pen.getCount(), pen.getPath().getFill());
        }

        xPen.setTrimming(pen.getStride());
        xPen.setLineAlignment(pen.getLeft());
        xPen.setRanges(convertDashPattern(pen.getPath().getDashEntries()));
        xPen.setAlignment(pen.getRight());
        xPen.setFormatFlags((int)pen.getTimestamp());
        xPen.setDigitSubstitution(pen.getExtra());

        return xPen;
    }

    private static boolean isDefaultPen(DrawRecord pen)
    {
        // A fresh generic typographic object is built for each comparison, and all seven fields
        // must match for the record to count as default.
        StringFormat2 xDefaultPen = StringFormat2.createGenericTypographic();
        return (pen.getTimestamp() == xDefaultPen.getFormatFlags() &&
                pen.getRight() == xDefaultPen.getAlignment() &&
                pen.getLeft() == xDefaultPen.getLineAlignment() &&
                pen.getDepth() == xDefaultPen.getDepth() &&
                pen.getWidth() == xDefaultPen.getWidth() &&
                pen.getStride() == xDefaultPen.getTrimming() &&
                pen.getExtra() == xDefaultPen.getDigitSubstitution());
    }

    private static IntPoint[] convertDashPattern(SizeRecord[] values)
    {
        // A null list becomes an empty array, so setRanges always receives a non-null value.
        if (values == null)
            return new IntPoint[]{};

        IntPoint[] xDashValues = new IntPoint[values.length];

        for (int i = 0; i < values.length; ++i)
        {
            xDashValues[i]= new IntPoint( values[i].getWidth(), values[i].getHeight());
        }

        return xDashValues;
    }
}
