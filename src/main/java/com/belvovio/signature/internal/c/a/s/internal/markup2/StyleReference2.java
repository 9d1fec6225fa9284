/*
 * Holds an optional mods attribute, four colour-reference children, an optional numeric
 * lineWidthScale and optional spPr, defRPr, bodyPr and extLst children, read from XML and written
 * back with the cs prefix. One KeywordTable gives index 0 to the attribute and 1 to 9 to the
 * children, and both reading handlers switch on those indexes. writeElement emits the parts in one
 * fixed order regardless of input order, and the getters hand out the held objects for callers to
 * read or modify.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class StyleReference2 extends ElementBase
{
    /**
     * Read from the mods attribute and written only when non-null.
     */
    private String modifiers;
    
    private ColorChoiceElement lineReference;
    
    private double lineWidthScale;
    
    private ColorChoiceElement fillReference;
    
    private ColorChoiceElement effectReference;
    
    private ColorChoice4 fontReference;
    
    private ShapeProperties5 shapeProperties;
    
    private TextRunProperties defaultRunProperties;
    
    private TextBodyProperties bodyProperties;
    
    private ExtensionList4 extensionList;
    
    /**
     * Index 0 is the mods attribute and 1 to 9 are child element names, matching the case numbers
     * in both handlers.
     */
    private static final KeywordTable attributeNames;

    public StyleReference2(final XmlReader reader) {
        // Must run before reading, so that input without lineWidthScale leaves it absent instead
        // of 0.0, the default for a double field.
        this.resetLineWidthScale();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(final String attName, final String attValue) {
                boolean result = true;
                // Only mods is accepted. A child keyword used as an attribute name gets an index
                // from 1 to 9 and falls to the default.
                switch (StyleReference2.attributeNames.indexOf(attName)) {
                    case 0: {
                        StyleReference2.this.modifiers = attValue;
                        break;
                    }
                    default: {
                        result = false;
                        break;
                    }
                }
                return result;
            }
        });
        // child elements are read from the constructor's reader
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(final XmlReader childReader) {
                boolean result = true;
                // A repeated child replaces the earlier value, because each case simply assigns
                // its field.
                switch (StyleReference2.attributeNames.indexOf(reader.getName())) {
                    case 1: {
                        StyleReference2.this.lineReference = new ColorChoiceElement(reader);
                        break;
                    }
                    case 2: {
                        // The text is parsed into a plain double with no NaN check afterwards, so
                        // any parsed value replaces the absent marker.
                        reader.skip();
                        StyleReference2.this.lineWidthScale = ElementBase.toDouble(reader.getValue());
                        break;
                    }
                    case 3: {
                        StyleReference2.this.fillReference = new ColorChoiceElement(reader);
                        break;
                    }
                    case 4: {
                        StyleReference2.this.effectReference = new ColorChoiceElement(reader);
                        break;
                    }
                    case 5: {
                        StyleReference2.this.fontReference = new ColorChoice4(reader);
                        break;
                    }
                    case 6: {
                        StyleReference2.this.shapeProperties = new ShapeProperties5(reader);
                        break;
                    }
                    case 7: {
                        StyleReference2.this.defaultRunProperties = new TextRunProperties(reader);
                        break;
                    }
                    case 8: {
                        StyleReference2.this.bodyProperties = new TextBodyProperties(reader);
                        break;
                    }
                    case 9: {
                        StyleReference2.this.extensionList = new ExtensionList4(reader);
                        break;
                    }
                    default: {
                        // Other names report the child as not handled.
                        result = false;
                        break;
                    }
                }
                return result;
            }
        });
    }
    
    public StyleReference2() {
        this.resetLineWidthScale();
        // The four colour references are built eagerly because writeElement writes them without
        // null checks. The other children stay null and are skipped.
        this.lineReference = new ColorChoiceElement();
        this.fillReference = new ColorChoiceElement();
        this.effectReference = new ColorChoiceElement();
        this.fontReference = new ColorChoice4();
    }
    
    // NaN marks an absent lineWidthScale, which is then not written
    private void resetLineWidthScale() {
        this.lineWidthScale = Double.NaN;
    }
    
    @Override
    public void writeElement(final String writerPrefix, final XmlWriter writer, final String elementLocalName) {
        // Children always use prefix cs and follow this fixed order, whatever order they had in
        // the input.
        writer.writeStartElement(writerPrefix, elementLocalName, null);
        if (this.modifiers != null) {
            writer.writeAttribute("mods", this.modifiers);
        }
        // lnRef, fillRef, effectRef and fontRef are written unconditionally, so an instance read
        // from XML needs all four present.
        this.lineReference.writeElement("cs", writer, "lnRef");
        if (!DoubleUtils.isNaN(this.lineWidthScale)) {
            // Written between lnRef and fillRef through writeValueAttribute, with the double
            // formatted by LongFormatter.formatDouble.
            this.writeValueAttribute("cs", writer, "lineWidthScale", LongFormatter.formatDouble(this.lineWidthScale), false);
        }
        this.fillReference.writeElement("cs", writer, "fillRef");
        this.effectReference.writeElement("cs", writer, "effectRef");
        this.fontReference.writeElement("cs", writer, "fontRef");
        // Each optional child is written only when non-null.
        if (this.shapeProperties != null) {
            this.shapeProperties.writeElement("cs", writer, "spPr");
        }
        if (this.defaultRunProperties != null) {
            this.defaultRunProperties.writeElement("cs", writer, "defRPr");
        }
        if (this.bodyProperties != null) {
            this.bodyProperties.writeElement("cs", writer, "bodyPr");
        }
        if (this.extensionList != null) {
            this.extensionList.writeElement("cs", writer, "extLst");
        }
        writer.writeEndElement();
    }
    
    /**
     * The getters return the held objects themselves, so changes made through them appear in the
     * next writeElement. The optional ones can be null.
     */
    public final ColorChoiceElement getLineReference() {
        return this.lineReference;
    }
    
    public final ColorChoiceElement getFillReference() {
        return this.fillReference;
    }
    
    public final ColorChoiceElement getEffectReference() {
        return this.effectReference;
    }
    
    public final ColorChoice4 getFontReference() {
        return this.fontReference;
    }
    
    public final ShapeProperties5 getShapeProperties() {
        return this.shapeProperties;
    }
    
    public final TextRunProperties getDefaultRunProperties() {
        return this.defaultRunProperties;
    }
    
    public final TextBodyProperties getBodyProperties() {
        return this.bodyProperties;
    }
    
    static {
        attributeNames = new KeywordTable("mods", "lnRef", "lineWidthScale", "fillRef", "effectRef", "fontRef", "spPr", "defRPr", "bodyPr", "extLst");
    }
}
