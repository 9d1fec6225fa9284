/*
 * Holds at most one typed value of five kinds (bool, int, float, string, color), wrapped in a
 * NamedValue that pairs the element name with its parsed object. It is filled either by reading a
 * matching child element or by calling createValue. writeElement dispatches on the stored name to
 * cast the object back and write it under the p prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.exceptions.Exception;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ValueElement13 extends ElementBase
{
    public ValueElement13(XmlReader reader)
    {
        super();

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader child) {
                // Only the local name selects the kind. If several value children occur, each
                // replaces the previous one, so the last one wins; unknown children return false.
                switch (KEYS.indexOf(reader.getLocalName())) {
                    case 0/*boolVal*/:
                        value = new NamedValue("boolVal", new BooleanValue4(reader));
                        break;
                    case 1/*intVal*/:
                        value = new NamedValue("intVal", new IntValueElement6(reader));
                        break;
                    case 2/*fltVal*/:
                        value = new NamedValue("fltVal", new FloatValue(reader));
                        break;
                    case 3/*strVal*/:
                        value = new NamedValue("strVal", new ValueElement(reader));
                        break;
                    case 4/*clrVal*/:
                        value = new NamedValue("clrVal", new ColorChoice5(reader));
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public ValueElement13()
    {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);

        // Nothing is written inside the element when no value is set. The name stored in the
        // NamedValue both picks the cast and becomes the child element's name; for example
        // "fltVal" writes a FloatValue under the p prefix with the name fltVal.
        if (value != null)
            switch (KEYS.indexOf(value.getName())) {
                case 0/*boolVal*/:
                    ((BooleanValue4)value.getValue()).writeElement("p", writer, value.getName());
                    break;
                case 1/*intVal*/:
                    ((IntValueElement6)value.getValue()).writeElement("p", writer, value.getName());
                    break;
                case 2/*fltVal*/:
                    ((FloatValue)value.getValue()).writeElement("p", writer, value.getName());
                    break;
                case 3/*strVal*/:
                    ((ValueElement)value.getValue()).writeElement("p", writer, value.getName());
                    break;
                case 4/*clrVal*/:
                    ((ColorChoice5)value.getValue()).writeElement("p", writer, value.getName());
                    break;
            }

        writer.writeEndElement();
    }

    public final NamedValue getValue()
    {
        return value;
    }

    public final NamedValue createValue(String name)
    {
        // A value can be created only once per instance; a second call, or a call after a value
        // child was read, throws.
        if (value != null)
            throw new Exception("Value already is initialized.");

        // For example, createValue("intVal") stores and returns a NamedValue named "intVal" that
        // wraps a new empty IntValueElement6 for the caller to fill. Any name outside KEYS throws
        // "Wrong element: " followed by that name.
        switch (KEYS.indexOf(name)) {
            case 0/*boolVal*/:
                value = new NamedValue("boolVal", new BooleanValue4());
                break;
            case 1/*intVal*/:
                value = new NamedValue("intVal", new IntValueElement6());
                break;
            case 2/*fltVal*/:
                value = new NamedValue("fltVal", new FloatValue());
                break;
            case 3/*strVal*/:
                value = new NamedValue("strVal", new ValueElement());
                break;
            case 4/*clrVal*/:
                value = new NamedValue("clrVal", new ColorChoice5());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[] { "Wrong element: ", name }));
        }

        return value;
    }

    private NamedValue value;
    private static final KeywordTable KEYS = new KeywordTable(
            "boolVal", "intVal", "fltVal", "strVal", "clrVal");
}
