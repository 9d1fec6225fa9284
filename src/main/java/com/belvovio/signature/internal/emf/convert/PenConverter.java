/*
 * Builds a Pen2 from an EMF+ pen record. The pen's paint comes from BrushConverter and its width
 * from DefaultValues, and optional settings are copied only for the bits set in a mask. Custom
 * caps are built by convertLineCap, which uses a type code to choose between a fill-and-stroke cap
 * and a GradientLine cap.
 */
package com.belvovio.signature.internal.emf.convert;

import com.belvovio.signature.internal.metafile.records2.BrushRecord;
import com.belvovio.signature.internal.metafile.records2.DeviceContext;
import com.belvovio.signature.internal.metafile.records2.PenTransform;
import com.belvovio.signature.internal.metafile.records2.PenData;
import com.belvovio.signature.internal.metafile.records2.PenRecord;
import com.belvovio.signature.internal.metafile.records2.EllipseRecord;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.drawing.geometry.GradientLine;
import com.belvovio.signature.internal.drawing.geometry.FillStrokePath;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.units.DefaultValues;

public class PenConverter {

    public static Pen2 convertPen(BrushRecord record){
        // An unknown brush body makes BrushConverter throw, so no pen is built.
        Pen2 xPen = new Pen2(BrushConverter.convertBrush(record.getClipData()));
        PenTransform info = record.getTransform();
        float fWidth = info.getScale();

        // getY, the constant 2 and getScale go to DefaultValues.convert, whose double result is
        // narrowed to float for the width.
        xPen.setWidth((float)DefaultValues.convert(info.getY(),2, fWidth));

        PenData data = info.getPen();
        // With no pen data none of the optional setters run, whatever bits the mask holds.
        if(data != null){

            // each set bit of the mask marks an optional pen field
            int mask = info.getX();
            // Bits are independent and tested from low to high, e.g. mask 0x22 sets only the start
            // cap and the dash style; bits above 0x1000 are ignored.
            if((mask & 0x00000001) > 0)
                xPen.setTransform(GraphicsConverter.convertRectangle(data.getBrush()));

            if((mask & 0x00000002) > 0)
                xPen.setStartCap(data.getWidth());

            if((mask & 0x00000004) > 0)
                xPen.setEndCap(data.getHeight());

            if((mask & 0x00000008) > 0)
                xPen.setLineJoin(data.getStride());

            if((mask & 0x00000010) > 0)
                xPen.setMiterLimit(data.getAngle());

            if((mask & 0x00000020) > 0)
                xPen.setDashStyle(data.getFlags());

            if((mask & 0x00000040) > 0)
                xPen.setDashCap(data.getCount());

            if((mask & 0x00000080) > 0)
                xPen.setDashOffset(data.getWeight());

            if((mask & 0x00000100) > 0)
                xPen.setDashPattern(data.getLineStyle().getValues());

            if((mask & 0x00000200) > 0)
                xPen.setAlignment(data.getOffset());

            if((mask & 0x00000400) > 0)
                xPen.setCompoundArray(data.getFillMode().getValues());

            // The cap objects are read only when their bit is set, so a record without bit 0x800
            // or 0x1000 never reaches convertLineCap.
            if((mask & 0x00000800) > 0)
                xPen.setCustomStartCap(convertLineCap(data.getColors().getLineCap()));

            if((mask & 0x00001000) > 0)
                xPen.setCustomEndCap(convertLineCap(data.getExtra().getLineCap()));
        }

        return xPen;
    }


    private static FillStrokePath convertLineCap(PenRecord cap){
        // Type 0 reads the geometry as a DeviceContext and type 1 as an EllipseRecord; any other
        // value falls past the switch to the exception, whose message includes the value.
        switch(cap.getWidth()){
            case 0:
                return convertCustomLineCap((DeviceContext) cap.getGeometry());

            case 1:
                return convertAdjustableArrowCap((EllipseRecord)cap.getGeometry());
        }

        throw new IllegalArgumentException("Unexpected type of CustomLineCap: " + cap.getWidth());

    }

    private static FillStrokePath convertCustomLineCap(DeviceContext record){
        GraphicsPath2 xFillPath = null;
        GraphicsPath2 xStrokePath = null;

        // Either path stays null when the font, its fill or its stroke is missing, and
        // FillStrokePath receives that null.
        if(record.getFont() != null){
            if(record.getFont().getFill() != null){
                xFillPath = PathConverter.convertPath(record.getFont().getFill().getPath());
            }

            if(record.getFont().getStroke() != null){
                xStrokePath = PathConverter.convertPath(record.getFont().getStroke().getOutline());
            }
        }

        FillStrokePath xPath = new FillStrokePath(xFillPath, xStrokePath);
        xPath.setFillRule(record.getY());
        xPath.setFlatness(record.getScale());
        xPath.setLastPoint(record.getWidth(),record.getHeight());
        xPath.setLineCap(record.getFlags());
        xPath.setMiterLimit(record.getDy());

        return xPath;
    }

    private static GradientLine convertAdjustableArrowCap(EllipseRecord record){
        // getLeft, getTop and isFilled go to the constructor in that order, and the remaining
        // fields are applied through setters afterwards.
        GradientLine cap = new GradientLine(record.getLeft(), record.getTop(), record.isFilled());
        cap.setOffset(record.getRadius());
        cap.setLastPoint(record.getPenIndex(), record.getBrushIndex());
        cap.setOffset(record.getMode());
        cap.setMiterLimit(record.getRotation());
        cap.setMiterLimit(record.getRotation());

        return cap;
    }
}
