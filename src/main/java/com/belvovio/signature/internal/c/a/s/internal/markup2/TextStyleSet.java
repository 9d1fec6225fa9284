/*
 * Collects EffectProperties entries and writes them back in list order as a:effectStyle. Entries
 * come either from effectStyle children in the reader constructor or from addEffectStyle. Both
 * constructors create the list in init, so adding, reading and writing never meet a null list.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;

import java.util.Iterator;

/** List of effect styles.
 * 
 * */
public class TextStyleSet extends XmlElementBase
{
    /** Effect styles.*/
    private List<EffectProperties> effectStyles;

    public TextStyleSet(XmlReader reader)
    {
        this.init();
        this.readChildren(reader,
            new ChildHandler()
            {
                @Override
                public boolean handle(XmlReader childReader)
                {

                    // Matches the full element name against "effectStyle"; each match parses a new
                    // EffectProperties and appends it.
                    switch (KEYWORDS.lookup(reader.getName()))
                    {
                        case 0:
                        {
                            EffectProperties effectProperties = new EffectProperties(reader);
                            effectStyles.addItem(effectProperties);
                            return true;
                        }
                        default:
                            return false;
                    }
                }
            });

    }
    public TextStyleSet()
    {
        super();
        this.init();
    }

    private void init()
    {
        this.effectStyles = new List<EffectProperties>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        Iterator iterator = this.effectStyles.iterator();
        try
        {
            // Every entry is written with the fixed prefix "a" regardless of the prefix passed in,
            // which applies only to the enclosing element.
            while (iterator.hasNext())
                ((EffectProperties) iterator.next()).writeTo("a", writer, "effectStyle");
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        writer.writeEndElement();
    }

    /** Adds effect properties.
    	@return <see cref = "EffectProperties" /> instance */
    public final EffectProperties addEffectStyle()
    {
        // Creates an empty entry, appends it at the end and returns it so the caller can fill it
        // in. The list holds that same object, so later changes to it show up on write.
        EffectProperties effectProperties = new EffectProperties();
        this.effectStyles.addItem(effectProperties);
        return effectProperties;
    }

    /**
     Gets effect styles.
     */
    public final EffectProperties[] getEffectStyles()
    {
        return this.effectStyles.toArray(new EffectProperties[0]);
    }
    private static final KeywordTable KEYWORDS = new KeywordTable("effectStyle");
}
