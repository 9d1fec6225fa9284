/*
 * Reads and writes a time field element with four attributes matched by their prefixed names: a
 * fixed flag, a data style name, a time value and a time adjustment. The reading constructor
 * stores those, then walks the content up to the element's own end tag, skipping child elements
 * and appending text to extraAttrs. write emits each attribute only when it holds a value, then
 * the collected text with escaping.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TimeElement extends ElementBase {
    private byte fixed; // 0 = no, 1 = yes (fixed), -1 = not set
    private String styleDataName;
    private String timeValue;
    /**
     * Never reassigned; resetDefaults and the reader copy into it, so it is never null.
     */
    private FileTime timeAdjust = new FileTime();
    private String extraAttrs;

    /**
     * Public and shared by every instance as the zero value that resetDefaults copies from and
     * write compares against.
     */
    public static final FileTime zeroTime = FileTime.ZERO.copy();

    public TimeElement(XmlReader reader) {
        resetDefaults();
        readAttributes(reader, new AttributeHandler()
        {            @Override
        public boolean handle(String attr, String value)
        {
            switch (attrNames.indexOf(attr))
            {
                case 0: // fixed
                {
                    // ElementBase.parseFlag yields the byte that write turns back into "true" or
                    // "false".
                    fixed = ElementBase.parseFlag(value);
                    return true;
                }
                case 1: // styleDataName
                {
                    styleDataName = value;
                    return true;
                }
                case 2: // timeValue
                {
                    timeValue = value;
                    return true;
                }
                case 3: // timeAdjust
                {
                    ElementBase.parseTime(value).copyTo(timeAdjust);
                    return true;
                }

                default: {
                    return false;
                }
            }
        }
        }

        );

        // A self-closing element has no content to walk, so reading stops after the attributes.
        if (reader.isEmptyElement()) return;


        // <content>
        String startName = reader.getName();

        // set after a skipped child element; the reader has then already moved on
        boolean allowNext = false;

        // runs until the end element (15) of the start element
        while ((allowNext || reader.hasNext())
                && (reader.getNodeType() != 15 || !StringHelper.equals(reader.getName(), startName)))
        {
            allowNext = false;

            if (reader.getNodeType() == 1)
            {
                // attrNames has no child cases here, so every node type 1 child falls to default
                // and is skipped.
                switch (attrNames.indexOf(reader.getName()))
                {
                    default: {
                        reader.skip();
                        allowNext = true;
                        break;
                    }
                }

                continue;
            }

            if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14)
            {
                // Values of node types 3, 13 and 14 are appended in order, building the text that
                // write puts inside the element.
                extraAttrs = StringHelper.concat(extraAttrs, reader.getValue());
            }
        }
    }

    public TimeElement() {
        resetDefaults();
    }

    private void resetDefaults() {
        fixed = -1;
        zeroTime.copyTo(timeAdjust);  // zero
    }

    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        if (fixed != -1) {
            // Any set value other than 1 is written as "false".
            writer.writeAttribute("text:fixed", fixed == 1 ? "true" : "false");
        }

        if (styleDataName != null) {
            writer.writeAttribute("style:data-style-name", styleDataName);
        }

        if (timeValue != null) {
            writer.writeAttribute("text:time-value", timeValue);
        }

        // Only an adjustment that differs from zeroTime is written, so the default leaves the
        // attribute out.
        if (FileTime.isDifferent(timeAdjust, zeroTime)) {
            writer.writeAttribute("text:time-adjust", formatTime(timeAdjust.copy()));
        }

        if (extraAttrs != null) {
            // Written with &, < and > escaped, directly inside the element.
            writer.writeRaw(escapeText(extraAttrs));
        }

        writer.writeEndElement();
    }

    private static String escapeText(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }


    private static final KeywordTable attrNames = new KeywordTable(
            "text:fixed",
            "style:data-style-name",
            "text:time-value",
            "text:time-adjust"
    );


}
