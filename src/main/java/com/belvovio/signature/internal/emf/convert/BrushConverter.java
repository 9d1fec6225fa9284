/*
 * Converts parsed EMF+ brush records into paint objects of the drawing layer. convertBrush picks
 * one of five converters by the runtime class of the record's body. Each converter builds its
 * paint in one constructor call, then copies optional fields such as transforms, blends and end
 * points. Gradient stops and blend factors go through the two helpers at the bottom, while colors,
 * matrices, paths and images are handed to GraphicsConverter, PathConverter and ImageConverter.
 * Nothing is cached, so every call builds new objects.
 */
package com.belvovio.signature.internal.emf.convert;

import com.belvovio.signature.internal.bundled.imaging.engine.graphics.geometry.PointF2;
import com.belvovio.signature.internal.c.a.a.g.points.PointConverter;
import com.belvovio.signature.internal.c.a.a.g.points.RectConverter;
import com.belvovio.signature.internal.metafile.records2.ColorTable;
import com.belvovio.signature.internal.metafile.records2.ClipRecord;
import com.belvovio.signature.internal.metafile.records2.BrushData;
import com.belvovio.signature.internal.metafile.records2.RecordBody;
import com.belvovio.signature.internal.metafile.records2.FloatList;
import com.belvovio.signature.internal.metafile.records2.IntList;
import com.belvovio.signature.internal.metafile.records2.CoordsRecord;
import com.belvovio.signature.internal.metafile.records2.FillRecord;
import com.belvovio.signature.internal.metafile.records2.PolylineRecord;
import com.belvovio.signature.internal.metafile.records2.TextStyleRecord;
import com.belvovio.signature.internal.metafile.records2.RgbRecord;
import com.belvovio.signature.internal.metafile.records2.ViewportRecord;
import com.belvovio.signature.internal.metafile.records2.ObjectTableRecord;
import com.belvovio.signature.internal.metafile.records2.IndexedShapeRecord;
import com.belvovio.signature.internal.metafile.records2.PenSourceRecord;
import com.belvovio.signature.internal.metafile.records2.PointModeRecord;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.drawing.PointF;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterImageBase;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TextureBrush2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.drawing.geometry.LinearGradientBrush2;
import com.belvovio.signature.internal.drawing.geometry.LinearGradientPaint2;
import com.belvovio.signature.internal.drawing.geometry.BlendValues;
import com.belvovio.signature.internal.drawing.geometry.InterpolationColors;
import com.belvovio.signature.internal.drawing.geometry.PatternPaint;

public class BrushConverter {

    /**
     * Dispatches on the class of getFont(); a null body fails every instanceof test and so also
     * ends in the IllegalArgumentException.
     */
    public static TransformablePaint convertBrush(TextStyleRecord record){

        RecordBody brush = record.getFont();

        if(brush instanceof ViewportRecord) {
            return convertLinearGradientBrush((ViewportRecord) brush);
        }
        else if(brush instanceof IndexedShapeRecord){
            return convertPathGradientBrush((IndexedShapeRecord) brush);
        }
        else if(brush instanceof ColorTable){
            return convertSolidBrush((ColorTable) brush);
        }
        else if(brush instanceof RgbRecord){
            return convertPathBrush((RgbRecord) brush);
        }
        else if(brush instanceof ClipRecord){
            return convertTextureBrush((ClipRecord)brush);
        }
        else
            throw new IllegalArgumentException("Unknown type of EMF+ brush");
    }

    public static SolidBrush2 convertSolidBrush(ColorTable brush){
        return new SolidBrush2(GraphicsConverter.fromArgb(brush.getCount()));
    }

    private static LinearGradientBrush2 convertLinearGradientBrush(ViewportRecord brush){
        // The rectangle comes from getTransform, the first color from getRight and the second from
        // getY; the trailing 0 is passed unchanged.
        LinearGradientBrush2 xBrush = LinearGradientBrush2.create(RectConverter.toRect(brush.getTransform()), GraphicsConverter.fromArgb(brush.getRight()), GraphicsConverter.fromArgb(brush.getY()), 0);
        xBrush.setWrapMode(brush.getBottom());
        ObjectTableRecord info = brush.getTool();
        // Everything under getTool is optional: a null tool, a null or empty object list, or a
        // null pen leaves the brush with only the constructor values and the wrap mode.
        if(info != null){
            FloatList[] items = info.getObjects();
            if(items != null && items.length > 0){
                // Items are applied in list order: an IntList feeds setColorBlend, a CoordsRecord
                // feeds setPresetBlend, and any other FloatList subtype is skipped.
                for(FloatList item :items){
                    if(item instanceof IntList){
                        IntList gradStopItem = (IntList)item;
                        xBrush.setColorBlend(convertGradientStop(gradStopItem));
                    }
                    else if(item instanceof CoordsRecord){
                        CoordsRecord blendItem = (CoordsRecord)item;
                        xBrush.setPresetBlend(convertBlend(blendItem));
                    }
                }
            }

            if(info.getPen() != null)
                xBrush.setTransform(GraphicsConverter.convertRectangle(info.getPen()));
        }


        return xBrush;
    }

