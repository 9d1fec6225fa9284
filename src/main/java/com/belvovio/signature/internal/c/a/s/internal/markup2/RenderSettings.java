/*
 * Holds one of two alternative effect children, an effect list or an effect container, as a
 * NamedValue keyed by element name. Reading stores the matching child, and a later one replaces an
 * earlier one. createEffect builds an empty alternative, but only while none is set. writeContent
 * writes the wrapper and then the chosen child under prefix "a". The stored name drives the cast
 * on write, so it must remain one of the EFFECT_CHOICES entries.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 Effect properties: an effect list or an effect container
*/
public class RenderSettings extends XmlElementBase
{

    /**
     * Null until a child is read or createEffect runs.
     */
    private NamedValue effect;
    private static final KeywordTable EFFECT_CHOICES = new KeywordTable("effectLst", "effectDag");
    
    public RenderSettings(XmlReader reader)
    {

        final XmlReader reader1 = reader;
        readChildren(reader, new ChildHandler() {
			
            @Override
            public boolean handleChild(XmlReader reader)
            {
                // If both effectLst and effectDag appear, the last one read wins.
                switch (EFFECT_CHOICES.indexOf(reader1.getLocalName()))
                {
                    case 0: // effectLst
                        effect = new NamedValue("effectLst", new EffectList(reader1));
                        break;
                    case 1: // effectDag
                        effect = new NamedValue("effectDag", new EffectContainer(reader1));
                        break;
                    default:
                        // Returning false tells readChildren this child was not consumed here.
                        return false;
                }
					
                return true;
            };
        });
    }

    public RenderSettings()
    {

    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
			
        if (effect != null)
        {
            // A name outside EFFECT_CHOICES matches no case, leaving an empty wrapper.
            switch (EFFECT_CHOICES.indexOf(effect.getName()))
            {
                case 0: // effectLst
                    ((EffectList)effect.getValue()).writeContent("a", writer, effect.getName());
                    break;
                case 1: // effectDag
                    ((EffectContainer)effect.getValue()).writeContent("a", writer, effect.getName());
                    break;
            }
        }

        writer.writeEndElement();
    }

    public final NamedValue createEffect(String name)
    {
        // Only one effect may exist; a second call throws even with the same name.
        if (effect != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("EffectProperties already is initialized.");
			
        switch (EFFECT_CHOICES.indexOf(name))
        {
            case 0: // effectLst
                effect = new NamedValue("effectLst", new EffectList());
                break;
            case 1: // effectDag
                effect = new NamedValue("effectDag", new EffectContainer());
                break;
            default:
                // Unknown names throw, e.g. "Wrong element: foo", and leave effect null.
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concatAll(new String[]{"Wrong element: ", name}));
        }
			
        return effect;
    }

    public final NamedValue getEffect()
    {
        return effect;
    }
}
