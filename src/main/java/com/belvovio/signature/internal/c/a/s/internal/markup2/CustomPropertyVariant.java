/*
 * Holds one typed value of a custom document property, read from XML and written back, where the
 * name of a child element selects the type. The reading constructor walks the children up to the
 * end tag that matches its own element. It keeps variant, vector, i4, r4, r8, lpstr, lpwstr and
 * filetime children as a NamedValue and skips every other type in typeNames. writeElement emits
 * only those kept kinds, so skipped types are dropped on a round trip. createItem fills an empty
 * instance with a default value of the requested kind and refuses a second call.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class CustomPropertyVariant extends ElementBase {
    /**
     * Null until a supported child is read or createItem runs. Its name is always one of the
     * typeNames entries the switches handle, and that name alone picks the cast used when writing.
     */
    private NamedValue value;

    /**
     * Positions here are the case labels in all three switches: 'variant' is 0, 'i4' is 9, 'r4' is
     * 17 and 'filetime' is 24. Inserting or reordering entries changes which branch every name
     * takes.
     */
    private static final com.belvovio.signature.internal.util2.KeywordTable typeNames = new com.belvovio.signature
            .internal.util2.KeywordTable("variant", "vector", "array", "blob", "oblob", "empty", "null", "i1", "i2", "i4"
            , "i8", "int", "ui1", "ui2", "ui4", "ui8", "uint", "r4", "r8", "decimal", "lpstr", "lpwstr", "bstr", "date"
            , "filetime", "bool", "cy", "error", "stream", "ostream", "storage", "ostorage", "vstream", "clsid", "cf");

    public CustomPropertyVariant(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader) {
        // An empty element has no children, so value stays null and writeElement later emits an
        // empty element.
        if (reader.isEmptyElement())
            return;

        // Remembered so the loop stops only at this element's own end tag. A nested variant stops
        // on its own end tag inside its recursive constructor before control returns here, so its
        // end tag is never mistaken for this one.
        String element = reader.getName();
        boolean empty = false;

        // A skipped element leaves the reader on the next node, so no further read is needed then
        while ((empty && !reader.isEOF()) || reader.read())
            // node type 15 is an end element, 1 a start element
            if (reader.getNodeType() == 15 && com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.areEqual(reader.getName(), element))
                break;
            else {
                // Cleared on each node so the next pass calls read() again, unless this child is
                // skipped below.
                empty = false;
                if (reader.getNodeType() == 1)
                    switch (typeNames.indexOf(reader.getName())) {
                        case 0: {
                            // The nested constructor takes over the reader and stops on its own
                            // end tag, or at once for an empty element. If several type children
                            // appear, each one overwrites value, so the last one wins.
                            value = new NamedValue("variant", new CustomPropertyVariant(reader));
                            break;
                        }
                        case 1: {
                            value = new NamedValue("vector", new VariantVector(reader));
                            break;
                        }
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            // skip() leaves the reader on the following node, and the empty flag
                            // makes the next loop pass examine that node without another read().
                            reader.skip();
                            empty = true;
                            break;
                        case 9: {
                            // Moves from the start tag onto its text node, whose value is the
                            // number; for example, <vt:i4>42</vt:i4> stores the Integer 42.
                            reader.read();
                            value = new NamedValue("i4", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter
                                    .parseInt32(reader.getValue()));
                            break;
                        }
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                            reader.skip();
                            empty = true;
                            break;
                        case 17: {
                            reader.read();
                            // Parsed as a double and then narrowed, so an input such as 0.1 is
                            // held with float precision and is written back in float form.
                            value = new NamedValue("r4", (float) parseDouble(reader.getValue()));
                            break;
                        }
                        case 18: {
                            reader.read();
                            value = new NamedValue("r8", parseDouble(reader.getValue()));
                            break;
                        }
                        case 19:
                            reader.skip();
                            empty = true;
                            break;
                        case 20: {
                            reader.read();
                            value = new NamedValue("lpstr", reader.getValue());
                            break;
                        }
                        case 21: {
                            reader.read();
                            value = new NamedValue("lpwstr", reader.getValue());
                            break;
                        }
                        case 22:
                        case 23:
                            reader.skip();
                            empty = true;
                            break;
                        case 24: {
                            reader.read();
                            // Parsed with the invariant culture so the text is not read by the
                            // machine's locale rules; the copy gives the NamedValue its own
                            // DateTime2.
                            value = new NamedValue("filetime", com.belvovio.signature.internal.c.a.s.ms.System.DateTime2.parse(
                                    reader.getValue(), com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2.getInvariantCulture(), 16).copy());
                            break;
                        }
                        case 25:
                        case 26:
                        case 27:
                        case 28:
                        case 29:
                        case 30:
                        case 31:
                        case 32:
                        case 33:
                        case 34:
                        default: {
                            reader.skip();
                            empty = true;
                            break;
                        }
                    }
            }
    }

    public CustomPropertyVariant() {}

    @Override
    public void writeElement(String element, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer,
                             String ns) {
        writer.writeStartElement(element, ns, null);
        // Only the eight kept type names can occur here, because neither the reader nor createItem
        // stores any others. The cast in each case must match the type stored for that name.
        if (value != null)
            switch (typeNames.indexOf(value.getName())) {
                case 17:
                    writeTextElement("vt", writer, "r4", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.format(
                            com.belvovio.signature.internal.util2.TypeHelper.castTo(value.getValue(), float.class)), false);
                    break;
                case 18:
                    writeTextElement("vt", writer, "r8", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.format(
                            com.belvovio.signature.internal.util2.TypeHelper.castTo(value.getValue(), double.class)), false);
                    break;
                case 0:
                    ((CustomPropertyVariant) value.getValue()).writeElement("vt", writer, value.getName());
                    break;
                case 9:
                    writeTextElement("vt", writer, "i4", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.format(
                            com.belvovio.signature.internal.util2.TypeHelper.castTo(value.getValue(), int.class)), false);
                    break;
                case 21:
                    writeTextElement("vt", writer, "lpwstr", (String) value.getValue(), false);
                    break;
                case 1:
                    ((VariantVector) value.getValue()).writeElement("vt", writer, value.getName());
                    break;
                case 24:
                    writeTextElement("vt", writer, "filetime", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.format(
                            com.belvovio.signature.internal.util2.TypeHelper.castTo(value.getValue(), com.belvovio.signature.internal.c.a.s
                                    .ms.System.DateTime2.class).copy(), "yyyy-MM-ddTHH:mm:ss.fffffffK"), false);
                    break;
                case 20:
                    writeTextElement("vt", writer, "lpstr", (String) value.getValue(), false);
                    break;
            }
        writer.writeEndElement();
    }

    /**
     * Refuses a second initialization, so a variant never changes type once set. The returned
     * NamedValue is the stored instance itself, not a copy. Example: createItem("r8") stores r8
     * with the double default, while createItem("bool") throws "Wrong element: bool" because index
     * 25 has no case here.
     */
    public final NamedValue createItem(String name) {
        if (value != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Variant already is initialized.");

        switch (typeNames.indexOf(name)) {
            case 0:
                value = new NamedValue("variant", new CustomPropertyVariant());
                break;
            case 1:
                value = new NamedValue("vector", new VariantVector());
                break;
            case 9:
                value = new NamedValue("i4", (Integer) com.belvovio.signature.internal.util2.TypeHelper.defaultOf(int
                        .class));
                break;
            case 17:
                value = new NamedValue("r4", (Float) com.belvovio.signature.internal.util2.TypeHelper.defaultOf(float
                        .class));
                break;
            case 18:
                value = new NamedValue("r8", (Double) com.belvovio.signature.internal.util2.TypeHelper.defaultOf
                        (double.class));
                break;
            case 20:
                value = new NamedValue("lpstr", com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.EMPTY);
                break;
            case 21:
                value = new NamedValue("lpwstr", com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.EMPTY);
                break;
            case 24:
                value = new NamedValue("filetime", new com.belvovio.signature.internal.c.a.s.ms.System.DateTime2());
                break;
            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(com.belvovio.signature.internal.c.a.s
                        .ms.System.StringHelper.concat(new String[] {"Wrong element: ", name}));
        }

        return value;
    }
}
