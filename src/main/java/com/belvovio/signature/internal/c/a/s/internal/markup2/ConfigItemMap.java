/*
 * Models a named map of config entries: a "config:name" attribute plus a list of
 * "config-item-map-entry" children, each parsed into a ConfigItems. The reading constructor takes
 * the attribute first and then the children. writeContent writes the name attribute and then every
 * entry under the "config" prefix, in the order the entries were read or added.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ConfigItemMap extends ElementBase {
    private String name;
    private List<ConfigItems> items;

    /**
     * One table serves both passes: index 0 is acted on only as an attribute name, and index 1
     * only as a child element name.
     */
    private static final KeywordTable itemNameAttributeNames = new KeywordTable(
            "config:name",
            "config-item-map-entry");



    public ConfigItemMap(XmlReader configurationSettingsReader) {
        this.initialize();

        readAttributes(configurationSettingsReader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // Any name other than "config:name" returns false, which leaves name null when the
                // attribute is absent.
                switch (itemNameAttributeNames.indexOf(name)) {
                    case 0:
                        ConfigItemMap.this.name = value;
                        return true;
                }
                return false;
            }
        });

        readChildren(configurationSettingsReader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader reader) {
                // Only index 1 is accepted here, so a child whose local name is "config:name" is
                // still rejected.
                switch (itemNameAttributeNames.indexOf(configurationSettingsReader.getLocalName())) {
                    case 1:
                        ConfigItems configItem = new ConfigItems(configurationSettingsReader);
                        items.addItem(configItem);
                        return true;

                }
                return false;
            }
        });
    }

    public ConfigItemMap() {
        this.initialize();
    }

    private void initialize() {
        this.items = new List<ConfigItems>();
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String defaultNamespace) {
        writer.writeStartElement(prefix, defaultNamespace, null);
        // The name is written unconditionally, whatever it holds.
        writer.writeAttribute("config:name", this.name);

        Iterator iterator = this.items.iterator();
        try {
            while (iterator.hasNext()) {
                ((ConfigItems) iterator.next()).writeContent("config", writer, "config-item-map-entry");
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }
}
