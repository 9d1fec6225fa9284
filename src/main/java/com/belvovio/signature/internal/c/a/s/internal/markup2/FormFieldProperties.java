/*
 * Holds a form field's property child elements as an ordered list of name/value pairs and writes
 * them back in that same order. While reading, each child's local name is looked up in
 * ATTRIBUTE_NAMES and chooses the element class to build, and the new object is stored under that
 * name. Writing repeats the lookup on each stored name, casts the value back to its class and
 * calls that class's own write method with the "w" prefix. Both constructors create the list
 * first, so items is never null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class FormFieldProperties extends XmlElementBase {
    /**
     * Each entry's value must be of the class paired with its name in the read and write switches,
     * or the cast in writeXml fails. Repeated children are all kept, in document order.
     */
    private List<NamedValue> items;

    private static final KeywordTable ATTRIBUTE_NAMES =
            new KeywordTable("name", "enabled", "calcOnExit", "entryMacro", "exitMacro", "helpText", "statusText",
                    "checkBox", "ddList", "textInput");

    public FormFieldProperties(XmlReader reader) {
        initItems();

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {

                // The case number is the child name's position in ATTRIBUTE_NAMES. For example,
                // "ddList" is 8, which builds a ColorSchemeStyle stored under "ddList". Unknown
                // names return false as not handled and add nothing to items.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 0: {
                        // The stored name is the literal table entry, so the write-side lookup of
                        // item.getName() lands on the same case.
                        ValueElement15 nameElement = new ValueElement15(reader);
                        items.addItem(new NamedValue("name", nameElement));
                        break;
                    }
                    case 1: {
                        ValueElement8 enabledElement = new ValueElement8(reader);
                        items.addItem(new NamedValue("enabled", enabledElement));
                        break;
                    }
                    case 2: {
                        ValueElement8 calcOnExitElement = new ValueElement8(reader);
                        items.addItem(new NamedValue("calcOnExit", calcOnExitElement));
                        break;
                    }
                    case 3: {
                        MacroRef entryMacroElement = new MacroRef(reader);
                        items.addItem(new NamedValue("entryMacro", entryMacroElement));
                        break;
                    }
                    case 4: {
                        MacroRef exitMacroElement = new MacroRef(reader);
                        items.addItem(new NamedValue("exitMacro", exitMacroElement));
                        break;
                    }
                    case 5: {
                        TypedValueElement helpTextElement = new TypedValueElement(reader);
                        items.addItem(new NamedValue("helpText", helpTextElement));
                        break;
                    }
                    case 6: {
                        WordTypeValueElement statusTextElement = new WordTypeValueElement(reader);
                        items.addItem(new NamedValue("statusText", statusTextElement));
                        break;
                    }
                    case 7: {
                        ControlState checkBoxElement = new ControlState(reader);
                        items.addItem(new NamedValue("checkBox", checkBoxElement));
                        break;
                    }
                    case 8: {
                        ColorSchemeStyle ddListElement = new ColorSchemeStyle(reader);
                        items.addItem(new NamedValue("ddList", ddListElement));
                        break;
                    }
                    case 9: {
                        ValidationPropertiesElement textInputElement = new ValidationPropertiesElement(reader);
                        items.addItem(new NamedValue("textInput", textInputElement));
                        break;
                    }
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public FormFieldProperties() {
        initItems();
    }

    /**
     * Shared by both constructors, so reading and adding items never meet a null list.
     */
    private void initItems() {
        items = new List<NamedValue>();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String name) {
        // The children's prefix is fixed to "w" below, whatever prefix this element itself is
        // given.
        writer.writeStartElement(prefix, name, null);

        NamedValue item;

        Iterator<NamedValue> iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                item = iterator.next();



                // Names outside the table reach default and are skipped without output, so only
                // the ten listed names are written. Cases 1 and 2 share ValueElement8, and cases 3
                // and 4 share MacroRef; only the stored name differs.
                switch (ATTRIBUTE_NAMES.indexOf(item.getName())) {
                    case 0: {
                        ((ValueElement15) item.getValue()).writeElement("w", writer, item.getName());
                        break;
                    }
                    case 1: {
                        ((ValueElement8) item.getValue()).writeElement("w", writer, item.getName());
                        break;
                    }
                    case 2: {
                        ((ValueElement8) item.getValue()).writeElement("w", writer, item.getName());
                        break;
                    }
                    case 3: {
                        ((MacroRef) item.getValue()).writeXml("w", writer, item.getName());
                        break;
                    }
                    case 4: {
                        ((MacroRef) item.getValue()).writeXml("w", writer, item.getName());
                        break;
                    }
                    case 5: {
                        ((TypedValueElement) item.getValue()).writeXml("w", writer, item.getName());
                        break;
                    }
                    case 6: {
                        ((WordTypeValueElement) item.getValue()).writeTo("w", writer, item.getName());
                        break;
                    }
                    case 7: {
                        ((ControlState) item.getValue()).writeElement("w", writer, item.getName());
                        break;
                    }
                    case 8: {
                        ((ColorSchemeStyle) item.getValue()).writeTo("w", writer, item.getName());
                        break;
                    }
                    case 9: {
                        ((ValidationPropertiesElement) item.getValue()).writeTo("w", writer, item.getName());
                        break;
                    }
                    default:
                        break;
                }
            }
        } finally {
            // Runs whether or not a child write throws, and disposes the iterator only when it
            // implements IDisposable.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Closes the element opened by writeStartElement above, after every child has been
        // written.
        writer.writeEndElement();
    }
}
