/*
 * Keeps an ordered list of colour entries, each a NamedValue whose name is one of six colour
 * element names and whose value is the matching colour object. Both constructors call initColors
 * first, so the list exists before reading or createColor appends to it. While reading, each
 * recognised child is parsed and appended in document order. createColor appends an empty entry
 * built from a name. writeContent replays the list in order, choosing the cast and the write
 * method from each entry's name. Entries are only ever appended, never replaced, so repeated
 * colours are all kept.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 Color choices
*/
public class ColorChoices extends XmlElementBase
{

    /**
     * Order of addition is order of output; getColors hands out this same field, so items a caller
     * adds through it are written too.
     */
    private List<NamedValue> colors;

    /**
     * Builds an empty colour object for the name, appends it to the end of the list and returns
     * the entry so the caller can fill in its value.
     */
    public final NamedValue createColor(String name)
    {
        NamedValue color;

        // The case number is the name's position in CHOICES, e.g. "hslClr" is at 2 and gets a
        // HslColor3; "sysClr" maps to ColorModifiers.
        switch (CHOICES.indexOf(name))
        {
            case 0: // scrgbClr
                color = new NamedValue("scrgbClr", new SrgbColor2());
                break;
            case 1: // srgbClr
                color = new NamedValue("srgbClr", new SrgbColor());
                break;
            case 2: // hslClr
                color = new NamedValue("hslClr", new HslColor3());
                break;
            case 3: // sysClr
                color = new NamedValue("sysClr", new ColorModifiers());
                break;
            case 4: // schemeClr
                color = new NamedValue("schemeClr", new SchemeColor());
                break;
            case 5: // prstClr
                color = new NamedValue("prstClr", new PresetColor());
                break;
            default:
                // Throwing happens before addItem, so an unknown name leaves the list unchanged.
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concatAll(new String[]{"Wrong element: ", name}));
        }
			
        colors.addItem(color);
			
        return color;
    }
    
    /**
     * Each name's position is the case number in all three switches; reordering it means updating
     * every switch together.
     */
    private static final KeywordTable CHOICES = new KeywordTable(
        "scrgbClr", "srgbClr", "hslClr", "sysClr", "schemeClr", "prstClr");
    
    public ColorChoices(XmlReader reader)
    {

        // Must run before readChildren, because the handler appends to colors.
        initColors();

        final XmlReader reader1 = reader;
        readChildren(reader, new ChildHandler() {
			
            @Override
            public boolean handleChild(XmlReader reader)
            {
                NamedValue color;

                switch (CHOICES.indexOf(reader1.getLocalName()))
                {
                    case 0: // scrgbClr
                        color = new NamedValue("scrgbClr", new SrgbColor2(reader1));
                        colors.addItem(color);
                        break;
                    case 1: // srgbClr
                        color = new NamedValue("srgbClr", new SrgbColor(reader1));
                        colors.addItem(color);
                        break;
                    case 2: // hslClr
                        color = new NamedValue("hslClr", new HslColor3(reader1));
                        colors.addItem(color);
                        break;
                    case 3: // sysClr
                        color = new NamedValue("sysClr", new ColorModifiers(reader1));
                        colors.addItem(color);
                        break;
                    case 4: // schemeClr
                        color = new NamedValue("schemeClr", new SchemeColor(reader1));
                        colors.addItem(color);
                        break;
                    case 5: // prstClr
                        color = new NamedValue("prstClr", new PresetColor(reader1));
                        colors.addItem(color);
                        break;
                    default:
                        // An unrecognised child is not added, and returning false reports it as
                        // unhandled to readChildren.
                        return false;
                }
					
                return true;
            };
        });
    }

    public ColorChoices()
    {

        initColors();
    }

    private void initColors()
    {
        colors = new List<NamedValue>();
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
			
        // The try/finally makes sure an iterator that implements IDisposable is disposed even when
        // a write throws.
        Iterator iterator = colors.iterator();
        try
        {
            while (iterator.hasNext())
            {
                NamedValue color = (NamedValue)iterator.next();

                // An entry whose name is not in CHOICES matches no case and is skipped without
                // output.
                switch (CHOICES.indexOf(color.getName()))
                {
                    // Children are always written with prefix "a"; the prefix argument applies
                    // only to the wrapper element. Each colour class is called through its own
                    // write method, so the method name differs between cases.
                    case 0: // scrgbClr
                        ((SrgbColor2)color.getValue()).writeContent("a", writer, color.getName());
                        break;
                    case 1: // srgbClr
                        ((SrgbColor)color.getValue()).writeContent("a", writer, color.getName());
                        break;
                    case 2: // hslClr
                        ((HslColor3)color.getValue()).writeElement("a", writer, color.getName());
                        break;
                    case 3: // sysClr
                        ((ColorModifiers)color.getValue()).writeChildren("a", writer, color.getName());
                        break;
                    case 4: // schemeClr
                        ((SchemeColor)color.getValue()).writeTo("a", writer, color.getName());
                        break;
                    case 5: // prstClr
                        ((PresetColor)color.getValue()).writeContent("a", writer, color.getName());
                        break;
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable)iterator).dispose();
        }
			
        writer.writeEndElement();
    }

    public final List<NamedValue> getColors()
    {
        return colors;
    }

}
