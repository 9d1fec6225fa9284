/*
 * Keeps the property children of a structured document tag as an ordered list of name and value
 * pairs. The reading constructor turns each recognised child into an element object whose type is
 * chosen by the child's name, and appends it under that name. writeTo walks the list and looks
 * each name up in KEYWORDS again. It casts the value back to the type used when reading and writes
 * it with the w prefix. Order and repeated children from the input are kept, and the reading and
 * writing switches must use the same index for each name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class StructuredDocTagProperties extends XmlElementBase {
    /**
     * Each entry pairs one KEYWORDS name with the element object built for it; writeTo casts the
     * value by that name, so a value of any other type fails with a ClassCastException.
     */
    private List<NamedValue> items;

    /**
     * initItems must run before readChildren, because the handler appends to items as each child
     * is met.
     */
    public StructuredDocTagProperties(XmlReader reader) {
        initItems();

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // The index into KEYWORDS selects the element class, and the stored name is the
                // literal for that index, so writeTo reaches the same index again.
                switch (KEYWORDS.indexOf(reader.getLocalName())) {
                    // Example: an rPr child is read as RunProperties3 and stored as ("rPr",
                    // element); writeTo later reaches case 0 and calls that element's writeTo.
                    case 0: {
                        RunProperties3 element = new RunProperties3(reader);
                        items.addItem(new NamedValue("rPr", element));
                        return true;
                    }


                    case 1: {
                        WValueElement2 element = new WValueElement2(reader);
                        items.addItem(new NamedValue("alias", element));
                        return true;
                    }


                    case 2: {
                        WValueElement element = new WValueElement(reader);
                        items.addItem(new NamedValue("lock", element));
                        return true;
                    }


                    // placeholder is read as DocPartElement and is written back through its write
                    // method.
                    case 3: {
                        DocPartElement element = new DocPartElement(reader);
                        items.addItem(new NamedValue("placeholder", element));
                        return true;
                    }


                    // showingPlcHdr and temporary, cases 4 and 6, share ValueElement8; only the
                    // stored name keeps them apart on output.
                    case 4: {
                        ValueElement8 element = new ValueElement8(reader);
                        items.addItem(new NamedValue("showingPlcHdr", element));
                        return true;
                    }


                    case 5: {
                        DataBindingElement element = new DataBindingElement(reader);
                        items.addItem(new NamedValue("dataBinding", element));
                        return true;
                    }


                    case 6: {
                        ValueElement8 element = new ValueElement8(reader);
                        items.addItem(new NamedValue("temporary", element));
                        return true;
                    }


                    // id holds an IntValueElement4 and is written back through its writeTo.
                    case 7: {
                        IntValueElement4 element = new IntValueElement4(reader);
                        items.addItem(new NamedValue("id", element));
                        return true;
                    }


                    // tag reuses WValueElement2 as alias does, and both are written through its
                    // write method.
                    case 8: {
                        WValueElement2 element = new WValueElement2(reader);
                        items.addItem(new NamedValue("tag", element));
                        return true;
                    }


                    // equation, picture, richText, citation, group and bibliography all use
                    // TextElementWriter, so they too differ only by their stored name.
                    case 9: {
                        TextElementWriter element = new TextElementWriter(reader);
                        items.addItem(new NamedValue("equation", element));
                        return true;
                    }


                    case 10: {
                        ValueList element = new ValueList(reader);
                        items.addItem(new NamedValue("comboBox", element));
                        return true;
                    }


                    // date is read as DateValueElement, the only entry written back through
                    // writeContent.
                    case 11: {
                        DateValueElement element = new DateValueElement(reader);
                        items.addItem(new NamedValue("date", element));
                        return true;
                    }


                    // docPartObj and docPartList both become DocPartProperties; the stored name
                    // decides which tag is written.
                    case 12: {
                        DocPartProperties element = new DocPartProperties(reader);
                        items.addItem(new NamedValue("docPartObj", element));
                        return true;
                    }


                    case 13: {
                        DocPartProperties element = new DocPartProperties(reader);
                        items.addItem(new NamedValue("docPartList", element));
                        return true;
                    }


                    // dropDownList is read as ListItemElement, while comboBox at case 10 uses
                    // ValueList.
                    case 14: {
                        ListItemElement element = new ListItemElement(reader);
                        items.addItem(new NamedValue("dropDownList", element));
                        return true;
                    }


                    case 15: {
                        TextElementWriter element = new TextElementWriter(reader);
                        items.addItem(new NamedValue("picture", element));
                        return true;
                    }


                    case 16: {
                        TextElementWriter element = new TextElementWriter(reader);
                        items.addItem(new NamedValue("richText", element));
                        return true;
                    }


                    // text is read as MultiLineSetting and is written back through its
                    // writeElement method.
                    case 17: {
                        MultiLineSetting element = new MultiLineSetting(reader);
                        items.addItem(new NamedValue("text", element));
                        return true;
                    }


                    case 18: {
                        TextElementWriter element = new TextElementWriter(reader);
                        items.addItem(new NamedValue("citation", element));
                        return true;
                    }


                    case 19: {
                        TextElementWriter element = new TextElementWriter(reader);
                        items.addItem(new NamedValue("group", element));
                        return true;
                    }


                    case 20: {
                        TextElementWriter element = new TextElementWriter(reader);
                        items.addItem(new NamedValue("bibliography", element));
                        return true;
                    }


                    // Unrecognised children are reported as not handled and are never added, so
                    // this class's writeTo does not emit them.
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Starts with an empty list, so writeTo emits an empty wrapping element until items exist.
     */
    public StructuredDocTagProperties() {
        initItems();
    }

    /**
     * Called from both constructors, so items is never null when children are read or written.
     */
    private void initItems() {
        this.items = new List<NamedValue>();
    }

    @Override
    public void writeTo(String schema, XmlWriter writer, String tagName) {
        // The wrapping element uses the schema and tagName given by the caller, while every child
        // uses the fixed w prefix.
        writer.writeStartElement(schema, tagName, null);

        // Entries are written in list order, which is the order in which the children were read.
        Iterator iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue item = (NamedValue) iterator.next();
                // The switch has no default case, so an entry whose name is not in KEYWORDS
                // produces no output.
                switch (KEYWORDS.indexOf(item.getName())) {
                    // The method called depends on the class (writeTo, write, writeXml,
                    // writeElement or writeContent); each one gets the w prefix and the stored
                    // name as its tag.
                    case 0:
                        ((RunProperties3) item.getValue()).writeTo("w", writer, item.getName());
                        break;

                    case 1:
                        ((WValueElement2) item.getValue()).write("w", writer, item.getName());
                        break;

                    case 2:
                        ((WValueElement) item.getValue()).writeXml("w", writer, item.getName());
                        break;

                    case 3:
                        ((DocPartElement) item.getValue()).write("w", writer, item.getName());
                        break;

                    case 4:
                        ((ValueElement8) item.getValue()).writeElement("w", writer, item.getName());
                        break;

                    case 5:
                        ((DataBindingElement) item.getValue()).writeTo("w", writer, item.getName());
                        break;

                    case 6:
                        ((ValueElement8) item.getValue()).writeElement("w", writer, item.getName());
                        break;

                    case 7:
                        ((IntValueElement4) item.getValue()).writeTo("w", writer, item.getName());
                        break;

                    case 8:
                        ((WValueElement2) item.getValue()).write("w", writer, item.getName());
                        break;

                    case 9:
                        ((TextElementWriter) item.getValue()).writeTo("w", writer, item.getName());
                        break;

                    case 10:
                        ((ValueList) item.getValue()).writeTo("w", writer, item.getName());
                        break;

                    case 11:
                        ((DateValueElement) item.getValue()).writeContent("w", writer, item.getName());
                        break;

                    case 12:
                        ((DocPartProperties) item.getValue()).writeTo("w", writer, item.getName());
                        break;

                    case 13:
                        ((DocPartProperties) item.getValue()).writeTo("w", writer, item.getName());
                        break;

                    case 14:
                        ((ListItemElement) item.getValue()).writeTo("w", writer, item.getName());
                        break;

                    case 15:
                        ((TextElementWriter) item.getValue()).writeTo("w", writer, item.getName());
                        break;

                    case 16:
                        ((TextElementWriter) item.getValue()).writeTo("w", writer, item.getName());
                        break;

                    case 17:
                        ((MultiLineSetting) item.getValue()).writeElement("w", writer, item.getName());
                        break;

                    case 18:
                        ((TextElementWriter) item.getValue()).writeTo("w", writer, item.getName());
                        break;

                    case 19:
                        ((TextElementWriter) item.getValue()).writeTo("w", writer, item.getName());
                        break;

                    case 20:
                        ((TextElementWriter) item.getValue()).writeTo("w", writer, item.getName());
                        break;

                }
            }
        } finally {
            // The finally block disposes the iterator whether or not a write throws, but only when
            // the iterator implements IDisposable.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // The end element is written only when the loop finishes without an exception.
        writer.writeEndElement();
    }

    /**
     * The order of names here fixes the case numbers in both switches: inserting or moving a name
     * shifts every later index, and the reading and writing code must be changed to match.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable(
            "rPr",
            "alias",
            "lock",
            "placeholder",
            "showingPlcHdr",
            "dataBinding",
            "temporary",
            "id",
            "tag",
            "equation",
            "comboBox",
            "date",
            "docPartObj",
            "docPartList",
            "dropDownList",
            "picture",
            "richText",
            "text",
            "citation",
            "group",
            "bibliography");
}
