/*
 * Reads and writes an index element with nine attributes for scope, tab-stop positioning, name and
 * which content kinds to include. It also holds an optional title template child and two
 * repeatable child lists. The reading constructor resets defaults, then parses attributes and
 * children, using positions 0 to 8 of one keyword table for attributes and 9 to 11 for child
 * names. writeTo writes attributes only when they differ from the defaults, except
 * text:index-name. It then writes the title template and each list item in stored order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class TocIndexElement extends XmlElementBase {
    
    private int indexScope;
    
    private boolean relativeTabStopPosition;
    
    private String indexName;
    
    private boolean useIndexMarks;
    
    private boolean useGraphics;
    
    private boolean useTables;
    
    private boolean useFloatingFrames;
    
    private boolean useObjects;
    
    private boolean copyOutlineLevels;
    
    private TextStyleElement indexTitleTemplate;
    
    private List<IndexTemplate> userIndexEntryTemplates;
    
    private List<TableOfContentsSource> indexSourceStyles;
    
    /**
     * Computed once from the name document; it is both the reset value of indexScope and the value
     * for which writeTo omits text:index-scope.
     */
    public static final int DEFAULT_SCOPE = DocumentPartType.fromName("document");
    
    /**
     * The case numbers in both handlers are positions in this table, so the order of names must
     * not change.
     */
    private static final KeywordTable keys = new KeywordTable("text:index-scope", "text:relative-tab-stop-position", "text:index-name", "text:use-index-marks", "text:use-graphics", "text:use-tables", "text:use-floating-frames", "text:use-objects", "text:copy-outline-levels", "index-title-template", "user-index-entry-template", "index-source-styles");
    
    public TocIndexElement(final XmlReader elementReader) {
        // resetDefaults creates both lists, so it must run before readChildren, whose handler adds
        // items to them.
        resetDefaults();
        readAttributes(elementReader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String localName, String value) {
                switch (keys.lookup(localName)) {
                    case 0:
                        indexScope = DocumentPartType.fromName(value);
                        return true;
                        
                    case 1:
                        relativeTabStopPosition = LongFormatter.parseBoolean(value);
                        return true;
                        
                    case 2:
                        indexName = value;
                        return true;
                        
                    case 3:
                        useIndexMarks = LongFormatter.parseBoolean(value);
                        return true;
                        
                    case 4:
                        useGraphics = LongFormatter.parseBoolean(value);
                        return true;
                        
                    case 5:
                        useTables = LongFormatter.parseBoolean(value);
                        return true;
                        
                    case 6:
                        useFloatingFrames = LongFormatter.parseBoolean(value);
                        return true;
                        
                    case 7:
                        useObjects = LongFormatter.parseBoolean(value);
                        return true;
                        
                    case 8:
                        copyOutlineLevels = LongFormatter.parseBoolean(value);
                        return true;
                        
                    default:
                        return false;
                }
            }
        });
        
        readChildren(elementReader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // Children are matched by local name, so the child entries in the table carry no
                // prefix, while the attribute entries do.
                switch (keys.lookup(
                        elementReader.getLocalName())) {
                    // A repeated index-title-template replaces the earlier one.
                    case 9:
                        indexTitleTemplate = new TextStyleElement(elementReader);
                        break;
                        
                    case 10:
                        // Each user-index-entry-template is appended, so repeated children
                        // accumulate in document order; e.g. three such children give a list of
                        // three that is written back in the same order.
                        IndexTemplate indexTemplate = new IndexTemplate(elementReader);
                        userIndexEntryTemplates.addItem(indexTemplate);
                        break;
                        
                    case 11:
                        TableOfContentsSource indexSource = new TableOfContentsSource(elementReader);
                        indexSourceStyles.addItem(indexSource);
                        break;
                        
                    default:
                        return false;
                }
                return true;
            }
        });
    }
    
    public TocIndexElement() {
        resetDefaults();
    }
    
    /**
     * The no-arg constructor runs this too; relativeTabStopPosition is the only flag that defaults
     * to true.
     */
    private void resetDefaults() {
        indexScope = DEFAULT_SCOPE;
        relativeTabStopPosition = true;
        useIndexMarks = false;
        useGraphics = false;
        useTables = false;
        useFloatingFrames = false;
        useObjects = false;
        copyOutlineLevels = false;
        userIndexEntryTemplates = new List<>();
        indexSourceStyles = new List<>();
    }
    
    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // From here on, each attribute is written only in its non-default state, except
        // text:index-name, which is written on every call.
        if (indexScope != DEFAULT_SCOPE) writer.writeAttribute("text:index-scope", DocumentPartType.toName(indexScope));
        if (!relativeTabStopPosition) writer.writeAttribute("text:relative-tab-stop-position", relativeTabStopPosition ? "true" : "false");
        writer.writeAttribute("text:index-name", indexName);
        if (useIndexMarks) writer.writeAttribute("text:use-index-marks", useIndexMarks ? "true" : "false");
        if (useGraphics) writer.writeAttribute("text:use-graphics", useGraphics ? "true" : "false");
        if (useTables) writer.writeAttribute("text:use-tables", useTables ? "true" : "false");
        if (useFloatingFrames) writer.writeAttribute("text:use-floating-frames", useFloatingFrames ? "true" : "false");
        if (useObjects) writer.writeAttribute("text:use-objects", useObjects ? "true" : "false");
        if (copyOutlineLevels) writer.writeAttribute("text:copy-outline-levels", copyOutlineLevels ? "true" : "false");
        if (indexTitleTemplate != null) indexTitleTemplate.writeTo("text", writer, "index-title-template");
        // The raw Iterator needs casts, and every item is written as its own
        // user-index-entry-template element.
        Iterator templateIterator = userIndexEntryTemplates.iterator();
        try {
            while (templateIterator.hasNext()) {
                ((IndexTemplate) templateIterator.next()).writeTo("text", writer, "user-index-entry-template");
            }
        } finally {
            // The finally block disposes the iterator when it implements IDisposable, even if a
            // write throws.
            if (TypeHelper.isInstanceOf(templateIterator, IDisposable.class)) {
                ((IDisposable) templateIterator).dispose();
            }
        }
        // Each source item is written as its own element named index-source-styles, after all
        // entry templates.
        Iterator sourceIterator = indexSourceStyles.iterator();
        try {
            while (sourceIterator.hasNext()) {
                ((TableOfContentsSource) sourceIterator.next()).writeTo("text", writer, "index-source-styles");
            }
        } finally {
            if (TypeHelper.isInstanceOf(sourceIterator, IDisposable.class)) {
                ((IDisposable) sourceIterator).dispose();
            }
        }
        writer.writeEndElement();
    }
}
