/*
 * Loads XML schema resources and a sheet template once, when the class initializes, and keeps them
 * in static fields. The static block reads every file entry of the bundled schemas archive into a
 * sorted map keyed by a URI string, builds a resolver from that same map, and compiles the
 * content-types and relationships schemas through loadSchema. It then reads one entry of the
 * templates archive as raw bytes and builds a keyword table of four spreadsheet content types. An
 * exception thrown while reading either archive propagates out of the static initializer, so the
 * class fails to initialize, while a schema that fails in loadSchema only leaves its field null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.internal.DOMResourcesUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Holds the embedded XML schemas and the empty sheet template of spreadsheet packages.
 */
class CellStore
{
    /**
     * Raw bytes of the emptySheet.xml entry of the templates archive, filled once in the static
     * block and read directly by other classes in this package.
     */
    static final byte[] emptySheet;

    /** Xsd schema for [Content_Types].xml. */
    private static final com.belvovio.signature.internal.xmlschema.Schema contentTypesSchema;
    /** Xsd schema for relationship element for *.rels xml files. */
    private static final com.belvovio.signature.internal.xmlschema.Schema relationshipsSchema;
    private static final com.belvovio.signature.internal.xmlschema.Schema extraSchema1 = null;
    private static final com.belvovio.signature.internal.xmlschema.Schema extraSchema2 = null;
    private static final com.belvovio.signature.internal.xmlschema.Schema extraSchema3 = null;
    private static final com.belvovio.signature.internal.xmlschema.Schema extraSchema4 = null;
    private static final com.belvovio.signature.internal.xmlschema.Schema extraSchema5 = null;
    /** Table with known internal document content types. */
    private static final com.belvovio.signature.internal.util2.KeywordTable contentTypeKeywords;

    /**
     * The order of steps matters: the resource map must be complete before the resolver and the
     * schemas are built, because loadSchema looks each schema up in that map by URI.
     */
    static
    {
        // Maps a URI string to the bytes of one archive entry; it serves both as the lookup table
        // for loadSchema and as the content handed to the resolver.
        SortedList<String, byte[]> resolvableResources = new SortedList<String, byte[]>();

        // The nested try/finally blocks below release the entry stream, the iterator, the archive
        // and this stream in reverse order of opening, even when a read throws.
        com.belvovio.signature.internal.io4.Stream2 resourcesStream = DOMResourcesUtils.getResourceStream("schemas.zip");

        try
        {
            com.belvovio.signature.internal.compression2.WorkbookOutput zis = com.belvovio.signature.internal.compression2.WorkbookOutput.open(resourcesStream);

            try
            {
                Iterator entries = zis.iterator();
                try
                {
                    while (entries.hasNext())
                    {
                        com.belvovio.signature.internal.compression2.ZipEntry2 ze = (com.belvovio.signature.internal.compression2.ZipEntry2) entries.next();
                        // Directory entries carry no content and get no key in the map.
                        if (ze.isDirectory())
                            continue;

                        com.belvovio.signature.internal.compression2.ZipArchiveHandle zes = ze.openStream();
                        try
                        {
                            // The buffer is sized from the entry's declared size, and the loop
                            // keeps reading at the current offset because one read may return
                            // fewer bytes than requested; it ends when the buffer is full or a
                            // read returns 0.
                            byte[] resource = new byte[(int) ze.getSize()];

                            for (int i = 0; i < resource.length; )
                            {
                                int timesRead = zes.read(resource, i, resource.length - i);
                                if (timesRead == 0)
                                    break;

                                i += timesRead;
                            }

                            if (com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.startsWith(ze.getName(), "http"))
                                resolvableResources.addItem(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concat(new String[]{"http://", com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.substring(ze.getName(), 5)}), resource);
                            else
                                resolvableResources.addItem(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concat(new String[]{"http://zip/", ze.getName()}), resource);
                        }
                        finally
                        {
                            if (zes != null)
                                zes.dispose();
                        }
                    }
                }
                finally
                {
                    // The iterator is disposed only when it implements IDisposable; archive and
                    // stream are disposed whenever they are non-null.
                    if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(entries, IDisposable.class))
                        ((IDisposable) entries).dispose();
                }
            }
            finally
            {
                if (zis != null)
                    zis.dispose();
            }
        }
        finally
        {
            if (resourcesStream != null)
                resourcesStream.dispose();
        }

