/*
 * Models an animated-colour element that is read from XML and written back. The reading
 * constructor fills two byte attributes through the attribute handler, then builds one object for
 * each recognised child through the child handler. The no-argument constructor starts with an
 * empty behavior, and the add methods attach the optional by, from and to children one at a time.
 * writeElement serialises the attributes only when they differ from their -1 defaults, then writes
 * the children. The getters and setters expose the same fields that the constructors and
 * writeElement use.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class AnimateColor extends ElementBase {
    /**
     * colorSpace and direction use -1 to mean "not set"; writeElement leaves out each attribute
     * whose field still holds -1.
     */
    private byte colorSpace;
    private byte direction;
    private AnimateBehavior behavior;
    private ColorTransformElement byValue;
    private ColorChoice5 fromValue;
    private ColorChoice5 toValue;
    /**
     * One table serves both handlers: indexes 0–1 are attributes and 2–5 are child elements. Each
     * handler accepts only its own range, so an attribute named "by" gets index 3, falls to
     * default and returns false.
     */
    private static final KeywordTable attributeNames = new KeywordTable("clrSpc", "dir", "cBhvr", "by", "from", "to");

    public AnimateColor(XmlReader xmlReader) {
        initDefaults();
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                switch (AnimateColor.attributeNames.indexOf(name)) {
                    case 0:
                        AnimateColor.this.colorSpace = ColorModelMapper.parseColorModel(value);
                        return true;
                    case 1:
                        AnimateColor.this.direction = RotationDirectionValues.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean onChild(XmlReader childReader) {
                // Each case assigns its field, so a second child with the same name replaces the
                // first one instead of being added.
                switch (AnimateColor.attributeNames.indexOf(xmlReader.getLocalName())) {
                    case 2:
                        AnimateColor.this.behavior = new AnimateBehavior(xmlReader);
                        return true;
                    case 3:
                        AnimateColor.this.byValue = new ColorTransformElement(xmlReader);
                        return true;
                    case 4:
                        AnimateColor.this.fromValue = new ColorChoice5(xmlReader);
                        return true;
                    case 5:
                        AnimateColor.this.toValue = new ColorChoice5(xmlReader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public AnimateColor() {
        initDefaults();
        // writeElement writes cBhvr without checking for null, so this constructor supplies an
        // empty behavior to write.
        this.behavior = new AnimateBehavior();
    }

    private void initDefaults() {
        this.colorSpace = (byte) -1;
        this.direction = (byte) -1;
    }

    @Override
    public void writeElement(String prefix, XmlWriter xmlWriter, String localName) {
        // Children are always written in the order cBhvr, by, from, to, whatever order the add
        // methods were called in.
        xmlWriter.writeStartElement(prefix, localName, null);
        if (this.colorSpace != -1) {
            xmlWriter.writeAttribute("clrSpc", ColorModelMapper.formatColorModel(this.colorSpace));
        }
        if (this.direction != -1) {
            xmlWriter.writeAttribute("dir", RotationDirectionValues.format(this.direction));
        }
        this.behavior.writeElement("p", xmlWriter, "cBhvr");
        if (this.byValue != null) {
            this.byValue.writeElement("p", xmlWriter, "by");
        }
        if (this.fromValue != null) {
            this.fromValue.writeElement("p", xmlWriter, "from");
        }
        if (this.toValue != null) {
            this.toValue.writeElement("p", xmlWriter, "to");
        }
        xmlWriter.writeEndElement();
    }

    /**
     * Creates the child on the first call and throws on the next, which keeps at most one by
     * element; addFrom and addTo follow the same rule.
     */
    public final ColorTransformElement addBy() {
        if (this.byValue != null) {
            throw new Exception("Only one <by> element can be added.");
        }
        ColorTransformElement colorTransformElement = new ColorTransformElement();
        this.byValue = colorTransformElement;
        return colorTransformElement;
    }

    public final ColorChoice5 addFrom() {
        if (this.fromValue != null) {
            throw new Exception("Only one <from> element can be added.");
        }
        ColorChoice5 colorChoice5 = new ColorChoice5();
        this.fromValue = colorChoice5;
        return colorChoice5;
    }

    public final ColorChoice5 addTo() {
        if (this.toValue != null) {
            throw new Exception("Only one <to> element can be added.");
        }
        ColorChoice5 colorChoice5 = new ColorChoice5();
        this.toValue = colorChoice5;
        return colorChoice5;
    }

    public final byte getColorSpace() {
        return this.colorSpace;
    }

    /**
     * The value is stored as is; setting -1 drops clrSpc from the output, and any other value goes
     * through ColorModelMapper.formatColorModel when written.
     */
    public final void setColorSpace(byte value) {
        this.colorSpace = value;
    }

    public final byte getDirection() {
        return this.direction;
    }

    public final void setDirection(byte value) {
        this.direction = value;
    }

    public final AnimateBehavior getBehavior() {
        return this.behavior;
    }

    public final ColorTransformElement getBy() {
        return this.byValue;
    }

    public final ColorChoice5 getFrom() {
        return this.fromValue;
    }

    public final ColorChoice5 getTo() {
        return this.toValue;
    }
}
