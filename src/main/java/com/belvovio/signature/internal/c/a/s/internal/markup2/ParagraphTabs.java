package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

import java.util.Iterator;

/**
 * Contains a set of tab settings that apply to a paragraph.
 * 
 */
public class ParagraphTabs extends ElementBase
{
    /**
     * Created in both constructors, so it is never null.
     */
    private List<FormulaValue2> tabStops;

    private static final KeywordTable tagNames = new KeywordTable("tav");

    /**
     * Initializes a new instance of the ParagraphTabs class.
     * 
     * @param reader XML reader to load element from.
     */
    public ParagraphTabs(XmlReader reader)
    {
        initItems();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean onChild(XmlReader child)
            {
                // Only tav children are collected; anything else returns false so the base reader
                // handles it.
                switch (tagNames.lookup(reader.getLocalName()))
                {
                    case 0:
                        FormulaValue2 tab = new FormulaValue2(reader);
                        tabStops.addItem(tab);
                        return true;
                }
                return false;
            } 
        });
    } 

    /**
     * Initializes a new instance of the ParagraphTabs class.
     */
    public ParagraphTabs()
    {
        initItems();
    } 

    private void initItems()
    {
        tabStops = new List<FormulaValue2>();
    } 

    /**
     * Each stop is written as a tav element with the p prefix, whatever prefix this element itself
     * uses.
     */
    @Override
    public void writeContent(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        Iterator iterator = tabStops.iterator();
        try
        {
            while (iterator.hasNext())
                ((FormulaValue2) iterator.next()).writeContent("p", writer, "tav");
        }
        finally
        {
            // The iterator is disposed in finally, so writing the element still releases it if a
            // stop throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        writer.writeEndElement();
    } 

    /**
     * Creates a new tab stop in the collection.
     * 
     * @return Item of the collection.
     */
    public final FormulaValue2 addTabStop()
    {
        FormulaValue2 tab = new FormulaValue2();
        tabStops.addItem(tab);
        return tab;
    } 

    /**
     * Gets tab stops.
     */
    public final FormulaValue2[] getTabStops()
    {
        // Returns an array of the stops in collection order; an empty collection gives a
        // zero-length array.
        return tabStops.toArray(new FormulaValue2[0]);
    } 
}
