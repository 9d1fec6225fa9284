/*
 * Reads and writes a text run. The id and type come from attributes, and the run properties,
 * paragraph properties and text come from the rPr, pPr and t children. The id is held as a
 * ClassType and written as a braced string that StringHelper.asGuid builds from its numeric value.
 * writeContent emits each child only when present, and the add methods create a properties child
 * once and throw on a second call.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TextRun extends ElementBase {
    private ClassType id;
    private String type;
    private TextRunProperties runProperties;
    private ParagraphProperties paragraphProperties;
    private String text;
    /**
     * Indexes 0 and 1 name attributes and indexes 2 to 4 name children. Both handlers switch on
     * this one table.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("id", "type", "rPr", "pPr", "t");

    public TextRun(XmlReader reader) {
        // id must exist before initDefaults runs, because initDefaults passes it to
        // ClassType.ID_SOURCE.copyFrom.
        this.id = new ClassType();
        this.initDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (TextRun.ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0: {
                        // An id attribute replaces the object created above with one built from
                        // the attribute text.
                        TextRun.this.id = new ClassType(value);
                        return true;
                    }
                    case 1: {
                        TextRun.this.type = value;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Child names are compared through getName. An unmatched child returns false, and
                // a repeated rPr or pPr replaces the earlier object.
                switch (TextRun.ATTRIBUTE_NAMES.indexOf(reader.getName())) {
                    case 2: {
                        TextRun.this.runProperties = new TextRunProperties(reader);
                        break;
                    }
                    case 3: {
                        TextRun.this.paragraphProperties = new ParagraphProperties(reader);
                        break;
                    }
                    case 4: {
                        // Starts from the value the reader reports on the t element itself, and an
                        // empty t element keeps only that value.
                        TextRun.this.text = reader.getValue();
                        if (reader.isEmptyElement()) {
                            break;
                        }
                        // Append every text node up to the closing tag.
                        while (reader.getNodeType() != 15) {
                            reader.read();
                            TextRun.this.text = StringHelper.concat(TextRun.this.text, reader.getValue());
                        }
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    public TextRun() {
        this.id = new ClassType();
        this.initDefaults();
    }

    private void initDefaults() {
        ClassType.ID_SOURCE.copyFrom(this.id);
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String name) {
        writer.writeStart(prefix, name, null);
        // The numeric id value is formatted by LongFormatter, passed through StringHelper.asGuid
        // and wrapped in braces, so the output always starts with { and ends with }.
        writer.writeAttribute("id", StringHelper.concat(new String[]{"{", StringHelper.asGuid(LongFormatter.format(this.id.getValue())), "}"}));
        if (this.type != null) {
            writer.writeAttribute("type", this.type);
        }
        // Children are written in the fixed order rPr, pPr, t under the a prefix, whatever order
        // they were read in.
        if (this.runProperties != null) {
            this.runProperties.writeContent("a", writer, "rPr");
        }
        if (this.paragraphProperties != null) {
            this.paragraphProperties.writeContent("a", writer, "pPr");
        }
        if (this.text != null) {
            this.writeTextElement("a", writer, "t", this.text, false);
        }
        writer.writeEnd();
    }

    /**
     * Throws when run properties already exist, whether read or added, so at most one rPr is
     * written.
     */
    public final TextRunProperties addRunProperties() {
        if (this.runProperties != null) {
            throw new Exception("Only one <rPr> element can be added.");
        }
        return this.runProperties = new TextRunProperties();
    }

    public final ParagraphProperties addParagraphProperties() {
        if (this.paragraphProperties != null) {
            throw new Exception("Only one <pPr> element can be added.");
        }
        return this.paragraphProperties = new ParagraphProperties();
    }

    public final ClassType getId() {
        return this.id;
    }

    /**
     * The argument's copyFrom is called with the current id. this.id is never reassigned here, so
     * getId keeps returning the same object.
     */
    public final void setId(ClassType value) {
        value.copyFrom(this.id);
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String value) {
        this.type = value;
    }

    public final TextRunProperties getRunProperties() {
        return this.runProperties;
    }

    public final ParagraphProperties getParagraphProperties() {
        return this.paragraphProperties;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String value) {
        this.text = value;
    }
}
