/*
 * Converts a brush object into a native brush record, picking the record type and its fields from
 * the brush's concrete class. Solid, linear-gradient and path-gradient brushes all become a
 * TripleIntInfo with first set to 0 and second set to an ARGB colour; the gradients use only their
 * first blend colour. Hatch brushes become a TripleIntInfo with first 2 and third holding a mapped
 * pattern code. Texture brushes have their image region rendered into a DataBlock wrapped in an
 * OffsetPair. Any other class raises ArgumentOutOfRangeException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.emf.OffsetPair;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.HatchBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.StampAnnotation2;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.TextureBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.PolygonGradientBrush;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.SimpleLinearGradientBrush;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.NativeObject;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.TripleIntInfo;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DataBlock;

/**
 * Brush converter.
 */
public final class BrushConverter {
    private BrushConverter() {
    }

    /**
     * Create a native graphics brush object.
     *
     * @param annotation The brush.
     * @return The native object, converted from the input data.
     */
    public static NativeObject toNativeBrush(Annotation2 annotation) {
        int fgColor;
        int bgColor;
        if (annotation instanceof StampAnnotation2) {
            fgColor = ((StampAnnotation2) annotation).getColor().toArgb();
            TripleIntInfo emfSolidBrush = new TripleIntInfo();
            emfSolidBrush.setSecond(fgColor);
            emfSolidBrush.setFirst(0);
            return emfSolidBrush;
        } else if (annotation instanceof HatchBrush2) {
            HatchBrush2 hatchBrush = (HatchBrush2) annotation;
            int pattern = mapHatchStyle(hatchBrush.getHatchStyle());
            fgColor = hatchBrush.getForegroundColor().toArgb();
            TripleIntInfo emfHatchBrush = new TripleIntInfo();
            emfHatchBrush.setSecond(fgColor);
            emfHatchBrush.setFirst(2);
            emfHatchBrush.setThird(pattern);
            return emfHatchBrush;
        } else if (annotation instanceof TextureBrush2) {
            TextureBrush2 texture = (TextureBrush2) annotation;
            DataBlock image = ImageConverter.renderImageRegion(
                    texture.getImage(),
                    texture.getBounds());

            OffsetPair emfTextureBrush =
                    new OffsetPair();
            emfTextureBrush.setDataBlock(image);
            emfTextureBrush.setType(0);
            return emfTextureBrush;
        } else if (annotation instanceof SimpleLinearGradientBrush) {
            SimpleLinearGradientBrush linearGradientBrush =
                    (SimpleLinearGradientBrush) annotation;
            // Only the first blend colour is kept, so the gradient collapses to a single solid
            // colour.
            bgColor = linearGradientBrush.getBlend().getColors()[0].toArgb();

            TripleIntInfo emfSolidBrush = new TripleIntInfo();
            emfSolidBrush.setSecond(bgColor);
            emfSolidBrush.setFirst(0);
            return emfSolidBrush;
        } else if (annotation instanceof PolygonGradientBrush) {
            PolygonGradientBrush pathGradientBrush =
                    (PolygonGradientBrush) annotation;
            fgColor = pathGradientBrush.getBlend().getColors()[0].toArgb();

            TripleIntInfo emfSolidBrush = new TripleIntInfo();
            emfSolidBrush.setSecond(fgColor);
            emfSolidBrush.setFirst(0);
            return emfSolidBrush;
        }

        // Also reached for a null argument, because every instanceof test fails on null.
        throw new ArgumentOutOfRangeException("brush", "Support only SolidBrush, HatchBrush and TextureBrush.");
    }

    /**
     * Folds hatch style codes onto 0 to 5. Codes 2 to 5 map to themselves, 1, 24, 26, 28 and 33
     * map to 1, and every other code, including listed ones such as 25, 39 and unknown ones such
     * as 100, maps to 0. PenConverter reuses this for hatch pens.
     */
    public static int mapHatchStyle(int style) {
        switch (style) {
            case 0:
            case 25:
            case 27:
            case 29:
            case 32:
            case 39:
                return 0;
            case 1:
            case 24:
            case 26:
            case 28:
            case 33:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
        }

        return 0;
    }
}
