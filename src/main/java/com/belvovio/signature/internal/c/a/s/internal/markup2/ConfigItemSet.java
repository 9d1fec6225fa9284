/*
 * Keeps an ordered list of config-item-set children and writes them back in insertion order under
 * the config prefix. Each child is either parsed into a ConfigSetElement or appended through
 * createItem. The reader constructor hands child dispatch to readChildren, with a handler that
 * claims only the config-item-set name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ConfigItemSet extends ElementBase {
    private List<ConfigSetElement> items;

    public ConfigItemSet(XmlReader reader) {
        // The list must exist before readChildren runs, because the handler appends to it.
        this.initItems();
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                ConfigSetElement element;
                // the outer reader is used here, not the handler argument
                switch(ConfigItemSet.configItemSetKey.indexOf(reader.getLocalName())) {
                    case 0:
                        element = new ConfigSetElement(reader);
                        ConfigItemSet.this.items.addItem(element);
                        return true;
                    // Returning false leaves any other child to readChildren's own handling.
                    default:
                        return false;
                }
            }
        });
    }

    public ConfigItemSet() {
        this.initItems();
    }

    private void initItems() {
        this.items = new List();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String)null);
        Iterator iterator = this.items.iterator();

        try {
            while(iterator.hasNext()) {
                ConfigSetElement item = (ConfigSetElement)iterator.next();
                // Every item is written as config:config-item-set, whatever its name was on input.
                item.writeXml("config", writer, "config-item-set");
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable; because this is in
            // finally, it also happens when writing an item throws.
            if(TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }

        }

        writer.writeEndElement();
    }

    /**
     * Appends a new empty item at the end of the list and returns it for the caller to fill.
     */
    public final ConfigSetElement createItem() {
        ConfigSetElement element = new ConfigSetElement();
        this.items.addItem(element);
        return element;
    }

    private static final KeywordTable configItemSetKey = new KeywordTable(new String[]{"config-item-set"});
}
