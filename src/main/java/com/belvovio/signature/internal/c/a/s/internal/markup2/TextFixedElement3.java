/*
 * Reads an element's fixed flag, data style name and duration attributes, plus the text inside it,
 * and writes them back. Unset values are tracked with sentinels: -1 for the flag, null for the
 * style name and the shared default for the duration. writeContent skips each attribute that is
 * still at its sentinel. The collected text is emitted through writeRawAttributes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.vendor.office.core.ms.System.FileTime;
import com.belvovio.signature.internal.vendor.office.core.ms.System.StringHelper;
import com.belvovio.signature.internal.vendor.office.core.ms.System.Xml.XmlReader;

public class TextFixedElement3 extends ElementBase {
    /**
     * -1 means absent. writeContent writes true only for 1, and false for any other value.
     */
    private byte fixedState;
    private String styleName;
    /**
     * Filled by copying values into this instance, so the shared defaultDuration object is not
     * modified through it.
     */
    private FileTime duration = new FileTime();

    private String extraAttrs;

    public static final FileTime defaultDuration = FileTime.DEFAULT.copy();

    private static final KeywordTable attrNames = new KeywordTable("text:fixed", "style:data-style-name",
            "text:duration");


    public TextFixedElement3(XmlReader reader) {
        initDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public final boolean handle(String name, String value) {
                switch (attrNames.indexOf(name)) {
                    case 0:
                        TextFixedElement3.this.fixedState = parseByte(value);
                        return true;
                    case 1:
                        TextFixedElement3.this.styleName = value;
                        return true;
                    case 2:
                        // copyTo writes the parsed value into the existing duration object rather
                        // than replacing it.
                        parseTimeSpan(value).copyTo(TextFixedElement3.this.duration);
                        return true;
                }
                return false;
            }
        });

        // An empty element has no text or end tag, so reading stops after the attributes.
        if (reader.isEmptyElement()) {
            return;
        }

        // The loop ends at an end element (node type 15) whose local name equals this element's
        // own, or when read() returns false at the end of input.
        String endPrefix = reader.getLocalName();
        // Set after skip(), which already moves the reader past the child. The next loop test then
        // must not call read() again, or a node would be lost.
        boolean last1Read = false;
        // Collects the text nodes up to the matching end element; child elements are skipped.
        while ((last1Read || reader.read())
                && (reader.getNodeType() != 15 || !StringHelper.equals(reader.getLocalName(), endPrefix))) {
            last1Read = false;
            // Node type 1 is an element. The switch has only a default, so every child element is
            // skipped whole and its text is never collected.
            if (reader.getNodeType() == 1) {
                switch (attrNames.indexOf(reader.getLocalName())) {
                    default:
                        reader.skip();
                        last1Read = true;
                        continue;
                }
            }
            // Only text (3), whitespace (13) and significant whitespace (14) nodes are appended;
            // comments and other node types are ignored.
            if (reader.getNodeType() != 3
                    && reader.getNodeType() != 13
                    && reader.getNodeType() != 14) {
                continue;
            }
            // Text pieces are joined in document order, so the content a<!--c-->b becomes ab.
            this.extraAttrs = StringHelper.concat(this.extraAttrs, reader.getText());
        }
    }

    public TextFixedElement3() {
        initDefaults();
    }

    private void initDefaults() {
        fixedState = -1;
        // Copies the default into this instance's own duration object, giving it the default value
        // without sharing the object.
        defaultDuration.copyTo(duration);
    }

    @Override
    public void writeContent(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);
        if (fixedState != -1) {
            writer.writeAttribute("text:fixed", fixedState == 1 ? "true" : "false");
        }
        if (styleName != null) {
            writer.writeAttribute("style:data-style-name", styleName);
        }
        // The duration attribute is written only when it differs from the default, so a duration
        // read equal to the default is dropped on writing.
        if (FileTime.areNotEqual(duration, defaultDuration)) {
            writer.writeAttribute("text:duration", formatDuration(duration.copy()));
        }
        if (extraAttrs != null) {
            writer.writeRawAttributes(extraAttrs);
        }
        writer.writeEndElement();
    }
}
