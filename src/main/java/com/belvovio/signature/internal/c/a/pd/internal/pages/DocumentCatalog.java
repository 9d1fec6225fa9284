/*
 * Wraps a document's catalog dictionary, taken from a content stream at construction, and gives
 * typed read and write access to its entries. Most getters check hasKey before get and return null
 * when the key is absent, while setters either update an existing entry or put a new one. The page
 * tree, name tree, outline root, XMP metadata and optional content properties are built lazily and
 * held in fields, so later calls return the same object until flush clears the outline. Metadata
 * writes serialize an XmpMetadata into a stream and point the "Metadata" entry at that stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pages;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.core.engine.pd.internal.filters.Filter;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.core.engine.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.core.engine.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.core.engine.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.core.engine.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.core.engine.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NullObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.core.engine.pd.internal.objects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.optionalcontent.OptionalContentProperties;
import com.belvovio.signature.internal.core.engine.pd.internal.outlines.OutlineRoot;
import com.belvovio.signature.internal.core.engine.pd.internal.parsing.PageModeParser;
import com.belvovio.signature.internal.c.a.pd.internal.pdfdata.PdfStreamHandle;
import com.belvovio.signature.internal.core.engine.pd.internal.xmp.XmpMetadata;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DocumentCatalog extends IndirectObject implements Catalog {
    private static final Logger logger = DebugLog.getLogger(DocumentCatalog.class.getName());
    /**
     * Dictionary of this indirect object, captured once by the constructor; every accessor below
     * except flush and getPermissions reads and writes through it.
     */
    private PdfDictionary2 catalogDict;
    /**
     * Lazily built caches; each is filled on first successful lookup and is not refreshed if the
     * underlying catalog entry is later replaced.
     */
    private PageTreeNode pages;
    private NameTree names;
    private OutlineRoot outlines;
    private XmpMetadata xmpMetadata;

    /**
     * Built on the first getPermissions call and reused afterwards; lock guards only its creation.
     */
    private OptionalContentProperties cache;
    private final Object lock = new Object();

    public DocumentCatalog(ContentStream contentStream) {
        super(contentStream, contentStream.getObjectId(), contentStream.getGeneration());
        catalogDict = super.asDictionary();
    }

    @Override
    public PdfDictionary2 getPages() {
        return catalogDict;
    }

    @Override
    public PdfName2 getOutlines() {
        // Returns the "Version" entry as a name, or null when the catalog has no such key.
        if (catalogDict.hasKey("Version")) {
            return catalogDict.get("Version").asName();
        }
        return null;
    }

    @Override
    public void setOutlines(PdfName2 value) {
        if (catalogDict.hasKey("Version")) {
            // An existing name object is renamed in place, so anything else holding it sees the
            // new value; only when the key is missing is the given object itself stored.
            catalogDict.getEntry("Version").asName().setName(value.getName());
        } else {
            catalogDict.putEntry("Version", value);
        }
    }

    @Override
    public PageLayout getPageLayout() {
        // Built once from the object that the "Pages" entry refers to.
        if (pages == null) {
            pages = PdfObjectFactory.createPageTree(catalogDict.get("Pages").getDocumentRef());
        }
        return pages;
    }

    @Override
    public int getVersion() {
        // The "PageMode" name is parsed to an int by PageModeParser; a missing key yields 0.
        if (catalogDict.hasKey("PageMode")) {
            return PageModeParser.parsePageMode(catalogDict.get("PageMode").asName().getNameString());
        }
        return 0;
    }

    @Override
    public void setVersion(int value) {
        // The int is formatted back to a name, the reverse of the parse in getVersion.
        PdfName2 nameValue = PdfObjectFactory.createName(PageModeParser.formatPageMode(value));

        // When the existing entry is a document reference, the new name is written into the
        // referenced object instead of replacing the entry itself.
        if (catalogDict.hasKey("PageMode") && catalogDict.get("PageMode").isDocument()) {
            catalogDict.get("PageMode").getDocumentRef().setValue(nameValue);
        } else {
            catalogDict.setEntry("PageMode", nameValue);
        }
    }

    @Override
    public PdfDictionary2 getPageLabelsTree() {
        if (catalogDict.hasKey("Perms")) {
            return catalogDict.get("Perms").asDictionary();
        }
        return null;
    }

    @Override
    public PdfDictionary2 getMetadata() {
        if (catalogDict.hasKey("ViewerPreferences")) {
            return catalogDict.get("ViewerPreferences").asDictionary();
        }
        return null;
    }

    @Override
    public PdfObjectList getViewerPreferences() {
        if (catalogDict.hasKey("Threads")) {
            return catalogDict.get("Threads").asStream();
        }
        return null;
    }

    public Destination getOpenActionDestination() {
        // A destination is built only when OpenAction is a stream; a dictionary action gives null
        // here.
        if (getOpenAction() != null && getOpenAction().isStream()) {
            return PdfObjectFactory.createDestination(getOpenAction().asStream());
        }
        return null;
    }

    public void setOpenActionDestination(Destination value) {
        // The value must be a PdfObject at runtime or the cast throws ClassCastException.
        setOpenAction((PdfObject) value);
    }

    @Override
    public PdfObject getOpenAction() {
        if (catalogDict.hasKey("OpenAction")) {
            return catalogDict.get("OpenAction");
        }
        return null;
    }

    @Override
    public void setOpenAction(PdfObject value) {
        // Null removes the entry; a stream or dictionary is stored; anything else, for example a
        // plain name for which both asStream and asDictionary are null, throws ArgumentException.
        if (value == null) {
            catalogDict.remove("OpenAction");
        } else if (value.asStream() != null || value.asDictionary() != null) {
            if (catalogDict.hasKey("OpenAction")) {
                catalogDict.setEntry("OpenAction", value);
            } else {
                catalogDict.putEntry("OpenAction", value);
            }
        } else {
            throw new ArgumentException();
        }
    }

    @Override
    public PdfDictionary2 getThreads() {
        // Reads "AcroForm"; a CssException during lookup is logged at INFO level and treated as
        // absent.
        try {
            if (!catalogDict.hasKey("AcroForm")) {
                return null;
            }
            return catalogDict.get("AcroForm").asDictionary();
        } catch (CssException e) {
            logger.log(Level.INFO, "Exception occur", e);
            return null;
        }

    }

    @Override
    public NameTree getOrCreateNameTree(boolean force) {
        // With force false a missing or non-dictionary "Names" entry gives null and nothing is
        // cached; with force true a new name tree is created and stored.
        if (names == null) {
            if (!catalogDict.hasKey("Names") || catalogDict.getEntry("Names").asDictionary() == null) {
                if (!force) {
                    return null;
                }

                names = PdfObjectFactory.createNameTree((PdfDocument) this);

                // The new tree is wrapped in a content stream numbered with the xref's next id and
                // generation 0, and that stream becomes the "Names" entry.
                ContentStream contentStream = PdfObjectFactory.createContentStream(this, this.getXref().getNextId(), 0, this.names);
                catalogDict.putEntry("Names", contentStream);
            } else {
                names = PdfObjectFactory.wrapNameTree(catalogDict.get("Names").asDictionary());
            }
        }
        return names;
    }

    @Override
    public NameTree getNameDictionary() {
        // Same lookup as getOrCreateNameTree, except a missing tree is always created by
        // delegating with force true.
        if (names == null) {
            if (!catalogDict.hasKey("Names") || catalogDict.getEntry("Names").asDictionary() == null) {
                return getOrCreateNameTree(true);
            } else {
                names = PdfObjectFactory.wrapNameTree(catalogDict.get("Names").asDictionary());
            }
        }
        return names;
    }

    @Override
    public OutlineRoot getAcroForm() {
        if (outlines == null) {
            // Outlines is wrapped only when it is a dictionary; otherwise the field stays null and
            // the check repeats on the next call.
            if (catalogDict.hasKey("Outlines") && catalogDict.getEntry("Outlines").asDictionary() != null) {
                outlines = PdfObjectFactory.createOutline(catalogDict.get("Outlines").getDocumentRef());
            }
        }
        return outlines;
    }

    @Override
    public PdfDictionary2 getStructTree() {
        if (catalogDict.hasKey("Dests")) {
            return catalogDict.get("Dests").asDictionary();
        }
        return null;
    }

    @Override
    public ContentStream getDocumentInfo() {
        if (catalogDict.hasKey("StructTreeRoot")) {
            return catalogDict.get("StructTreeRoot").getDocumentRef();
        }
        return null;
    }

    @Override
    public CMapTable getPageMode() {
        // The catalog dictionary's CMapTable, which getOcProperties treats as the stored XMP
        // stream.
        return catalogDict.getCMapTable();
    }

    @Override
    public void setPageMode(CMapTable value) {
        // Null is ignored; otherwise the cached XMP is replaced by one parsed from the table's
        // stream, without writing anything back to the catalog.
        if (value == null) {
            return;
        }
        xmpMetadata = new XmpMetadata(value.getStreamHandle().getStream());
    }

    @Override
    public void setOcProperties(XmpMetadata value) {
        // Caches the value, then serializes it into the catalog with disposing false.
        xmpMetadata = value;
        setOcPropertiesChecked(xmpMetadata, false);
    }

    @Override
    public Object getOwner() {
        if (catalogDict.hasKey("Collection")) {
            return catalogDict.get("Collection");
        }
        return null;
    }

    @Override
    public void setOcPropertiesChecked(XmpMetadata value, boolean disposing) {
        // Reuses the stream table behind the existing "Metadata" entry when there is one; when
        // disposing is true and that stream has no table, the stream is registered with the xref
        // before a new table is made.
        CMapTable table = null;
        if (catalogDict.hasKey("Metadata")) {
            PdfObject obj = catalogDict.get("Metadata");
            ContentStream stream = obj.getDocumentRef();
            if (stream != null) {
                table = stream.getCMapTable();
                if (table == null && disposing) {
                    this.getXref().register(stream);
                }
            }
        }

        // The XMP is saved into memory first so its bytes can either seed a new stream or
        // overwrite the reused one.
        MemoryStream2 buffer = new MemoryStream2();
        value.save(buffer, 0);
        if (table == null) {
            table = PdfObjectFactory.createStream(this, 0, buffer.toArray(), true);
        } else {
            // A reused table is rewritten through filter 0 with a fresh encoding dictionary.
            Filter encoders = FilterFactory.createFilter(0);
            EngineDictionaryObject encoding = new EngineDictionaryObject((PdfDocument) TypeConverter.convert(table, PdfDocument.class));
            table.getStreamHandle().write(encoders, encoding, buffer);
        }

        // Runs for both new and reused tables, so the entry and its Type and Subtype are always
        // set after a write.
        catalogDict.putEntry("Metadata", table.getDocument());
        table.setEntry("Type", new PdfName("Metadata"));
        table.setEntry("Subtype", new PdfName("XML"));
    }

    private void clearMetadata(boolean strict) {
        // Acts only when strict is set and "Metadata" refers to a stream; it builds an
        // IndirectObject holding a NullObject for the same id and generation.
        if (strict && catalogDict.hasKey("Metadata")) {
            PdfObject obj = catalogDict.get("Metadata");
            ContentStream contentStream = obj.getDocumentRef();
            if (contentStream != null) {
                new IndirectObject(TypeConverter.convert(contentStream, PdfDocument.class), contentStream.getObjectId(), contentStream.getGeneration(), new NullObject());
            }
        }
    }

    @Override
    public void setRawData(byte[] value, boolean strict) {
        // The new stream is created before any old metadata is cleared, then replaces the entry
        // with setEntry.
        CMapTable table = PdfObjectFactory.createStream(this, 0, value, true);
        clearMetadata(strict);

        catalogDict.setEntry("Metadata", table.getDocument());
        table.setEntry("Type", new PdfName("Metadata"));
        table.setEntry("Subtype", new PdfName("XML"));
    }

    @Override
    public void flush() {
        // Removing "Outlines" and dropping the cache makes getAcroForm return null afterwards,
        // since the key is gone.
        this.asDictionary().remove("Outlines");
        this.outlines = null;
    }

    @Override
    public XmpMetadata getOcProperties() {
        // Loads once: when a stream table exists its stream is rewound to offset 0 and parsed; if
        // the stream is null the field stays null and the next call retries.
        if (xmpMetadata == null) {
            if (getPageMode() != null) {
                PdfStreamHandle handle = getPageMode().getStreamHandle();
                try {
                    Stream stream = getPageMode().getStreamHandle().getStream();
                    if (stream != null) {
                        stream.seek(0L, 0);
                        xmpMetadata = new XmpMetadata(stream);
                    }
                } finally {
                    // The handle is disposed even when parsing throws.
                    handle.dispose();
                }
            } else {
                // With no stored stream an empty XMP is created and written into the catalog at
                // once.
                xmpMetadata = new XmpMetadata();
                setOcPropertiesChecked(xmpMetadata, false);
            }
        }

        return xmpMetadata;
    }

    @Override
    public OptionalContentProperties getPermissions() {
        // Wraps this object's own dictionary on first call.
        if (cache == null) {
            synchronized (lock) {
                cache = new OptionalContentProperties(asDictionary());
            }
        }
        return cache;
    }

    @Override
    public void setNamedEntry(String name, PdfObject value) {
        // A null or empty name is ignored without error.
        if (StringHelper.isNullOrEmpty(name)) {
            return;
        }

        // Entries go into the "Perms" dictionary, which is created and attached when absent; an
        // existing key is replaced, a new one added.
        PdfDictionary2 namedEntry = getPageLabelsTree();
        if (namedEntry == null) {
            PdfDictionary2 created = PdfObjectFactory.createDictionary((PdfDocument) this);
            created.putEntry(name, value);
            catalogDict.putEntry("Perms", created);
        } else if (namedEntry.hasKey(name)) {
            namedEntry.setEntry(name, value);
        } else {
            namedEntry.putEntry(name, value);
        }
    }
}
