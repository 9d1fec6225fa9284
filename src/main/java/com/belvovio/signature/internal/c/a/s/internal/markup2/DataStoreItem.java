/*
 * Models a custom-XML data store item that holds an item identifier and at most one schema
 * reference list. The item is either read from an XmlReader or built in code, and writeTo writes
 * it back out. Both constructors first run initItemId on the field's fresh Guid. The reading
 * constructor then replaces that Guid from the "ds:itemID" attribute and takes a "schemaRefs"
 * child. writeTo uses the fixed "ds" prefix and data-store namespace.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Guid;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DataStoreItem extends XmlElementBase {
    // Fields
    private Guid itemId = new Guid();
    private SchemaRefList schemaRefs;

    /**
     * Index 0 is matched against attribute names and index 1 against child element names, so both
     * switch statements share this one table.
     */
    private final static KeywordTable ATTRIBUTE_NAMES = new KeywordTable
            (
                    "ds:itemID",
                    "schemaRefs"
            );

    public DataStoreItem(final XmlReader reader) {
        initItemId();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String attrName, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(attrName)) {
                    case 0:
                        itemId = new Guid(value);
                        return true;
                }
                return false;
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader child) {
                // The child is matched by the outer reader's current qualified name, and a second
                // "schemaRefs" child replaces the first.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName())) {
                    case 1:
                        schemaRefs = new SchemaRefList(reader);
                        return true;
                }
                return false;
            }
        });
    }

    public DataStoreItem() {
        initItemId();
    }

    private void initItemId() {
        Guid.s_guidGenerator.initialize(itemId);
    }

    @Override
    public void writeTo(String ns, XmlWriter writer, String name) {
        // The ns argument is not used; the prefix and namespace URI are fixed here.
        writer.writeStartElement("ds", name, "http://schemas.openxmlformats.org/officeDocument/2006/customXml");
        // The identifier text is upper-cased and wrapped in braces, so formatted text "ab12" would
        // be written as "{AB12}".
        writer.writeAttribute("ds:itemID", StringHelper.concat(new String[]{"{", StringHelper.toUpperCase(LongFormatter.toGuid(itemId.getValue())), "}"}));
        if (schemaRefs != null) schemaRefs.writeTo("ds", writer, "schemaRefs");
        writer.writeEndElement();
    }

    // Methods
    public final SchemaRefList addSchemaRefs() {
        // Also throws when the list came from parsing, since the reading constructor fills the
        // same field.
        if (schemaRefs != null) throw new Exception("Only one <schemaRefs> element can be added.");
        schemaRefs = new SchemaRefList();
        return schemaRefs;
    }

    // Properties
    public final Guid getItemId() {
        return itemId;
    }

    public final void setItemId(Guid value) {
        // The field keeps its existing Guid instance: initialize is called on the given value with
        // that instance as its argument, so a null value throws NullPointerException.
        value.initialize(itemId);
    }

    public final SchemaRefList getSchemaRefs() {
        return schemaRefs;
    }
}
