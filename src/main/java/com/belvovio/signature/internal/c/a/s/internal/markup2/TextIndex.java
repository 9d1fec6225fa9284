/*
 * Models a text-index element with five attributes and two template children. Both constructors
 * set the defaults first; the reading constructor then overwrites them from the attributes and
 * builds the children. writeElement omits each attribute that still holds its default and writes
 * the templates with the "text" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TextIndex extends ElementBase {
    private int indexScope;
    private boolean relativeTabStopPosition;
    private boolean useCaption;
    private String captionSequenceName;
    private int captionSequenceFormat;
    private TextStyleElement indexTitleTemplate;
    private IndexEntryList indexEntryTemplate;
    /**
     * The default index scope, computed once from "document"; writeElement compares against it to
     * decide whether to write the scope.
     */
    public static final int documentValue = DocumentPartType.fromName("document");
    /**
     * Indexes 0–4 are attributes and indexes 5–6 are child element names; each handler ignores the
     * other range.
     */
    private static final KeywordTable attributeNames = new KeywordTable("text:index-scope", "text:relative-tab-stop-position", "text:use-caption", "text:caption-sequence-name", "text:caption-sequence-format", "index-title-template", "illustration-index-entry-template");

    public TextIndex(XmlReader xmlReader) {
        initDefaults();
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                switch (TextIndex.attributeNames.indexOf(name)) {
                    case 0:
                        TextIndex.this.indexScope = DocumentPartType.fromName(value);
                        return true;
                    case 1:
                        TextIndex.this.relativeTabStopPosition = LongFormatter.parseBoolean(value);
                        return true;
                    case 2:
                        TextIndex.this.useCaption = LongFormatter.parseBoolean(value);
                        return true;
                    case 3:
                        TextIndex.this.captionSequenceName = value;
                        return true;
                    case 4:
                        // The caption format code comes from ChartLabelEnum; 0 is its default and
                        // is not written.
                        TextIndex.this.captionSequenceFormat = ChartLabelEnum.parseChartLabel(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean onChild(XmlReader childReader) {
                switch (TextIndex.attributeNames.indexOf(xmlReader.getLocalName())) {
                    case 5:
                        // A repeated template child replaces the earlier one.
                        TextIndex.this.indexTitleTemplate = new TextStyleElement(xmlReader);
                        return true;
                    case 6:
                        TextIndex.this.indexEntryTemplate = new IndexEntryList(xmlReader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public TextIndex() {
        initDefaults();
    }

    private void initDefaults() {
        // These defaults are the values writeElement leaves out, so an element read with default
        // attributes writes them back without those attributes.
        this.indexScope = documentValue;
        this.relativeTabStopPosition = true;
        this.useCaption = true;
        this.captionSequenceFormat = 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter xmlWriter, String localName) {
        xmlWriter.writeStartElement(prefix, localName, null);
        if (this.indexScope != documentValue) {
            xmlWriter.writeAttribute("text:index-scope", DocumentPartType.toName(this.indexScope));
        }
        if (!this.relativeTabStopPosition) {
            // Only false reaches this write, so "false" is always written; for example, a value
            // read as "true" is omitted and one read as "false" is written back.
            xmlWriter.writeAttribute("text:relative-tab-stop-position", this.relativeTabStopPosition ? "true" : "false");
        }
        if (!this.useCaption) {
            xmlWriter.writeAttribute("text:use-caption", this.useCaption ? "true" : "false");
        }
        // A caption sequence name that was never set stays null and is omitted.
        if (this.captionSequenceName != null) {
            xmlWriter.writeAttribute("text:caption-sequence-name", this.captionSequenceName);
        }
        if (this.captionSequenceFormat != 0) {
            xmlWriter.writeAttribute("text:caption-sequence-format", ChartLabelEnum.formatChartLabel(this.captionSequenceFormat));
        }
        if (this.indexTitleTemplate != null) {
            // Templates use the "text" prefix, whatever prefix the element itself was written
            // with.
            this.indexTitleTemplate.writeElement("text", xmlWriter, "index-title-template");
        }
        if (this.indexEntryTemplate != null) {
            this.indexEntryTemplate.writeElement("text", xmlWriter, "illustration-index-entry-template");
        }
        xmlWriter.writeEndElement();
    }
}
