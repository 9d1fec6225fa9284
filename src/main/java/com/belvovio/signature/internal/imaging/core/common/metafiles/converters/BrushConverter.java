/*
 * Turns an EMF LogBrush into a drawing brush, and a bitmap-brush object record into an image brush
 * with a transform. createBrush switches first on the brush style and then, for hatched brushes,
 * on the hatch value. Each hatch value picks either a hatch pattern or a solid color source. Solid
 * colors that must snap to a palette go through nearestColor, which uses getPalette. getPalette
 * creates the static palette on first use and reuses it on later calls.
 */
package com.belvovio.signature.internal.imaging.core.common.metafiles.converters;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.HatchBrush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.ImageBrush;
import com.belvovio.signature.internal.imaging.core.common.metafiles.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.imaging.core.common.metafiles.emfobjects.LogBrush;
import com.belvovio.signature.internal.imaging.core.common.metafiles.emfrecords.ObjectRecord;
import com.belvovio.signature.internal.imaging.core.common.metafiles.imaging2.PaletteFactory;
import com.belvovio.signature.internal.bitmaps.ShapeRecordWriter;

public final class BrushConverter {
    /**
     * Converts an EMF brush record to a brush.
     *
     * @param brush     EMF brush record
     * @param textColor Color used as hatch background and for the text color styles
     * @param backColor Color used for the background color styles
     * @return Converted brush, or null if the style is not supported.
     */
    public static Brush2 createBrush(LogBrush brush, int textColor, int backColor) {
        // A null record gives a null brush instead of an exception.
        if (brush == null)
            return null;

        Brush2 outBrush = null;

        // Only styles 0 and 2 build anything; for any other style, outBrush stays null and the
        // caller gets null.
        switch (brush.getStyle()) {
            case 0:
                // solid brush
                outBrush = new SolidBrush2(new Color2(brush.getColor()));
                break;
            case 2:
                // hatched brush, the hatch value selects the pattern or the color source
                switch (brush.getHatch()) {
                    case 0:
                        // Hatch values 0 to 5 pass the hatch value through as the pattern index.
                        // The brush color is the first color and textColor the second.
                        outBrush = new HatchBrush2(0, new Color2(brush.getColor()), new Color2(textColor));
                        break;
                    case 1:
                        outBrush = new HatchBrush2(1, new Color2(brush.getColor()), new Color2(textColor));
                        break;
                    case 2:
                        outBrush = new HatchBrush2(2, new Color2(brush.getColor()), new Color2(textColor));
                        break;
                    case 3:
                        outBrush = new HatchBrush2(3, new Color2(brush.getColor()), new Color2(textColor));
                        break;
                    case 4:
                        outBrush = new HatchBrush2(4, new Color2(brush.getColor()), new Color2(textColor));
                        break;
                    case 5:
                        outBrush = new HatchBrush2(5, new Color2(brush.getColor()), new Color2(textColor));
                        break;
                    case 6:
                        // Hatch values 6 to 11 give solid brushes. 6 and 7 use the brush color, 8
                        // and 9 use backColor, and 10 and 11 use textColor. The odd value of each
                        // pair snaps its color to the palette.
                        outBrush = new SolidBrush2(new Color2(brush.getColor()));
                        break;
                    case 7:
                        outBrush = new SolidBrush2(nearestColor(brush.getColor()));
                        break;
                    case 8:
                        outBrush = new SolidBrush2(new Color2(backColor));
                        break;
                    case 9:
                        outBrush = new SolidBrush2(nearestColor(backColor));
                        break;
                    case 10:
                        outBrush = new SolidBrush2(new Color2(textColor));
                        break;
                    case 11:
                        outBrush = new SolidBrush2(nearestColor(textColor));
                        break;
                    // Hatch values outside 0 to 11 give a null brush.
                    default:
                        outBrush = null;
                        break;
                }
                break;
        }

        return outBrush;
    }

    public static Brush2 createImageBrush(ObjectRecord bitmapBrushObject, Matrix2 transform) {
        // The record's pen object is serialized to bytes, which become the image data, with 0 as
        // the second argument. bitmapBrushObject is dereferenced, so it must not be null.
        ImageBrush imgBrush = new ImageBrush(ShapeRecordWriter.serialize(bitmapBrushObject.getPen()), 0);
        imgBrush.setTransform(transform);
        return imgBrush;
    }

    /**
     * Holds the palette for nearest-color lookups; it is null until getPalette first fills it.
     * Because it is public and static, one instance is shared by all calls, and setting it to null
     * makes the next lookup create a new one.
     */
    public static Palette palette;

    private static Palette getPalette() {
        if (BrushConverter.palette == null) {
            // Created with false the first time a nearest-color hatch value (7, 9 or 11) is
            // converted.
            BrushConverter.palette = PaletteFactory.createPalette(false);
        }

        return BrushConverter.palette;
    }

    private static Color2 nearestColor(int color) {
        // The Color2 is built from the palette index that getNearestColorIndex returns, not from
        // the input color value itself.
        return new Color2(getPalette().getNearestColorIndex(color));
    }
}
