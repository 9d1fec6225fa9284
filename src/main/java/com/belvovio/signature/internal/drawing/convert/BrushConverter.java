/*
 * Maps a drawing brush to a record object by testing its runtime type in a fixed order.
 * ColorHolder, ShadedShape and PointGradientShape all yield a Matrix2 holding an ARGB color in M12
 * with M11 set to 0. LinearGradientBrush2 yields a Matrix2 with M11 set to 2 and a style from
 * mapHatchStyle in M21. ImageDrawing is rendered through ImageRenderer.renderRegion into an
 * ObjectRecord. PenConverter reuses mapHatchStyle, so pens and brushes map wrap modes alike, and
 * any other brush type is rejected.
 */
package com.belvovio.signature.internal.drawing.convert;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.ColorHolder;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.ImageDrawing;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.LinearGradientBrush2;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.PointGradientShape;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.ShadedShape;
import com.belvovio.signature.internal.core.engine.drawing.graphics.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FloatValueBase;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;
import com.belvovio.signature.internal.drawing.text.core.objects.ObjectRecord;
import com.belvovio.signature.internal.core.engine.drawing.graphics.records.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;

public final class BrushConverter {
    /**
     * A null brush matches none of the instanceof tests and ends at the
     * ArgumentOutOfRangeException2 below, as does any unlisted subtype.
     */
    public static CloneableObject convertBrush(FloatValueBase brush) {
        if (brush instanceof ColorHolder) {
            int color = ((ColorHolder) brush).getColor().toArgb();
            Matrix2 brushMicro = new Matrix2();
            brushMicro.setM12(color);
            brushMicro.setM11(0);
            return brushMicro;
        }
        if (brush instanceof LinearGradientBrush2) {
            LinearGradientBrush2 hatchBrush = (LinearGradientBrush2) brush;
            // The wrap mode selects the style, and the start point's ARGB value supplies the
            // color.
            int hatchStyle = mapHatchStyle(hatchBrush.getWrapMode());
            int color = hatchBrush.getStartPoint().toArgb();
            Matrix2 brushMicro = new Matrix2();
            brushMicro.setM12(color);
            brushMicro.setM11(2);
            brushMicro.setM21(hatchStyle);
            return brushMicro;
        }
        if (brush instanceof ImageDrawing) {
            ImageDrawing textureBrush = (ImageDrawing) brush;
            Image2 image = textureBrush.getImage();
            FloatRectangle rect = textureBrush.getDestRect();

            // Only the destination rectangle of the image is rendered, and a non-raster image
            // makes renderRegion throw NotSupportedException3.
            ByteBuffers image2 = ImageRenderer.renderRegion(image, rect);
            ObjectRecord objectRecord = new ObjectRecord();
            objectRecord.setPen(image2);
            objectRecord.setIndex(0);

            return objectRecord;
        }
        if (brush instanceof ShadedShape) {
            // Only the first entry of the colors array is used, so this brush becomes the same
            // single-color Matrix2 as a ColorHolder; an empty array throws
            // ArrayIndexOutOfBoundsException here.
            int color = ((ShadedShape) brush).getBrush().getColors()[0].toArgb();
            Matrix2 brushMicro = new Matrix2();
            brushMicro.setM12(color);
            brushMicro.setM11(0);
            return brushMicro;
        }
        if (brush instanceof PointGradientShape) {
            int color = ((PointGradientShape) brush).getBrush().getColors()[0].toArgb();
            Matrix2 brushMicro = new Matrix2();
            brushMicro.setM12(color);
            brushMicro.setM11(0);
            return brushMicro;
        }
        throw new ArgumentOutOfRangeException2("brush", "Support only SolidBrush, HatchBrush and TextureBrush.");
    }

    /**
     * Values 0 to 5 map to themselves, 25, 27, 29, 32 and 39 map to 0, and 24, 26, 28 and 33 map
     * to 1. Anything else, such as 6, 30 or a negative number, keeps the initial 0, so 28 gives 1
     * and 31 gives 0.
     */
    public static int mapHatchStyle(int hatchStyle) {
        int style = 0;
        switch (hatchStyle) {
            case 0:
            case 25:
            case 27:
            case 29:
            case 32:
            case 39:
                style = 0;
                break;
            case 1:
            case 24:
            case 26:
            case 28:
            case 33:
                style = 1;
                break;
            case 2:
                style = 2;
                break;
            case 3:
                style = 3;
                break;
            case 4:
                style = 4;
                break;
            case 5:
                style = 5;
                break;
        }

        return style;
    }
}
