/*
 * Models a 3-D view element: the reading constructor parses the "prst", "fov" and "zoom"
 * attributes into numbers and a "rot" child into a Geolocation, and writeTo turns them back into
 * attributes and a child. initFields sets the defaults first, so absent attributes keep 45 and
 * 100. writeTo omits "fov" and "zoom" while they equal those defaults.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class View3D2 extends XmlElementBase {

    private int preset;
    private float fieldOfView;
    private float zoom;
    private Geolocation rotation;

    /**
     * One table serves both the attribute names (indexes 0 to 2) and the child name "rot" (index
     * 3), which the child handler looks up.
     */
    private static final KeywordTable ATTRIBUTES =
            new KeywordTable("prst", "fov", "zoom", "rot");

    public View3D2(XmlReader reader) {
        initFields();

        readAttributes(reader, new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTES.indexOf(name)) {
                    case 0:
                        preset = PresetShapeType.parsePresetShape(value);
                        return true;

                    case 1:
                        // The cast applies before the division, so the division is floating-point:
                        // "2700000" gives 45.0 and "2730000" gives 45.5, not a truncated integer.
                        fieldOfView =
                                (float)LongFormatter.toInt32(value) / 60000;
                        return true;

                    // Both forms end on the same scale: "150%" and "150000" each set zoom to 150.
                    case 2:
                        // zoom is either a percentage ("100%") or a value in thousandths of a percent
                        zoom = value.charAt(value.length() - 1) == '%' ?
                                (float)LongFormatter.toDouble(StringHelper.substring(value, 0, value.length() - 1)) :
                                (float)LongFormatter.toInt64(value) / 1000;
                        return true;

                    default:
                        return false;
                }
            }
        });

        readChildren(reader, new XmlElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                switch (ATTRIBUTES.indexOf(reader.getLocalName())) {
                    case 3:
                        rotation = new Geolocation(reader);
                        return true;

                    default:
                        return false;
                }
            }
        });
    }

    public View3D2() {
        initFields();
    }

    private void initFields(){
        // A preset of -1 remains when no "prst" attribute was read; writeTo still writes "prst"
        // from it.
        preset = -1;
        fieldOfView = 45.0F;
        zoom = 100.0F;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        writer.writeAttribute("prst", PresetShapeType.formatPresetShape(preset));

        // This is an exact comparison with the default. A field of view of 45.5 is written as
        // 2730000 after rounding half to even, while exactly 45 is left out.
        if (fieldOfView != 45.0F)
            writer.writeAttribute("fov",
                    LongFormatter.format(
                            TypeHelper.convert(Double.valueOf(MathUtil.roundToEven(fieldOfView * 60000)), 14)));

        if (zoom != 100.0F ) {
            // The writer flag picks the zoom form: 150 becomes either "150%" or, scaled by 1000
            // and rounded, "150000".
            if (writer.usePercentValues)
                writer.writeAttribute("zoom", StringHelper.concat(new String[]{LongFormatter.format(zoom), "%"}));
            else
                writer.writeAttribute("zoom",
                        LongFormatter.format(
                                TypeHelper.convert(Double.valueOf(MathUtil.roundToEven(zoom * 1000)), 14)));
        }

        // The rotation child always uses the "a" prefix, unlike the element itself, whose prefix
        // the caller chooses.
        if (rotation != null)
            rotation.writeTo("a", writer, "rot");

        writer.writeEndElement();
    }

    public final Geolocation addRotation(){
        // Only one rotation may be added; a rotation already read from XML also makes this throw.
        if (rotation != null)
            throw new Exception("Only one <rot> element can be added.");

        rotation = new Geolocation();
        return rotation;
    }

    public final int getPreset() {
        return preset;
    }

    public final void setPreset(int value) {
        preset = value;
    }

    public final float getFieldOfView() {
        return fieldOfView;
    }

    public final void setFieldOfView(float value) {
        fieldOfView = value;
    }

    public final float getZoom() {
        return zoom;
    }

    public final void setZoom(float value) {
        zoom = value;
    }

    public final Geolocation getRotation() {
        return rotation;
    }
}
