/*
 * Keeps an ordered list of EquationElement objects for a formula-list element. The list is filled
 * from "f" child elements of an XmlReader or through addFormula. writeTo writes each equation back
 * as a "v:f" element between a start and end tag whose name the caller gives. Both constructors
 * create the list before anything else, so items is not null afterwards.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class FormulaList extends ElementBase {

    private List<EquationElement> items;
    private static final KeywordTable tagNames = new KeywordTable("f");

    public FormulaList(final XmlReader reader) {
        initItems();

        parseChildren(
                reader,
                new ElementBase.ChildHandler() {
                    @Override
                    public boolean handle(XmlReader childReader) {
                        // Only the "f" child, at index 0, is taken; every other child returns
                        // false and is reported as not handled.
                        switch (FormulaList.tagNames.indexOf(reader.getLocalName())) {
                            case 0: // f

                                EquationElement equation;
                                equation = new EquationElement(reader);
                                // Equations are appended in document order, and writeTo keeps that
                                // order on output.
                                items.addItem(equation);
                                return true;

                            default:
                                return false;
                        }
                    }
                }
        );
    }

    public FormulaList() {
        initItems();
    }

    private void initItems() {
        items = new List();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);

        Iterator iterator = items.iterator();

        try {
            while (iterator.hasNext()) {
                EquationElement item = (EquationElement) iterator.next();
                item.writeTo("v", writer, "f");
            }
        } finally {
            // This block runs even if writing an equation throws, and it disposes the iterator
            // only when the iterator implements IDisposable.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

        writer.writeEndElement();
    }

    /**
     * Creates an empty equation, appends it after any existing ones and returns it for the caller
     * to fill in. writeTo later writes it in this position.
     */
    public final EquationElement addFormula() {
        EquationElement equation = new EquationElement();

        items.addItem(equation);
        return equation;
    }

    public final EquationElement[] getFormulas() {
        return items.toArray(new EquationElement[0]);
    }
}
