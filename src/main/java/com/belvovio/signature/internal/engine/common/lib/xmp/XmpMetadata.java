/*
 * Assembles a complete XMP packet from an optional header, an optional x:xmpmeta wrapper, an RDF
 * element, a list of schemas and an optional trailer. addSchema registers schemas and keeps their
 * namespace URIs unique. toXml nests templates: the meta template receives the RDF template, and
 * the RDF template's own placeholder then receives one rdf:Description per schema.
 */
package com.belvovio.signature.internal.engine.common.lib.xmp;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.common.lib.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.engine.common.lib.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

import java.util.Iterator;

public class XmpMetadata
{

	private XmpHeader header;

	private XmpMeta2 meta;

	private XmpTrailer trailer;

	private XmpRdf rdf;

	private XmpSchemaList schemas;

	public XmpMetadata(XmpHeader header, XmpTrailer trailer, XmpMeta2 meta)
	{
		this.header = header;
		this.trailer = trailer;
		this.meta = meta;
		this.rdf = new XmpRdf();
		this.schemas = new XmpSchemaList();
	}

	public XmpMetadata()
	{
		// Starts with a header and a trailer but no meta, so toXml emits the RDF block without an
		// x:xmpmeta wrapper.
		this(new XmpHeader(), new XmpTrailer(), null);
	}

	public void setHeader(XmpHeader header)
	{
		this.header = header;
	}

	public void setMeta(XmpMeta2 xmpMeta)
	{
		this.meta = xmpMeta;
	}

	public void setTrailer(XmpTrailer trailer)
	{
		this.trailer = trailer;
	}

	public XmpSchema[] getSchemas()
	{
		return this.schemas.getSchemas();
	}

	public void setRdf(XmpRdf rdf)
	{
		this.rdf = rdf;
	}

	public void addSchema(XmpSchema xmpSchema)
	{
		if (xmpSchema == null)
		{
			throw new ArgumentNullException2("package");
		}
		// containsPackage rejects a null or empty URI, so a schema with such a URI fails here with
		// an ArgumentNullException2 naming namespaceUri. A schema whose URI findSchema already
		// matches throws ArgumentException2, so callers must fetch and extend the existing schema
		// instead.
		if (this.containsPackage(xmpSchema.getNamespaceUri()))
		{
			throw new ArgumentException2("Package is already exist. Use GetPackage method before",
					"package");
		}
		this.schemas.addSchema(xmpSchema);
	}

	public XmpSchema findSchema(String namespaceUri)
	{
		if (StringUtils.isNullOrEmpty(namespaceUri))
		{
			throw new ArgumentNullException2("namespaceUri");
		}
		// Returns the first registered schema whose URI matches, or null.
		return this.schemas.findSchema(namespaceUri);
	}

	public boolean containsPackage(String namespaceUri)
	{
		if (StringUtils.isNullOrEmpty(namespaceUri))
		{
			throw new ArgumentNullException2("namespaceUri");
		}
		return this.findSchema(namespaceUri) != null ? true : false;
	}

	public String toXml()
	{
		CharBuffer xml = new CharBuffer();
		if (this.header != null)
		{
			xml.append(this.header.getXmlValue());
			xml.appendChar('\n');
		}
		// The RDF text still contains its {0} placeholder, which is filled only after the schema
		// descriptions are built below.
		String v = this.rdf.getXmlValue();
		if (this.meta != null)
		{
			// wrap the RDF block into the x:xmpmeta element
			v = StringUtils.format(this.meta.getXmlValue(), new Object[]{v});
		}

		CharBuffer properties = new CharBuffer();
		Iterator enumerator = this.schemas.getEntries();
		try
		{
			while (enumerator.hasNext())
			{
				XmpSchema schema = (XmpSchema) enumerator.next();
				// Each schema becomes an rdf:Description start tag that holds its own xmlns
				// declaration and any extra namespace attributes, then its property elements, a
				// closing tag and a newline.
				properties.appendFormat("<{0} {1}{2}>", "rdf:Description", schema.getXmlNamespace(),
						schema.getNamespaceAttributes());
				properties.append(schema.getXmlValue());
				properties.appendFormat("</{0}>", new Object[]{"rdf:Description"});
				properties.appendChar('\n');
			}
		}
		finally
		{
			if (TypeUtils.isInstance(enumerator, Disposable.class))
			{
				((Disposable) enumerator).dispose();
			}
		}

		// Fills the remaining placeholder with all descriptions; with no schemas the rdf:RDF
		// element holds only its newlines.
		xml.appendFormat(v, new Object[]{properties});
		if (this.trailer != null)
		{
			xml.appendChar('\n');
			xml.append(this.trailer.getXmlValue());
		}

		return xml.toString();
	}

}
