/*
 * Keeps an ordered list of name-value tag elements. The reading constructor appends a
 * NameValuePair for each tag child, in document order. addTag appends an empty pair when the list
 * is built in code. writeElements writes the pairs back as p:tag children, in list order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class TagList extends ElementBase {
    private List<NameValuePair> tags;
    private static final KeywordTable TAG_NAMES = new KeywordTable("tag");

    public TagList(final XmlReader reader) {
        // The list must exist before reading, because the child handler appends to it.
        this.initTags();
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(final XmlReader child_reader) {
                switch (TagList.TAG_NAMES.indexOf(reader.getLocalName())) {
                    case 0: {
                        final NameValuePair pair_value = new NameValuePair(reader);
                        TagList.this.tags.addItem(pair_value);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }

    public TagList() {
        this.initTags();
    }

    private void initTags() {
        this.tags = new List<NameValuePair>();
    }

    @Override
    public void writeElements(final String name_space, final XmlWriter writer, final String local_name) {
        // The p prefix and the presentationml namespace URI are fixed here, so the name_space
        // argument has no effect on this element.
        writer.writeStartElement("p", local_name, "http://schemas.openxmlformats.org/presentationml/2006/main");
        final Iterator iterator = this.tags.iterator();
        try {
            while (iterator.hasNext()) {
                ((NameValuePair) iterator.next()).writeElements("p", writer, "tag");
            }
        } finally {
            // The finally block disposes the iterator only if it implements IDisposable, and it
            // runs even when writing a tag throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    public final NameValuePair addTag() {
        // Appends a new empty pair and returns it, so the caller fills it in after it is already
        // in the list.
        final NameValuePair pair_value = new NameValuePair();
        this.tags.addItem(pair_value);
        return pair_value;
    }

    public final NameValuePair[] getTags() {
        return this.tags.toArray(new NameValuePair[0]);
    }
}
