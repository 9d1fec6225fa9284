/*
 * Reads and writes an element that holds an optional integer position type attribute and an
 * optional extension-list child. The reading constructor sets type from the attribute and the list
 * from an extLst child. writeTo emits both back and leaves each out while it is at its default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.core.api.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ExtensionsHolderElement extends ElementBase {
    /**
     * Position code parsed and formatted by PositionConverter; 0 means unset and is never written.
     */
    private int type;
    private ExtensionList extensionList;
    private static final KeywordTable attributeNames = new KeywordTable("type", "extLst");

    public ExtensionsHolderElement(XmlReader reader) {
        initFields();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String atName, String atValue) {
                switch (attributeNames.indexOf(atName)) {
                    case 0:
                        type = PositionConverter.parsePosition(atValue);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader node) {
                // Child names are looked up in the same table as attribute names, so only index 1,
                // extLst, is taken here; every other child returns false to readChildren.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 1:
                        extensionList = new ExtensionList(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public ExtensionsHolderElement() {
        initFields();
    }

    private void initFields() {
        type = 0;
    }

    @Override
    public void writeTo(String prefix, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(prefix, name, null);
        // The attribute must go before the child element because XML attributes belong to the
        // start tag.
        if (type != 0) {
            xmlWriter.writeAttributeString("type", PositionConverter.formatPosition(type));
        }
        if (extensionList != null) {
            // The extension list is always written under the cx prefix, whatever prefix this
            // element itself was given.
            extensionList.writeTo("cx", xmlWriter, "extLst");
        }
        xmlWriter.writeEndElement();
    }

    public final void setExtensionList(ExtensionList value) {
        extensionList = value;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int value) {
        type = value;
    }

    public final ExtensionList getExtensionList() {
        return extensionList;
    }
}
