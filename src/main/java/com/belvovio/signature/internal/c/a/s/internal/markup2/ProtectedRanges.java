/*
 * Keeps an ordered list of protected-range children, each read into a SheetProtection2, and writes
 * them back inside one wrapper element. Both constructors create the list before anything is
 * added, so it is never null. The child handler refuses other names, and writeContent emits the
 * ranges in the order they were read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ProtectedRanges extends ElementBase {
    // <Field name="ranges" Type="List1">
    private List<SheetProtection2> ranges;

    // Keywords
    /**
     * <summary>ssml:protectedRange</summary>
     */
    private static final KeywordTable KEYS = new KeywordTable("protectedRange");

    // <Constructor Args="reader">
    public ProtectedRanges(final XmlReader reader) {
        // Must run before readChildren, because the child handler appends to this list.
        initRanges();
        readChildren(reader, new ChildHandler() {

            @Override
            public boolean handleChild(XmlReader child) {
                switch (KEYS.indexOf(reader.getName())) {
                    default:
                        {
                            return false;
                        }
                    case 0:
                        {
                            // Each matching child becomes a new entry at the end of the list, so
                            // repeated ranges are all kept.
                            SheetProtection2 range = new SheetProtection2(reader);
                            ranges.addItem(range);
                            return true;
                        }
                }
            }

        });
    }

    // <Constructor>
    public ProtectedRanges() {
        initRanges();
    }

    private void initRanges() {
        ranges = new List<SheetProtection2>();
    }

    /// <Method Declaration="Public" Name="WriteContent">
    @Override
    public void writeContent(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        {
            // With an empty list the loop does nothing and only the start and end tags are
            // written.
            Iterator<SheetProtection2> iterator = ranges.iterator();
            try {
                for (; iterator.hasNext();) {
                    iterator.next().writeContent("ssml", writer, "protectedRange");
                }
            }
            finally {
                // The finally block runs even if writing a range throws, and disposes the iterator
                // only when it implements IDisposable.
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    IDisposable disposable = (IDisposable) iterator;
                    disposable.dispose();
                }
            }
        }
        writer.writeEndElement();
    }
}