    private static LinearGradientPaint2 convertPathGradientBrush(IndexedShapeRecord brush){
        LinearGradientPaint2 xBrush = null;

        // A FillRecord target gives a boundary path; every other target is cast to PolylineRecord,
        // so another record class fails with ClassCastException and a null target fails at
        // getPoints.
        if(brush.getTarget() instanceof FillRecord) {
            FillRecord record = (FillRecord) brush.getTarget();
            xBrush = new LinearGradientPaint2(PathConverter.convertPath(record.getBrush()));
        }
        else {
            PolylineRecord record = (PolylineRecord) brush.getTarget();
            PointF2[] source = record.getPoints();
            xBrush = new LinearGradientPaint2(PointConverter.copyPoints(source,0, source.length, false ,false));
        }

        // Record fields are applied after construction: getY as wrap mode, getWidth as start
        // color, getPosition as start point, and each int of getIndices becomes one ArgbColor in
        // the same order.
        xBrush.setWrapMode(brush.getY());
        xBrush.setStartColor(GraphicsConverter.fromArgb(brush.getWidth()));
        xBrush.copyStartPointTo(PointConverter.toPoint(brush.getPosition()));
        xBrush.setColors(GraphicsConverter.fromArgbArray(brush.getIndices()));
        PenSourceRecord info = brush.getInfo();

        if(info != null){
            if(info.getPen() != null)
                xBrush.setTransform(GraphicsConverter.convertRectangle(info.getPen()));

            // The source is either color stops or blend factors; a source of any other type is
            // ignored.
            if(info.getSource() != null){
                if(info.getSource() instanceof IntList){
                    xBrush.setInterpolationColors(convertGradientStop((IntList)info.getSource()));
                }
                else if(info.getSource() instanceof CoordsRecord){
                    xBrush.setBlend(convertBlend((CoordsRecord)info.getSource()));
                }
            }

            // copyEndPointTo is called only when a PointModeRecord is present, using its X and Y.
            if(info.getBrush() != null){
                PointModeRecord point = info.getBrush();
                xBrush.copyEndPointTo(new PointF(point.getX(), point.getY()));
            }
        }


        return xBrush;
    }

    private static PatternPaint convertPathBrush(RgbRecord brush){
        // getBlue is passed through unchanged as the first argument, while getGreen and then
        // getRed are turned into colors.
        PatternPaint xBrush = new PatternPaint(brush.getBlue(), GraphicsConverter.fromArgb(brush.getGreen()),GraphicsConverter.fromArgb(brush.getRed()));
        return xBrush;
    }

    private static TextureBrush2 convertTextureBrush(ClipRecord clip){
        BrushData brush = clip.getData();
        // An unknown image layout makes ImageConverter throw, so no brush is built; the clip
        // record's getCount is the second constructor argument.
        RasterImageBase image = ImageConverter.convertImage(brush.getColors());
        TextureBrush2 xBrush = new TextureBrush2(image, clip.getCount());
        if(brush.getBrush() != null)
            xBrush.setTransform(GraphicsConverter.convertRectangle(brush.getBrush()));

        return xBrush;
    }

    /**
     * The count sizes the InterpolationColors, then the colors are converted one per int and the
     * positions are passed as read.
     */
    public static InterpolationColors convertGradientStop(IntList list){
        InterpolationColors xbrush = new InterpolationColors(list.getCount());
        xbrush.setColors(GraphicsConverter.fromArgbArray(list.getColors()));
        xbrush.setPositions(list.getPositions());
        return  xbrush;
    }

    private static BlendValues convertBlend(CoordsRecord blend){
        BlendValues xBrush = new BlendValues(blend.getCount());
        xBrush.setValues(blend.getCoords());
        float[] positions = blend.getPositions();

        // Snaps a last position within 0.00001 of 1 to exactly 1, e.g. 0.99999994f becomes 1.0f
        // while 0.9999f is kept; an empty positions array throws ArrayIndexOutOfBoundsException
        // here, and the write goes into the array getPositions returned.
        if(Math.abs(positions[positions.length-1] - 1.0f) < 0.00001)
            positions[positions.length-1] = 1;

        xBrush.setPositions(positions);
        return xBrush;
    }
}
