/*
 * Maps a brush to the metafile object that records it. Solid and hatch brushes become
 * EmfLogBrushEx records, and texture brushes become a DibPatternBrush around a bitmap built by
 * BitmapConverter. Both multicolor gradient brushes fall back to a single solid colour.
 * toHatchStyle folds hatch style codes into the values 0 to 5, and PenConverter uses it for
 * hatched pens as well. Any other brush type raises ArgumentOutOfRangeException.
 */
package com.belvovio.signature.internal.c.a.i.internal.region;

import com.belvovio.signature.internal.c.a.i.Brush;
import com.belvovio.signature.internal.core.api.imaging.brushes.HatchBrush;
import com.belvovio.signature.internal.core.api.imaging.brushes.LinearMulticolorGradientBrush;
import com.belvovio.signature.internal.core.api.imaging.brushes.PathMulticolorGradientBrush;
import com.belvovio.signature.internal.core.api.imaging.brushes.SolidBrush;
import com.belvovio.signature.internal.core.api.imaging.brushes.TextureBrush;
import com.belvovio.signature.internal.core.api.imaging.fileformats.emf.MetaObject;
import com.belvovio.signature.internal.core.api.imaging.fileformats.emf.emf.objects.EmfLogBrushEx;
import com.belvovio.signature.internal.core.api.imaging.fileformats.wmf.objects.WmfDeviceIndependentBitmap;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.api.imaging.internal.emfobjects.DibPatternBrush;

public final class BrushObjectFactory {
    private BrushObjectFactory() {
    }

    public static MetaObject toMetaObject(Brush brush) {
        if (brush instanceof SolidBrush) {
            // The colour is stored as a packed ARGB int with brush style 0; the two gradient
            // branches below build the same shape.
            int color = ((SolidBrush) brush).getColor().toArgb();
            EmfLogBrushEx obj = new EmfLogBrushEx();
            obj.setArgb32ColorRef(color);
            obj.setBrushStyle(0);
            return obj;
        }
        else if (brush instanceof HatchBrush) {
            HatchBrush hatchBrush = (HatchBrush) brush;
            // Only the foreground colour is kept; the hatch brush's background colour is not
            // written to the record.
            int style = toHatchStyle(hatchBrush.getHatchStyle());
            int color = hatchBrush.getForegroundColor().toArgb();
            EmfLogBrushEx obj = new EmfLogBrushEx();
            obj.setArgb32ColorRef(color);
            obj.setBrushStyle(2);
            obj.setBrushHatch(style);
            return obj;
        }
        else if (brush instanceof TextureBrush) {
            TextureBrush textureBrush = (TextureBrush) brush;
            // Only the part of the texture image inside its image rectangle is encoded, and a
            // non-raster texture image makes BitmapConverter throw NotSupportedException.
            WmfDeviceIndependentBitmap dib = BitmapConverter.toBitmapInRect(
                    textureBrush.getImage(), textureBrush.getImageRectangle());
            DibPatternBrush obj = new DibPatternBrush();
            obj.setBitmap(dib);
            obj.setUsage(0);
            return obj;
        }
        else if (brush instanceof LinearMulticolorGradientBrush) {
            // A gradient is flattened to its first interpolation colour, so it paints as one flat
            // colour; an empty colour array throws ArrayIndexOutOfBoundsException.
            int color = ((LinearMulticolorGradientBrush) brush)
                    .getInterpolationColors().getColors()[0].toArgb();
            EmfLogBrushEx obj = new EmfLogBrushEx();
            obj.setArgb32ColorRef(color);
            obj.setBrushStyle(0);
            return obj;
        }
        else if (brush instanceof PathMulticolorGradientBrush) {
            int color = ((PathMulticolorGradientBrush) brush)
                    .getInterpolationColors().getColors()[0].toArgb();
            EmfLogBrushEx obj = new EmfLogBrushEx();
            obj.setArgb32ColorRef(color);
            obj.setBrushStyle(0);
            return obj;
        }
        else {
            throw new ArgumentOutOfRangeException("brush",
                    "Support only SolidBrush, HatchBrush and TextureBrush.");
        }
    }

    /**
     * Codes 0 to 5 pass through unchanged, a few higher codes fold into 0 or 1, and any other code
     * also yields 0, so 24 gives 1, 3 gives 3 and 7 gives 0.
     */
    public static int toHatchStyle(int hatchStyle) {
        switch (hatchStyle) {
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
            default:
                return 0;
        }
    }
}
