package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

// A list of schema references.
public class SchemaRefList extends ElementBase
{
    /**
     * Holds schema references in document or insertion order. Both constructors create it, so it
     * is never null.
     */
    private List<DataSourceUri> schemaRefs;

    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("schemaRef");

    /// <summary>
    /// Initializes a new instance of the <see cref="SchemaRefList"/> class.
    /// </summary>
    /// <param name="reader">The reader.</param>
    public SchemaRefList(XmlReader reader)
    {
        // This must run before parseChildren, because the handler appends to this list.
        this.initSchemaRefs();
        parseChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader r) {
                switch (ELEMENT_NAMES.indexOf(reader.getName()))
                {
                    // Each schemaRef child becomes a new entry, and duplicates are all kept.
                    case 0:
                        DataSourceUri dataSourceUri = new DataSourceUri(reader);
                        SchemaRefList.this.schemaRefs.addItem(dataSourceUri);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    private void initSchemaRefs() {
        schemaRefs = new List<DataSourceUri>();
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="SchemaRefList"/> class.
    /// </summary>
    public SchemaRefList()
    {
        initSchemaRefs();
    }

    /// <summary>
    /// Writes the element and all schema references.
    /// </summary>
    /// <param name="prefix">The prefix.</param>
    /// <param name="writer">The writer.</param>
    /// <param name="localName">The local name.</param>
    @Override
	public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
		// Entries are written in list order, each with the "ds" prefix regardless of this
		// element's prefix.
		Iterator<DataSourceUri> dataSourceUriItemEnumerator = this.schemaRefs.iterator();
		try
		{
       		while (dataSourceUriItemEnumerator.hasNext()) 
       		{
       			dataSourceUriItemEnumerator.next().writeTo("ds", writer, "schemaRef");
       		}
		}
		finally 
		{
            // The iterator is disposed in finally only if it implements IDisposable, so an
            // exception while writing still releases it.
            if (TypeHelper.isInstanceOf(dataSourceUriItemEnumerator, IDisposable.class))
            {
                ((IDisposable)dataSourceUriItemEnumerator).dispose();
            }
        }

        writer.writeEndElement();
    }

    /// <summary>
    /// Adds the schema reference.
    /// </summary>
    /// <returns>The added schema reference.</returns>
    public final DataSourceUri addSchemaRef()
    {
        // Unlike the single-slot elements, any number of references can be added. Each call
        // appends a new empty one.
        DataSourceUri dataSourceUri = new DataSourceUri();
        this.schemaRefs.addItem(dataSourceUri);
        return dataSourceUri;
    }

    /// <summary>
    /// Gets the schema refs.
    /// </summary>
    /// <value>The schema refs.</value>
    public final DataSourceUri[] getSchemaRefs()
    {
        return this.schemaRefs.toArray(new DataSourceUri[] {});
    }
}
