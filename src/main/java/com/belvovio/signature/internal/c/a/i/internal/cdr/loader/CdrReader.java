/*
 * Parses a drawing either from a bare chunked stream or from a zip archive whose content entry
 * holds that stream, into a CdrDocument tree. The constructor detects the container kind, load()
 * reads the header and walks every chunk, and loadPage() later re-reads one page's children from a
 * position remembered during load. Chunk walking recurses: list chunks are sliced out (inflated
 * when compressed) and read as children, and plain records are built by CdrObjectRegistry and
 * filled by a handler from CdrMappingTable. Version, index size, embedded data streams and color
 * profiles are shared state set early and read by later steps. Every stream opened on the way is
 * tracked and released in releaseManagedResources.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdr.loader;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrBbox;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrDictionaryItem;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrDocument;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrFlgs;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrListObjects;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObjectContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrPage;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrPpdt;
import com.belvovio.signature.internal.c.a.i.imageloadoptions.CdrLoadOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrObjectReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrPageReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjects.CdrMappingTable;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjects.CdrObjectRegistry;
import com.belvovio.signature.internal.support.io.TempFileStream;
import com.belvovio.signature.internal.c.a.i.internal.iosupport.TempFileAccess;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.files.FileHelper;
import com.belvovio.signature.internal.c.a.i.internal.compression.ZlibStream;
import com.belvovio.signature.internal.c.a.i.internal.lists.FillStyle;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.core.base.runtime.internal.storage.ZipArchiveReader;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.c.a.i.system.io.StreamReader;

import java.util.Iterator;

public class CdrReader extends DisposableObject {

    /**
     * Remembers where a page's children start so loadPage can seek back and read them: the reader,
     * the byte offset, the chunk length, the page object and the index table that was active for
     * that chunk.
     */
    public static class PageEntry extends CloneableBase {
        private CdrBinaryReader stream;
        private int size;
        private long offset;
        private CdrPage page;
        private int[] indexes;

        public CdrBinaryReader getStream() {
            return stream;
        }

        public void setStream(CdrBinaryReader stream) {
            this.stream = stream;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public long getOffset() {
            return offset;
        }

        public void setOffset(long offset) {
            this.offset = offset;
        }

        public CdrPage getPage() {
            return page;
        }

        public void setPage(CdrPage page) {
            this.page = page;
        }

        public int[] getIndexes() {
            return indexes;
        }

        public void setIndexes(int[] indexes) {
            this.indexes = indexes;
        }

        /**
         * Shallow copy: the target shares the same reader, page and indexes array references as
         * this entry.
         */
        public void copyTo(PageEntry target) {
            target.stream = this.stream;
            target.size = this.size;
            target.offset = this.offset;
            target.page = this.page;
            target.indexes = this.indexes;
        }

        /**
         * Reader, page and indexes are compared by reference and size and offset by value, so two
         * entries are equal only when they point at the same objects.
         */
        private boolean sameAs(PageEntry obj) {
            PageEntry a = this;
            PageEntry b = obj;
            return b.stream == a.stream
                    && b.size == a.size
                    && b.offset == a.offset
                    && b.page == a.page
                    && b.indexes == a.indexes;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (!(obj instanceof PageEntry)) {
                return false;
            }

            return sameAs((PageEntry) obj);
        }

        @Override
        public int hashCode() {
            // Uses only size and the low 32 bits of offset, which equal entries always share, so
            // it stays consistent with equals.
            return (this.size ^ (int) this.offset);
        }

        public static boolean areEqual(PageEntry page1, PageEntry page2) {
            return page1.equals(page2);
        }

        public PageEntry copy() {
            PageEntry copy = new PageEntry();
            copyTo(copy);
            return copy;
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object dest) {
            copyTo((PageEntry) dest);
        }
    }

    /**
     * Decompressed data whose estimated size is above 1,048,576 bytes goes to a temporary file
     * instead of memory.
     */
    private static final long MAX_MEMORY_SIZE = 1024 * 1024;
    private final com.belvovio.signature.internal.c.a.i.internal.rgb.ColorProfileCollection colorProfiles = new com.belvovio.signature.internal.c.a.i.internal.rgb.ColorProfileCollection();
    private final List<IDisposable> disposables = new List<IDisposable>();
    /**
     * Result of detectSignature: 0 is opened as a zip archive, 1 as a bare chunked stream, and -1
     * means neither.
     */
    private final int format;
    private final CdrObjectRegistry objectTypes = new CdrObjectRegistry();
    /**
     * Keyed by page id; filled while load() walks page chunks and read by loadPage.
     */
    private final IntKeyDictionary<PageEntry> pages = new IntKeyDictionary<PageEntry>();
    private final Stream source;
    /**
     * Ordered as the lines of the archive's data file list, because resolveStream picks an entry
     * by its numeric stream id.
     */
    private final List<CdrBinaryReader> embeddedStreams = new List<CdrBinaryReader>();
    /**
     * The most recent in-memory decompressed chunk; it is disposed as soon as another in-memory
     * chunk is extracted.
     */
    private Stream lastMemoryStream;
    private final CdrLoadOptions loadOptions;
    private final MemoryScope context;
    private int version;
    private int indexSize;
    private CdrDocument document;
    private short pageWidth;
    private short pageHeight;
    /**
     * When set, readRecord drops every record whose isEssential() returns false.
     */
    private boolean filterObjects;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getIndexSize() {
        return indexSize;
    }

    public void setIndexSize(int indexSize) {
        this.indexSize = indexSize;
    }

    public CdrDocument getDocument() {
        return document;
    }

    public com.belvovio.signature.internal.c.a.i.internal.rgb.ColorProfileCollection getColorProfiles() {
        return colorProfiles;
    }

    public CdrObjectRegistry getObjectTypes() {
        return objectTypes;
    }

    public CdrLoadOptions getLoadOptions() {
        return loadOptions;
    }

    public short getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(short pageWidth) {
        this.pageWidth = pageWidth;
    }

    public short getPageHeight() {
        return pageHeight;
    }

    public void setPageHeight(short pageHeight) {
        this.pageHeight = pageHeight;
    }

    public boolean isFilterObjects() {
        return filterObjects;
    }

    public void setFilterObjects(boolean filterObjects) {
        this.filterObjects = filterObjects;
    }

    public CdrReader(Stream source, MemoryScope context, CdrLoadOptions loadOptions) {
        this.lastMemoryStream = null;
        // detectSignature reads four bytes and moves the position back, so the source is left
        // where it was for the later container reading.
        this.format = detectSignature(source);
        this.source = source;
        this.loadOptions = loadOptions;
        this.context = context;
    }

    /**
     * Needs load() to have run first, since the entry and its reader come from that pass; an
     * unknown id throws ArgumentException and an entry with no page returns false.
     */
    public boolean loadPage(int pageId) {
        if (!pages.containsKey(pageId)) {
            throw new ArgumentException(StringFormatter.format("PageId={0} not existing", new Object[]{pageId}));
        }

        PageEntry pageEntry = pages.getValue(pageId);
        CdrPage page = pageEntry.getPage();
        if (page == null) {
            return false;
        }

        // From version 400 on, a page is rebuilt on every call by clearing its children; below 400
        // a page that already has children counts as loaded and is not read again.
        if (this.version >= 400) {
            page.getChildren().clear();
            page.setLastChild(null);
            // Page 1 starts with the children of page 0, so content held by page 0 also appears on
            // page 1.
            if (pageId == 1) {
                page.getChildren().addRange(pages.getValue(0).getPage().getChildren());
            }
        } else if (!page.getChildren().isEmpty()) {
            return true;
        }

        // Seeking the page's reader back to the stored offset lets the same chunk bytes be parsed
        // again after the rest of the file has been read.
        pageEntry.getStream().getBaseStream().setPosition(pageEntry.getOffset());
        // Object-list chunks attach to the document's last child, so making this page the last
        // child routes the re-read objects into it.
        this.document.setLastChild(page);
        readChildren(page, pageEntry.getStream(), pageEntry.getIndexes());
        return true;
    }

    /**
     * Checks the signature, the container and the header, and needs a positive version; any
     * RuntimeException along the way counts as not a match.
     */
    public static boolean isCdrFile(Stream stream) {
        try {
            int format = detectSignature(stream);
            if (format < 0) {
                return false;
            }

            // The probe opens the container in the root memory scope and passes true for
            // isMetaFileNeed, which load() passes as false.
            CdrBinaryReader container = openContainer(format, MemoryScope.rootScope, stream, true);
            if (container == null) {
                return false;
            }

            try {
                int[] version = new int[]{0};
                if (!readHeader(container, version)) {
                    return false;
                }

                return version[0] > 0;
            } finally {
                container.dispose();
            }
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * For zip input, embedded data files and color profiles are loaded before any chunk is read,
     * because records may refer to embedded streams by id.
     */
    public boolean load() {
        if (this.format == 0) {
            loadEmbeddedStreams();
        }

        CdrBinaryReader container = openContainer(this.format, this.context, this.source, false);
        if (container == null) {
            return false;
        }

        try {
            int[] version = new int[]{0};
            if (!readHeader(container, version)) {
                return false;
            }

            this.version = version[0];
            boolean result = loadDocument(container);
            // When the container reads a zip entry rather than the source itself, that entry's
            // stream is added to disposables so releaseManagedResources releases it.
            if (this.source != container.getBaseStream()) {
                disposables.addItem(container.getBaseStream());
            }

            return result;
        } finally {
            container.dispose();
        }
    }

    /**
     * A version of 0, which parseVersion gives for an unrecognized version byte, stops loading
     * before any object is read.
     */
    public boolean loadDocument(CdrBinaryReader container) {
        if (this.version == 0) {
            return false;
        }

        // Rewinds to the very start so the top-level chunk, whose header readHeader already
        // checked, is parsed again as an ordinary chunk into the new document.
        container.getBaseStream().seek(0, 0);
        document = CdrDocument.create(this.loadOptions, this.colorProfiles);
        return readObjects(container, document, null);
    }

    private void readChildren(CdrObjectContainer parent, CdrBinaryReader container, int[] indexes) {
        readObjects(container, parent, indexes);
    }

    /**
     * Stops at the first chunk that fails and reports false; the end of the stream reports true.
     */
    public boolean readObjects(CdrBinaryReader container, CdrObjectContainer parent, int[] indexes) {
        while (!container.isEndOfStream()) {
            if (!readObject(container, parent, indexes)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Reads one chunk at the current position and always leaves the reader at the start of the
     * next chunk. A non-container object passes its parent in as the place to attach new children.
     */
    public boolean readObject(CdrBinaryReader container, CdrObject obj, int[] indexes) {
        CdrObjectContainer parent = (CdrObjectContainer) (TypeHelper.isInstance(obj, CdrObjectContainer.class) ? obj : obj.getParent());
        // Zero bytes between chunks are padding and are skipped; reaching the end while skipping
        // counts as success.
        while (!container.isEndOfStream()) {
            if ((container.readByte() & 0xFF) != 0) {
                break;
            }
        }

        if (container.isEndOfStream()) {
            return true;
        }

        // The loop consumed the first non-zero byte, so stepping back one byte makes it the first
        // byte of the chunk header.
        container.getBaseStream().seek(-1, 1);
        int chunkHeader = container.readInt32();
        int chunkSize = container.readInt32();
        // With an index table active, the stored size is an index into it: a size field of 2 with
        // indexes {8, 12, 20} gives a chunk size of 20. A field outside the table fails the chunk.
        if (indexes != null && indexes.length > 0) {
            if (chunkSize < 0 || chunkSize >= indexes.length) {
                return false;
            }

            chunkSize = indexes[chunkSize];
        }

        // Sizes count from just after the two header ints, so this position plus chunkSize is the
        // start of the next chunk.
        long position = container.getBaseStream().getPosition();
        int format = 0;
        // For list chunks the next int is a format tag; from version 700 one tag value replaces
        // the header itself, so that chunk is then treated as a plain record.
        if ((chunkHeader == 0x46464952) || (chunkHeader == 0x5453494C)) {
            format = container.readInt32();
            if ((format == 0x746C7473) && (this.version >= 700)) {
                chunkHeader = format;
            }
        }

        if ((chunkHeader == 0x46464952) || (chunkHeader == 0x5453494C)) {
            CdrObjectContainer lastChild = parent.getLastChild();
            CdrObjectContainer container2 = parent;
            // List contents normally go into the parent's last child, or into the parent itself
            // when it has none yet.
            if (lastChild != null) {
                container2 = lastChild;
            }

            // The format tag was already read, so the list body is four bytes shorter than the
            // chunk.
            int chunkLength = chunkSize - 4;
            // Compressed list: the compressed length comes from the stream, 12 bytes are skipped,
            // and a fixed tag followed by the shorts 1 and 4 must match or the chunk fails.
            if (format == 0x72706D63) {
                chunkLength = container.readInt32();
                container.getBaseStream().seek(12, 1);
                if (container.readInt32() != 0x676E5043) {
                    return false;
                }

                if (container.readInt16() != 1) {
                    return false;
                }

                if (container.readInt16() != 4) {
                    return false;
                }
            } else if (format == 0x65676170) {
                CdrPage page = new CdrPage();
                (new CdrPageReader()).read(container, this, page, 0);
                document.addChildObject(page);
                PageEntry item = new PageEntry();
                item.setStream(container);
                item.setSize(chunkLength);
                item.setOffset(container.getBaseStream().getPosition());
                item.setPage(page);
                item.setIndexes(indexes);
                // A copy is stored, so the map's entry shares its reader, page and indexes with
                // this local one but is a separate PageEntry.
                pages.add(page.getId(), item.copy());
                document.setPageCount(document.getPageCount() + 1);
                // Only page 0 has its children read during load(); any other page is skipped here
                // and read later by loadPage.
                if (page.getId() > 0) {
                    container.getBaseStream().seek(position + chunkSize, 0);
                    return true;
                }
            } else if (format == 0x206A626F) {
                container2 = document.getLastChild();
            } else if ((format == 0x20707267) || (format == 0x676B6E6C)) {
                Debug2.write("group");
            } else if (((format & 0xFFFFFF) == 0x524443) || ((format & 0xFFFFFF) == 0x726463) || ((format & 0xFFFFFF) == 0x724443)) {
                this.version = parseVersion((byte) ((format & 0xFF000000L) >> 24));
                this.indexSize = this.version < 600 ? 16 : 32;
            } else if ((format == 0x74636576) || (format == 0x74706C63)) {
                Debug2.write("Vector");
            }

            // True only for the compressed list format; it both selects inflation in extractStream
            // and the index-table branch below.
            boolean reader = (format == 0x72706D63);

            // get original or decompressed stream
            Stream stream = extractStream(container, chunkLength, reader);
            // Every extracted chunk stream is registered for release, whether it is a window on
            // the container, a memory buffer or a temporary file.
            disposables.addItem(stream);
            if (TypeHelper.isInstance(stream, MemoryStream.class)) {
                if (lastMemoryStream != null) {
                    lastMemoryStream.dispose();
                }

                lastMemoryStream = stream;
            }

            CdrBinaryReader cdrStream = new CdrBinaryReader(stream, context);
            try {
                if (!reader) {
                    readChildren(container2, cdrStream, indexes);
                } else {
                    // The compressed body ended at the current position; the remaining bytes up to
                    // the end of the chunk hold a second compressed block.
                    int diff = (int) (chunkSize + position - container.getBaseStream().getPosition());
                    FillStyle fillStyle = new FillStyle();

                    Stream stream2 = extractStream(container, diff, true);
                    try {
                        byte[] data = new byte[4];
                        // The second block inflates to a run of 32-bit ints, read four bytes at a
                        // time until a short read; they become the index table used to resolve
                        // child chunk sizes.
                        while (stream2.read(data, 0, data.length) == data.length) {
                            fillStyle.add(BitConverter2.toInt32(data, 0));
                        }
                        // A temporary-file result is closed and its file deleted right away
                        // because the ints have already been copied out.
                        if (stream2 instanceof FileStream) {
                            stream2.close();
                            FileHelper.delete(((FileStream) stream2).getName());
                        }
                    } finally {
                        stream2.dispose();
                    }

                    readChildren(container2, cdrStream, fillStyle.toArray());
                }
            } finally {
                cdrStream.close();
            }
        } else {
            // Any other header is a single record, built from its type; null results, dictionary
            // items and flag records are not attached.
            CdrObject child = readRecord(container, chunkHeader, chunkSize);
            if (isLoadable(child)) {
                // Bounding boxes skip any enclosing object lists and go into the nearest container
                // that is not a list.
                if (TypeHelper.isInstance(child, CdrBbox.class)) {
                    getDrawingContainer(parent).insertObject(child);
                } else if (TypeHelper.isInstance(child, CdrPpdt.class) || TypeHelper.isInstance(child, com.belvovio.signature.internal.c.a.i.internal.cdrgraphics.CdrGraphicElement.class)) {
                    if (!addToLastChild(parent, child)) {
                        parent.addChildObject(child);
                    }
                } else {
                    parent.addChildObject(child);
                }
            }
        }

        // Seeking by the stored size, not by what was consumed, keeps the walk aligned even if a
        // child reader stopped early or ran past the chunk.
        container.getBaseStream().seek(position + chunkSize, 0);
        return true;
    }

    /**
     * Climbs past every enclosing CdrListObjects; the first ancestor of another type is returned.
     */
    private static CdrObjectContainer getDrawingContainer(CdrObjectContainer parent) {
        if (parent instanceof CdrListObjects) {
            return getDrawingContainer(parent.getParent());
        }

        return parent;
    }

    /**
     * Releases color profile streams, embedded streams, page readers, every tracked disposable and
     * the document, then clears each collection so a second call finds nothing to release.
     */
    @Override
    protected void releaseManagedResources() {
        Iterator profiles = this.colorProfiles.iterator();
        while (profiles.hasNext()) {
            KeyValuePair profile = (KeyValuePair) profiles.next();
            ((StreamContainer) profile.getValue()).getStream().dispose();
            ((StreamContainer) profile.getValue()).dispose();
        }

        this.colorProfiles.clear();
        Iterator streams = this.embeddedStreams.iterator();
        try {
            while (streams.hasNext()) {
                CdrBinaryReader embeddedStream = (CdrBinaryReader) streams.next();
                embeddedStream.getBaseStream().dispose();
                embeddedStream.dispose();
            }
        } finally {
            if (TypeHelper.hasType(streams, IDisposable.class)) {
                ((IDisposable) streams).dispose();
            }
        }

        this.embeddedStreams.clear();
        Iterator pageInfos = this.pages.iterator();
        try {
            while (pageInfos.hasNext()) {
                IntKeyDictionary.Entry pageInfo = (IntKeyDictionary.Entry) pageInfos.next();
                ((PageEntry) pageInfo.getValue()).getStream().getBaseStream().dispose();
                ((PageEntry) pageInfo.getValue()).getStream().dispose();
            }
        } finally {
            if (TypeHelper.hasType(pageInfos, IDisposable.class)) {
                ((IDisposable) pageInfos).dispose();
            }
        }

        this.pages.clear();
        Iterator disposableItems = this.disposables.iterator();
        try {
            while (disposableItems.hasNext()) {
                IDisposable disposable = (IDisposable) disposableItems.next();
                if (disposable != null) {
                    // Tracked temporary file streams are closed and their files deleted before the
                    // stream is disposed.
                    FileStream fileStream = TypeHelper.asInstance(disposable, FileStream.class);
                    if (fileStream != null) {
                        fileStream.close();
                        FileHelper.delete(fileStream.getName());
                    }

                    disposable.dispose();
                }
            }
        } finally {
            if (TypeHelper.hasType(disposableItems, IDisposable.class)) {
                ((IDisposable) disposableItems).dispose();
            }
        }

        this.disposables.clear();
        this.lastMemoryStream = null;
        if (document != null) {
            document.dispose();
            document = null;
        }

        super.releaseManagedResources();
    }

    /**
     * Expects a fixed first int, a size int that is ignored, one of two 24-bit tags and a version
     * byte; on any mismatch it returns false with the version left at -1.
     */
    private static boolean readHeader(CdrBinaryReader container, int[] version) {
        version[0] = -1;
        int magic1 = container.readInt32();
        if (magic1 != 0x46464952) {
            return false;
        }

        container.readInt32();
        int magic2 = container.readInt24();
        if ((magic2 != 0x524443) && (magic2 != 0x724443)) {
            return false;
        }

        version[0] = parseVersion(container.readByte());
        return true;
    }

    /**
     * Maps the version byte: 0x20 gives 300, 0x31 to 0x39 give 100 to 900 (0x35 gives 500), 0x41
     * and up give 100 times (value - 0x37), so 0x41 gives 1000 and 0x43 gives 1200.
     */
    private static int parseVersion(byte value) {
        if ((value & 0xFF) == 0x20) {
            return 300;
        }

        // Any other byte below 0x31, and bytes 0x3A to 0x40, give 0, which loadDocument treats as
        // unsupported.
        if ((value & 0xFF) < 0x31) {
            return 0;
        }

        if ((value & 0xFF) < 0x3A) {
            return 100 * ((value & 0xFF) - 0x30);
        }

        if ((value & 0xFF) < 0x41) {
            return 0;
        }

        return 100 * ((value & 0xFF) - 0x37);
    }

    /**
     * Prefers root.dat and falls back to riffdata.cdr; an empty string means the archive holds
     * neither.
     */
    private static String findContentEntry(ZipArchiveReader zip) {
        String name = "content\\root.dat";
        if (!zip.hasEntry(name)) {
            name = "content\\riffdata.cdr";
        }

        if (!zip.hasEntry(name)) {
            return StringFormatter.Empty;
        }
        return name;
    }

    /**
     * Returns the next chunkSize bytes as a stream and always leaves the container positioned just
     * after them, so the caller's reader is not moved by later reads.
     */
    private static Stream extractStream(CdrBinaryReader container, int chunkSize, boolean useCompression) {
        Stream baseStream = container.getBaseStream();
        long startPosition = baseStream.getPosition();
        CdrSubStream source = new CdrSubStream(baseStream, startPosition, chunkSize);
        // Without compression the result is a window over the container's own stream, and nothing
        // is copied.
        if (!useCompression) {
            // create substream represented original
            return source;
        }

        // create decompressor stream and substream represented decompressed data
        long position = source.getPosition();
        // The buffer is sized from the window's getLength(), its end offset in the base stream; up
        // to MAX_MEMORY_SIZE it is a MemoryStream, beyond that a temporary file.
        Stream destination = createBuffer(source.getLength(), false);
        if (TypeHelper.isInstance(destination, MemoryStream.class)) {
            try {
                copyStream(source, destination);
                source.dispose();
                container.getBaseStream().setPosition(startPosition + chunkSize);
                destination.setPosition(0);
                return destination;
            } catch (RuntimeException exception) {
                // If inflating into memory throws, the buffer is dropped and the work is redone
                // into a temporary file.
                destination.dispose();
                destination = createBuffer(source.getLength(), true);
            }
        }

        // Rewinds the window so a retry after a failed in-memory attempt inflates from the start
        // of the chunk.
        source.setPosition(position);
        String fileName;
        try {
            try {
                fileName = ((TempFileStream) destination).getFileName();
                try {
                    copyStream(source, destination);
                } catch (RuntimeException exception) {
                    // On failure the half-written temporary file is deleted, ignoring any error
                    // from the delete, and the original exception is rethrown.
                    destination.dispose();
                    try {
                        FileHelper.delete(fileName);
                    } catch (RuntimeException ignored) {
                    }
                    throw exception;
                }
            } finally {
                source.dispose();
            }
        } finally {
            destination.dispose();
        }

        // The writing stream has been disposed, so the file is reopened by name for reading.
        container.getBaseStream().setPosition(startPosition + chunkSize);
        return new TempFileStream(fileName, TempFileAccess.Read, true);
    }

    /**
     * Inflates the source through ZlibStream in 8192-byte blocks until a read returns zero or
     * less; the decompressor is disposed even when a read throws.
     */
    private static void copyStream(Stream source, Stream dest) {
        byte[] buffer = new byte[8192];
        ZlibStream decompressor = new ZlibStream(source, 1);
        try {
            int result;
            while ((result = decompressor.read(buffer, 0, buffer.length)) > 0) {
                dest.write(buffer, 0, result);
            }
        } finally {
            decompressor.dispose();
        }
    }

    /**
     * A size of exactly 1,048,576 still uses memory; 1,048,577 or an explicit request for a temp
     * stream uses a file.
     */
    private static Stream createBuffer(long size, boolean useTempStream) {
        if (useTempStream || (size > MAX_MEMORY_SIZE)) {
            return new TempFileStream(TempFileAccess.Write, false);
        }

        return new MemoryStream((int) size);
    }

    private static int detectSignature(Stream stream) {
        byte[] data = new byte[4];
        stream.read(data, 0, 4);
        stream.setPosition(stream.getPosition() - 4);
        // The four bytes are combined little-endian, first byte lowest.
        int signature = (((data[3] & 0xFF) << 24) | ((data[2] & 0xFF) << 16) | ((data[1] & 0xFF) << 8) | ((data[0] & 0xFF) << 0));
        if (signature == 0x04034b50) {
            return 0;
        }

        if (signature == 0x46464952) {
            return 1;
        }

        return -1;
    }

    /**
     * Returns null for an unknown format and for an archive with no content entry, since that case
     * reaches the last line with format 0.
     */
    private static CdrBinaryReader openContainer(int format, MemoryScope context, Stream source, boolean isMetaFileNeed) {
        if (format < 0) {
            return null;
        }

        if (format == 0) {
            ZipArchiveReader zip = new ZipArchiveReader(source);
            try {
                String name = findContentEntry(zip);
                if ((name.length() != 0) && zip.hasEntry(name)) {
                    Stream stream = zip.getEntryStream(name);
                    return new CdrBinaryReader(stream, context, isMetaFileNeed);
                }
            } finally {
                zip.dispose();
            }
        }

        return (format == 1) ? new CdrBinaryReader(source, context) : null;
    }

    /**
     * Scans children from the first one and hands the record to the first container whose
     * loadToLastChild flag is set, clearing the flag so each flagged container takes one record.
     */
    private static boolean addToLastChild(CdrObjectContainer container, CdrObject child) {
        List children = container.getChildren();
        int count = children.size();
        int i = 0;
        while (i < count) {
            CdrObjectContainer mostRecentChild = TypeHelper.asInstance(children.get_Item(i), CdrObjectContainer.class);
            if ((mostRecentChild != null) && mostRecentChild.getLoadToLastChild()) {
                mostRecentChild.addChildObject(child);
                mostRecentChild.setLoadToLastChild(false);
                return true;
            }

            i++;
        }

        return false;
    }

    /**
     * Null objects, dictionary items and flag records are not added to the tree.
     */
    private static boolean isLoadable(CdrObject obj) {
        if (obj == null) {
            return false;
        }

        if (TypeHelper.isInstance(obj, CdrDictionaryItem.class)) {
            return false;
        }

        return !TypeHelper.isInstance(obj, CdrFlgs.class);
    }

    /**
     * Needs the source to be a zip archive; its starting position is saved and restored at the
     * end, so openContainer then reads the archive from the same place.
     */
    private void loadEmbeddedStreams() {
        long offset = source.getPosition();
        ZipArchiveReader zip = new ZipArchiveReader(source);
        try {
            // load embedded data files listed in dataFileList.dat
            String name = "content\\dataFileList.dat";
            if (zip.hasEntry(name)) {
                Stream stream = zip.getEntryStream(name);
                try {
                    StreamReader reader = new StreamReader(stream);
                    try {
                        while (!reader.getEndOfStream()) {
                            // Each line of dataFileList.dat names one file under content\data\,
                            // and its reader is appended in line order, giving stream id 0 to the
                            // first line.
                            name = StringFormatter.concat(new String[]{"content\\data\\", reader.readLine()});
                            embeddedStreams.addItem(new CdrBinaryReader(zip.getEntryStream(name), this.context));
                        }
                    } finally {
                        reader.dispose();
                    }
                } finally {
                    stream.dispose();
                }
            }

            // load color profiles
            String baseFolder = "color/profiles/";
            // Each subfolder of color/profiles/ holds at most one profile that is used: the first
            // file listed in it.
            Iterator folders = zip.listFolder(baseFolder, true).iterator();
            try {
                while (folders.hasNext()) {
                    String folder = (String) folders.next();
                    List files = zip.listFolder(StringFormatter.concat(new String[]{baseFolder, folder, "/"}), false);
                    if (files.isEmpty()) {
                        continue;
                    }

                    // Empty folders are skipped, and a folder name already present keeps its first
                    // profile.
                    if (colorProfiles.containsKey(folder)) {
                        continue;
                    }

                    colorProfiles.addItem(folder, new StreamContainer(zip.getEntryStream(StringFormatter.concat(new String[]{baseFolder, folder, "/", (String) files.get_Item(0)}))));
                }
            } finally {
                if (TypeHelper.hasType(folders, IDisposable.class)) {
                    ((IDisposable) folders).dispose();
                }
            }
        } finally {
            zip.close();
        }

        source.setPosition(offset);
    }

    /**
     * Builds a record for a type id and lets its mapped handler read it; unknown types give null
     * and non-essential records are dropped while filtering.
     */
    private CdrObject readRecord(CdrBinaryReader container, int type, int length) {
        long startPosition = container.getBaseStream().getPosition();
        CdrObject obj = objectTypes.createObject(type);
        if (obj != null) {
            obj.setDocument(document);
            if (!filterObjects || obj.isEssential()) {
                CdrObjectReader reader = CdrMappingTable.findHandler(obj);
                if (reader != null) {
                    int[] indexes = new int[]{length};
                    // The length is passed in a one-element array so resolveStream can replace it
                    // with the length stored in a reference record.
                    reader.read(resolveStream(container, indexes), this, obj, indexes[0]);
                }
            } else {
                obj = null;
            }
        }

        // The container always moves to the end of this record by its stated length, even when the
        // handler read from an embedded stream or read fewer bytes.
        container.getBaseStream().seek(startPosition + length, 0);
        return obj;
    }

    /**
     * From version 1600, a 16-byte record is a reference: a stream id, the real length and, for a
     * known id, an offset in that embedded stream.
     */
    private CdrBinaryReader resolveStream(CdrBinaryReader container, int[] length) {
        CdrBinaryReader newStream = container;
        if ((version >= 1600) && (length[0] == 16)) {
            int streamId = container.readInt32();
            length[0] = container.readInt32();
            // For id 2, length 500 and offset 1024, the handler reads 500 bytes from embedded
            // stream 2 starting at byte 1024; an unknown id keeps the container but still uses the
            // new length.
            if ((streamId >= 0) && (streamId < embeddedStreams.size())) {
                int offset = container.readInt32();
                newStream = embeddedStreams.get_Item(streamId);
                newStream.getBaseStream().seek(offset, 0);
            } else {
                if (streamId == -1) {
                    return newStream;
                }
            }
        }

        return newStream;
    }
}
