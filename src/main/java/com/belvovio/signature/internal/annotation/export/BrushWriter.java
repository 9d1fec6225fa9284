/*
 * Writes a Brush2 as one element of the annotation document, naming the element after the brush
 * kind. writeBrush chooses a per-type writer from the brush's type code and casts the brush to
 * match. Each writer opens its element on the context's AnnotationXmlWriter, writes attributes and
 * nested lists, and closes it again. Texture brushes also add their image bytes to the context's
 * resource table and store only the returned id. The element and attribute names match the ones
 * BrushReader looks for.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientPen;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientStop;
import com.belvovio.signature.internal.core.lib.model.graphics.drawing.HatchBrush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.ImageBrush;
import com.belvovio.signature.internal.c.a.a.g.drawing.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.lib.model.graphics.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.core.lib.model.runtime.EnumBase;
import com.belvovio.signature.internal.drawing.geometry.HatchStyle;
import com.belvovio.signature.internal.drawing.geometry.WrapMode;

/**
 * <code>Brush</code> class writer.
 */
class BrushWriter {

    // private fields ------------------------------------------------------------------------------------------------

    private ExportContext context;

    // constructors and factories ------------------------------------------------------------------------------------

    /**
     * Initializes a new instance of the <code>BrushWriter</code> class.
     *
     * @param context The export context.
     */
    public BrushWriter(ExportContext context) {
        // The context supplies both the XML writer and the resource table used for texture images.
        this.context = context;
    }

    // public functions ----------------------------------------------------------------------------------------------

    /**
     * Writes <code>Brush</code> object.
     *
     * @param brush The serialized Brush object.
     */
    public void writeBrush(Brush2 brush) {
        // These codes come from the brush's getType and are not in the same order as the reader's
        // keyword table: 1 is hatch and 2 is texture here. The reader matches on the element name,
        // so only the name and the cast have to agree.
        switch (brush.getType()) {
            case 0:
                writeSolidBrush((SolidBrush2)brush);
                break;

            case 1:
                writeHatchBrush((HatchBrush2)brush);
                break;

            case 2:
                writeTextureBrush((ImageBrush)brush);
                break;

            case 3:
                writeLinearGradientBrush((LinearGradientBrush2)brush);
                break;

            case 4:
                writePathGradientBrush((GradientPen)brush);
                break;

            // Any other type code throws before anything is written, so no element is left half
            // open.
            default:
                throw new NotSupportedException3("Unsupported brush type.");
        }
    }

    // private functions ---------------------------------------------------------------------------------------------

    /**
     * Writes <code>SolidBrush</code> object.
     *
     * @param brush The serialized <code>SolidBrush</code> object.
     */
    private void writeSolidBrush(SolidBrush2 brush) {
        // Each per-type writer pairs one beginElement with one endElement, and nested lists do the
        // same, so the caller's element nesting stays balanced.
        AnnotationXmlWriter writer = context.getWriter();
        writer.beginElement("SolidBrush");
        writer.writeColorAttribute("Color", brush.getColor());
        writer.endElement();
    }

    /**
     * Writes <code>ImageBrush</code> object.
     *
     * @param brush The serialized <code>ImageBrush</code> object.
     */
    private void writeTextureBrush(ImageBrush brush) {
        AnnotationXmlWriter writer = context.getWriter();
        writer.beginElement("TextureBrush");

        // The image bytes go into the shared resource table, and only the id returned by
        // addResource is written; BrushReader reverses this with getResource.
        writer.writeIntAttribute("ResourceId", context.getResources().addResource(brush.getImageData()));

        // Transform is written only when a matrix is set, and the reader treats its absence as
        // leaving the matrix unset.
        if (brush.getMatrix() != null) { writer.writeMatrix("Transform", brush.getMatrix()); }
        // The wrap mode int is written as its enum name, which the reader turns back into an int
        // with readEnum.
        writer.writeStringAttribute("WrapMode", EnumBase.getName(WrapMode.class, brush.getWrapMode()));
        writer.writeFloatAttribute("Opacity", brush.getThreshold());
        // ImageArea is written from getTransform, and the reader passes it to setImageArea.
        writer.writeRectElement("ImageArea", brush.getTransform());

        // ColorMap becomes a child element with one Color child per entry, each carrying a Value
        // attribute. It is skipped entirely when there are no brushes.
        if (brush.getBrushes() != null) {
            {
                writer.beginElement("ColorMap");
                for (Color2 colorMapItem : brush.getBrushes()) {
                    writer.beginElement("Color");
                    writer.writeColorAttribute("Value", colorMapItem);
                    writer.endElement();
                }
                writer.endElement();
            }
        }

        writer.endElement();
    }

