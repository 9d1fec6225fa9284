/*
 * Models a text container whose children are kept in order as name/value pairs, plus one optional
 * text string taken from a number child. The reading constructor dispatches each child element by
 * local name through the keyword table. It collects the number element's text and wraps paragraph,
 * heading, list and soft page break elements in NamedValue entries. writeElement replays them
 * under the text prefix, and createChild appends new empty entries of the same kinds. The children
 * list must exist before children are read or created, which both constructors ensure.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/** 
 The class represents the TextContent element of ODF document. 
*/
public class TextContent2 extends ElementBase {
    /** 
     Gets or sets the text. 
    */
    private String text;

    /** 
     Gets the children. 
    */
    private List<NamedValue> children;

    /**
     * Index 0 is the number text and indexes 1 to 4 are the child kinds; the constructor,
     * writeElement and createChild all switch on these positions, so the order must stay in step
     * across all three.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("number", "p", "h", "list", "soft-page-break");

    /** 
     Initializes a new instance of the TextContent2 class. 
     @param reader The XmlReader. 
    */
    public TextContent2(final XmlReader reader) {
        // The list is created first because the child handler appends to it during readChildren.
        initChildren();
        this.readChildren(reader, new ElementBase.ChildHandler(){ @Override public boolean handle(XmlReader childReader) {
            switch (ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                case 0:
                    // The text starts with the value at the number element itself and grows by
                    // each following node's value until the end node; an empty element keeps just
                    // that first value.
                    text = reader.getValue();
                    // Append the node values until the end element is reached.
                    if (!reader.isEmptyElement()) {
                        while (reader.getNodeType() != 15) {
                            reader.read();
                            text = StringExtensions.concat(text, reader.getValue());
                        }
                    }

                    break;
                case 1:
                    OdfTextContainer node = new OdfTextContainer(reader);
                    // The stored name matches the table entry, which writeElement later uses both
                    // to choose the cast and as the written element name.
                    children.addItem(new NamedValue("p", node));
                    break;
                case 2:
                    Heading4 heading = new Heading4(reader);
                    children.addItem(new NamedValue("h", heading));
                    break;
                case 3:
                    ListElement2 list = new ListElement2(reader);
                    children.addItem(new NamedValue("list", list));
                    break;
                case 4:
                    PlaceholderElement pageBreak = new PlaceholderElement(reader);
                    children.addItem(new NamedValue("soft-page-break", pageBreak));
                    break;
                // Unrecognized children return false and are not stored.
                default:
                    return false;
            }

            return true;
        }});
    }

    /** 
     Initializes a new instance of the TextContent2 class. 
    */
    public TextContent2() {
        initChildren();
    }

    private void initChildren() {
        children = new List<NamedValue>();
    }

    /** 
     Writes the element. 
     @param prefix The prefix. 
     @param writer The writer. 
     @param name The name. 
    */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // The number text is always written before the children, whatever its position in the
        // source.
        if (this.text != null) {
            this.writeTextNode("text", writer, "number", this.text, false);
        }

        Iterator<NamedValue> iterator = children.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue item = iterator.next();
                // Entries whose name is not one of the four child kinds, including "number", fall
                // to the default case and are not written.
                switch (ELEMENT_NAMES.indexOf(item.getName())) {
                    case 1:
                        ((OdfTextContainer) item.getValue()).writeElement("text", writer, item.getName());
                        break;
                    case 2:
                        ((Heading4) item.getValue()).writeElement("text", writer, item.getName());
                        break;
                    case 3:
                        ((ListElement2) item.getValue()).writeElement("text", writer, item.getName());
                        break;
                    case 4:
                        ((PlaceholderElement) item.getValue()).writeElement("text", writer, item.getName());
                        break;
                    default:
                        break;
                }
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable, and the finally block
            // does this even if a child's write throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) 
                ((IDisposable)iterator).dispose();
        }

        writer.writeEndElement();
    }

    public final NamedValue createChild(String name) {
        NamedValue item;
        switch (ELEMENT_NAMES.indexOf(name)) {
            case 1:
                item = new NamedValue("p", new OdfTextContainer());
                break;
            case 2:
                item = new NamedValue("h", new Heading4());
                break;
            case 3:
                item = new NamedValue("list", new ListElement2());
                break;
            case 4:
                item = new NamedValue("soft-page-break", new PlaceholderElement());
                break;
            default:
                // "number" and any unknown name throw, so createChild cannot set the text string.
                throw new Exception(StringExtensions.concat(new String[] {"Wrong element: ", name}));
        }

        // The new entry goes to the end of the list and is returned so the caller can work with
        // its empty value object.
        this.children.addItem(item);
        return item;
    }

    /** 
     Gets the children. 
    */
    public final List<NamedValue> getChildren() {
        // This returns the field itself, so changes made through it affect what writeElement
        // writes.
        return this.children;
    }
}
