package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class IterationProperties extends XmlElementBase {
    private int status;
    private long steps;
    private double maxDifference;
    public static final int STATUS_DISABLE;
    private static final KeywordTable ATTRIBUTE_NAMES;

    public IterationProperties() {
        this.initDefaults();
    }

    public IterationProperties(XmlReader reader) {
        this.initDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (IterationProperties.ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        IterationProperties.this.status = EnableStateValues.parseEnableState(value);
                        return true;
                    case 1:
                        IterationProperties.this.steps = parseLong(value);
                        return true;
                    case 2:
                        IterationProperties.this.maxDifference = parseDouble(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.readContent(reader);
    }

    private void initDefaults() {
        // Defaults are disabled status, 100 steps and a maximum difference of 0.001. Each
        // attribute is written only when it differs from these.
        this.status = STATUS_DISABLE;
        this.steps = 100L;
        this.maxDifference = 0.001D;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String) null);
        if (this.status != STATUS_DISABLE) {
            writer.writeAttribute("table:status", EnableStateValues.formatEnableState(this.status));
        }

        // Only the low 32 bits are compared with 100. A steps value of 4294967396 (2^32 + 100)
        // therefore also counts as the default and is omitted.
        if ((this.steps & 4294967295L) != 100L) {
            writer.writeAttribute("table:steps", LongFormatter.formatLong(this.steps));
        }

        // This is an exact double comparison, so only a value equal to the literal 0.001 counts as
        // the default.
        if (this.maxDifference != 0.001D) {
            writer.writeAttribute("table:maximum-difference", LongFormatter.formatDouble(this.maxDifference));
        }

        writer.writeEndElement();
    }

    static {
        // Taken from the parser, so the default matches whatever code parseEnableState assigns to
        // "disable".
        STATUS_DISABLE = EnableStateValues.parseEnableState("disable");
        ATTRIBUTE_NAMES = new KeywordTable(new String[]{"table:status", "table:steps", "table:maximum-difference"});
    }
}
