package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.vendor.office.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.vendor.office.compat.ms.System.Xml.XmlReader;

/// <summary>
/// CT_PageSetupPr &#160;(Page Setup Properties)
/// This element specifies page setup properties which refer to general properties about the printed page setup of this sheet.
/// </summary>
public class PageSetupProperties extends XmlElementBase
{
    /**
     * The value of the 'Auto Page Breaks' attribute.
     */
    private boolean autoPageBreaks;
    /**
     * The value of the 'Fit Sheets On One Page' attribute.
     */
    private boolean fitToPage;

    /**
     * A name's position in this table is its case number in the attribute handler below.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
        "autoPageBreaks",
        "fitToPage");

    /**
     * Creates an instance
     */
    public PageSetupProperties(XmlReader reader)
    {
        setDefaults();
        readAttributes(reader, new XmlElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0:
                        autoPageBreaks = LongFormatter.parseBoolean(value);
                        return true;
                    case 1:
                        fitToPage = LongFormatter.parseBoolean(value);
                        return true;
                }
                return false;
            }
        });
        readContent(reader);
    }

    /**
     * Creates an instance
     */
    public PageSetupProperties()
    {
        setDefaults();
    }

    private void setDefaults()
    {
        // autoPageBreaks defaults to true, so writeTo emits it only when false. fitToPage is
        // emitted only when true.
        autoPageBreaks = true;
        fitToPage = false;
    }

    /**
     * Writes the XML element to a writer.
     * @param writer Xml writer
     * @param localName The local name.
     * @param prefix Prefix string.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // Booleans are written as "1" or "0". Because of the guards, autoPageBreaks always comes
        // out as "0" and fitToPage as "1".
        if (autoPageBreaks != true)
            writer.writeAttribute("autoPageBreaks", autoPageBreaks != false ? "1" : "0");
        if (fitToPage != false) writer.writeAttribute("fitToPage", fitToPage != false ? "1" : "0");
        writer.endElement();
    }
}
