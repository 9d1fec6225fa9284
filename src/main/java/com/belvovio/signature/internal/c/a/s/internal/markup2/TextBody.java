/*
 * Models a text body with body properties, an optional list style and an ordered list of
 * paragraphs. Parsing sends each child by local name to the part it builds and appends paragraphs
 * in document order; the no-argument constructor instead creates empty body properties and no
 * paragraphs. writeElement emits bodyPr, then lstStyle if present, then every paragraph as a:p, in
 * that fixed order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class TextBody extends XmlElementBase
{
    private TextBodyProperties bodyProperties;
    private TextListStyle listStyle;
    private List<Paragraph> paragraphs;
    private static final KeywordTable childNames;
    
    public TextBody(final XmlReader reader) {
        // The list has to exist before reading starts, because the child handler appends
        // paragraphs to it.
        this.initParagraphs();
        this.readChildElements(reader, new ChildHandler() {
            @Override
            public boolean handleChild(final XmlReader xmlReader) {
                switch (TextBody.childNames.indexOf(reader.getLocalName())) {
                    case 0: {
                        // A repeated bodyPr or lstStyle child overwrites the earlier one, while
                        // each p child adds another paragraph.
                        TextBody.this.bodyProperties = new TextBodyProperties(reader);
                        break;
                    }
                    case 1: {
                        TextBody.this.listStyle = new TextListStyle(reader);
                        break;
                    }
                    case 2: {
                        final Paragraph paragraph = new Paragraph(reader);
                        TextBody.this.paragraphs.addItem(paragraph);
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
    
    public TextBody() {
        this.initParagraphs();
        this.bodyProperties = new TextBodyProperties();
    }
    
    private void initParagraphs() {
        this.paragraphs = new List<Paragraph>();
    }
    
    @Override
    public void writeElement(final String s, final XmlWriter xmlWriter, final String s2) {
        xmlWriter.writeStartElement(s, s2, null);
        this.bodyProperties.writeElement("a", xmlWriter, "bodyPr");
        if (this.listStyle != null) {
            this.listStyle.writeElement("a", xmlWriter, "lstStyle");
        }
        // The finally block disposes the iterator when it implements IDisposable, so it is
        // released even if writing a paragraph throws.
        final Iterator<Paragraph> iterator = this.paragraphs.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().writeElement("a", xmlWriter, "p");
            }
        }
        finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        xmlWriter.writeEndElement();
    }
    
    /**
     * Throws if a list style already exists, whether from parsing or an earlier call; otherwise
     * creates an empty one and returns it to be filled.
     */
    public final TextListStyle addListStyle() {
        if (this.listStyle != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <lstStyle> element can be added.");
        }
        this.listStyle = new TextListStyle();
        return this.listStyle;
    }
    
    /**
     * Appends a new empty paragraph after the existing ones and returns it for the caller to fill.
     */
    public final Paragraph addParagraph() {
        final Paragraph paragraph = new Paragraph();
        this.paragraphs.addItem(paragraph);
        return paragraph;
    }
    
    public final TextBodyProperties getBodyProperties() {
        return this.bodyProperties;
    }
    
    public final TextListStyle getListStyle() {
        return this.listStyle;
    }
    
    /**
     * Returns the paragraphs in their order as an array; addParagraph is the way to add more.
     */
    public final Paragraph[] getParagraphs() {
        return this.paragraphs.toArray(new Paragraph[0]);
    }
    
    static {
        childNames = new KeywordTable("bodyPr", "lstStyle", "p");
    }
}
