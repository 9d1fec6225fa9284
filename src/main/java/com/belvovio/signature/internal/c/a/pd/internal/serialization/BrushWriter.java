/*
 * Writes a brush as one element of the serialization output, choosing the element by the brush's
 * numeric type code. writeBrush casts the brush to the class paired with each code and hands it to
 * one writer method. Each writer method opens its own element, writes attributes and any nested
 * Color lists, and closes it. Codes 4 and 6 produce no output, and any code outside 0 to 6 throws
 * NotSupportedException2. Texture images go into the context's resource table and are referenced
 * only by the returned id.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ColorStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GenericBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.HollowBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.PatternBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.WrapMode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

class BrushWriter {
    /**
     * Source of both the element writer (getWriter) and the resource table (getResources); every
     * write method reaches the output through it.
     */
    private SerializationContext writer;

    public BrushWriter(SerializationContext writer) {
        this.writer = writer;
    }

    /**
     * The plain casts assume getType agrees with the brush's runtime class; if they disagree, the
     * cast throws ClassCastException before anything is written.
     */
    public void writeBrush(Brush2 brush) {
        // dispatch on the brush's numeric type code
        switch (brush.getType()) {
            case 0:
                writeSolidBrush((SolidBrush2) brush);
                break;
            case 1:
                writeHatchBrush((PatternBrush) brush);
                break;
            case 2:
                writeTextureBrush((ImageElement) brush);
                break;
            case 3:
                writeLinearGradientBrush((ColorStop) brush);
                break;
            case 4:
                writeNoOpBrush(TypeConverter.<GenericBrush>cast(brush, GenericBrush.class));
                break;
            case 5:
                writePathGradientBrush((GradientBrush) brush);
                break;
            case 6:
                writeNoOpBrush((HollowBrush) brush);
                break;
            default:
                throw new NotSupportedException2("Unsupported brush type.");
        }
    }

    // nothing is written for this brush type
    private void writeNoOpBrush(HollowBrush brush) {
    }

    // nothing is written for this brush type
    private void writeNoOpBrush(GenericBrush brush) {
    }

    private void writeSolidBrush(SolidBrush2 brush) {
        writer.getWriter().writeStartElement("SolidBrush");
        writer.getWriter().writeAttribute("Color", brush.getColor());
        writer.getWriter().writeEndElement();
    }

    private void writeTextureBrush(ImageElement brush) {
        writer.getWriter().writeStartElement("TextureBrush");
        // The image bytes go into the resource table and only the returned id is written, so
        // reading this element back needs the same table.
        int resourceId = writer.getResources().addResource(brush.getImageData());
        writer.getWriter().writeTypedAttribute("ResourceId", resourceId);
        // Transform and ColorMap are written only when non-null; ResourceId, WrapMode, Opacity and
        // ImageArea are always written.
        if (brush.getTransform() != null) {
            writer.getWriter().writeTypedAttribute("Transform", brush.getTransform());
        }
        // WrapMode goes through writeEnumAttribute with WrapMode.class here, whereas both gradient
        // writers pass their wrap mode to writeTypedAttribute.
        writer.getWriter().writeEnumAttribute("WrapMode", brush.getWrapMode(), WrapMode.class);
        writer.getWriter().writeAttribute("Opacity", brush.getOpacity());
        writer.getWriter().writeAttribute("ImageArea", brush.getArea().toRectangle());
        if (brush.getColorMap() != null) {
            writer.getWriter().writeStartElement("ColorMap");
            // Each colour becomes its own Color child carrying a Value attribute, in the map's
            // iteration order, all inside one ColorMap element.
            for (DrColor color : brush.getColorMap()) {
                writer.getWriter().writeStartElement("Color");
                writer.getWriter().writeAttribute("Value", color);
                writer.getWriter().writeEndElement();
            }
            writer.getWriter().writeEndElement();
        }
        writer.getWriter().writeEndElement();
    }

    private void writeHatchBrush(PatternBrush brush) {
        writer.getWriter().writeStartElement("HatchBrush");
        writer.getWriter().writeAttribute("BackgroundColor", brush.getBackgroundColor());
        writer.getWriter().writeAttribute("ForegroundColor", brush.getForegroundColor());
        writer.getWriter().writeTypedAttribute("HatchStyle", brush.getHatchStyle());
        writer.getWriter().writeEndElement();
    }

    private void writeLinearGradientBrush(ColorStop brush) {
        writer.getWriter().writeStartElement("LinearGradientBrush");
        writer.getWriter().writeAttribute("Angle", brush.getAngle());
        // Null blend arrays, colours and transform are skipped; Angle, IsScaled, WrapMode and
        // Rectangle are always written.
        if (brush.getBlendFactors() != null) {
            writer.getWriter().writeTypedAttribute("BlendFactors", brush.getBlendFactors());
        }
        if (brush.getBlendPositions() != null) {
            writer.getWriter().writeTypedAttribute("BlendPositions", brush.getBlendPositions());
        }
        if (brush.getEndColor() != null) {
            writer.getWriter().writeAttribute("EndColor", brush.getEndColor());
        }
        writer.getWriter().writeAttribute("IsScaled", brush.isScaled());
        if (brush.getStartColor() != null) {
            writer.getWriter().writeAttribute("StartColor", brush.getStartColor());
        }
        if (brush.getTransform() != null) {
            writer.getWriter().writeTypedAttribute("Transform", brush.getTransform());
        }
        writer.getWriter().writeTypedAttribute("WrapMode", brush.getWrapMode());
        writer.getWriter().writeAttribute("Rectangle", brush.getArea().toRectangle());
        // Start and end points are written only as a pair and only when neither is zero; if either
        // one is zero, both are left out.
        if (!brush.getStartPoint().isZero() && !brush.getEndPoint().isZero()) {
            writer.getWriter().writeAttribute("StartPoint", brush.getStartPoint());
            writer.getWriter().writeAttribute("EndPoint", brush.getEndPoint());
        }
        // Each gradient stop becomes a Color child with Color and Position attributes, in list
        // order, all inside an InterpolationColors element.
        if (brush.getInterpolationColors() != null) {
            writer.getWriter().writeStartElement("InterpolationColors");
            for (GradientStop stop : brush.getInterpolationColors()) {
                writer.getWriter().writeStartElement("Color");
                writer.getWriter().writeAttribute("Color", stop.getColor());
                writer.getWriter().writeAttribute("Position", stop.getPosition());
                writer.getWriter().writeEndElement();
            }
            writer.getWriter().writeEndElement();
        }
        writer.getWriter().writeEndElement();
    }

    /**
     * Follows the same optional-attribute pattern as the linear gradient, but always writes
     * CenterPoint and FocusScales and writes a Path attribute only when a path is set.
     */
    private void writePathGradientBrush(GradientBrush brush) {
        writer.getWriter().writeStartElement("PathGradientBrush");
        if (brush.getBlendFactors() != null) {
            writer.getWriter().writeTypedAttribute("BlendFactors", brush.getBlendFactors());
        }
        if (brush.getBlendPositions() != null) {
            writer.getWriter().writeTypedAttribute("BlendPositions", brush.getBlendPositions());
        }
        if (brush.getTransform() != null) {
            writer.getWriter().writeTypedAttribute("Transform", brush.getTransform());
        }
        writer.getWriter().writeTypedAttribute("WrapMode", brush.getWrapMode());
        writer.getWriter().writeAttribute("CenterPoint", brush.getCenterPoint().copy());
        writer.getWriter().writeAttribute("FocusScales", brush.getFocusScales().copy());
        if (brush.getInterpolationColors() != null) {
            writer.getWriter().writeStartElement("InterpolationColors");
            for (GradientStop stop : brush.getInterpolationColors()) {
                writer.getWriter().writeStartElement("Color");
                writer.getWriter().writeAttribute("Color", stop.getColor());
                writer.getWriter().writeAttribute("Position", stop.getPosition());
                writer.getWriter().writeEndElement();
            }
            writer.getWriter().writeEndElement();
        }
        if (brush.getPath() != null) {
            writer.getWriter().writeAttribute("Path", brush.getPath());
        }
        writer.getWriter().writeEndElement();
    }


}
