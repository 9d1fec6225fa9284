package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedDictionary;
import com.belvovio.signature.internal.c.a.s.internal.DOMResourcesUtils;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlUtil;
import com.belvovio.signature.internal.xmlschema.Schema;
import com.belvovio.signature.internal.c.a.s.internal.xmlschema.SchemaEventHandler;
import com.belvovio.signature.internal.c.a.s.internal.xmlschema.ValueBase;
import com.belvovio.signature.internal.c.a.s.internal.xmlschema.XmlSchema;
import com.belvovio.signature.internal.compression2.WorkbookOutput;
import com.belvovio.signature.internal.compression2.ZipArchiveHandle;
import com.belvovio.signature.internal.compression2.ZipEntry2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlSource;

import java.util.Iterator;

public class SchemaCache {
    /**
     * Built in the static block, so a failure reading the resource makes class initialization
     * fail.
     */
    private final static SchemaCacheState schemaCache;

    static {
        schemaCache = buildSchemaCache();
    }

    private static SchemaCacheState buildSchemaCache() {
        SchemaCacheState result = new SchemaCacheState();
        result.entries = new SortedDictionary<String, byte[]>();

        byte[] schemasData;
        Stream2 schemasDataStream = DOMResourcesUtils.getResourceStream("resources", "schemas.zip");

        try {
            WorkbookOutput zip = WorkbookOutput.open(schemasDataStream);
            try {
                Iterator iterator = zip.iterator();
                try {
                    while (iterator.hasNext()) {
                        ZipEntry2 entry = (ZipEntry2) iterator.next();
                        if (entry.isDirectory()) {
                            continue;
                        }

                        ZipArchiveHandle stream = entry.openStream();
                        try {
                            // The buffer is sized from the entry's size; if a read returns 0 the
                            // loop stops early and the rest of the buffer stays zero.
                            schemasData = new byte[(int) entry.getSize()];
                            int read = 0;
                            while (read < schemasData.length) {
                                int readChunk = stream.read(schemasData, read, schemasData.length - read);
                                if (readChunk == 0) {
                                    break;
                                }
                                read += readChunk;
                            }
                            if (StringHelper.startsWith(entry.getName(), "http")) {
                                result.entries.addItem(StringHelper.concat(new String[]{"http://", StringHelper.substring(entry.getName(), 5)}), schemasData);
                            } else {
                                result.entries.addItem(StringHelper.concat(new String[]{"http://zip/", entry.getName()}), schemasData);
                            }
                        } finally {
                            if (stream != null) {
                                stream.dispose();
                            }
                        }
                    }
                } finally {
                    if (TypeHelper.canCast(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            } finally {
                if (zip != null) {
                    zip.dispose();
                }
            }
        } finally {
            if (schemasDataStream != null) {
                schemasDataStream.dispose();
            }
        }
        // The resolver reads from the same map, so references to these keys resolve to the bundled
        // bytes.
        result.resolver = new DictionaryXmlResolver(result.entries);
        return result;
    }

    /**
     * A null array, an empty array, or a single null or empty name gives null; one non-empty name,
     * or any array of two or more names, builds a set.
     */
    public static Schema loadSchemaSet(String[] schemaUris) {
        Schema result = null;
        if (schemaUris != null) {
            if (schemaUris.length == 1 && (schemaUris[0] != null)
                    && (schemaUris[0].length() > 0)) {
                result = buildSchemaSet(schemaUris);
            } else {
                result = ((schemaUris.length > 1) ? buildSchemaSet(schemaUris) : null);
            }
        }
        return result;
    }

    private static Schema buildSchemaSet(String[] schemaUris) {
        Schema result = new Schema();
        result.setResolver(schemaCache.resolver);

        try {
            for (String schemaUri : schemaUris) {
                String schemaUriStr;
                if (StringHelper.indexOf(schemaUri, ':') < 0) {
                    schemaUriStr = StringHelper.concat(new String[]{"http://zip/", schemaUri});
                } else {
                    schemaUriStr = schemaUri;
                }
                // Any runtime exception from here on, whether from lookup, parsing or compiling,
                // is caught below and yields null.
                byte[] bytes = schemaCache.entries.get_Item(schemaUriStr);
                XmlSchema schema;
                MemoryStream2 stream = new MemoryStream2(bytes, false);
                try {
                    XmlSource reader = new XmlSource(schemaUriStr, stream);
                    try {
                        // Validation events raised while reading are forwarded to
                        // XmlUtil.onSchemaValidationEvent.
                        schema = XmlSchema.read(reader, new SchemaEventHandler() {
                            @Override
                            public void onSchemaValidationEvent(Object sender, ValueBase e) {
                                XmlUtil.onSchemaValidationEvent(sender, e);

                            }

                            @Override
                            public String getDelegateId() {
                                return "Aspose.Slides.Util.XmlUtil.SchemaEventHandler(System.Object,System.Xml.Schema.ValidationEventArgs)";
                            }
                        });
                    } finally {
                        if (reader != null)
                            reader.dispose();
                    }
                } finally {
                    if (stream != null)
                        stream.dispose();
                }
                result.addSchema(schema);
            }
            // Compiled once, after all schemas of the set have been added.
            result.compile();

            return result;
        } catch (RuntimeException e) {
            PptHelper.ignore(e);
            return null;
        }
    }

    /**
     * Holds the byte map and the resolver over it, both assigned once in buildSchemaCache.
     */
    private static class SchemaCacheState {
        public SortedDictionary<String, byte[]> entries;
        public DictionaryXmlResolver resolver;
    }
}
