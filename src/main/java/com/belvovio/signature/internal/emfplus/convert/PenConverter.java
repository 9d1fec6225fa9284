/*
 * Builds a Pen2 from an EMF+ pen anchor. The pen's paint comes from BrushConverter, and its width
 * is ColorMath.convert applied to the stored width and scale. Optional properties are applied one
 * by one according to flag bits, and custom start or end caps are turned into LineEnd or
 * AdjustableArrowCap objects by the private cap converters.
 */
package com.belvovio.signature.internal.emfplus.convert;

import com.belvovio.signature.internal.graphics.Pen2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.AdjustableArrowCap;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.LineEnd;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Anchor;
import com.belvovio.signature.internal.core.api.imaging.internal.emfplus.CustomLineCap;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.GraphicsState;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Position2;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Properties2;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.TransformState;
import com.belvovio.signature.internal.core.api.imaging.internal.mathutil.ColorMath;

/**
 * Converter for EMF+ Pens.
 */
public class PenConverter {

    public static Pen2 convertPen(Anchor anchor) {
        // create pen with converted brush
        Pen2 pen = new Pen2(BrushConverter.convertBrush(anchor.getBrush()));
        // get basic parameters
        Position2 position = anchor.getPosition();
        float scale = position.getScale();
        // The width is converted from the position's width using its scale and the fixed argument
        // 2, then narrowed to float.
        pen.setWidth((float) ColorMath.convert(position.getWidth(), 2, scale));
        // configure extended pen parameters
        Properties2 properties = position.getProperties();
        // When properties are absent, the flag bits are never read, and the pen keeps only its
        // brush and width.
        if (properties != null) {
            // The flags come from the position, not from the properties, and each bit is tested on
            // its own. Example: flags 0x0005 set the color and the end cap and nothing else.
            int flags = position.getFlags();
            if ((flags & 0x0001) > 0) {
                pen.setColor(CommonConverter.convertColor(properties.getColor()));
            }
            if ((flags & 0x0002) > 0) {
                pen.setStartCap(properties.getStartCap());
            }
            if ((flags & 0x0004) > 0) {
                pen.setEndCap(properties.getEndCap());
            }
            if ((flags & 0x0008) > 0) {
                pen.setLineJoin(properties.getLineJoin());
            }
            if ((flags & 0x0010) > 0) {
                pen.setMiterLimit(properties.getMiterLimit());
            }
            if ((flags & 0x0020) > 0) {
                pen.setDashStyle(properties.getDashStyle());
            }
            if ((flags & 0x0040) > 0) {
                pen.setDashCap(properties.getDashCap());
            }
            if ((flags & 0x0080) > 0) {
                pen.setDashOffset(properties.getDashOffset());
            }
            if ((flags & 0x0100) > 0) {
                pen.setDashPattern(properties.getDashPattern().getValues());
            }
            if ((flags & 0x0200) > 0) {
                pen.setAlignment(properties.getAlignment());
            }
            if ((flags & 0x0400) > 0) {
                pen.setCompoundArray(properties.getCompoundLine().getValues());
            }
            if ((flags & 0x0800) > 0) {
                // Bits 0x0800 and 0x1000 reach into the custom cap wrappers, and the result goes
                // through convertLineCap.
                pen.setCustomStartCap(convertLineCap(properties.getCustomStartCap().getCap()));
            }
            if ((flags & 0x1000) > 0) {
                pen.setCustomEndCap(convertLineCap(properties.getCustomEndCap().getCap()));
            }
        }
        return pen;
    }

    /**
     * Type 0 returns a cap from GraphicsState data and type 1 from TransformState data. Any other
     * type reaches the exception.
     */
    private static LineEnd convertLineCap(CustomLineCap cap) {
        // The switch returns from every case it handles, so execution falls through to the
        // exception only for an unhandled type.
        switch (cap.getType()) {
            case 0:
                return convertAdjustableArrowCap((GraphicsState) cap.getData());
            case 1:
                return convertCustomLineCap((TransformState) cap.getData());
        }
        throw new IllegalArgumentException("Unexpected type of CustomLineCap: " + cap.getType());
    }

    /**
     * Fill and stroke paths are each optional. Each is null when the cap data or its own fill or
     * line sub-record is missing, and is built by ImageDataConverter otherwise.
     */
    private static LineEnd convertAdjustableArrowCap(GraphicsState state) {
        GraphicsPath2 fill = (state.getCapData() == null || state.getCapData().getFillData() == null) ? null
                : ImageDataConverter.convertImageData(state.getCapData().getFillData().getFillPath());
        GraphicsPath2 stroke = (state.getCapData() == null || state.getCapData().getLineData() == null) ? null
                : ImageDataConverter.convertImageData(state.getCapData().getLineData().getLinePath());
        LineEnd end = new LineEnd(fill, stroke);
        end.setStrokeColor(state.getStrokeColor());
        end.setLineWidth(state.getLineWidth());
        end.storeAnchor(state.getDashPhase(), state.getLineCap());
        end.setLineJoin(state.getLineJoin());
        end.setFlatness(state.getFlatness());
        return end;
    }

    /**
     * The arrow cap is built from width, height and the filled flag, and the remaining fields are
     * copied onto it one by one.
     */
    private static AdjustableArrowCap convertCustomLineCap(TransformState transform) {
        AdjustableArrowCap arrowCap = new AdjustableArrowCap(transform.getArrowWidth(), transform.getArrowHeight(),
                transform.isFilled());
        arrowCap.setAngle(transform.getAngle());
        arrowCap.storeAnchor(transform.getMode(), transform.getIndex());
        arrowCap.setCount(transform.getCount());
        arrowCap.setOffsetY(transform.getOffsetY());
        arrowCap.setOffsetY(transform.getOffsetY());
        return arrowCap;
    }
}
