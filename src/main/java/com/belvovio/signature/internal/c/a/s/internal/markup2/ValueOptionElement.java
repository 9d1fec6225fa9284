/*
 * Holds at most one of three child kinds (extremeValue, number or percent) in a single slot and
 * writes it back under prefix "cx". When several of these children appear, the last one read
 * replaces the earlier ones. The same keyword table positions drive both the reading switch and
 * the writing switch.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ValueOptionElement extends ElementBase {
    /**
     * Single slot whose name selects both the cast and the written element name.
     */
    private NamedValue element;

    public ValueOptionElement(XmlReader reader) {
        readElement(reader,
                new ChildHandler() {
                    @Override
                    public boolean handle(XmlReader childReader) {
                        // Positions 0–2 pick the child class; any other name returns false and
                        // leaves the slot unchanged.
                        switch ((VALUE_NAMES.indexOf(reader.getLocalName()))) {
                            case 0:
                                element = new NamedValue("extremeValue", new BasicElement(reader));
                                return true;

                            case 1:
                                element = new NamedValue("number", new NumericValueElement2(reader));
                                return true;

                            case 2:
                                element = new NamedValue("percent", new DoubleValue(reader));
                                return true;

                            default:
                                return false;

                        }
                    }
                });
    }

    public ValueOptionElement() {
    }


    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // With no child read, only an empty element is written.
        if (element != null) {
            // A name outside the table matches no case and writes nothing; a value whose class
            // does not match its name throws ClassCastException.
            switch ((VALUE_NAMES.indexOf(element.getName()))) {
                case 0:
                    ((BasicElement)element.getValue()).writeTo("cx", writer, element.getName());
                    break;

                case 1:
                    ((NumericValueElement2)element.getValue()).writeTo("cx", writer, element.getName());
                    break;

                case 2:
                    ((DoubleValue)element.getValue()).writeTo("cx", writer, element.getName());
                    break;

            }
        }
        writer.writeEndElement();
    }

    private static final KeywordTable VALUE_NAMES = new KeywordTable("extremeValue", "number",
            "percent");
}
