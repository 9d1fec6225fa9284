/*
 * Reads and writes a date field element with four optional attributes (a fixed flag, a data style
 * name, a date value and a date adjustment) plus its text content. Attributes are matched by
 * qualified name first. A loop then gathers text up to this element's own end tag and skips whole
 * child elements. writeElement emits only the attributes that differ from their defaults, then the
 * gathered text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DateFieldElement extends ElementBase {
    /**
     * -1, stored as (byte) 255 by reset, means "not read". Only 1 is written back as "true"; any
     * other read value is written as "false".
     */
    private byte fixed;
    private String styleName;
    private DateTime2 dateValue;
    private FileTime dateAdjust;
    private String extra;
    public static final DateTime2 DEFAULT_DATE;
    public static final FileTime DEFAULT_DATE_ADJUST;
    private static final KeywordTable ATTRIBUTE_NAMES;

    public DateFieldElement(XmlReader reader) {
        // Both holders must exist before reset, because reset fills them with copyTo rather than
        // replacing them. The parse cases also copy into these objects, so parsing writes into
        // this instance's own holders, not the shared static defaults.
        dateValue = new DateTime2();
        dateAdjust = new FileTime();
        reset();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                    {
                        fixed = parseOnOff(value);
                        return true;
                    }

                    case 1:
                    {
                        styleName = value;
                        return true;
                    }

                    case 2:
                    {
                        DateTime2.parse(value, CultureInfo2.getInvariant(), 16).copyTo(dateValue);
                        return true;
                    }

                    case 3:
                    {
                        parseFileTime(value).copyTo(dateAdjust);
                        return true;
                    }

                    default:
                    {
                        return false;
                    }
                }
            }
        });
        if (!reader.isEmptyElement()) {
            String startName = reader.getName();
            // Set after reader.skip(), which already leaves the reader past the skipped child. The
            // loop then tests isEof instead of calling read(), which would pass over the node that
            // skip landed on.
            boolean skipped = false;

            // collect text content up to the matching end element, skipping child elements
            while ((skipped && !reader.isEof() || reader.read())
                    && (reader.getNodeType() != 15
                    || !StringHelper.equals(reader.getName(), startName))) {
                skipped = false;
                if (reader.getNodeType() == 1) {
                    // With only a default case, every child element is skipped whatever its name,
                    // and only the text-like nodes below feed extra.
                    switch (ATTRIBUTE_NAMES.indexOf(reader.getName())) {
                        default:
                        {
                            reader.skip();
                            skipped = true;
                        }
                    }
                } else if (reader.getNodeType() == 3 || reader.getNodeType() == 13
                        || reader.getNodeType() == 14) {
                    extra = StringHelper.concat(extra, reader.getValue());
                }
            }

        }
    }

    public DateFieldElement() {
        dateValue = new DateTime2();
        dateAdjust = new FileTime();
        reset();
    }

    private void reset() {
        fixed = (byte) 255;
        DEFAULT_DATE.copyTo(dateValue);
        DEFAULT_DATE_ADJUST.copyTo(dateAdjust);
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (fixed != -1) {
            writer.writeAttributeString("text:fixed", fixed == 1 ? "true" : "false");
        }

        if (styleName != null) {
            writer.writeAttributeString("style:data-style-name", styleName);
        }

        // A date equal to DateTime2.MIN_VALUE cannot be told apart from an unset one, so it is not
        // written.
        if (DateTime2.notEquals(dateValue, DEFAULT_DATE)) {
            writer.writeAttributeString("text:date-value",
                    LongFormatter.format(dateValue.copy(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
        }

        if (FileTime.notEquals(dateAdjust, DEFAULT_DATE_ADJUST)) {
            writer.writeAttributeString("text:date-adjust", formatFileTime(dateAdjust.copy()));
        }

        if (extra != null) {
            writer.writeString(extra);
        }

        writer.writeEndElement();
    }

    public final byte getFixed() {
        return fixed;
    }

    public final String getExtra() {
        return extra;
    }

    static {
        // reset copies these into each instance, and writeElement compares against them to decide
        // which date attributes to emit.
        DEFAULT_DATE = DateTime2.MIN_VALUE.copy();
        DEFAULT_DATE_ADJUST = FileTime.ZERO.copy();
        ATTRIBUTE_NAMES = new KeywordTable("text:fixed", "style:data-style-name", "text:date-value",
                "text:date-adjust");
    }
}
