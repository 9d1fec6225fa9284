/*
 * Holds six lock flags and an optional extension list for a DrawingML shape-locks element. Each
 * flag is read from an attribute and the extension list from an extLst child. Flags default to
 * false through initFields, which both constructors call. writeXml emits only the flags that are
 * true, so a false flag and an absent one are written the same way.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlConvert;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Represents shape locks.
 */
public class ShapeLocks4 extends ElementBase {
    /** Determines whether a shape can be grouped or not. */
    private boolean noGroup;
    /** Determines whether a shape can be 'drilled into' or not. */
    private boolean noDrilldown;
    /** Determines whether a shape can be selected or not. */
    private boolean noSelect;
    /** Determines whether a shape's aspect ratio can be changed or not. */
    private boolean noChangeAspect;
    /** Determines whether a shape can be moved or not. */
    private boolean noMove;
    /** Determines whether a shape can be resized or not. */
    private boolean noResize;
    private ExtensionList4 extensionList;
    /**
     * Indices 0 to 5 are the flag attribute names in field order and 6 is the extLst child. The
     * case labels in both handlers depend on this order.
     */
    private static final KeywordTable ATTRIBUTE_NAMES =
            new KeywordTable("noGrp", "noDrilldown", "noSelect", "noChangeAspect", "noMove",
                    "noResize", "extLst"
            );

    /**
     * Attributes are read before children, and any absent flag keeps the false value set by
     * initFields.
     */
    public ShapeLocks4(XmlReader reader) {
        initFields();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        noGroup = XmlConvert.parseBoolean(value);
                        return true;
                    case 1:
                        noDrilldown = XmlConvert.parseBoolean(value);
                        return true;
                    case 2:
                        noSelect = XmlConvert.parseBoolean(value);
                        return true;
                    case 3:
                        noChangeAspect = XmlConvert.parseBoolean(value);
                        return true;
                    case 4:
                        noMove = XmlConvert.parseBoolean(value);
                        return true;
                    case 5:
                        noResize = XmlConvert.parseBoolean(value);
                        return true;
                }
                return false;
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // Only the extLst child is claimed, and any other child returns false. A later
                // extLst replaces an earlier one.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName())) {
                    case 6:
                        extensionList = new ExtensionList4(reader);
                        return true;
                }
                return false;
            }
        });
    }

    public ShapeLocks4() {
        initFields();
    }

    private void initFields() {
        noGroup = false;
        noDrilldown = false;
        noSelect = false;
        noChangeAspect = false;
        noMove = false;
        noResize = false;
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String name) {
        // When the DrawingML namespace is not already bound to prefix "a", its URI is passed with
        // the start element. When it is bound, null is passed and the existing binding is used.
        if (!"a".equals(writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main"))) {
            writer.writeStartElement(prefix, name, "http://schemas.openxmlformats.org/drawingml/2006/main");
        } else {
            writer.writeStartElement(prefix, name, null);
        }

        // Each guard writes only true flags, so the value written is always "1". A false flag is
        // left out and reads back as false.
        if (noGroup)
            writer.writeAttribute("noGrp", noGroup ? "1" : "0");

        if (noDrilldown)
            writer.writeAttribute("noDrilldown", noDrilldown ? "1" : "0");

        if (noSelect)
            writer.writeAttribute("noSelect", noSelect ? "1" : "0");

        if (noChangeAspect)
            writer.writeAttribute("noChangeAspect", noChangeAspect ? "1" : "0");

        if (noMove)
            writer.writeAttribute("noMove", noMove ? "1" : "0");

        if (noResize)
            writer.writeAttribute("noResize", noResize ? "1" : "0");


        // The extension list is written under the "a" prefix whatever prefix this element used.
        if (extensionList != null)
            extensionList.writeXml("a", writer, "extLst");

        writer.writeEndElement();
    }


    /**
     * Casts to ExtensionList4, so passing any other ExtensionBase type throws ClassCastException;
     * null clears the extension list.
     */
    public final void setExtensionList(ExtensionBase extension) {
        extensionList = (ExtensionList4) extension;
    }

    public final boolean isNoGroup() {
        return noGroup;
    }

    public final void setNoGroup(boolean value) {
        noGroup = value;
    }

    public final boolean isNoDrilldown() {
        return noDrilldown;
    }

    public final void setNoDrilldown(boolean value) {
        noDrilldown = value;
    }

    public final boolean isNoSelect() {
        return noSelect;
    }

    public final void setNoSelect(boolean value) {
        noSelect = value;
    }

    public final boolean isNoChangeAspect() {
        return noChangeAspect;
    }

    public final void setNoChangeAspect(boolean value) {
        noChangeAspect = value;
    }

    public final boolean isNoMove() {
        return noMove;
    }

    public final void setNoMove(boolean value) {
        noMove = value;
    }

    public final boolean isNoResize() {
        return noResize;
    }

    public final void setNoResize(boolean value) {
        noResize = value;
    }

    /**
     * Returns the stored ExtensionList4 typed as its base class, mirroring setExtensionList.
     */
    public final ExtensionBase getExtensionList() {
        return extensionList;
    }
}
