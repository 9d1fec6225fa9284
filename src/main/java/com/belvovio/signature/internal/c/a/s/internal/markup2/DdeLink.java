/*
 * Holds a link's name, conversion mode, application, topic, item and automatic-update flag for one
 * element. The reading constructor applies defaults and then overrides them from attributes. Write
 * omits the name when it is null, the conversion mode when it equals the default, and automatic
 * update when it is true. Application, topic and item are always written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DdeLink extends XmlElementBase {
    private String name;
    private int conversionMode;
    private String ddeApplication;
    private String ddeTopic;
    private String ddeItem;
    private boolean automaticUpdate;
    /**
     * Code for the default conversion keyword. Write compares against it to decide whether to omit
     * the conversion-mode attribute.
     */
    public static final int DEFAULT_STYLE_DATA_STYLE =
            TextIntoMode.parse("into-default-style-data-style");
    private static final KeywordTable ATTRIBUTE_NAMES =
            new KeywordTable("office:name", "office:conversion-mode",
                    "office:dde-application", "office:dde-topic",
                    "office:dde-item", "office:automatic-update");

    public DdeLink(XmlReader reader) {
        // Defaults must come first. Otherwise automaticUpdate would start false when the attribute
        // is absent, and write would then emit it.
        initDefaults();
        readAttributes(reader, new AttributeHandler() {

            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        DdeLink.this.name = value;
                        return true;
                    case 1:
                        conversionMode =
                                TextIntoMode.parse(value);
                        return true;
                    case 2:
                        ddeApplication = value;
                        return true;
                    case 3:
                        ddeTopic = value;
                        return true;
                    case 4:
                        ddeItem = value;
                        return true;
                    case 5:
                        automaticUpdate =
                                LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // readContent consumes the rest of the element; no child data is kept.
        readContent(reader);
    }

    public DdeLink() {
        initDefaults();
    }

    private void initDefaults() {
        conversionMode = DEFAULT_STYLE_DATA_STYLE;
        automaticUpdate = true;
    }

    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        if (this.name != null) {
            writer.writeAttribute("office:name", this.name);
        }
        if (conversionMode != DEFAULT_STYLE_DATA_STYLE) {
            writer.writeAttribute("office:conversion-mode", TextIntoMode.format(conversionMode));
        }
        writer.writeAttribute("office:dde-application", ddeApplication);
        writer.writeAttribute("office:dde-topic", ddeTopic);
        writer.writeAttribute("office:dde-item", ddeItem);
        if (!automaticUpdate) {
            // This branch runs only when automaticUpdate is false, so the emitted value is
            // "false". A true flag matches the default and is left out.
            writer.writeAttribute("office:automatic-update", automaticUpdate ? "true" : "false");
        }
        writer.writeEndElement();
    }
}
