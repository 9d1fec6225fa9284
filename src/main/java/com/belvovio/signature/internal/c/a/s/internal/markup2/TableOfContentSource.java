/*
 * Models a table-of-contents source element with six attributes and three kinds of child elements.
 * The reading constructor sets defaults first. It then registers an attribute handler and a child
 * handler that both look names up in one keyword table: attributes use indexes 0 to 5 and children
 * use 6 to 8. Several flags are held as bytes with -1 meaning "not given". writeElement leaves out
 * each attribute that is at its default, then writes the title template, the entry templates and
 * the source styles in that order under the "text" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class TableOfContentSource extends XmlElementBase {
    /**
     * Holds an unsigned 32-bit level in a long; 4294967295 (0xFFFFFFFF) marks "not given".
     */
    private long outlineLevel;
    private boolean useOutlineLevel;
    /**
     * Tri-state byte: -1 means not given, 1 is written as "true", and any other value is written
     * as "false". The same scheme applies to useIndexSourceStyles and relativeTabStopPosition.
     */
    private byte useIndexMarks;
    private byte useIndexSourceStyles;
    private int indexScope;
    private byte relativeTabStopPosition;
    private TextStyleElement indexTitleTemplate;
    private List<IndexEntries> tableOfContentEntryTemplates;
    private List<TableOfContentsSource> indexSourceStyles;
    private static final KeywordTable ATTRIBUTE_KEYS = new KeywordTable("text:outline-level", "text:use-outline-level", "text:use-index-marks", "text:use-index-source-styles", "text:index-scope", "text:relative-tab-stop-position", "index-title-template", "table-of-content-entry-template", "index-source-styles");

    public TableOfContentSource(XmlReader reader) {
        resetDefaults();
        registerAttributeHandler(reader, new AttributeHandler(){
            
            @Override
            public boolean handle(String localName, String value) {
                // Indexes 6 to 8 are child element names, so an attribute with one of those names
                // falls to default and is reported as not handled.
                switch (ATTRIBUTE_KEYS.indexOf(localName)) {
                    case 0:
                        outlineLevel = parseLong(value);
                        break;
                    case 1:
                        useOutlineLevel = LongFormatter.parseBoolean(value);
                        break;
                    case 2:
                        useIndexMarks = parseByte(value);
                        break;
                    case 3:
                        useIndexSourceStyles = parseByte(value);
                        break;
                    case 4:
                        // The scope string is converted by SequenceScope, and 0 is treated as the
                        // default when writing.
                        indexScope = SequenceScope.parse(value);
                        break;
                    case 5:
                        relativeTabStopPosition = parseByte(value);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        registerChildHandler(reader, new ChildHandler(){
            
            @Override
            public boolean handle(XmlReader element) {
                // The same table serves the children. Indexes 0 to 5 fall to default here, so only
                // the three child names are accepted.
                switch (ATTRIBUTE_KEYS.indexOf(reader.getLocalName())) {
                    case 6:
                        // A later title template replaces an earlier one, while entry templates
                        // and source styles collect every occurrence in reading order.
                        indexTitleTemplate = new TextStyleElement(reader);
                        break;
                    case 7:
                        IndexEntries tableOfContentEntry = new IndexEntries(reader);
                        tableOfContentEntryTemplates.addItem(tableOfContentEntry);
                        break;
                    case 8:
                        TableOfContentsSource indexSourceStyle = new TableOfContentsSource(reader);
                        indexSourceStyles.addItem(indexSourceStyle);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public TableOfContentSource() {
        resetDefaults();
    }

    /**
     * These values are the "not given" markers that writeElement checks, so changing one here
     * requires changing the matching test in writeElement.
     */
    private void resetDefaults() {
        outlineLevel = 4294967295L;
        useOutlineLevel = true;
        useIndexMarks = -1;
        useIndexSourceStyles = -1;
        indexScope = 0;
        relativeTabStopPosition = -1;
        tableOfContentEntryTemplates = new List<IndexEntries>();
        indexSourceStyles = new List<TableOfContentsSource>();
    }

    @Override
    public void writeElement(String s, XmlWriter writer, String s1) {
        writer.writeStartElement(s, s1, null);
        // The level is masked to its low 32 bits before the comparison. For example, a stored -1L
        // masks to 4294967295 and is treated as unset, so no attribute is written.
        if((outlineLevel & 0xFFFFFFFFL) != 4294967295L)
            writer.writeAttribute("text:outline-level", LongFormatter.formatUnsigned(outlineLevel));
        // The attribute is emitted only when the flag is false, so the value written here is
        // always "false".
        if(!useOutlineLevel)
            writer.writeAttribute("text:use-outline-level", useOutlineLevel ? "true" : "false");
        // -1 leaves the attribute out, 1 writes "true", and any other byte, such as 0, writes
        // "false".
        if(useIndexMarks != -1)
            writer.writeAttribute("text:use-index-marks", useIndexMarks == 1 ? "true" : "false");
        if(useIndexSourceStyles != -1)
            writer.writeAttribute("text:use-index-source-styles", useIndexSourceStyles == 1 ? "true" : "false");
        if(indexScope != 0)
            writer.writeAttribute("text:index-scope", SequenceScope.format(indexScope));
        if(relativeTabStopPosition != -1)
            writer.writeAttribute("text:relative-tab-stop-position", relativeTabStopPosition == 1 ? "true" : "false");
        // The title template is written before the lists, and the lists are written in field
        // order, which fixes the child order in the output.
        if(indexTitleTemplate != null)
            indexTitleTemplate.writeElement("text", writer, "index-title-template");
        Iterator<IndexEntries> iterator = tableOfContentEntryTemplates.iterator();
        try {
            while(iterator.hasNext()) {
                IndexEntries tableOfContentEntryTemplate = iterator.next();
                tableOfContentEntryTemplate.writeElement("text", writer, "table-of-content-entry-template");
            } 
        }
        finally {
            // The iterator is disposed in finally, if it implements IDisposable; the same pattern
            // follows for the source-style iterator.
            if(TypeHelper.isInstance(iterator, IDisposable.class))
                ((IDisposable)iterator).dispose();
        }
        Iterator<TableOfContentsSource> iterator1 = indexSourceStyles.iterator();
        try {
            while(iterator1.hasNext()) {
                TableOfContentsSource indexSourceStyle = iterator1.next();
                indexSourceStyle.writeElement("text", writer, "index-source-styles");
            } 
        }
        finally {
            if(TypeHelper.isInstance(iterator1, IDisposable.class))
                ((IDisposable)iterator1).dispose();
        }
        writer.writeEndElement();
    }
}
