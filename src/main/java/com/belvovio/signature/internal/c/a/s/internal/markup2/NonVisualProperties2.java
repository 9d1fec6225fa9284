/*
 * Carries the non-visual properties of a drawing object: a numeric id, a name, an optional
 * description, title and hidden flag, up to two hyperlink children and an extension list. Both
 * constructors apply setDefaults, and the reading constructor then overrides fields from
 * recognized attributes and children. writeTo emits attributes before children and leaves out
 * description, title and hidden when they hold their defaults. The add methods create a hyperlink
 * only when none was read or added before.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class NonVisualProperties2 extends XmlElementBase {
    // Fields
    private long id;
    /**
     * Stays null unless read or set, and writeTo writes it unconditionally.
     */
    private String name;
    private String descr;
    private String title;
    private boolean hidden;
    private SoundHyperlinkElement hlinkClick;
    private SoundHyperlinkElement hlinkHover;
    private ExtensionList4 extLst;

    /**
     * Indexes 0 to 4 are attribute names and 5 to 7 are child element names. The attribute handler
     * acts only on 0 to 4 and the child handler only on 5 to 7, so an attribute named like a child
     * is ignored.
     */
    private final static KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "id",
            "name",
            "descr",
            "title",
            "hidden",
            "hlinkClick",
            "hlinkHover",
            "extLst");

    public NonVisualProperties2(final XmlReader reader) {
        setDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String attrName, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(attrName)) {
                    case 0:
                        id = XmlElementBase.parseLong(value);
                        return true;
                    case 1:
                        name = value;
                        return true;
                    case 2:
                        descr = value;
                        return true;
                    case 3:
                        title = value;
                        return true;
                    case 4:
                        hidden = LongFormatter.parseBoolean(value);
                        return true;
                }
                return false;
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader child) {
                // The reader's current qualified name is looked up in the shared table, and a
                // repeated child replaces the earlier one.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName())) {
                    case 5:
                        hlinkClick = new SoundHyperlinkElement(reader);
                        return true;
                    case 6:
                        hlinkHover = new SoundHyperlinkElement(reader);
                        return true;
                    case 7:
                        extLst = new ExtensionList4(reader);
                        return true;
                }
                return false;
            }
        });
    }

    public NonVisualProperties2() {
        setDefaults();
    }

    /**
     * Only descr and hidden are set here; title stays null and id stays 0, and writeTo relies on
     * the null title to omit it.
     */
    private void setDefaults() {
        descr = "";
        hidden = false;
    }

    @Override
    public void writeTo(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);
        writer.writeAttribute("id", LongFormatter.toString(id));
        writer.writeAttribute("name", this.name);
        // An empty description counts as absent, so descr="" in the input is not written back.
        if (!"".equals(descr)) writer.writeAttribute("descr", descr);
        if (title != null) writer.writeAttribute("title", title);
        // hidden is written only when true, as "1".
        if (hidden) writer.writeAttribute("hidden", hidden ? "1" : "0");
        // Children are written with the "a" prefix in a fixed order: click link, hover link, then
        // extension list.
        if (hlinkClick != null) hlinkClick.writeTo("a", writer, "hlinkClick");
        if (hlinkHover != null) hlinkHover.writeTo("a", writer, "hlinkHover");
        if (extLst != null) extLst.writeTo("a", writer, "extLst");
        writer.writeEndElement();
    }

    // Methods
    public final SoundHyperlinkElement addHlinkClick() {
        // Also throws when the link was read from input, since parsing fills the same field.
        if (hlinkClick != null) throw new Exception("Only one <hlinkClick> element can be added.");
        hlinkClick = new SoundHyperlinkElement();
        return hlinkClick;
    }

    public final SoundHyperlinkElement addHlinkHover() {
        if (hlinkHover != null) throw new Exception("Only one <hlinkHover> element can be added.");
        hlinkHover = new SoundHyperlinkElement();
        return hlinkHover;
    }

    // Properties
    public final void setExtLst(CopyableElement value) {
        // The value must be an ExtensionList4 or null; any other CopyableElement makes the cast
        // throw ClassCastException.
        extLst = (ExtensionList4) value;
    }

    public final long getId() {
        return id;
    }

    public final void setId(long value) {
        id = value;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    public final String getDescr() {
        return descr;
    }

    public final void setDescr(String value) {
        descr = value;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String value) {
        title = value;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final void setHidden(boolean value) {
        hidden = value;
    }

    public final SoundHyperlinkElement getHlinkClick() {
        return hlinkClick;
    }

    public final SoundHyperlinkElement getHlinkHover() {
        return hlinkHover;
    }

    public final CopyableElement getExtLst() {
        return extLst;
    }
}
