/*
 * Holds an ordered list of fill elements, each a NamedValue that pairs one of six fill names with
 * the object that models it. Reading maps each recognized child name to its model type and appends
 * it, so document order and any repeats are kept. addFill does the same for callers, using a fresh
 * empty model. writeElement walks the list in order, uses each name to choose the cast, and writes
 * every entry under prefix a. The childNames table ties all three paths together, so its order
 * must match every switch.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class FillChoice extends XmlElementBase
{
    /**
     * Never null after construction, since both constructors call reset; entries keep insertion
     * order.
     */
    private List<NamedValue> fills;
    
    public FillChoice(XmlReader reader)
    {
        reset();
        readChildren
        (
            reader,
            new ChildHandler()
            {
                @Override
                public boolean handle(XmlReader child)
                {
                    // The index comes from the same childNames table the writer uses, so these
                    // case numbers must stay in step with it.
                    switch (childNames.indexOf(reader.getLocalName()))
                    {
                        // Each case stores a literal name equal to its childNames entry, so
                        // writeElement later finds the same index and cast.
                        case 0:
                            {
                                MainNamespaceElement mainNamespace = new MainNamespaceElement(reader);
                                fills.addItem(new NamedValue("noFill", mainNamespace));
                                break;
                            }
                        case 1:
                            {
                                ColorElement3 color = new ColorElement3(reader);
                                fills.addItem(new NamedValue("solidFill", color));
                                break;
                            }
                        case 2:
                            {
                                GradientFillProperties gradient = new GradientFillProperties(reader);
                                fills.addItem(new NamedValue("gradFill", gradient));
                                break;
                            }
                        case 3:
                            {
                                BlipFill blip = new BlipFill(reader);
                                fills.addItem(new NamedValue("blipFill", blip));
                                break;
                            }
                        case 4:
                            {
                                PatternFill pattern = new PatternFill(reader);
                                fills.addItem(new NamedValue("pattFill", pattern));
                                break;
                            }
                        case 5:
                            {
                                GenericElement6 group = new GenericElement6(reader);
                                fills.addItem(new NamedValue("grpFill", group));
                                break;
                            }
                        default:
                            // Returning false reports the child as unhandled to readChildren, and
                            // nothing is added to fills.
                            return false;
                    }
                    
                    // Every recognized case breaks out of the switch to this line, which reports
                    // the child as handled.
                    return true;
                }
            }
        );
    }
    
    public FillChoice()
    {
        reset();
    }
    
    private void reset()
    {
        // Starts an empty list, so a FillChoice with no fills still writes an empty start and end
        // tag.
        fills = new List<NamedValue>();
    }
    
    @Override
    public void writeElement(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        // The finally block below disposes the iterator only if it implements IDisposable, and it
        // runs even when a child write throws.
        Iterator<NamedValue> iterator = fills.iterator();
        try
        {
            while (iterator.hasNext())
            {
                NamedValue namedValue = iterator.next();
                // An entry whose name is not in childNames matches no case and writes nothing.
                // Entries added through getFills must pair a listed name with its matching type,
                // or the cast throws ClassCastException.
                switch (childNames.indexOf(namedValue.getName()))
                {
                    case 0:
                        ((MainNamespaceElement)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
                        break;
                    
                    case 1:
                        ((ColorElement3)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
                        break;
                    
                    case 2:
                        ((GradientFillProperties)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
                        break;
                    
                    case 3:
                        ((BlipFill)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
                        break;
                    
                    case 4:
                        ((PatternFill)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
                        break;
                    
                    case 5:
                        ((GenericElement6)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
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
    
    /**
     * Appends a new empty model for the given fill name and returns its NamedValue so the caller
     * can fill it in. For example, solidFill yields a ColorElement3, while any name not in
     * childNames throws before the list changes.
     */
    public final NamedValue addFill(String name)
    {
        NamedValue namedValue;
        switch (childNames.indexOf(name))
        {
            case 0:
                namedValue = new NamedValue("noFill", new MainNamespaceElement());
                break;
            
            case 1:
                namedValue = new NamedValue("solidFill", new ColorElement3());
                break;
            
            case 2:
                namedValue = new NamedValue("gradFill", new GradientFillProperties());
                break;
            
            case 3:
                namedValue = new NamedValue("blipFill", new BlipFill());
                break;
            
            case 4:
                namedValue = new NamedValue("pattFill", new PatternFill());
                break;
            
            case 5:
                namedValue = new NamedValue("grpFill", new GenericElement6());
                break;
            
            default:
                throw new Exception(StringHelper.concatAll(new String[]{"Wrong element: ", name}));
        }
        
        fills.addItem(namedValue);
        return namedValue;
    }
    
    /**
     * Returns the list object held in the field, so items added through it are written as well.
     */
    public final List<NamedValue> getFills()
    {
        return fills;
    }
    
    /**
     * The order here must match the case numbers in every switch of this class.
     */
    private static final KeywordTable childNames = new KeywordTable
    (
        "noFill",
        "solidFill",
        "gradFill",
        "blipFill",
        "pattFill",
        "grpFill"
    );
}
