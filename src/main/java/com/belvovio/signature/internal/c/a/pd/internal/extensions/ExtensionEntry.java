/*
 * Represents one named, typed property from an extension record. parse reads the Name and Type
 * attributes and takes the element's inner text as the value. Other attributes are ignored, and a
 * missing Name or Type leaves that field null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.extensions;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

class ExtensionEntry {
    private String name;
    private String type;
    private String value;

    final String getName() {
        return this.name;
    }

    final void setName(String value) {
        this.name = value;
    }

    final String getType() {
        return this.type;
    }

    final void setType(String value) {
        this.type = value;
    }

    final String getValue() {
        return this.value;
    }

    final void setValue(String value) {
        this.value = value;
    }

    static ExtensionEntry parse(XmlNode node) {
        ExtensionEntry extensionEntry = new ExtensionEntry();
        ExtensionEntry.readFields(node, extensionEntry);
        // The value always comes from the element's inner text, never from an attribute. For
        // example, <Property Name="a" Type="int">5</Property> gives name a, type int and value "5"
        // as a string, with no type conversion.
        extensionEntry.setValue(node.getInnerText());
        return extensionEntry;
    }

    private static void readFields(XmlNode node, ExtensionEntry extensionEntry) {
        Iterator<XmlAttribute2> iterator = node.getAttributes().iterator();
        try {
            XmlAttribute2 attribute;
            while (iterator.hasNext()) {
                attribute = iterator.next();
                if (StringHelper.equals(attribute.getName(), "Name", (short) 5)) {
                    extensionEntry.setName(attribute.getValue());
                    continue;
                }
                // Only Name and Type are recognized. If either appears more than once, the later
                // occurrence wins because each one calls its setter.
                if (!StringHelper.equals(attribute.getName(), "Type", (short) 5)) continue;
                extensionEntry.setType(attribute.getValue());
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
