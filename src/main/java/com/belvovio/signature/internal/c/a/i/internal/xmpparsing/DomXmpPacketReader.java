/*
 * Builds an XmpPacketWrapper from the packet text by loading it as a whole DOM document and
 * handing that document to separate parsers for the header, trailer, xmpmeta element, rdf:RDF root
 * and packages. The parsers are created in initParsers, which each constructor calls after the
 * base constructor has stored the text; the package parser shares the same rdf root parser
 * instance. Header and trailer are optional, while a missing rdf root aborts with XmpException,
 * which the base parse method rethrows or turns into null depending on throwOnError.
 */
package com.belvovio.signature.internal.c.a.i.internal.xmpparsing;

import com.belvovio.signature.internal.c.a.i.coreexceptions.XmpException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlDocument;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlResolver;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.xmp.XmpHeaderPi;
import com.belvovio.signature.internal.c.a.i.xmp.XmpMeta;
import com.belvovio.signature.internal.c.a.i.xmp.XmpPackage;
import com.belvovio.signature.internal.c.a.i.xmp.XmpPackageBaseCollection;
import com.belvovio.signature.internal.c.a.i.xmp.XmpPacketWrapper;
import com.belvovio.signature.internal.c.a.i.xmp.XmpRdfRoot;
import com.belvovio.signature.internal.c.a.i.xmp.XmpTrailerPi;

import java.util.Iterator;

public final class DomXmpPacketReader extends XmpPacketReaderBase
{
    private XmpMetaParser metaParser;
    private XmpHeaderParser headerParser;
    private XmpTrailerParser trailerParser;
    private XmpRdfRootParser rdfRootParser;
    private XmpPackageParser packageParser;
	
    public DomXmpPacketReader(byte[] bytes)
    {
        super(bytes);
        // Every constructor must reach initParsers, because createWrapper dereferences each parser
        // field.
        initParsers();
    }
	
    public DomXmpPacketReader(String xml)
    {
        // Defaults throwOnError to true, so parse failures propagate to the caller.
        this(xml, true);
    }
	
    public DomXmpPacketReader(String xml, boolean throwOnError)
    {
        super(xml, throwOnError);
        initParsers();
    }
	
    private void initParsers()
	{
        metaParser = new XmpMetaReader();
        headerParser = new XmpHeaderReader();
        trailerParser = new XmpTrailerParserImpl();
        rdfRootParser = new XmpRdfRootReader();
        packageParser = new XmpPackageParserImpl(rdfRootParser);
    }
	
    @Override
    protected XmpPacketWrapper createWrapper()
	{
        XmlDocument xDocument = new XmlDocument();
        xDocument.setPreserveWhitespace(true);
        xDocument.setXmlResolver((XmlResolver) null);
        // Load failures are not handled here and leave createWrapper directly.
        xDocument.loadXml(xml);
		
        XmpHeaderPi header = null;
        try
		{
            // requireByteOrderMark is the base class field, so it must be set through
            // setRequireByteOrderMark before parse is called.
            header = headerParser.parseHeader(xDocument, requireByteOrderMark);
        }
        catch (RuntimeException ex)
		{
            // a missing or invalid header leaves the header empty
		}
		
        XmpTrailerPi trailer = null;
        try
		{
            trailer = trailerParser.parseTrailer(xDocument);
        }
        catch (RuntimeException ex)
		{
            // a missing or invalid trailer leaves the trailer empty
		}
		
        XmpMeta meta = null;
        // meta stays null when the document has no single x:xmpmeta element in the expected
        // namespace, instead of failing.
        if (metaParser.hasMetaNode(xDocument))
		{
            meta = metaParser.parseMeta(xDocument);
        }
		
        XmpRdfRoot rdfRoot = rdfRootParser.read(xDocument);
        // Unlike header and trailer, the rdf root is mandatory; read returns null when there are
        // zero or several rdf:RDF elements.
        if (rdfRoot == null)
		{
            throw new XmpException(StringFormatter.format("Invalid XMP structure. Rdf root not found. XMP: {0}", new Object[]{xml}));
        }
		
        XmpPackageBaseCollection packages = packageParser.parsePackages(xDocument);
		
        XmpPacketWrapper wrapper = new XmpPacketWrapper();
        wrapper.setHeaderPi(header);
        wrapper.setMeta(meta);
        wrapper.setTrailerPi(trailer);
        wrapper.setRdfRoot(rdfRoot);
		
        // Packages are copied one by one into the wrapper; the finally block disposes the iterator
        // when it implements IDisposable, even if addPackage throws.
        Iterator packagesIterator = packages.iterator();
        try
		{
            while (packagesIterator.hasNext())
			{
                XmpPackage p = (XmpPackage) packagesIterator.next();
                wrapper.addPackage(p);
            }
        }
        finally
		{
            if (TypeHelper.is(packagesIterator, IDisposable.class))
			{
                ((IDisposable)packagesIterator).dispose();
            }
        }
        return wrapper;
    }
}
