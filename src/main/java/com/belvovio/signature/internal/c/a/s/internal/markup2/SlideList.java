/*
 * Keeps an ordered list of slide reference elements. The reading constructor appends a
 * RelationshipIdElement for each sld child, in document order. addSlide appends an empty one when
 * the list is built in code. writeElements writes the entries back as p:sld children, in list
 * order, inside the element the caller names.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class SlideList extends ElementBase {
    private List<RelationshipIdElement> slides;
    private static final KeywordTable SLIDE_NAME = new KeywordTable("sld");

    public SlideList(final XmlReader reader) {
        // The list must exist before reading, because the child handler appends to it.
        this.initSlides();
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(final XmlReader child_reader) {
                switch (SlideList.SLIDE_NAME.indexOf(reader.getLocalName())) {
                    case 0: {
                        final RelationshipIdElement slide = new RelationshipIdElement(reader);
                        SlideList.this.slides.addItem(slide);
                        return true;
                    }
                    default: {
                        // Children other than sld are reported as not handled and are not stored.
                        return false;
                    }
                }
            }
        });
    }

    public SlideList() {
        this.initSlides();
    }

    private void initSlides() {
        this.slides = new List<RelationshipIdElement>();
    }

    @Override
    public void writeElements(final String name_space, final XmlWriter writer, final String local_name) {
        writer.writeStartElement(name_space, local_name, null);
        final Iterator iterator = this.slides.iterator();
        try {
            while (iterator.hasNext()) {
                ((RelationshipIdElement) iterator.next()).writeElements("p", writer, "sld");
            }
        } finally {
            // The finally block disposes the iterator only if it implements IDisposable, and it
            // runs even when writing a slide throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    public final RelationshipIdElement addSlide() {
        // Appends a new empty slide reference and returns it, so the caller can fill it in after
        // it is already in the list.
        final RelationshipIdElement slide = new RelationshipIdElement();
        this.slides.addItem(slide);
        return slide;
    }

    public final RelationshipIdElement[] getSlides() {
        return this.slides.toArray(new RelationshipIdElement[0]);
    }
}
