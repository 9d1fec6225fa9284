package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Represents an element with an inner/outer val attribute.
 */

public class BaseEffect extends XmlElementBase
{
    /**
     * The value of the element.
     */
    private int value;
    
    /**
     * The default inner outer value.
     */
    public static final int outerValue =InnerOuterMapping.parse("outer");

    /**
     * There is a single attribute, so "val" is index 0.
     */
    private final static KeywordTable attributeNames = new KeywordTable(
        "val");

    /**
     * Initializes a new instance of the <see cref="BaseEffect"/> class from a <see cref="XmlReader"/>.
     *
     * @param reader The <see cref="XmlReader"/>to read.
     */
    public BaseEffect(final XmlReader reader)
    {
        this.initDefaults();
        
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0://val
                        BaseEffect.this.value = InnerOuterMapping.parse(value);
                        break;

                    default:
                        return false;
                }

                return true;
            }
        });

        // Child content is skipped so the reader ends past this element.
        this.skipElement(reader);
    }

    /**
     * Initializes a new instance of the <see cref="BaseEffect" /> class.
     */
    public BaseEffect()
    {
        this.initDefaults();
    }

    /**
     * Initialize defaults
     */
    private void initDefaults()
    {
        // The default is outer, and writeXml omits val when the value equals outerValue, so the
        // default is never written.
        this.value = outerValue;
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String baseEffectType)
    {
        writer.writeStartElement(prefix, baseEffectType, null);

        if (this.value != outerValue)
            writer.writeAttribute("val", InnerOuterMapping.format(this.value));

        writer.writeEndElement();
    }

    /**
     * Gets or sets the value of the element.
     *
     */
    public final int getValue()
    {
        return value;
    }
    /**
     * The value is an InnerOuterMapping code. Setting outerValue removes the val attribute from
     * the output.
     */
    public final void setValue(int value)
    {
        this.value = value;
    }
}