    /**
     * Writes <code>HatchBrush</code> object.
     *
     * @param brush The serialized <code>HatchBrush</code> object.
     */
    private void writeHatchBrush(HatchBrush2 brush) {
        AnnotationXmlWriter writer = context.getWriter();
        writer.beginElement("HatchBrush");

        writer.writeColorAttribute("BackgroundColor", brush.getBackColor());
        writer.writeColorAttribute("ForegroundColor", brush.getForeColor());
        // The hatch style is written by name. All three attributes are always written here, and
        // the reader needs all three to build a hatch brush.
        writer.writeStringAttribute("HatchStyle", EnumBase.getName(HatchStyle.class, brush.getHatchStyle()));

        writer.endElement();
    }

    /**
     * Writes <code>LinearGradientBrush</code> object.
     *
     * @param brush The serialized <code>LinearGradientBrush</code> object.
     */
    private void writeLinearGradientBrush(LinearGradientBrush2 brush) {
        AnnotationXmlWriter writer = context.getWriter();
        writer.beginElement("LinearGradientBrush");

        writer.writeDoubleAttribute("Angle", brush.getAngle());
        // Null blend arrays and colors are left out instead of being written empty; the reader
        // skips whatever is absent.
        if (brush.getBlendFactors() != null) {
            writer.writeFloatArrayAttribute("BlendFactors", brush.getBlendFactors());
        }
        if (brush.getBlendPositions() != null) {
            writer.writeFloatArrayAttribute("BlendPositions", brush.getBlendPositions());
        }
        if (brush.getEndColor() != null) {
            writer.writeColorAttribute("EndColor", brush.getEndColor());
        }
        writer.writeBoolAttribute("IsScaled", brush.isScaled());
        if (brush.getStartColor() != null) {
            writer.writeColorAttribute("StartColor", brush.getStartColor());
        }
        if (brush.getMatrix() != null) { writer.writeMatrix("Transform", brush.getMatrix()); }
        writer.writeStringAttribute("WrapMode", EnumBase.getName(WrapMode.class, brush.getWrapMode()));

        // Angle, IsScaled and this Rectangle are always written, and they are the three attributes
        // the reader requires.
        writer.writeRectElement("Rectangle", brush.getTransform());

        if (brush.getStops() != null) {
            {
                // Each gradient stop becomes a Color child that holds both its color and its
                // position.
                writer.beginElement("InterpolationColors");
                for (GradientStop entry : brush.getStops()) {
                    writer.beginElement("Color");
                    writer.writeColorAttribute("Color", entry.getColor());
                    writer.writeFloatAttribute("Position", entry.getPosition());
                    writer.endElement();
                }
                writer.endElement();
            }
        }

        writer.endElement();
    }

    /**
     * Writes <code>GradientPen</code> object.
     *
     * @param brush The serialized <code>GradientPen</code> object.
     */
    private void writePathGradientBrush(GradientPen brush) {
        AnnotationXmlWriter writer = context.getWriter();
        writer.beginElement("PathGradientBrush");

        if (brush.getBlendFactors() != null) {
            writer.writeFloatArrayAttribute("BlendFactors", brush.getBlendFactors());
        }
        if (brush.getBlendPositions() != null) {
            writer.writeFloatArrayAttribute("BlendPositions", brush.getBlendPositions());
        }
        if (brush.getMatrix() != null) { writer.writeMatrix("Transform", brush.getMatrix()); }
        writer.writeStringAttribute("WrapMode", EnumBase.getName(WrapMode.class, brush.getWrapMode()));
        if (brush.getBrush() != null) {
            writer.writeColorAttribute("CenterColor", brush.getBrush());
        }
        // CenterPoint and FocusScales are always written. The reader requires CenterPoint and
        // treats FocusScales as optional.
        writer.writePoint("CenterPoint", brush.getTransformListeners());
        writer.writePoint("FocusScales", brush.getStrokeListeners());

        if (brush.getStops() != null) {
            {
                writer.beginElement("InterpolationColors");
                for (GradientStop entry : brush.getStops()) {
                    writer.beginElement("Color");
                    writer.writeColorAttribute("Color", entry.getColor());
                    writer.writeFloatAttribute("Position", entry.getPosition());
                    writer.endElement();
                }
                writer.endElement();
            }
        }
        // SurroundColors is taken from getGradientStops, and each entry is written as a Color
        // child with a Value attribute.
        if (brush.getGradientStops() != null) {
            {
                writer.beginElement("SurroundColors");
                for (Color2 surroundColorsItem : brush.getGradientStops()) {
                    writer.beginElement("Color");
                    writer.writeColorAttribute("Value", surroundColorsItem);
                    writer.endElement();
                }
                writer.endElement();
            }
        }
        // Path is written only when a source path exists, but the reader needs Path to rebuild a
        // path gradient brush.
        if (brush.getSource() != null) { writer.writePath("Path", brush.getSource()); }

        writer.endElement();
    }
}
