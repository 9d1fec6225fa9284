/*
 * Models a markup-compatibility wrapper holding four attributes and an ordered list of shape,
 * graphic-frame and content-part children, each kept as a NamedValue with its local name. Children
 * come either from the reading constructor, which dispatches on each child's local name, or from
 * addElement, which builds an empty element of the named kind and appends it. writeElement emits
 * the attributes, then every child in list order under the p prefix, using each stored name to
 * pick the cast. The read, write and addElement switches all share the indices of ELEMENT_NAMES.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class MarkupCompatibilityElement extends ElementBase {
    private String ignorable;
    private String mustUnderstand;
    private String processContent;
    private String requires;
    private List<NamedValue> children;

    /**
     * Indices 0 to 3 match attribute names and 4 to 6 child local names; all three switches in
     * this class depend on these numbers.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("Ignorable", "MustUnderstand", "ProcessContent", "Requires", "sp", "graphicFrame", "contentPart");

    public MarkupCompatibilityElement(XmlReader reader) {
        initialize();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ELEMENT_NAMES.indexOf(name)) {
                    case 0:
                        MarkupCompatibilityElement.this.ignorable = value;
                        return true;
                    case 1:
                        MarkupCompatibilityElement.this.mustUnderstand = value;
                        return true;
                    case 2:
                        MarkupCompatibilityElement.this.processContent = value;
                        return true;
                    case 3:
                        MarkupCompatibilityElement.this.requires = value;
                        return true;
                }
                // Unmatched attribute names, including those at indices 4 to 6, return false to
                // readAttributes.
                return false;
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                    case 4:
                        SlideShape slideShape = new SlideShape(reader);
                        MarkupCompatibilityElement.this.children.addItem(new NamedValue("sp", slideShape));
                        break;
                    case 5:
                        GraphicFrame graphicFrame = new GraphicFrame(reader);
                        MarkupCompatibilityElement.this.children.addItem(new NamedValue("graphicFrame", graphicFrame));
                        break;
                    case 6:
                        ContentPartElement contentPartElement = new ContentPartElement(reader);
                        MarkupCompatibilityElement.this.children.addItem(new NamedValue("contentPart", contentPartElement));
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public MarkupCompatibilityElement() {
        initialize();
    }

    private void initialize() {
        children = new List();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String qName) {
        writer.writeStartElement(prefix, qName, null);

        // The first three attributes are written with the mc: prefix and only when set.
        if (ignorable != null) {
            writer.writeAttribute("mc:Ignorable", ignorable);
        }
        if (mustUnderstand != null) {
            writer.writeAttribute("mc:MustUnderstand", mustUnderstand);
        }
        if (processContent != null) {
            writer.writeAttribute("mc:ProcessContent", processContent);
        }
        // Requires is written every time and with no prefix, unlike the three mc: attributes
        // above.
        writer.writeAttribute("Requires", requires);
        Iterator tempVar = children.iterator();
        try {
            while (tempVar.hasNext()) {
                NamedValue namedOject = (NamedValue) tempVar.next();
                // Entries with a name outside indices 4 to 6 are skipped; a value whose type does
                // not match its name fails the cast.
                switch (ELEMENT_NAMES.indexOf(namedOject.getName())) {
                    case 4:
                        ((SlideShape) namedOject.getValue()).writeElement("p", writer, namedOject.getName());
                        break;
                    case 5:
                        ((GraphicFrame) namedOject.getValue()).writeElement("p", writer, namedOject.getName());
                        break;
                    case 6:
                        ((ContentPartElement) namedOject.getValue()).writeElement("p", writer, namedOject.getName());
                }
            }
        } finally {
            // Disposal runs in finally, so the iterator is released even when a child write
            // throws.
            if (TypeHelper.isInstance(tempVar, IDisposable.class)) {
                ((IDisposable) tempVar).dispose();
            }
        }

        writer.writeEndElement();
    }

    public final NamedValue addElement(String type) {
        NamedValue result;
        // Example: addElement("graphicFrame") finds index 5, appends a NamedValue holding a new
        // GraphicFrame and returns that entry for the caller to fill; "Requires" (index 3) or any
        // unknown name throws.
        switch (ELEMENT_NAMES.indexOf(type)) {
            case 4:
                result = new NamedValue("sp", new SlideShape());
                break;
            case 5:
                result = new NamedValue("graphicFrame", new GraphicFrame());
                break;
            case 6:
                result = new NamedValue("contentPart", new ContentPartElement());
                break;
            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[]{"Wrong element: ", type}));
        }
        children.addItem(result);
        return result;
    }

  public final void setRequires(String value){
        requires  =  value;
    }

    /**
     * Returns the list itself, so changes made through it appear in writeElement's output.
     */
    public final List<NamedValue> getChildren() {
        return children;
    }
}
