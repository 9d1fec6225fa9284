/*
 * Holds a series' text as exactly one choice: either a strRef formula reference or a literal v
 * value. The reading constructor stores whichever matching child readChildren delivers.
 * writeElement writes that child back with 'c' as the first argument. createItem or setItem fill
 * an instance built in code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public final class SeriesText extends ElementBase {

    private static final com.belvovio.signature.internal.util2.KeywordTable names =
            new com.belvovio.signature.internal.util2.KeywordTable("strRef", "v");
    /**
     * Null until set. Its name, 'strRef' or 'v', decides the cast in writeElement, so an item
     * passed to setItem must pair 'strRef' with a FormulaSource and 'v' with a String.
     */
    private NamedValue item;

    public SeriesText(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader) {
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handleChild(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader node) {
                switch (names.indexOf(reader.getLocalName())) {
                    case 0: {
                        item = new NamedValue("strRef", new FormulaSource(reader));
                        break;
                    }
                    case 1: {
                        // An empty <v/> has no text node to read, so it becomes the empty string;
                        // otherwise read() moves onto the text node. If both children appear, the
                        // later one replaces the earlier.
                        if (reader.isEmptyElement())
                            item = new NamedValue("v", "");
                        else {
                            reader.read();
                            item = new NamedValue("v", reader.getValue());
                        }
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    @Override
    public void writeElement(String element, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer,
                             String ns) {
        writer.writeStartElement(element, ns, null);
        if (item != null)
            switch (names.indexOf(item.getName())) {
                case 1: {
                    writeTextElement("c", writer, "v", (String) item.getValue(), false);
                    break;
                }
                case 0: {
                    ((FormulaSource) item.getValue()).writeElement("c", writer, item.getName());
                    break;
                }
            }

        writer.writeEndElement();
    }

    public final NamedValue createItem(String name) {
        // createItem fills only an empty instance, unlike setItem, which replaces any existing
        // item without a check.
        if (item != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Text already is initialized.");

        // Example: createItem("v") stores v with an empty string, while any name other than
        // 'strRef' or 'v' throws "Wrong element: " followed by the name.
        switch (names.indexOf(name)) {
            case 0:
                item = new NamedValue("strRef", new FormulaSource());
                break;
            case 1:
                item = new NamedValue("v", com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.EMPTY);
                break;
            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(com.belvovio.signature.internal.c.a.s
                        .ms.System.StringHelper.concat(new String[] {"Wrong element: ", name}));
        }

        return item;
    }

    public SeriesText() {}

    public final NamedValue getItem() {
        return item;
    }

    public final void setItem(NamedValue value) {
        item = value;
    }
}
