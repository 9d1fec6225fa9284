/*
 * Reads and writes a list of ext child elements held as ExtendedElement entries. The reader
 * constructor walks the children up to the matching end tag, keeps each ext element and skips all
 * others. As a CopyableElement it also creates empty instances, appends fresh entries as copy
 * targets and exposes the entries as children.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class ExtensionListNode extends CopyableElement
{
    /**
     * Always non-null: both constructors create it before anything is added.
     */
    private com.belvovio.signature.internal.slides.Collections.Generic.List<ExtendedElement> entries;
    private static final com.belvovio.signature.internal.util2.KeywordTable EXT_NAME = new com.belvovio.signature.internal.util2.KeywordTable("ext");
    
    public ExtensionListNode(final com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
    {
        resetEntries();
        // A self-closing element has no children and no separate end tag, so reading stops with an
        // empty list.
        if (reader.isEmptyElement()) {
            return;
        }
        // Saved so the loop stops only at the end tag with this exact name, not at the end tag of
        // a nested child.
        String name = reader.getName();

        // isAdvanced: the last child already moved the reader on, so no extra read is needed
        boolean isAdvanced = false;
        // After a child was parsed or skipped, the current node is used if not at end of file;
        // otherwise the reader moves to the next node. The loop ends at an end tag (type 15) named
        // like the start tag, or when readNext returns false.
        while ((isAdvanced && !reader.isEof() || reader.readNext()) &&
            (reader.getNodeType() != 15 || !com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.equalsString(reader.getName(), name))) {
            isAdvanced = false;
            // Only element starts (type 1) are handled; text, whitespace and other node types are
            // passed over.
            if (reader.getNodeType() == 1) {
                switch (EXT_NAME.indexOf(reader.getName()))
                {
                    case 0: {
                        ExtendedElement extensionElement = new ExtendedElement(reader);
                        entries.addItem(extensionElement);
                        isAdvanced = true;
                        break;
                    }

                    default:
                        // Skips the whole unknown element, including its children, so its
                        // descendants are never mistaken for ext entries.
                        reader.skip();
                        isAdvanced = true;
                        break;
                }
            }
        }
    }
    
    public ExtensionListNode()
    {
        resetEntries();
    }
    
    private void resetEntries()
    {
        this.entries = new com.belvovio.signature.internal.slides.Collections.Generic.List<ExtendedElement>();
    }
    
    @Override
    @SuppressWarnings({"unchecked", "Convert2streamapi"})
    public void writeElement(final String ns, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, final String name)
    {
        writer.startElement(ns, name, null);
        Iterator iterator = entries.iterator();
        try {
            while (iterator.hasNext()) {
                ((ExtendedElement) iterator.next()).writeElement("p", writer, "ext");
            }
        } finally {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.endElement();
    }
    
    @Override
    protected CopyableElement createInstance()
    {
        return new ExtensionListNode();
    }
    
    /**
     * Each call appends a new empty entry and returns it for the caller to fill, so the list grows
     * by one per call.
     */
    @Override
    public XmlContentWrapper getCopyTarget()
    {
        ExtendedElement entry = new ExtendedElement();
        entries.addItem(entry);
        return entry;
    }
    
    @Override
    public XmlContentWrapper[] getChildren()
    {
        // Returns the entries as a new array, in the order they were read or added.
        return entries.toArray(new ExtendedElement[0]);
    }
}
