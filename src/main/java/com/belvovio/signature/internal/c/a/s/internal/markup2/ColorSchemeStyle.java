/*
 * Reads and writes an XML element holding an optional "result" value, an optional "default" value
 * and a list of "listEntry" values. The reading constructor matches each child's name against
 * childNames and builds the matching element straight from the reader. writeTo always emits the
 * children in a fixed order: result, then default, then every entry. Any other order among the
 * children in the input is therefore not kept on output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

import java.util.Iterator;

public class ColorSchemeStyle extends ElementBase {
    public ColorSchemeStyle(XmlReader reader) {
        initEntries();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader xmlReader) {
                // The index is the child's position in childNames, so reordering that table
                // changes which case runs. A name that is not in the table returns false and is
                // left to readChildren.
                switch (childNames.indexOf(reader.getName())) {
                    case 0/*result*/:
                        // A repeated "result" child replaces the earlier one, so only the last is
                        // kept; "default" behaves the same way.
                        resultElement = new IntValueElement4(reader);
                        return true;
                    case 1/*default*/:
                        defaultElement = new IntValueElement4(reader);
                        return true;
                    case 2/*listEntry*/:
                        WordValueElement2 we = new WordValueElement2(reader);
                        // Entries keep document order, and duplicates are all kept.
                        entries.addItem(we);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public ColorSchemeStyle() {
        initEntries();
    }

    /**
     * Both constructors call this, so entries is never null when writeTo iterates it.
     */
    private void initEntries() {
        this.entries = new List<WordValueElement2>();
    }

    private IntValueElement4 resultElement;

    private IntValueElement4 defaultElement;

    private List<WordValueElement2> entries;

    private static final KeywordTable childNames = new KeywordTable("result", "default", "listEntry");

    @Override
    public void writeTo(String namespace, XmlWriter xmlWriter, String localName) {
        xmlWriter.writeStartElement(namespace, localName, null);

        // Children are always written with the "w" prefix, whatever namespace the element itself
        // was given.
        if (this.resultElement != null)
            this.resultElement.writeTo("w", xmlWriter, "result");

        if (this.defaultElement != null)
            this.defaultElement.writeTo("w", xmlWriter, "default");

        Iterator iterator = this.entries.iterator();
        try {
            while (iterator.hasNext())
                ((WordValueElement2) iterator.next()).writeTo("w", xmlWriter, "listEntry");
        } finally {
            // The iterator is disposed only if it implements IDisposable, and the finally block
            // does this even when writing a child throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        xmlWriter.writeEndElement();
    }
}
