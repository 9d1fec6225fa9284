/*
 * Represents a hyperlink element with play-full, href, link-type, actuate and show attributes. The
 * reading constructor starts from the defaults, overrides each attribute it finds, and then calls
 * readContent. writeElement always writes href, and writes each other attribute only when it
 * differs from its default, so a read-then-write pass keeps default values implicit.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class HyperlinkAction extends ElementBase {
    /**
     * Holds three states: -1 means unset and is not written, 1 is written as true, and any other
     * value is written as false.
     */
    private byte playFull;
    private String href;
    private int linkType;
    private int actuate;
    private int show;

    public HyperlinkAction(final XmlReader reader) {
        initDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String attrName, String attrValue) {
                // Case numbers are positions in attributeNames; unlisted attributes return false
                // to readAttributes.
                switch (attributeNames.indexOf(attrName)) {
                    case 0:
                        playFull = ElementBase.parseOnOff(attrValue);
                        return true;
                    case 1:
                        href = attrValue;
                        return true;
                    case 2:
                        linkType = SimpleFieldType.parseSimpleFieldType(attrValue);
                        return true;
                    case 3:
                        actuate = TriggerLookup.parseTrigger(attrValue);
                        return true;
                    case 4:
                        show = ReplaceModes.parse(attrValue);
                        return true;
                }
                return false;
            }
        });
        readContent(reader);
    }

    public HyperlinkAction() {
        initDefaults();
    }

    private void initDefaults() {
        // -1 means the play-full attribute is not set
        this.playFull = -1;
        // Starting at defaultType means an absent xlink:type is also left out when the element is
        // written back.
        this.linkType = defaultType;
        // Actuate and show start at 0, the value that writeElement treats as unset and skips.
        this.actuate = 0;
        this.show = 0;
    }

    @Override
    public void writeElement(String namespaceURI, XmlWriter writer, String elmName) {
        writer.writeStartElement(namespaceURI, elmName, null);

        if (this.playFull != -1)
            writer.writeAttributeString("presentation:play-full", (this.playFull == 1) ? "true" : "false");
        writer.writeAttributeString("xlink:href", this.href);
        if (this.linkType != defaultType)
            writer.writeAttributeString("xlink:type", SimpleFieldType.formatSimpleFieldType(this.linkType));
        if (this.actuate != 0)
            writer.writeAttributeString("xlink:actuate", TriggerLookup.formatTrigger(this.actuate));
        if (this.show != 0)
            writer.writeAttributeString("xlink:show", ReplaceModes.format(this.show));

        writer.writeEndElement();
    }

    /**
     * Code for the simple link type, looked up once; writeElement skips xlink:type whenever
     * linkType equals it.
     */
    final static public int defaultType = SimpleFieldType.parseSimpleFieldType("simple");

    final static private KeywordTable attributeNames = new KeywordTable("presentation:play-full", "xlink:href", "xlink:type", "xlink:actuate", "xlink:show");
}
