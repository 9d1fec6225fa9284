/*
 * Models a list style element with three attributes and an ordered sequence of level-style
 * children of three kinds. The reading constructor fills the attributes, then turns each
 * recognised child into a typed object wrapped in a NamedValue keyed by its element name.
 * writeContent walks that sequence and casts each value back by the same name. createLevelStyle
 * appends an empty child of the named kind for callers building the element in code, so names and
 * value types must stay paired for writing to succeed.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.compat.api.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.api.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.api.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.api.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ListStyleElement extends ElementBase {
    /**
     * One table covers both the attributes (positions 0 to 2) and the child element names (3 to
     * 5); the three switch statements in this class depend on these positions.
     */
    private static final KeywordTable attributeKeys = new KeywordTable("style:name", "style:display-name", "text:consecutive-numbering", "list-level-style-number", "list-level-style-bullet", "list-level-style-image");
    private String styleName;
    private String displayName;
    private boolean consecutiveNumbering;
    /**
     * Child styles in document order; each NamedValue's name selects the cast used when writing.
     */
    private List<NamedValue> levelStyles;

    public ListStyleElement(XmlReader xmlReader) {
        // Creates the empty list that the child handler appends to, so it must run before
        // readChildren.
        resetFields();
        readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeKeys.indexOf(name)) {
                    case 0:
                        ListStyleElement.this.styleName = value;
                        return true;
                    case 1:
                        ListStyleElement.this.displayName = value;
                        return true;
                    case 2:
                        ListStyleElement.this.consecutiveNumbering = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Children whose names are not at positions 3 to 5 are declined with false and are not
        // stored here.
        readChildren(xmlReader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (attributeKeys.indexOf(xmlReader.getName())) {
                    case 3:
                        ListLevelStyle listLevelStyle = new ListLevelStyle(xmlReader);
                        ListStyleElement.this.levelStyles.addItem(new NamedValue("list-level-style-number", listLevelStyle));
                        return true;
                    case 4:
                        ListLevelStyle2 listLevelStyle2 = new ListLevelStyle2(xmlReader);
                        ListStyleElement.this.levelStyles.addItem(new NamedValue("list-level-style-bullet", listLevelStyle2));
                        return true;
                    case 5:
                        ListLevel listLevel = new ListLevel(xmlReader);
                        ListStyleElement.this.levelStyles.addItem(new NamedValue("list-level-style-image", listLevel));
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public ListStyleElement() {
        resetFields();
    }

    private void resetFields() {
        consecutiveNumbering = false;
        levelStyles = new List<>();
    }

    @Override
    public void writeContent(String str, XmlWriter xmlWriter, String str2) {
        xmlWriter.writeStartElement(str, str2, (String) null);
        // style:name is written unconditionally, unlike display-name, which is omitted when null.
        xmlWriter.writeAttribute("style:name", styleName);
        if (displayName != null) {
            xmlWriter.writeAttribute("style:display-name", displayName);
        }
        // Only a true value is emitted, so the written text is always "true" and false is
        // expressed by omission.
        if (consecutiveNumbering) {
            xmlWriter.writeAttribute("text:consecutive-numbering", consecutiveNumbering ? "true" : "false");
        }
        Iterator it = levelStyles.iterator();
        try {
            while (it.hasNext()) {
                NamedValue namedValue = (NamedValue) it.next();
                // Entries whose name is not a level-style name match no case and are skipped; each
                // child is written under the "text" prefix with its stored name as the local name.
                switch (attributeKeys.indexOf(namedValue.getName())) {
                    case 3:
                        ((ListLevelStyle) namedValue.getValue()).writeContent("text", xmlWriter, namedValue.getName());
                        break;
                    case 4:
                        ((ListLevelStyle2) namedValue.getValue()).writeContent("text", xmlWriter, namedValue.getName());
                        break;
                    case 5:
                        ((ListLevel) namedValue.getValue()).writeContent("text", xmlWriter, namedValue.getName());
                        break;
                }
            }
        } finally {
            // Disposes the iterator when it implements IDisposable, even if writing a child
            // throws.
            if (TypeHelper.isInstance(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
        xmlWriter.writeEndElement();
    }

    /**
     * Builds an empty child of the named kind, appends it to the level styles and returns the
     * wrapper for the caller to fill; for example, "list-level-style-bullet" yields a
     * ListLevelStyle2. Any other name, including the attribute names at positions 0 to 2, throws
     * "Wrong element: " followed by the name.
     */
    public final NamedValue createLevelStyle(String name) {
        NamedValue listLevel;
        switch (attributeKeys.indexOf(name)) {
            case 3:
                listLevel = new NamedValue("list-level-style-number", new ListLevelStyle());
                break;
            case 4:
                listLevel = new NamedValue("list-level-style-bullet", new ListLevelStyle2());
                break;
            case 5:
                listLevel = new NamedValue("list-level-style-image", new ListLevel());
                break;
            default:
                throw new com.belvovio.signature.internal.compat.api.slides.exceptions.Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }
        levelStyles.addItem(listLevel);
        return listLevel;
    }

    public final String getStyleName() {
        return styleName;
    }

    public final void setStyleName(String value) {
        styleName = value;
    }

    /**
     * Returns the field itself, so entries the caller adds are written by writeContent.
     */
    public final List<NamedValue> getLevelStyles() {
        return levelStyles;
    }
}
