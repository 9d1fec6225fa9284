/*
 * Models a theme-elements container that holds at most one colour scheme, one font scheme and one
 * format scheme child. During reading, each child element is sent by its local name to the
 * matching class's reader constructor, and names outside the three return false to readChildren.
 * Building by hand uses the add methods, which create each child once and throw on a second call.
 * writeTo always uses the "a" prefix with the DrawingML namespace and writes the children in a
 * fixed order, skipping any that are absent.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ThemeElements2 extends ElementBase
{
    private ColorScheme2 colorScheme;
    
    private FontSchemeElement fontScheme;
    
    private ThemeElements formatScheme;
    
    /**
     * Positions 0, 1 and 2 are the case labels in the child handler, so the order here must match
     * that switch.
     */
    private static final KeywordTable childNames;
    
    public ThemeElements2(final XmlReader reader) {
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(final XmlReader childReader) {
                // Dispatch uses the local name, so a child matches regardless of its prefix. A
                // repeated child is simply assigned again and replaces the one read earlier.
                switch (ThemeElements2.childNames.indexOf(reader.getLocalName())) {
                    case 0: {
                        ThemeElements2.this.colorScheme = new ColorScheme2(reader);
                        return true;
                    }
                    case 1: {
                        ThemeElements2.this.fontScheme = new FontSchemeElement(reader);
                        return true;
                    }
                    case 2: {
                        ThemeElements2.this.formatScheme = new ThemeElements(reader);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }
    
    public ThemeElements2() {
    }
    
    @Override
    public void writeTo(final String prefix, final XmlWriter writer, final String localName) {
        // The prefix argument is not used; the element is always written with the "a" prefix and
        // the DrawingML namespace URI.
        writer.writeStartElement("a", localName, "http://schemas.openxmlformats.org/drawingml/2006/main");
        // The relationships namespace is declared with prefix "r" only when the writer has no
        // prefix in scope for it.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
            writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        }
        // Children are written as clrScheme, fontScheme, fmtScheme in that order, whatever order
        // they were read in, and each is passed the "a" prefix.
        if (this.colorScheme != null) {
            this.colorScheme.writeTo("a", writer, "clrScheme");
        }
        if (this.fontScheme != null) {
            this.fontScheme.writeTo("a", writer, "fontScheme");
        }
        if (this.formatScheme != null) {
            this.formatScheme.writeTo("a", writer, "fmtScheme");
        }
        writer.writeEndElement();
    }
    
    /**
     * Returns the new empty child for the caller to fill. A second call throws instead of silently
     * replacing a child that may already hold data.
     */
    public final ColorScheme2 addColorScheme() {
        if (this.colorScheme != null) {
            throw new Exception("Only one <clrScheme> element can be added.");
        }
        return this.colorScheme = new ColorScheme2();
    }
    
    public final FontSchemeElement addFontScheme() {
        if (this.fontScheme != null) {
            throw new Exception("Only one <fontScheme> element can be added.");
        }
        return this.fontScheme = new FontSchemeElement();
    }
    
    public final ThemeElements addFormatScheme() {
        if (this.formatScheme != null) {
            throw new Exception("Only one <fmtScheme> element can be added.");
        }
        return this.formatScheme = new ThemeElements();
    }
    
    /**
     * These getters return null when the child was neither read nor added.
     */
    public final ColorScheme2 getColorScheme() {
        return this.colorScheme;
    }
    
    public final FontSchemeElement getFontScheme() {
        return this.fontScheme;
    }
    
    public final ThemeElements getFormatScheme() {
        return this.formatScheme;
    }
    
    static {
        childNames = new KeywordTable("clrScheme", "fontScheme", "fmtScheme");
    }
}
