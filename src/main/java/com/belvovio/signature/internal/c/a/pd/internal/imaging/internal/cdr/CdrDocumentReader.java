/*
 * Reads a RIFF-chunked drawing document into a tree of Document2, Page2 and Group2 nodes. The
 * document comes either straight from the source stream or from a content entry inside a zip
 * archive. The call order is construct, then parse, then readPage for each page wanted. parse
 * reads the header version and calls parseStream, and parseElement then walks the chunks
 * recursively. It turns plain records into nodes through the object registry and a record handler,
 * and it descends into RIFF/LIST chunks through openChunk, which bounds or inflates the chunk
 * body. Page chunks are recorded in pageTable so that readPage can re-read them later, and every
 * stream opened along the way is released in releaseManagedResources.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.archive.ArchiveReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colors.ColorSpaceBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmapreaders.RecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers.ImageDescriptorBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.FileHelper;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.DecodingStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.diagnostics.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lists.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.DisposableBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.core.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Viewport;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Group2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.PolygonObject;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.IDoubleTimeline;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.BoundingBox;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.ManagedDisposable;
import com.belvovio.signature.internal.c.a.pd.internal.buffering.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.lifecycle.Disposable;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.pd.internal.io.FileStream2;
import com.belvovio.signature.internal.pd.internal.io.ReadStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

/// <summary>
/// Parses CorelDraw documents.
/// </summary>
public final class CdrDocumentReader extends DisposableObject2 {
    /**
     * Color profile streams keyed by profile directory name, filled by loadProfiles and passed to
     * Document2.create. Each entry and its base stream are disposed at release.
     */
    private final ColorSpaceBlock streamReader;
    /**
     * Every chunk stream opened by parseElement, plus the main stream when it was extracted from
     * an archive. At release, temp file streams are closed and their files deleted.
     */
    private final ObjectList<Disposable> blockList;
    /**
     * 0 for a zip archive, 1 for a bare RIFF stream, -1 when neither signature matched.
     */
    private final int fileType;
    private final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.registry.ElementRegistry objectRegistry;
    /**
     * Page chunks keyed by page number; readPage finds the stored reader, offset and length table
     * here.
     */
    private final GroupList<ChunkEntry> pageTable;
    private final BaseStream source;
    /**
     * Readers for the archive's data files, in the order of the data file list, so that a
     * reference id in resolveReference indexes this list directly.
     */
    private final ObjectList<ImageStreamReader> streams;
    private final BitmapException context;
    /**
     * Set from the header by parse, and overwritten by parseElement whenever a chunk sub type
     * carries a version digit. A value of 0 makes parseStream refuse to parse.
     */
    private int version;
    /**
     * 16 when the version is below 600, otherwise 32; only parseElement sets it.
     */
    private int colorDepth;
    private Document2 currentNode;
    private short orientation;
    private short scale;
    /**
     * When true, readObject drops registry nodes whose isFlag() is false.
     */
    private boolean strictMode;
    /**
     * The most recent memory-backed chunk stream; it is disposed when the next one replaces it.
     */
    private BaseStream lastBlock = null;

    public CdrDocumentReader(BaseStream source, BitmapException context) {
        this.streamReader = new ColorSpaceBlock();
        this.blockList = new ObjectList<Disposable>();
        this.streams = new ObjectList<ImageStreamReader>();
        this.pageTable = new GroupList<ChunkEntry>();
        this.objectRegistry = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.registry.ElementRegistry();
        // detectSignature steps the stream back over the four bytes it reads, so parse later
        // starts from the same position.
        this.fileType = detectSignature(source);
        this.source = source;
        this.context = context;
    }

    /// <summary>
    /// Gets the document version key.
    /// </summary>
    public final int getVersion() {
        return this.version;
    }

    public final void setVersion(int value) {
        this.version = value;
    }

    /// <summary>
    /// Gets the document color depth.
    /// </summary>
    public final int getColorDepth() {
        return this.colorDepth;
    }

    public final void setColorDepth(int value) {
        this.colorDepth = value;
    }

    public final Document2 getCurrentNode() {
        return this.currentNode;
    }

    public final ColorSpaceBlock getStreamReader() {
        return this.streamReader;
    }

    public final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.registry.ElementRegistry getObjectRegistry() {
        return this.objectRegistry;
    }

    public final BitmapException getContext() {
        return this.context;
    }

    public final short getOrientation() {
        return this.orientation;
    }

    public final void setOrientation(short value) {
        this.orientation = value;
    }

    public final short getScale() {
        return this.scale;
    }

    public final void setScale(short value) {
        this.scale = value;
    }

    public final boolean isStrictMode() {
        return this.strictMode;
    }

    public final void setStrictMode(boolean value) {
        this.strictMode = value;
    }

    /**
     * Requires parse to have run, so that pageTable and currentNode are filled. An unknown id
     * throws ArgumentException, and an entry with no page node returns false.
     */
    public final boolean readPage(int pageId) {
        if (!this.pageTable.containsKey(pageId)) {
            throw new ArgumentException(StringUtils.format("PageId={0} not existing", new Object[]{Integer.valueOf(pageId)}));
        }
        ChunkEntry chunkEntry = this.pageTable.get(pageId);


        Page2 page = chunkEntry.getNode();
        if (page == null) {
            return false;
        }

        // From version 400 on the page is always rebuilt; older versions reuse already parsed children
        if (version >= 400) {
            page.getChildList().clear();
            page.setLastGroup(null);
            // Re-add objects from page 0 to page 1 for version >= 400
            if (pageId == 1) {
                page.getChildList().addRange(this.pageTable.get(0).getNode().getChildList());
            }

        } else if (!page.getChildList().isEmpty()) {
            // Before version 400 a page that already has children is returned as it is; an empty
            // page falls through and is parsed.
            return true;
        }

        // Moves the stored reader back to the offset recorded just after the page descriptor was
        // handled in parseElement.
        chunkEntry.getStream().getStream().setPosition(chunkEntry.getOffset());
        // The document's last group is the target for object-list chunks (sub type 0x206A626F), so
        // their contents attach to this page.
        currentNode.setLastGroup(page);
        // Uses the length table saved with the chunk, so record lengths are remapped the same way
        // as in the first pass.
        parseInto(page, chunkEntry.getStream(), chunkEntry.getIndices());

        return true;
    }

    /**
     * Returns true only when the signature is zip or RIFF, the header tag and type match, and the
     * version digit gives a positive version. Any RuntimeException yields false.
     */
    public static boolean isRecognized(BaseStream stream) {
        try {
            int type = detectSignature(stream);
            if (type < 0) {
                return false;
            }

            ImageStreamReader reader = createStream(type, stream, true);
            if (reader == null) {
                return false;
            }
            try {
                int[] version = {0};
                if (!readHeader(reader, version)) {
                    return false;
                }

                // A successful readHeader always yields 0 or more. Version 0 comes from a digit
                // below '1' or between ':' and '@', for example '0' gives 0 and '7' gives 700.
                return version[0] > 0;
            } finally {
                reader.dispose();
            }

        } catch (RuntimeException ex) {
            return false;
        }
    }

    public final boolean parse() {
        if (this.fileType == 0) {
            // For an archive, data-file readers and color profiles are loaded before the main
            // stream is opened, because resolveReference needs them during parsing.
            this.loadProfiles();
        }

        ImageStreamReader reader = createStream(this.fileType, this.source, false);
        if (reader == null) {
            return false;
        }

        try {
            int[] version = {0};
            if (!readHeader(reader, version)) {
                return false;
            }
            // Stored before parseStream, which returns false at once while the version is 0.
            this.version = version[0];

            boolean result = parseStream(reader);

            // An archive-extracted main stream is kept in blockList, so it is disposed at release
            // together with the chunk streams.
            if (this.source != reader.getStream()) {
                this.blockList.addItem(reader.getStream());
            }
            return result;

        } finally {
            reader.dispose();
        }
    }

    /**
     * Rewinds to offset 0, so the outer RIFF chunk is itself parsed as an element. Its sub type
     * carries the version digit again and sets colorDepth in parseElement. A fresh Document2 root
     * replaces currentNode.
     */
    public final boolean parseStream(ImageStreamReader reader) {
        if (this.version == 0) {
            return false;
        }

        reader.getStream().seek(0L, 0);
        this.currentNode = Document2.create(this.context, this.streamReader);
        return parseChildren(reader, this.currentNode, null);
    }

    /**
     * Stops at the first element that returns false and reports false. Reaching the end of the
     * stream counts as success.
     */
    public final boolean parseChildren(ImageStreamReader reader, Group2 containerNode, int[] pageIndices) {
        while (!reader.isAtEnd()) {
            if (!parseElement(reader, containerNode, pageIndices)) {
                return false;
            }
        }

        return true;
    }

    public final boolean parseElement(ImageStreamReader reader, Element2 node, int[] pageIndices) {
        // A node that is not a group adds its children to its parent instead.
        Group2 parentNode = (Group2) (TypeHelper.isInstanceOf(node, Group2.class) ? node : node.getParent());

        try {
            // skip zero padding bytes
            while (!reader.isAtEnd()) {
                int sentinel = reader.readByte() & 0xFF;
                if (sentinel != 0) {
                    break;
                }
            }
        } catch (RuntimeException ex) {
            // The exception is logged and then rethrown unchanged.
            Logger2.logException(ex);
            throw ex;
        }

        // Trailing zero padding up to the end is a successful, empty element.
        if (reader.isAtEnd()) {
            return true;
        }

        // Steps back one byte, because the nonzero byte just consumed is the first byte of the
        // tag.
        reader.getStream().seek(-1L, 1);
        int tag = reader.readInt();
        int length = reader.readInt();
        // With a length table, the stored length is an index into that table and is replaced by
        // the real length. For example, a stored 2 with table {8, 16, 40} gives 40, while an index
        // outside the table fails the element.
        if (pageIndices != null && pageIndices.length > 0) {
            if (length < 0 || length >= pageIndices.length) {
                return false;
            }
            length = pageIndices[length];
        }
        if (length < 0) {
            return false;
        }
        // startOffset is the position after the tag and length, so startOffset + length is the
        // chunk end used by every final seek.
        long startOffset = reader.getStream().getPosition();
        int subType = 0;

        // "RIFF" or "LIST" chunk
        if (tag == 0x46464952 || tag == 0x5453494C) {
            // The sub type takes the first four bytes of the body, which is why remaining below
            // starts as length - 4.
            subType = reader.readInt();
            // From version 700, a container with this sub type is handled as a plain record with
            // that tag instead of being descended into.
            if (subType == 0x746C7473 && this.version >= 700) {
                tag = subType;
            }
        }

        if (tag != 0x46464952 && tag != 0x5453494C) {
            // A plain record becomes a node through readObject; null and filtered nodes are not
            // attached.
            Element2 node2 = readObject(reader, tag, length);
            if (isRenderable(node2)) {
                if (TypeHelper.isInstanceOf(node2, BoundingBox.class)) {
                    // BoundingBox nodes go to the front of the nearest ancestor that is not a
                    // Viewport.
                    parentNode = resolveParent(parentNode);
                    parentNode.prependChild(node2);
                } else if (TypeHelper.isInstanceOf(node2, PolygonObject.class)
                        || TypeHelper.isInstanceOf(node2, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks2.PathElement.class)) {
                    // A polygon or path goes into the first visible child group, which is then
                    // hidden so the next one lands in a later group. With no visible group, it is
                    // appended to the parent.
                    if (!attachToContainer(parentNode, node2)) {
                        parentNode.addChild(node2);
                    }
                } else {
                    parentNode.addChild(node2);
                }
            }
        } else {
            // Container contents go to the parent's last group when one is set, otherwise to the
            // parent itself.
            Group2 lastGroup = parentNode.getLastGroup();
            Group2 targetNode = parentNode;
            if (lastGroup != null) {
                targetNode = lastGroup;
            }
            int remaining = length - 4;
            // A compressed container: remaining becomes the size read here, 12 bytes are skipped,
            // and a fixed tag followed by the shorts 1 and 4 must match, or the element fails.
            if (subType == 0x72706D63) {

                remaining = reader.readInt();
                reader.getStream().seek(12L, 1);
                if (reader.readInt() != 0x676E5043)
                    return false;
                if (reader.readShort() != 1)
                    return false;
                if (reader.readShort() != 4)
                    return false;
            } else if (subType == 0x65676170) {
                // The descriptor handler fills the page, including its number. The page is added
                // to the root and recorded with the current reader and the position just after the
                // descriptor, so readPage can resume from there.
                Page2 page = new Page2();
                new ImageDescriptorBlock().handleRecord(reader, this, page, 0);
                currentNode.addChild(page);
                ChunkEntry chunk = new ChunkEntry();
                chunk.setStream(reader);
                chunk.setSize(remaining);
                chunk.setOffset(reader.getStream().getPosition());
                chunk.setNode(page);
                chunk.setIndices(pageIndices);
                pageTable.put(page.getNumber(), chunk.copy());

                currentNode.setRotation(currentNode.getRotation() + 1);
                // Only pages numbered zero or below have their body parsed now. Higher pages jump
                // to the chunk end and are parsed on demand by readPage.
                if (page.getNumber() > 0) {
                    reader.getStream().seek(startOffset + length, 0);
                    return true;
                }
            } else if (subType == 0x206A626F) {
                // Object-list contents go to the document's last group, which readPage sets to the
                // page being read.
                targetNode = currentNode.getLastGroup();
            } else if (subType != 0x20707267 && subType != 0x676B6E6C) {
                // Sub types whose low three bytes match one of these three values carry a version
                // digit; other sub types are only logged or ignored.
                if ((subType & 0x00FFFFFF) != 0x524443 && (subType & 0x00FFFFFF) != 0x726463 && (subType & 0x00FFFFFF) != 0x724443) {
                    if (subType == 0x74636576 || subType == 0x74706C63) {
                        Logger2.logMessage("Vector");
                    }
                } else {
                    // the highest byte holds the version digit
                    this.version = parseVersionDigit((byte) ((subType & 0xff000000L & 0xFFFFFFFFL) >> 24));
                    // For example, a top byte of '6' gives version 600 and depth 32, and '5' gives
                    // 500 and depth 16.
                    this.colorDepth = this.version < 600 ? 16 : 32;
                }
            } else {
                Logger2.logMessage("group");
            }

            // In a compressed container, the first block holds the inflated content. The bytes
            // from there to the chunk end hold a second compressed block of 4-byte integers, used
            // as the length table for that content.
            boolean containsCompressedBlock = subType == 0x72706D63;

            // Without inflating, openChunk returns a bounded view and leaves the reader's position
            // alone; the seek to the chunk end at the bottom moves past it.
            BaseStream blockStream = openChunk(reader, remaining, containsCompressedBlock);
            this.blockList.addItem(blockStream);
            // Only memory-backed chunk streams replace lastBlock; file-backed ones are cleaned up
            // from blockList at release.
            if (TypeHelper.isInstanceOf(blockStream, MemoryStream2.class)) {
                if (this.lastBlock != null) {
                    this.lastBlock.dispose();
                }

                this.lastBlock = blockStream;
            }

            ImageStreamReader blockReader = new ImageStreamReader(blockStream);
            try {
                if (!containsCompressedBlock) {
                    parseInto(targetNode, blockReader, pageIndices);
                } else {
                    // The number of bytes left from the current position to the chunk end, which
                    // is the size of the length-table block.
                    int attributeBlockSize = (int) (startOffset + length - reader.getStream().getPosition());
                    AttributeInfo attributeStorage = new AttributeInfo();
                    BaseStream compressedBlock = openChunk(reader, attributeBlockSize, true);
                    try {
                        byte[] attributeHeader = new byte[4];
                        // Reads whole 4-byte values until a short read, so 1 to 3 trailing bytes
                        // are dropped.
                        while (compressedBlock.read(attributeHeader, 0, attributeHeader.length) == attributeHeader.length) {
                            attributeStorage.add(ByteReader.readInt(attributeHeader, 0));
                        }
                        // The inflated temp file for the table is closed and deleted as soon as
                        // the table has been read.
                        if (compressedBlock instanceof FileStream2) {
                            compressedBlock.close();
                            FileHelper.deleteFile(((FileStream2) compressedBlock).getPath());
                        }
                    } finally {
                        compressedBlock.dispose();
                    }
                    // The table is passed as pageIndices, so every length inside the inflated
                    // content is resolved through it.
                    parseInto(targetNode, blockReader, attributeStorage.toArray());
                }
            } finally {
                blockReader.close();
            }
        }

        // Always ends at the chunk end, however much the record or child parsing consumed.
        reader.getStream().seek(startOffset + length, 0);
        return true;
    }

    /**
     * Walks up through Viewport groups recursively and returns the first ancestor that is not a
     * Viewport. A null parent is returned as null, because instanceof is false for null.
     */
    private static Group2 resolveParent(Group2 parentNode) {
        if (parentNode instanceof Viewport) {
            return resolveParent(parentNode.getParent());
        } else {
            return parentNode;
        }
    }

    /**
     * Releases profile streams, archive data readers, page readers, chunk streams (closing and
     * deleting their temp files) and the root node. It clears each collection afterwards, so a
     * second call finds nothing left to dispose, and the base class is released last.
     */
    @Override
    protected void releaseManagedResources() {
        Iterator profileIterator = this.streamReader.iterator();
        while (profileIterator.hasNext()) {
            KeyValuePair2 entry = (KeyValuePair2) profileIterator.next();
            ((ImageStream) entry.getValue()).getBaseStream().dispose();
            ((ImageStream) entry.getValue()).dispose();
        }
        this.streamReader.clear();
        Iterator streamIterator = this.streams.iterator();
        try {
            while (streamIterator.hasNext()) {
                ImageStreamReader stream = (ImageStreamReader) streamIterator.next();
                stream.getStream().dispose();
                stream.dispose();
            }
        } finally {
            // The iterator is disposed only when it implements Disposable.
            if (TypeHelper.isIteratorOf(streamIterator, Disposable.class)) {
                ((Disposable) streamIterator).dispose();
            }
        }
        this.streams.clear();
        Iterator pageIterator = this.pageTable.iterator();
        try {
            while (pageIterator.hasNext()) {
                GroupList.Entry entry = (GroupList.Entry) pageIterator.next();
                ((ChunkEntry) entry.getValue()).getStream().getStream().dispose();
                ((ChunkEntry) entry.getValue()).getStream().dispose();
            }
        } finally {
            if (TypeHelper.isIteratorOf(pageIterator, Disposable.class)) {
                ((Disposable) pageIterator).dispose();
            }
        }
        this.pageTable.clear();
        Iterator blockIterator = this.blockList.iterator();
        try {
            while (blockIterator.hasNext()) {
                Disposable block = (Disposable) blockIterator.next();
                if (block != null) {
                    FileStream2 fileStream = TypeHelper.tryCast(block, FileStream2.class);
                    if (fileStream != null) {
                        fileStream.close();
                        FileHelper.deleteFile(fileStream.getPath());
                    }
                    block.dispose();
                }
            }
        } finally {
            if (TypeHelper.isIteratorOf(blockIterator, Disposable.class)) {
                ((Disposable) blockIterator).dispose();
            }
        }
        this.blockList.clear();
        this.lastBlock = null;
        if (this.currentNode != null) {
            this.currentNode.dispose();
            this.currentNode = null;
        }

        super.releaseManagedResources();
    }

    /**
     * Expects the RIFF tag, skips the size field, requires one of two 3-byte type values and
     * converts the next byte into the version. On any mismatch it returns false and version[0]
     * stays -1.
     */
    private static boolean readHeader(ImageStreamReader reader, int[] version) {
        version[0] = -1;
        final int RiffTag = 0x46464952;
        if (reader.readInt() != RiffTag) {
            return false;
        }

        reader.readInt();
        int type = reader.readUInt24();
        if (type != 0x524443 && type != 0x724443) {
            return false;
        }

        version[0] = parseVersionDigit(reader.readByte());
        return true;
    }

    /**
     * A space gives 300, and '1' to '9' give 100 per digit. From 'A' upward the result is 100 ×
     * (code - 55), so 'A' gives 1000 and 'G' gives 1600. Bytes below '1' and from ':' to '@' give
     * 0.
     */
    private static int parseVersionDigit(byte value) {
        if ((value & 0xFF) == 32) {
            return 300;
        } else if ((value & 0xFF) < '1') {
            return 0;
        } else if ((value & 0xFF) < ':') {
            return 100 * ((value & 0xFF) - '0');
        } else if ((value & 0xFF) < 'A') {
            return 0;
        }

        return 100 * ((value & 0xFF) - ('A' - 10));
    }

    /**
     * Prefers the first entry and falls back to the second without checking that the second
     * exists.
     */
    private static String selectContentPath(ArchiveReader archive) {
        String path = "content\\root.dat";
        if (!archive.containsEntry(path)) {
            path = "content\\riffdata.cdr";
        }

        return path;
    }

    /**
     * Without deflate, returns a view of size bytes from the current position and leaves that
     * position unchanged. With deflate, it decodes the bytes into a temp file, moves the source
     * past them and returns a FileStream2 on that file, whose owner must delete it. An IOException
     * is rethrown wrapped in the library's IOException.
     */
    private static BaseStream openChunk(ImageStreamReader reader, int size, boolean deflate) {
        BaseStream source = reader.getStream();

        long position = source.getPosition();
        BaseStream wrapper = new BoundedStream(source, position, size);
        if (!deflate) {
            return wrapper;
        }

        String tempFile = ColorConverter.createTempPath();

        try {
            OutputStream output = new FileOutputStream(tempFile);
            try {
                byte[] buffer = new byte[8192];
                int bytesRead;
                DecodingStream decoder = new DecodingStream(wrapper, 1);
                try {
                    while ((bytesRead = decoder.read(buffer, 0, buffer.length)) > 0) {
                        output.write(buffer, 0, bytesRead);
                    }
                } finally {
                    decoder.dispose();
                }
            } finally {
                wrapper.dispose();
                output.close();
            }

        } catch (IOException ex) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.IOException(ex.getMessage(),
                    ex);
        }

        // The position is set explicitly to just after the compressed bytes, whatever the decoder
        // read.
        source.setPosition(position + size);
        return new FileStream2(tempFile, 3);
    }

    /**
     * Assembles four bytes little-endian: 0x52 0x49 0x46 0x46 become 0x46464952. It then steps
     * back, so the stream position is unchanged for callers.
     */
    private static int detectSignature(BaseStream stream) {
        int RiffTag = 0x46464952;
        byte[] buffer = new byte[4];
        stream.read(buffer, 0, 4);
        stream.setPosition(stream.getPosition() - 4L);
        int signature = (buffer[3] & 0xFF) << 24 | (buffer[2] & 0xFF) << 16 | (buffer[1] & 0xFF) << 8 | buffer[0] & 0xFF;
        // zip archive
        if (signature == 0x04034b50)
            return 0;
        if (signature == RiffTag)
            return 1;

        return -1;
    }

    /**
     * For an archive, the content entry is opened into a memory stream and the archive is disposed
     * before returning. A RIFF stream is wrapped directly, and any other type yields null.
     */
    private static ImageStreamReader createStream(int type, BaseStream baseStream, boolean copyToTemp) {
        if (type < 0) {
            return null;
        }

        if (type == 0) {
            ArchiveReader archive = new ArchiveReader(baseStream);
            try {
                String entryPath = selectContentPath(archive);

                MemoryStream2 stream = archive.openEntry(entryPath);
                return new ImageStreamReader(stream, copyToTemp);
            } finally {
                archive.dispose();
            }
        } else if (type == 1) {
            return new ImageStreamReader(baseStream);
        } else {
            return null;
        }
    }

    /**
     * Skips children that are not groups or are hidden. It returns true after the first visible
     * group takes the node and is marked invisible.
     */
    private static boolean attachToContainer(Group2 container, Element2 node) {
        ObjectList children = container.getChildList();
        int count = children.size();
        for (int index = 0; index < count; index++) {
            Group2 childGroup = TypeHelper.tryCast(children.get_Item(index), Group2.class);
            if (childGroup == null || !childGroup.isVisible()) {
                continue;
            }

            childGroup.addChild(node);
            childGroup.setVisible(false);
            return true;
        }

        return false;
    }

    /**
     * Null nodes, ManagedDisposable nodes and IDoubleTimeline nodes are not attached to the tree.
     */
    private static boolean isRenderable(Element2 node) {
        if (node == null) {
            return false;
        }
        if (TypeHelper.isInstanceOf(node, ManagedDisposable.class)) {
            return false;
        }

        if (TypeHelper.isInstanceOf(node, IDoubleTimeline.class)) {
            return false;
        }
        return true;
    }

    /**
     * The result of parseChildren is discarded, so a failed nested parse does not stop the
     * enclosing chunk.
     */
    private void parseInto(Group2 containerNode, ImageStreamReader reader, int[] pageIndices) {
        parseChildren(reader, containerNode, pageIndices);
    }

    /**
     * Reads the data file list one name per line, opening each file under the data folder in list
     * order so its index serves as a reference id. For each directory under the profile path, the
     * first file is added as that directory's profile; empty directories and already present keys
     * are skipped. The source position is restored afterwards, so parse reads the main stream from
     * where it began.
     */
    private void loadProfiles() {
        long initialPos = this.source.getPosition();
        ArchiveReader archive = new ArchiveReader(this.source);

        try {
            //load resources

            String dataListFile = "content\\dataFileList.dat";
            if (archive.containsEntry(dataListFile)) {
                MemoryStream2 stream = archive.openEntry(dataListFile);
                try {
                    ReadStream dataStream = new ReadStream(stream);
                    try {
                        while (!dataStream.isEndOfStream()) {
                            String fileName = StringUtils.concat(new String[]{"content\\data\\", dataStream.readLine()});
                            this.streams.addItem(new ImageStreamReader(archive.openEntry(fileName)));
                        }
                    } finally {
                        dataStream.dispose();
                    }
                } finally {
                    stream.dispose();
                }
            }
            //loads color profiles from cdr files

            String profilePath = "color/profiles/";
            //list all color profile directories
            Iterator profileDirs = archive.listEntries(profilePath, true).iterator();
            try {
                while (profileDirs.hasNext()) {
                    String profileDir = (String) profileDirs.next();
                    //read profiles from the directories
                    ObjectList profileFiles = archive.listEntries(StringUtils.concat(new String[]{profilePath, profileDir, "/"}), false);

                    if (!profileFiles.isEmpty() && !this.streamReader.containsKey(profileDir)) {
                        this.streamReader.addItem(profileDir, new ImageStream(archive.openEntry(StringUtils.concat(new String[]{profilePath, profileDir, "/", (String) profileFiles.get_Item(0)}))));
                    }
                }
            } finally {
                if (TypeHelper.isIteratorOf(profileDirs, Disposable.class)) {
                    ((Disposable) profileDirs).dispose();
                }
            }
        } finally {
            //dispose archive
            archive.close();
        }
        //restore position in source
        this.source.setPosition(initialPos);
    }

    /**
     * Unknown tags yield null. A found node is bound to the current document and filled by its
     * record handler, possibly from a referenced data stream.
     */
    private Element2 readObject(ImageStreamReader reader,
                                int type,
                                int length
    ) {
        long offset = reader.getStream().getPosition();

        Element2 node = null;
        node = this.objectRegistry.findElement(type);

        if (node != null) {
            node.setDocument(this.currentNode);
            // false only when strict mode is on and the node's flag is not set.
            boolean useNode = this.strictMode && !node.isFlag() ? false : true;
            if (useNode) {
                RecordHandler handler = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.registry.HandlerLookup.findHandler(node);
                if (handler != null) {
                    int[] size = new int[]{length};
                    // The size is passed in an array so resolveReference can replace it with the
                    // referenced record's real size.
                    handler.handleRecord(resolveReference(reader, size), this, node, size[0]);
                }
            } else {
                node = null;
            }
        }

        reader.getStream().seek(offset + length, 1);
        return node;
    }

    /**
     * Applies only from version 1600 and only to a record of exactly 16 bytes. It reads a
     * reference id and a real size. With a valid id it reads an offset, seeks that data stream
     * there and returns it; otherwise it keeps the original reader, though the size has already
     * been replaced. For example, id 2 with size 120 makes the handler read 120 bytes from
     * streams[2] at the stored offset.
     */
    private ImageStreamReader resolveReference(ImageStreamReader reader, int[] size) {
        ImageStreamReader targetReader = reader;

        // newer versions may store the record data in a separate data stream
        if (this.version >= 1600 && size[0] == 16) {
            int referenceId = reader.readInt();
            size[0] = reader.readInt();

            if (referenceId >= 0 && referenceId < this.streams.size()) {
                int referenceOffset = reader.readInt();
                ImageStreamReader referencedReader = this.streams.get_Item(referenceId);
                referencedReader.getStream().seek(referenceOffset, 0);
                return referencedReader;
            }
            if (referenceId == -1) {
                return targetReader;
            }
        }
        return targetReader;
    }

    /**
     * Remembers where a page body starts: its reader, offset, size, page node and length table.
     * copy and copyTo share every reference, and equals compares the fields by reference.
     */
    public static class ChunkEntry extends DisposableBase {
        private ImageStreamReader stream;
        private int size;
        private long offset;
        private Page2 node;
        private int[] indices;

        public ChunkEntry() {
        }

        public final ImageStreamReader getStream() {
            return this.stream;
        }

        public final void setStream(ImageStreamReader value) {
            this.stream = value;
        }

        public final int getSize() {
            return this.size;
        }

        public final void setSize(int value) {
            this.size = value;
        }

        public final long getOffset() {
            return this.offset;
        }

        public final void setOffset(long value) {
            this.offset = value;
        }

        public final Page2 getNode() {
            return this.node;
        }

        public final void setNode(Page2 value) {
            this.node = value;
        }

        public final int[] getIndices() {
            return this.indices;
        }

        public final void setIndices(int[] value) {
            this.indices = value;
        }

        public void copyTo(ChunkEntry target) {
            target.stream = this.stream;
            target.size = this.size;
            target.offset = this.offset;
            target.node = this.node;
            target.indices = this.indices;
        }

        public ChunkEntry copy() {
            ChunkEntry copy = new ChunkEntry();
            copyTo(copy);
            return copy;
        }

        private boolean isEqualTo(ChunkEntry other) {
            return other.stream == this.stream &&
                    other.size == this.size &&
                    other.offset == this.offset &&
                    other.node == this.node &&
                    other.indices == this.indices;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return !(obj instanceof ChunkEntry) ? false : isEqualTo((ChunkEntry) obj);
        }

        @Override
        public int hashCode() {
            // Equal entries share size and offset, so their hashes agree; the offset is truncated
            // to int before the XOR.
            return this.size ^ (int) this.offset;
        }

        /**
         * A null first argument throws NullPointerException.
         */
        public static boolean equal(ChunkEntry a, ChunkEntry b) {
            return a.equals(b);
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object target) {
            copyTo((ChunkEntry) target);
        }
    }
}
