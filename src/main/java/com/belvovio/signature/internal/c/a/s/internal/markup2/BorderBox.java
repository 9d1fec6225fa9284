package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/** 
 The class represents the borderBox element. 
*/
public class BorderBox extends ElementBase {
    /** 
     Gets or sets the border box properties. 
    */
    private BorderBoxProperties borderBoxPr;

    /** 
     Gets the element. 
    */
    private MathElement2 element;

    /**
     * The constructor's switch selects by position in this table, so the order of the names must
     * stay as it is.
     */
    private static final KeywordTable NAMES = new KeywordTable("borderBoxPr", "e");

    /** 
     Initializes a new instance of the BorderBox class. 
     @param reader The reader. 
    */
    public BorderBox(final XmlReader reader) {
        // A child that is not borderBoxPr or e is not handled here.
        this.readChildren(reader, new ElementBase.ChildHandler(){ @Override public boolean handle(XmlReader childReader) {
            switch (NAMES.indexOf(reader.getLocalName())) {
                case 0:
                    borderBoxPr = new BorderBoxProperties(reader);
                    break;
                case 1:
                    element = new MathElement2(reader);
                    break;
                default:
                    return false;
            }

            return true;
        }});
    }

    /** 
     Initializes a new instance of the BorderBox class. 
    */
    public BorderBox() {
        // The parameterless form creates an empty e element, so writeElement always has an element
        // to write.
        this.element = new MathElement2();
    }

    /** 
     Writes the element. 
     @param prefix The prefix. 
     @param writer The XmlWriter. 
     @param name The name. 
    */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // borderBoxPr is optional and is written only when set, and always before e.
        if (this.borderBoxPr != null) {
            this.borderBoxPr.writeElement("m", writer, "borderBoxPr");
        }

        // e is always written; if the reader found no e child, this field was never assigned.
        this.element.writeElement("m", writer, "e");
        writer.writeEndElement();
    }

    /** 
     Sets the borderBoxPr. 
    */
    public final void setBorderBoxPr(BorderBoxProperties value) {
        this.borderBoxPr = value;
    }

    /** 
     Gets the borderBoxPr. 
    */
    public final BorderBoxProperties getBorderBoxPr() {
        return this.borderBoxPr;
    }

    /** 
     Gets the e Element. 
    */
    public final MathElement2 getElement() {
        return this.element;
    }
}
