/*
 * Reads and writes a blend element. The reader constructor takes the "blend" attribute through
 * BlendModes.parseMode and builds an EffectContainer from a child matching "cont". The no-argument
 * constructor starts with an empty EffectContainer instead. writeTo always emits the blend
 * attribute, then calls cont.writeTo unconditionally under prefix "a" and name "cont".
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Blend settings element.
 */
public class BlendSettings extends ElementBase {

    public BlendSettings(XmlReader reader) {
        super();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                // Index 0 of settingKeys is "blend"; any other key falls to default and is
                // reported as not handled.
                switch (settingKeys.indexOf(key)) {
                    case 0:
                        blend = BlendModes.parseMode(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Only index 1, "cont", is accepted here. An element named "blend" maps to 0 and
                // falls to default.
                switch (settingKeys.indexOf(reader.getName())) {
                    case 1:
                        cont = new EffectContainer(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public BlendSettings() {
        this.cont = new EffectContainer();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        writer.writeAttribute("blend", BlendModes.modeName(this.blend));
        cont.writeTo("a", writer, "cont");

        writer.writeEndElement();
    }

    /**
     * Mode code from BlendModes, 0 by Java default until an attribute sets it.
     */
    private int blend;
    private EffectContainer cont;

    /**
     * Positions here are the case labels above: 0 for the attribute, 1 for the child element.
     */
    private static final KeywordTable settingKeys = new KeywordTable(
            "blend", "cont");
}
