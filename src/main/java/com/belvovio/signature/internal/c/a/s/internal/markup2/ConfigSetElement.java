/*
 * Holds a configuration set read from XML: a name attribute plus an ordered list of child entries,
 * each a NamedValue pairing the element name with an object built from the reader. One NameIndex
 * serves both the attribute (index 0) and the four child element names (indexes 1 to 4). Parsing,
 * writeTo and createItem all switch on that index, so the three switches must stay in step.
 * Children are written back in list order under the config prefix, and nested sets recurse through
 * writeTo.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class ConfigSetElement extends ElementBase {
    private static final com.belvovio.signature.internal.c.a.s.internal.helpers.NameIndex ATTRIBUTES = new com.belvovio.signature.internal.c.a.s.internal.helpers.NameIndex("config:name", "config-item", "config-item-set", "config-item-map-named", "config-item-map-indexed");
    private String name;
    /**
     * Keeps children in document order; each entry's name is one of the four child element names,
     * and writeTo uses it to pick the cast.
     */
    private List<NamedValue> items;

    public ConfigSetElement(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader) {
        resetDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String attrName, String value) {
                // Only index 0 is an attribute here; any other attribute name returns false.
                switch (ATTRIBUTES.indexOf(attrName)) {
                    case 0:
                        name = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean onChild(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader child) {
                // A repeated child element adds a second entry rather than replacing the first, so
                // all repeated sets and maps are kept.
                switch (ATTRIBUTES.indexOf(reader.getLocalName())) {
                    case 1:
                        ConfigItem configItem = new ConfigItem(reader);
                        items.addItem(new NamedValue("config-item", configItem));
                        break;

                    case 2:
                        ConfigSetElement nested = new ConfigSetElement(reader);
                        items.addItem(new NamedValue("config-item-set", nested));
                        break;

                    case 3:
                        ConfigItemMap itemMap = new ConfigItemMap(reader);
                        items.addItem(new NamedValue("config-item-map-named", itemMap));
                        break;

                    case 4:
                        ConfigItemSet2 itemSet = new ConfigItemSet2(reader);
                        items.addItem(new NamedValue("config-item-map-indexed", itemSet));
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public ConfigSetElement() {
        resetDefaults();
    }

    /**
     * Both constructors call this first, so items exists before the child handler or createItem
     * adds to it.
     */
    private void resetDefaults() {
        items = new List<NamedValue>();
    }

    @Override
    public void writeTo(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        writer.writeAttributeString("config:name", name);
        // If a write throws, the finally block still disposes the iterator when it implements
        // IDisposable.
        Iterator iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue namedValue = (NamedValue) iterator.next();
                switch (ATTRIBUTES.indexOf(namedValue.getName())) {
                    case 1:
                        ((ConfigItem) namedValue.getValue()).write("config", writer, namedValue.getName());
                        break;
                    case 2:
                        ((ConfigSetElement) namedValue.getValue()).writeTo("config", writer, namedValue.getName());
                        break;
                    case 3:
                        ((ConfigItemMap) namedValue.getValue()).writeContent("config", writer, namedValue.getName());
                        break;
                    case 4:
                        ((ConfigItemSet2) namedValue.getValue()).write("config", writer, namedValue.getName());
                        break;
                    // Entries whose name maps to none of the child indexes are skipped silently.
                    default:
                        break;
                }
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.s.internal.helpers.TypeCheck.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    public final void setName(String value) {
        name = value;
    }

    /**
     * Appends an empty child of the named kind and returns its NamedValue so the caller can fill
     * the value; for example createItem("config-item") adds a new ConfigItem at the end of the
     * list.
     */
    public final NamedValue createItem(String elementName) {
        NamedValue namedValue;
        switch (ATTRIBUTES.indexOf(elementName)) {
            case 1:
                namedValue = new NamedValue("config-item", new ConfigItem());
                break;
            case 2:
                namedValue = new NamedValue("config-item-set", new ConfigSetElement());
                break;
            case 3:
                namedValue = new NamedValue("config-item-map-named", new ConfigItemMap());
                break;
            case 4:
                namedValue = new NamedValue("config-item-map-indexed", new ConfigItemSet2());
                break;
            // config:name maps to index 0 and so lands here too, as does any name outside the
            // table; nothing is added to items before the throw.
            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concatAll(new String[]{"Wrong element: ", elementName}));
        }
        items.addItem(namedValue);
        return namedValue;
    }
}
