/*
 * Holds one slide-data element: an optional name attribute, an spTree child, and optional bg,
 * custDataLst, controls and extLst children. The reader constructor fills these from attributes
 * and child elements, matching names through one shared keyword table. writeContent writes them
 * back in a fixed order. The add methods create each optional child at most once, so a built
 * element never holds two of the same kind.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class CommonSlideData extends XmlElementBase {
    private String name;
    private BackgroundSettings background;
    private GroupShape5 spTree;
    private CustomDataList customData;
    private ControlList2 controls;
    private ExtensionListNode extensions;
    /**
     * Index 0 is matched against attribute names and indexes 1 to 5 against child element names,
     * so the case numbers in both handlers depend on this order.
     */
    private static final KeywordTable ELEMENT_KEYS = new KeywordTable("name", "bg", "spTree", "custDataLst", "controls", "extLst");

    public CommonSlideData(XmlReader reader) {
        // Starts name at the empty string, which writeContent treats as no name: an element read
        // without a name attribute is written back without one.
        initName();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String attrName, String attrValue) {
                switch (ELEMENT_KEYS.indexOf(attrName)) {
                    case 0: {
                        name = attrValue;
                        return true;                    }
                }
                return false;
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader child) {
                // Each recognized child replaces any earlier one of the same kind; a name outside
                // indexes 1 to 5, including "name", falls to default and is reported as unhandled.
                switch (ELEMENT_KEYS.indexOf(reader.getLocalName())) {
                    case 1: {
                        background = new BackgroundSettings(reader);
                        break;
                    }
                    case 2: {
                        spTree = new GroupShape5(reader);
                        break;
                    }
                    case 3: {
                        customData = new CustomDataList(reader);
                        break;
                    }
                    case 4: {
                        controls = new ControlList2(reader);
                        break;
                    }
                    case 5: {
                        extensions = new ExtensionListNode(reader);
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Builds an empty element with an empty spTree, since writeContent writes spTree without a
     * null check.
     */
    public CommonSlideData() {
        initName();
        spTree = new GroupShape5();
    }

    private void initName() {
        this.name = "";
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String) null);
        {
            // Children are always written under the p prefix, whatever prefix the caller gives the
            // element itself; for example name "Title" yields name="Title", while the empty
            // default yields no attribute.
            if (!("".equals(name))) {
                writer.writeAttribute("name", name);
            }
            if (background != null) {
                background.writeTo("p", writer, "bg");
            }

            spTree.writeElement("p", writer, "spTree");

            if (customData != null) {
                customData.writeContent("p", writer, "custDataLst");
            }
            if (controls != null) {
                controls.writeXml("p", writer, "controls");
            }
            if (extensions != null) {
                extensions.writeElement("p", writer, "extLst");
            }
        }
        writer.writeEndElement();
    }

    /**
     * Throws if a bg is already present, whether it was read or added earlier; otherwise returns
     * the new empty child for the caller to fill in.
     */
    public final BackgroundSettings addBackground() {
        if (background != null) {
            throw new Exception("Only one <bg> element can be added.");
        }
        background = new BackgroundSettings();
        return background;
    }

    public final CustomDataList addCustomData() {
        if (customData != null) {
            throw new Exception("Only one <custDataLst> element can be added.");
        }
        customData = new CustomDataList();
        return customData;
    }

    public final ControlList2 addControls() {
        if (controls != null) {
            throw new Exception("Only one <controls> element can be added.");
        }
        controls = new ControlList2();
        return controls;
    }

    /**
     * The value is cast to ExtensionListNode, so any other CopyableElement fails with a
     * ClassCastException; null clears the extLst so it is not written.
     */
    public final void setExtensions(CopyableElement value) {
        extensions = (ExtensionListNode) value;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    public final BackgroundSettings getBackground() {
        return background;
    }

    public final DataSourceBase getSpTree() {
        return spTree;
    }

    public final CustomDataList getCustomData() {
        return customData;
    }

    public final ControlList2 getControls() {
        return controls;
    }

    public final CopyableElement getExtensions() {
        return extensions;
    }
}
