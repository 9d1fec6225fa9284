/*
 * Keeps an ordered list of fill entries, each pairing a fill tag name with the object parsed from
 * or created for it. The reading constructor appends one entry per recognised child in document
 * order, and addFill appends an empty one for the caller to fill. write walks the list, casts each
 * value back to the type its name implies and writes it under the a prefix. The table fillNames
 * links all three: the same index picks the type when reading, adding and writing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class FillGroup extends ElementBase {
    /**
     * May hold several entries, including repeated names; nothing limits it to one fill.
     */
    private List<NamedValue> fills;

    public FillGroup(XmlReader reader) {
        // The list must exist before readChildren runs, because the handler appends to it.
        initList();

        readChildren(reader, new ChildHandler()
        {            @Override
        public boolean handle(XmlReader childReader)
        {
            // The child's local name picks the case; for example, "pattFill" gives 4 and a
            // PatternFill entry.
            switch (fillNames.indexOf(reader.getLocalName()))
            {
                case 0: // noFill
                {
                    MainNamespaceElement noFillElement = new MainNamespaceElement(reader);
                    fills.addItem(new NamedValue("noFill", noFillElement));
                    break;
                }
                case 1: // solidFill
                {
                    ColorElement3 solidFillElement = new ColorElement3(reader);
                    fills.addItem(new NamedValue("solidFill", solidFillElement));
                    break;
                }
                case 2: // gradFill
                {
                    GradientFillProperties gradFillElement = new GradientFillProperties(reader);
                    fills.addItem(new NamedValue("gradFill", gradFillElement));
                    break;
                }
                case 3: // blipFill
                {
                    BlipFill blipFillElement = new BlipFill(reader);
                    fills.addItem(new NamedValue("blipFill", blipFillElement));
                    break;
                }
                case 4: // pattFill
                {
                    PatternFill pattFillElement = new PatternFill(reader);
                    fills.addItem(new NamedValue("pattFill", pattFillElement));
                    break;
                }
                case 5: // grpFill
                {
                    GenericElement6 grpFillElement = new GenericElement6(reader);
                    fills.addItem(new NamedValue("grpFill", grpFillElement));
                    break;
                }

                // Unknown children return false and get no entry.
                default: {
                    return false;
                }
            }

            return true;
        }
        }

        );
    }

    public FillGroup() {
        initList();
    }

    private void initList() {
        fills = new List<NamedValue>();
    }

    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        // The group element takes the caller's prefix, while each fill inside it is written with
        // a.
        writer.writeStartElement(prefix, name, null);
        Iterator iterator = this.fills.iterator();

        try {
            while (iterator.hasNext()) {
                NamedValue fill = (NamedValue) iterator.next();
                // An entry whose name is outside fillNames matches no case and is written as
                // nothing; one whose value is not the type its name implies fails the cast.
                switch (fillNames.indexOf(fill.getName())) {
                    case 0:
                        ((MainNamespaceElement) fill.getValue()).write("a", writer, fill.getName());
                        break;
                    case 1:
                        ((ColorElement3) fill.getValue()).write("a", writer, fill.getName());
                        break;
                    case 2:
                        ((GradientFillProperties) fill.getValue()).write("a", writer, fill.getName());
                        break;
                    case 3:
                        ((BlipFill) fill.getValue()).write("a", writer, fill.getName());
                        break;
                    case 4:
                        ((PatternFill) fill.getValue()).write("a", writer, fill.getName());
                        break;
                    case 5:
                        ((GenericElement6) fill.getValue()).write("a", writer, fill.getName());
                }
            }
        } finally {
            // Runs in the finally block, so the iterator is disposed even when a write throws;
            // iterators that are not IDisposable are left alone.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

        writer.writeEndElement();
    }

    /**
     * Example: addFill("gradFill") gets index 2, appends a pair holding a new
     * GradientFillProperties and returns it; an unknown name throws with "Wrong element: " plus
     * the name, and nothing is appended.
     */
    public final NamedValue addFill(String name) {
        NamedValue result;
        switch (fillNames.indexOf(name)) {
            case 0:
                result = new NamedValue("noFill", new MainNamespaceElement());
                break;
            case 1:
                result = new NamedValue("solidFill", new ColorElement3());
                break;
            case 2:
                result = new NamedValue("gradFill", new GradientFillProperties());
                break;
            case 3:
                result = new NamedValue("blipFill", new BlipFill());
                break;
            case 4:
                result = new NamedValue("pattFill", new PatternFill());
                break;
            case 5:
                result = new NamedValue("grpFill", new GenericElement6());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }

        // Appended at the end, so it is written after all fills already present.
        this.fills.addItem(result);
        return result;
    }

    private final static KeywordTable fillNames = new KeywordTable(
            "noFill",
            "solidFill",
            "gradFill",
            "blipFill",
            "pattFill",
            "grpFill"
    );

    /**
     * Returns the list field itself, so entries added through it are written too, under the same
     * name rules as in write.
     */
    public final List<NamedValue> getFills() {
        return fills;
    }



}
