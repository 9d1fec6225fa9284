/*
 * Writes a brush's settings as nested attribute entries on a shared ElementWriter. writeBrush
 * picks a private writer from the brush's numeric type code and casts the brush to the class that
 * writer expects. Each private writer pushes an entry named for the brush kind, writes its values
 * inside it and pops it, so push and pop calls stay balanced. Optional values are skipped when
 * null, lists become nested entries with one child per item, and image data goes into the writer's
 * resource table and is referenced by id.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.ColorStop;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.PathElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.ShapeElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

public class BrushWriter {
    /**
     * Target for all output; entries land inside whatever entry is open on its attribute stack
     * when writeBrush is called.
     */
    private ElementWriter writer;

    public BrushWriter(ElementWriter elementWriter) {
        writer = elementWriter;
    }

    /**
     * Each case casts to the class its helper expects, so a brush whose type code does not match
     * its class fails with a ClassCastException before anything is written.
     */
    public void writeBrush(Brush2 brush) {
        // Type codes: 0 solid, 1 hatch, 2 texture, 3 linear gradient, 5 path gradient.
        switch (brush.getType()) {
            case 0:
                writeSolidBrush((SolidBrush2) brush);
                break;
            case 1:
                writeHatchBrush((LinearGradientBrush2) brush);
                break;
            case 2:
                writeTextureBrush((PathElement) brush);
                break;
            case 3:
                writeLinearGradientBrush((Pen2) brush);
                break;
            case 5:
                writePathGradientBrush((ShapeElement) brush);
                break;
            // Any other code, for example 4, throws NotSupportedException2 without writing
            // anything.
            default:
                throw new NotSupportedException2("Unsupported brush type.");
        }
    }

    private void writeSolidBrush(SolidBrush2 solidBrush2) {
        // Pushing first nests Color under SolidBrush; the pop closes it so later entries return to
        // the parent level.
        writer.getAttributes().pushEntry("SolidBrush");
        writer.getAttributes().writeEntry("Color", solidBrush2.getColor());
        writer.getAttributes().popEntry();
    }

    private void writeTextureBrush(PathElement pathElement) {
        writer.getAttributes().pushEntry("TextureBrush");
        // The brush's data is added to the writer's resources and only the returned id is written,
        // so a reader must resolve it against the same resource table.
        int intEntry = writer.getResources().addResource(pathElement.getData());
        writer.getAttributes().writeIntEntry("ResourceId", intEntry);
        // Transform is written only when set; a reader must treat its absence as no transform.
        if (pathElement.getTransform() != null) {
            writer.getAttributes().writeObjectEntry("Transform", pathElement.getTransform());
        }
        writer.getAttributes().writeObjectEntry("WrapMode", pathElement.getFlags());
        writer.getAttributes().writeEntry("Opacity", pathElement.getLimit());
        writer.getAttributes().writeEntry("ImageArea", pathElement.getStyle().getRectangle());
        // ColorMap holds one Color child per list entry, each storing the color under Value; it is
        // left out when the list is null, while an empty list still yields an empty ColorMap
        // entry.
        if (pathElement.getSegments() != null) {
            writer.getAttributes().pushEntry("ColorMap");
            for (Color2 color2 : pathElement.getSegments()) {
                writer.getAttributes().pushEntry("Color");
                writer.getAttributes().writeEntry("Value", color2);
                writer.getAttributes().popEntry();
            }
            writer.getAttributes().popEntry();
        }
        // Closes the TextureBrush entry pushed at the top.
        writer.getAttributes().popEntry();
    }

    private void writeHatchBrush(LinearGradientBrush2 linearGradientBrush2) {
        writer.getAttributes().pushEntry("HatchBrush");
        // The end color is stored as BackgroundColor, the start color as ForegroundColor and the
        // getAngle() value as HatchStyle.
        writer.getAttributes().writeEntry("BackgroundColor", linearGradientBrush2.getEndColor());
        writer.getAttributes().writeEntry("ForegroundColor", linearGradientBrush2.getStartColor());
        writer.getAttributes().writeObjectEntry("HatchStyle", linearGradientBrush2.getAngle());
        writer.getAttributes().popEntry();
    }

    private void writeLinearGradientBrush(Pen2 pen2) {
        writer.getAttributes().pushEntry("LinearGradientBrush");
        // The getWidth() value is stored under Angle.
        writer.getAttributes().writeEntry("Angle", pen2.getWidth());
        if (pen2.getBlendFactors() != null) {
            writer.getAttributes().writeObjectEntry("BlendFactors", pen2.getBlendFactors());
        }
        if (pen2.getBlendPositions() != null) {
            writer.getAttributes().writeObjectEntry("BlendPositions", pen2.getBlendPositions());
        }
        if (pen2.getEndColor() != null) {
            writer.getAttributes().writeEntry("EndColor", pen2.getEndColor());
        }
        // IsScaled, WrapMode and Rectangle are always written, so getTransform8() must return a
        // non-null object for the Rectangle entry.
        writer.getAttributes().writeEntry("IsScaled", pen2.isEnabled());
        if (pen2.getStartColor() != null) {
            writer.getAttributes().writeEntry("StartColor", pen2.getStartColor());
        }
        if (pen2.getTransform() != null) {
            writer.getAttributes().writeObjectEntry("Transform", pen2.getTransform());
        }
        writer.getAttributes().writeObjectEntry("WrapMode", pen2.getWrapMode());
        writer.getAttributes().writeEntry("Rectangle", pen2.getTransform8().getRectangle());
        // Each ColorStop becomes a Color child carrying both its color and its position; a brush
        // with three stops yields three Color entries under InterpolationColors.
        if (pen2.getInterpolationColors() != null) {
            writer.getAttributes().pushEntry("InterpolationColors");
            for (ColorStop colorStop : pen2.getInterpolationColors()) {
                writer.getAttributes().pushEntry("Color");
                writer.getAttributes().writeEntry("Color", colorStop.getColor());
                writer.getAttributes().writeEntry("Position", colorStop.getPosition());
                writer.getAttributes().popEntry();
            }
            writer.getAttributes().popEntry();
        }
        writer.getAttributes().popEntry();
    }

    private void writePathGradientBrush(ShapeElement shapeElement) {
        writer.getAttributes().pushEntry("PathGradientBrush");
        if (shapeElement.getBlendFactors() != null) {
            writer.getAttributes().writeObjectEntry("BlendFactors", shapeElement.getBlendFactors());
        }
        if (shapeElement.getBlendPositions() != null) {
            writer.getAttributes().writeObjectEntry("BlendPositions", shapeElement.getBlendPositions());
        }
        if (shapeElement.getTransform() != null) {
            writer.getAttributes().writeObjectEntry("Transform", shapeElement.getTransform());
        }
        writer.getAttributes().writeObjectEntry("WrapMode", shapeElement.getWrapMode());
        // CenterPoint and FocusScales come from the stroke and fill buffers and are always
        // written, unlike the optional entries above.
        writer.getAttributes().writeEntry("CenterPoint", shapeElement.getStrokeBuffer().copy());
        writer.getAttributes().writeEntry("FocusScales", shapeElement.getFillBuffer().copy());
        if (shapeElement.getInterpolationColors() != null) {
            writer.getAttributes().pushEntry("InterpolationColors");
            for (ColorStop colorStop : shapeElement.getInterpolationColors()) {
                writer.getAttributes().pushEntry("Color");
                writer.getAttributes().writeEntry("Color", colorStop.getColor());
                writer.getAttributes().writeEntry("Position", colorStop.getPosition());
                writer.getAttributes().popEntry();
            }
            writer.getAttributes().popEntry();
        }
        // Path is written last and only when present.
        if (shapeElement.getBrush() != null) {
            writer.getAttributes().writeEntry("Path", shapeElement.getBrush());
        }
        writer.getAttributes().popEntry();
    }
}
