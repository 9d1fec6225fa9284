/*
 * Models a chart data reference made of a formula string, an optional string cache and an optional
 * extension list, read from child elements f, strCache and extLst. The text of f is collected by
 * reading strings repeatedly and joining them, so mixed content inside f still ends up as one
 * formula. writeElement emits the children in the fixed order f, strCache, extLst, skipping the
 * last two when absent. createStringCache allows only one cache to be created.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class FormulaSource extends ElementBase
{
    private String formula;
    private PointCache stringCache;
    private ExtensionList3 extensionList;

    public FormulaSource(final XmlReader reader)
    {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader)
            {
            switch (keys.indexOf(reader.getLocalName()))
                    {
                        case 0: // f
                            // The first text piece becomes the formula; further pieces are
                            // appended below.
                            FormulaSource.this.formula = reader.readString();
                            // For an empty f element the single read is the whole formula and no
                            // further reads happen. Otherwise each read moves past one node and
                            // its text is concatenated; for instance, text "Sheet1!" followed by
                            // another node with "$A$1" yields "Sheet1!$A$1".
                            if (!reader.isEmpty())
                            {
                                // 15 marks the end of the element
                                while (reader.getNodeType() != 15)
                                {
                                    reader.read();
                                    FormulaSource.this.formula = StringHelper.concat(
                                        FormulaSource.this.formula,
                                        reader.readString());
                                }
                            }
                            return true;
                        case 1: // strCache
                            FormulaSource.this.stringCache = new PointCache(reader);
                            return true;
                        case 2: // extLst
                            FormulaSource.this.extensionList = new ExtensionList3(
                                reader);
                            return true;
                        default:
                            return false;
                    }
            }
        });
    }

    public FormulaSource()
    {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // The f child is written through writeChild with the c prefix regardless of the prefix
        // passed in, while the outer element uses the given prefix.
        writeChild("c", writer, "f", formula, false);
        // Null cache or extension list means the child is left out entirely.
        if (stringCache != null)
            stringCache.writeElement("c", writer, "strCache");
        if (extensionList != null)
            extensionList.writeElement("c", writer, "extLst");
        writer.writeEndElement();
    }

    public final PointCache createStringCache()
    {
        // A second call throws instead of replacing the existing cache, so data already filled
        // into the first cache is never lost silently.
        if (stringCache != null)
            throw new Exception("Only one <strCache> element can be added.");
        stringCache = new PointCache();
        return stringCache;
    }

    public final String getFormula()
    {
        return formula;
    }

    public final void setFormula(String value)
    {
        this.formula = value;
    }

    public final PointCache getStringCache()
    {
        return stringCache;
    }

    public final CopyableElement getExtensionList()
    {
        return extensionList;
    }

    /**
     * Positions 0, 1 and 2 match the cases for f, strCache and extLst in the constructor; changing
     * the order means changing the cases.
     */
    private static final KeywordTable keys = new KeywordTable(
        "f", "strCache", "extLst");
}
