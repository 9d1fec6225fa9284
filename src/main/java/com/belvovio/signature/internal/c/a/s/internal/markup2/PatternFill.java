/*
 * Models a pattern fill: a preset pattern attribute plus optional foreground and background colour
 * children. The reading constructor fills the attribute first, then the colour children.
 * writeElement binds the drawing namespace only when needed and omits the pattern attribute while
 * it holds its default. The add methods create each colour child at most once.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PatternFill extends ElementBase {
    private byte pattern;
    private ColorChoice5 foregroundColor;
    private ColorChoice5 backgroundColor;
    /**
     * Index 0 is the only attribute; indexes 1 and 2 are the colour child elements.
     */
    private static final KeywordTable attributeNames = new KeywordTable("prst", "fgClr", "bgClr");

    public PatternFill(XmlReader xmlReader) {
        initDefaults();
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                switch (PatternFill.attributeNames.indexOf(name)) {
                    case 0:
                        // PatternTypes.patternIndex turns the preset name into the stored byte
                        // code.
                        PatternFill.this.pattern = PatternTypes.patternIndex(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean onChild(XmlReader childReader) {
                switch (PatternFill.attributeNames.indexOf(xmlReader.getLocalName())) {
                    case 1:
                        // A repeated fgClr or bgClr child replaces the earlier one.
                        PatternFill.this.foregroundColor = new ColorChoice5(xmlReader);
                        return true;
                    case 2:
                        PatternFill.this.backgroundColor = new ColorChoice5(xmlReader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public PatternFill() {
        initDefaults();
    }

    private void initDefaults() {
        // Pattern 0 is the default and is left out of the output.
        this.pattern = (byte) 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter xmlWriter, String localName) {
        // When the drawing namespace is already bound to "a", the element is started without a
        // namespace. Otherwise the URI is passed so that the writer can bind it for this element.
        if ("a".equals(xmlWriter.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main"))) {
            xmlWriter.writeStartElement(prefix, localName, null);
        } else {
            xmlWriter.writeStartElement(prefix, localName, "http://schemas.openxmlformats.org/drawingml/2006/main");
        }
        if (this.pattern != 0) {
            xmlWriter.writeAttribute("prst", PatternTypes.patternName(this.pattern));
        }
        if (this.foregroundColor != null) {
            // Child colours always use the "a" prefix, whatever prefix this element was written
            // with.
            this.foregroundColor.writeElement("a", xmlWriter, "fgClr");
        }
        if (this.backgroundColor != null) {
            this.backgroundColor.writeElement("a", xmlWriter, "bgClr");
        }
        xmlWriter.writeEndElement();
    }

    /**
     * Creates the foreground colour on the first call and throws on the next; addBackgroundColor
     * does the same for bgClr.
     */
    public final ColorChoice5 addForegroundColor() {
        if (this.foregroundColor != null) {
            throw new Exception("Only one <fgClr> element can be added.");
        }
        ColorChoice5 colorChoice5 = new ColorChoice5();
        this.foregroundColor = colorChoice5;
        return colorChoice5;
    }

    public final ColorChoice5 addBackgroundColor() {
        if (this.backgroundColor != null) {
            throw new Exception("Only one <bgClr> element can be added.");
        }
        ColorChoice5 colorChoice5 = new ColorChoice5();
        this.backgroundColor = colorChoice5;
        return colorChoice5;
    }

    public final byte getPattern() {
        return this.pattern;
    }

    public final void setPattern(byte value) {
        this.pattern = value;
    }

    public final ColorChoice5 getForegroundColor() {
        return this.foregroundColor;
    }

    public final ColorChoice5 getBackgroundColor() {
        return this.backgroundColor;
    }
}