        // One handler instance forwards validation events to handleValidation and is shared by
        // both loadSchema calls.
        com.belvovio.signature.internal.c.a.s.internal.xmlschema.SchemaEventHandler handler = new com.belvovio.signature.internal.c.a.s.internal.xmlschema.SchemaEventHandler()
        {
            @Override
            public java.lang.String getDelegateId()
            {
                return "Aspose.Slides.Xlsx.WorkbookML.XlsxFile.schemaEventHandler(System.Object,System.Xml.Schema.ValidationEventArgs)";
            }

            @Override
            public void handle(Object sender, com.belvovio.signature.internal.c.a.s.internal.xmlschema.ValidationEventArgs e)
            {
                handleValidation(sender, e);
            }

        };

        // The resolver receives the same map as loadSchema, so URIs referenced while loading a
        // schema can be answered from the archive bytes.
        EmbeddedResourceResolver resolver = new EmbeddedResourceResolver(resolvableResources);
        // loadSchema returns null instead of throwing on a RuntimeException, so either schema
        // field may end up null and readers of these fields must allow for that.
        contentTypesSchema = loadSchema("opc-contentTypes.xsd", resolvableResources, resolver, handler);
        relationshipsSchema = loadSchema("opc-relationships.xsd", resolvableResources, resolver, handler);


        // Only the emptySheet.xml entry is read from the templates archive, which is disposed
        // right afterwards.
        com.belvovio.signature.internal.compression2.WorkbookOutput templates = com.belvovio.signature.internal.compression2.WorkbookOutput.open(DOMResourcesUtils.getResourceStream("templates.zip"));
        try
        {
            emptySheet = StreamBytesReader.readAllBytes(templates, templates.getEntry("emptySheet.xml"));
        }
        finally
        {
            if (templates != null)
                templates.dispose();
        }

        // Lists the worksheet, shared strings, table and styles content types of spreadsheet
        // packages.
        contentTypeKeywords = new com.belvovio.signature.internal.util2.KeywordTable(
                "application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.table+xml",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.styles+xml");

    }

    /**
     * Creates a schema from embedded resource.
     *
     * @param name
     * Resource name with uri.
     * @param resolvableResources
     * Dictionary with bytearrays for resource names with uri
     * @param resolver
     * Utility for resolving uri.
     * @param handler
     * The event handler.
     * @return Created schema, or null if it could not be loaded.
     */
    private static com.belvovio.signature.internal.xmlschema.Schema loadSchema(String name, SortedList<String, byte[]> resolvableResources, com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlResolver resolver, com.belvovio.signature.internal.c.a.s.internal.xmlschema.SchemaEventHandler handler)
    {
        // The resolver is attached before the schema text is loaded and compiled, so any reference
        // the schema makes by URI goes through it.
        com.belvovio.signature.internal.xmlschema.Schema schema = new com.belvovio.signature.internal.xmlschema.Schema();
        schema.setResolver(resolver);
        try
        {
            String uri = name;
            if (com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.indexOf(uri, ':') < 0)
                uri = com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concat(new String[]{"http://zip/", uri});

            byte[] bytes = resolvableResources.get_Item(uri);
            // The stored bytes are wrapped in an in-memory stream, and the reader carries the URI
            // so that relative references inside the schema have a base.
            com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader2 stream = new com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader2(uri, new com.belvovio.signature.internal.io4.MemoryStream2(bytes, false));
            try
            {
                stream.setValidating(true);
                // Problems reported while loading go to the handler passed in, not to an
                // exception.
                schema.setSchema(com.belvovio.signature.internal.c.a.s.internal.xmlschema.SchemaLoader.load(stream, handler));
            }
            finally
            {
                if (stream != null)
                    stream.dispose();
            }

            // Compilation runs inside the try, so a RuntimeException from it also ends in the null
            // return.
            schema.compile();
            return schema;
        }
        catch (RuntimeException e)
        {
            // Any RuntimeException from the lookup, loading or compilation is passed to
            // PptHelper.ignore, and execution falls through to return null.
            com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.ignore(e);
        }

        return null;
    }

    private static void handleValidation(Object sender, com.belvovio.signature.internal.c.a.s.internal.xmlschema.ValidationEventArgs args)
    {
    }

    SortedList<String, StreamBytesReader> streamReaders;

}
