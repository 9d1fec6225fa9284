package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * Replacement color settings for a specific graphic object.
 */
public class RecolorList extends ElementBase
{
    private int recolorState;
    private long numColors;
    private List<GradientColorPair> entries;
    /**
     * This field is constant and equal to "f".
     */
    public static final int DEFAULT_RECOLOR_STATE = OnOffParser.parse("f");
    /**
     * Case numbers below are positions here: recolorstate (0) and numcolors (1) are attributes and
     * recolorinfoentry (2) is a child element, so the switches must stay in step with this order.
     */
    private static final KeywordTable ATTRIBUTES = new KeywordTable("recolorstate", "numcolors", "recolorinfoentry");

    /**
     * Reads object structure from XML.
     *
     * @param reader The XML reader.
     */
    public RecolorList(XmlReader reader)
    {
        // Sets the default state and an empty list first, so entries read below have a list to go
        // into and a missing recolorstate reads as the default.
        this.setDefaults();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handleAttribute(String localName, String value)
            {
                switch (ATTRIBUTES.indexOf(localName))
                {
                    case 0:
                        RecolorList.this.recolorState = OnOffParser.parse(value);
                        return true;
                    case 1:
                        RecolorList.this.numColors = parseLong(value);
                        return true;
                }
                return false;
            }
        });
        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handleChild(XmlReader child)
            {
                switch (ATTRIBUTES.indexOf(reader.getLocalName()))
                {
                    case 2:
                        GradientColorPair value = new GradientColorPair(reader);
                        // Entries keep document order, and writeTo writes them back in the same
                        // order.
                        RecolorList.this.entries.addItem(value);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Initializes a new instance of the {@link RecolorList RecolorList} class.
     */
    public RecolorList()
    {
        this.setDefaults();
    }

    private void setDefaults()
    {
        this.recolorState = DEFAULT_RECOLOR_STATE;
        this.entries = new List<GradientColorPair>();
    }

    /**
     * Writes object structure to the XML.
     *
     * @param prefix The namespace prefix to use.
     * @param writer The XML writer.
     * @param localName The element tag name.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // The default state is left out on write, so a file read without recolorstate is written
        // without it.
        if (this.recolorState != DEFAULT_RECOLOR_STATE)
        {
            writer.writeAttribute("recolorstate", OnOffParser.format(this.recolorState));
        }
        // numcolors is always written, as 0 if never set, and is not derived from how many entries
        // the list holds.
        writer.writeAttribute("numcolors", LongFormatter.format(this.numColors));
        Iterator iterator = this.entries.iterator();
        try
        {
            // Each entry is written as "recolorinfoentry" with the fixed "ppt" prefix, in
            // insertion order.
            while (iterator.hasNext())
            {
                ((GradientColorPair) iterator.next()).writeTo("ppt", writer, "recolorinfoentry");
            }
        }
        finally
        {
            // Release the iterator if it holds resources.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }

    /**
     * Adds new entry.
     *
     * @return Returns recoloring information entry.
     */
    public final GradientColorPair addEntry()
    {
        // The new entry is appended after any read ones and returned so the caller can fill it in;
        // it is written last.
        GradientColorPair entry = new GradientColorPair();
        this.entries.addItem(entry);
        return entry;
    }

    /**
     * Gets the recolor state.
     *
     * @return Returns the recolor state.
     */
    public final int getRecolorState()
    {
        return recolorState;
    }

    /**
     * Sets the recolor state.
     *
     * @param value Recolor state value.
     */
    public final void setRecolorState(int value)
    {
        // A value equal to DEFAULT_RECOLOR_STATE makes writeTo omit the attribute.
        recolorState = value;
    }

    /**
     * Sets the number of colors.
     *
     * @param value Number of colors.
     */
    public final void setNumColors(long value)
    {
        numColors = value;
    }

    /**
     * Get the recolor information entries.
     *
     * @return Returns the recolor information entries.
     */
    public final GradientColorPair[] getEntries()
    {
        return entries.toArray(new GradientColorPair[]{});
    }
}
