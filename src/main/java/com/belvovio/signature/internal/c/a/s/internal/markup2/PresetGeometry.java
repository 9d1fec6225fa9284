/*
 * Holds a preset shape name and two inversion flags read from the prst, invX and invY attributes,
 * and writes back only the ones that differ from their defaults. Both constructors run init first,
 * so the flags start false. The preset name has no default and stays null until it is parsed or
 * set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PresetGeometry extends ElementBase {
    private String presetName;
    private boolean invertX;
    private boolean invertY;
    /**
     * Indices 0 to 2 follow this order and select the matching case in the attribute handler.
     */
    private static final KeywordTable attributeNames = new KeywordTable("prst", "invX", "invY");

    public PresetGeometry() {
        init();
    }

    public PresetGeometry(XmlReader reader) {
        init();
        parseAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (PresetGeometry.attributeNames.indexOf(name)) {
                    case 0:
                        PresetGeometry.this.presetName = value;
                        return true;
                    case 1:
                        PresetGeometry.this.invertX = LongFormatter.parseBoolean(value);
                        return true;
                    case 2:
                        PresetGeometry.this.invertY = LongFormatter.parseBoolean(value);
                        return true;
                }
                // Any other attribute is reported as unhandled.
                return false;
            }
        });
        readContent(reader);
    }

    private void init() {
        this.invertX = false;
        this.invertY = false;
    }

    @Override
    public void write(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // A null name leaves prst out entirely.
        if (this.presetName != null)
            writer.writeAttribute("prst", this.presetName);
        // invX and invY are written only when true, so the value written is always 1 and a false
        // flag is simply omitted.
        if (this.invertX)
            writer.writeAttribute("invX", this.invertX ? "1" : "0");
        if (this.invertY)
            writer.writeAttribute("invY", this.invertY ? "1" : "0");
        writer.writeEndElement();
    }

    public final String getPresetName() {
        return this.presetName;
    }

    public final void setPresetName(String value) {
        this.presetName = value;
    }

    public final boolean isInvertX() {
        return this.invertX;
    }

    public final void setInvertX(boolean value) {
        this.invertX = value;
    }

}
