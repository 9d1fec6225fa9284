/*
 * Reads an index-settings element's five attributes and two optional template children, and writes
 * back only what differs from the defaults set by reset. Attributes go through readAttributes with
 * keys 0 to 4; templates go through readChildren, matched by local name against keys 5 and 6, and
 * each is parsed by its own element type. writeElement emits the start tag, the non-default
 * attributes under their text: names, then each present template under the "text" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class IndexSettings extends ElementBase {
    public IndexSettings(final XmlReader xmlReader) {
        reset();
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                switch (KEYS.indexOf(key)) {
                    case 0:
                        // Scope and caption format are kept as integer codes from DocumentPartType
                        // and ChartLabelEnum, and turned back into names only when written.
                        scope = DocumentPartType.fromName(value);
                        return true;
                    case 1:
                        relativeTabStopPosition = LongFormatter.parseBoolean(value);
                        return true;
                    case 2:
                        useCaption = LongFormatter.parseBoolean(value);
                        return true;
                    case 3:
                        captionSequenceName = value;
                        return true;
                    case 4:
                        captionSequenceFormat = ChartLabelEnum.parseChartLabel(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Uses getLocalName, so only the local part of the child's name is compared with
                // "index-title-template" or "table-index-entry-template".
                switch (KEYS.indexOf(xmlReader.getLocalName())) {
                    case 5:
                        indexTitleTemplate = new TextStyleElement(xmlReader);
                        break;
                    case 6:
                        tableIndexEntryTemplate = new IndexEntryList(xmlReader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public IndexSettings() {
        reset();
    }

    /**
     * Defaults are scope DEFAULT_SCOPE, both flags true and format 0, while the sequence name and
     * both templates stay null; writeElement compares against exactly these values.
     */
    private void reset() {
        scope = DEFAULT_SCOPE;
        relativeTabStopPosition = true;
        useCaption = true;
        captionSequenceFormat = 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(prefix, name, null);
        // Each attribute is skipped at its default, so the boolean ternaries below only ever write
        // "false", and a fresh object writes a bare start and end tag.
        if (scope != DEFAULT_SCOPE) {
            xmlWriter.writeAttribute("text:index-scope", DocumentPartType.toName(scope));
        }
        if (!relativeTabStopPosition) {
            xmlWriter.writeAttribute("text:relative-tab-stop-position", relativeTabStopPosition ? "true" : "false");
        }
        if (!useCaption) {
            xmlWriter.writeAttribute("text:use-caption", useCaption ? "true" : "false");
        }
        if (captionSequenceName != null) {
            xmlWriter.writeAttribute("text:caption-sequence-name", captionSequenceName);
        }
        if (captionSequenceFormat != 0) {
            xmlWriter.writeAttribute("text:caption-sequence-format", ChartLabelEnum.formatChartLabel(captionSequenceFormat));
        }
        // Templates come after every attribute, since attributes belong to the start tag and must
        // precede child content.
        if (indexTitleTemplate != null) {
            indexTitleTemplate.writeElement("text", xmlWriter, "index-title-template");
        }
        if (tableIndexEntryTemplate != null) {
            tableIndexEntryTemplate.writeElement("text", xmlWriter, "table-index-entry-template");
        }
        xmlWriter.writeEndElement();
    }

    private int scope;
    private boolean relativeTabStopPosition;
    private boolean useCaption;
    private String captionSequenceName;
    private int captionSequenceFormat;
    private TextStyleElement indexTitleTemplate;
    private IndexEntryList tableIndexEntryTemplate;

    /**
     * Resolved once when the class loads, from the code DocumentPartType gives "document"; reset
     * and writeElement both compare against it.
     */
    public static final int DEFAULT_SCOPE = DocumentPartType.fromName("document");
    private static final KeywordTable KEYS = new KeywordTable("text:index-scope",
            "text:relative-tab-stop-position",
            "text:use-caption",
            "text:caption-sequence-name",
            "text:caption-sequence-format",
            "index-title-template",
            "table-index-entry-template");
}
