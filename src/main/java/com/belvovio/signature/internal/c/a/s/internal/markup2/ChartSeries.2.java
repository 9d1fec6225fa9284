/*
 * Models one chart series element. It reads the idx, order, tx, spPr, cat, val and extLst children
 * from an XmlReader and writes them back in that fixed order under the "c" prefix. Each child
 * lives in its own field, and the loader, the writer and the accessors all share those fields, so
 * a child set by any route is written out. The creating getters build a missing child once and
 * hand it back for filling in, and they throw if the child already exists. The plain getters only
 * return what is stored.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Group of Series properties
 */
public class ChartSeries extends ElementVisualBase implements ElementSource
{
    // Children
    private LongValue index;
    private LongValue order;
    private SeriesText text;
    private ShapeProperties5 shapeProperties;
    private CategorySource categories;
    private DataSource values;
    /**
     * Every child except index and order starts null and is left out of the output until it is
     * loaded or created.
     */
    private ExtensionList3 extensionList;

    /**
     * Creates index and order up front because writeElement writes both without a null check. A
     * series built this way can be written straight away.
     */
    public ChartSeries()
    {
        index = new LongValue();
        order = new LongValue();
    }

    /**
     * Load ChartSeries element
     */
    public ChartSeries(XmlReader currentNode)
    {
        readChildren(currentNode, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader node)
            {
                // Looks up the local name of currentNode in CHILD_NAMES, whose positions 0 to 6
                // select the case below. A name outside the table matches no case, returns false
                // and leaves every field untouched.
                switch (CHILD_NAMES.indexOf(currentNode.getLocalName()))
                {
                    // Position 0 is "idx". Every case assigns without checking, so a repeated
                    // child replaces the one read before it.
                    case 0:
                    {
                        index = new LongValue(currentNode);
                        return true;
                    }
                    case 1:
                    {
                        order = new LongValue(currentNode);
                        return true;
                    }
                    case 2:
                    {
                        text = new SeriesText(currentNode);
                        return true;
                    }
                    case 3:
                    {
                        shapeProperties = new ShapeProperties5(currentNode);
                        return true;
                    }
                    case 4:
                    {
                        categories = new CategorySource(currentNode);
                        return true;
                    }
                    case 5:
                    {
                        values = new DataSource(currentNode);
                        return true;
                    }
                    case 6:
                    {
                        extensionList = new ExtensionList3(currentNode);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Write ChartSeries element
     */
    @Override
    public void writeElement(String namespace, XmlWriter xmlWriter, String localName)
    {
        // Children are written in the CHILD_NAMES order, idx first and extLst last, whatever order
        // they were read in. Each optional child is skipped while its field is null.
        xmlWriter.writeStartElement(namespace, localName, null);
        {
            // index and order are written with no null check, so both must be non-null by the time
            // this runs.
            index.writeElement("c", xmlWriter, "idx");
            order.writeElement("c", xmlWriter, "order");
            if (text != null)
            {
                text.writeElement("c", xmlWriter, "tx");
            }
            if (shapeProperties != null)
            {
                shapeProperties.writeElement("c", xmlWriter, "spPr");
            }
            if (categories != null)
            {
                categories.writeElement("c", xmlWriter, "cat");
            }
            if (values != null)
            {
                values.writeElement("c", xmlWriter, "val");
            }
            if (extensionList != null)
            {
                extensionList.writeElement("c", xmlWriter, "extLst");
            }
        }
        xmlWriter.writeEndElement();
    }

    /**
     * Creates the tx child and returns it for filling in. Once a text exists, whether it was
     * loaded or created, a further call throws instead of replacing it.
     */
    @Override
    public SeriesText getTertiaryOutline()
    {
        if (text != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <tx> element can be added.");
        text = new SeriesText();
        return text;
    }

    /**
     * Follows the same create-once rule for spPr, throwing when shapeProperties is already set.
     */
    @Override
    public ShapeProperties5 getSecondaryOutline()
    {
        if (shapeProperties != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <spPr> element can be added.");
        shapeProperties = new ShapeProperties5();
        return shapeProperties;
    }

    /**
     * Creates the cat child on first use. A series loaded with a cat element already holds one, so
     * this throws for it.
     */
    @Override
    public final CategorySource getElementType()
    {
        if (categories != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <cat> element can be added.");
        categories = new CategorySource();
        return categories;
    }

    /**
     * Builds the val data source only while values is null. Otherwise it throws the library
     * Exception, and the existing source stays in place.
     */
    @Override
    public final DataSource getChildContainer()
    {
        if (values != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <val> element can be added.");
        values = new DataSource();
        return values;
    }

    /**
     * Returns the new list typed as CopyableElement. Only setPrimaryEffect can swap out an
     * existing list, because this method throws once one is present.
     */
    @Override
    public CopyableElement getSecondaryEffect()
    {
        if (extensionList != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <extLst> element can be added.");
        extensionList = new ExtensionList3();
        return extensionList;
    }

    // Element type names.
    private static final KeywordTable CHILD_NAMES = new KeywordTable(
            "idx",
            "order",
            "tx",
            "spPr",
            "cat",
            "val",
            "extLst");

    /**
     * Casts the argument to ExtensionList3, so any other CopyableElement type throws
     * ClassCastException. Null passes the cast and clears the list, and writeElement then omits
     * extLst.
     */
    @Override
    public void setPrimaryEffect(CopyableElement value)
    {
        extensionList = (ExtensionList3) value;
    }

    /**
     * Returns the stored idx value without creating one. For a series loaded from input that had
     * no idx child, this is null.
     */
    @Override
    public LongValue getPrimaryFill()
    {
        return index;
    }

    @Override
    public LongValue getSecondaryFill()
    {
        return order;
    }

    /**
     * This getter and the ones below return null while their child is absent. Unlike the creating
     * getters, they never allocate.
     */
    @Override
    public SeriesText getTertiaryFill()
    {
        return text;
    }

    @Override
    public ShapeProperties5 getPrimaryOutline()
    {
        return shapeProperties;
    }

    @Override
    public CategorySource getHeaderStyle()
    {
        return categories;
    }

    @Override
    public DataSource getHeaderFill()
    {
        return values;
    }

    @Override
    public CopyableElement getPrimaryEffect()
    {
        return extensionList;
    }
}
