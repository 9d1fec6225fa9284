/*
 * Turns raw byte arrays, each keyed by an integer section type, into padded and possibly
 * compressed payload blocks, then lays them out as numbered pages with section descriptors in the
 * document. Callers first feed data through addPayload, then call build once: assignIndices gives
 * every block of a type a shared section id, and buildEntries numbers the blocks as pages, stores
 * them in the document and fills its object table. Three fixed lists, made in the constructor, set
 * the order of section ids, of page numbers and of descriptor numbering. addTrailer and addInfo
 * append reserved page items after the last entry already in the page table, so that table must be
 * non-empty when they run.
 */
package com.belvovio.signature.internal.thirdparty.cadlib.core.formats.dwgwriter;

import com.belvovio.signature.internal.thirdparty.cadlib.core.formats.dwgmodel.DwgDocument;
import com.belvovio.signature.internal.c.a.a.g.model.PageEntry;
import com.belvovio.signature.internal.thirdparty.cadlib.core.formats.dwgmodel.PageItem;
import com.belvovio.signature.internal.thirdparty.cadlib.core.formats.dwgmodel.PageReference;
import com.belvovio.signature.internal.thirdparty.cadlib.core.formats.dwgmodel.Payload;
import com.belvovio.signature.internal.thirdparty.cadlib.core.formats.dwgmodel.PayloadHeader;
import com.belvovio.signature.internal.thirdparty.cadlib.core.formats.dwgmodel.SectionDescriptor;
import com.belvovio.signature.internal.thirdparty.cadlib.core.formats.dwgmodel.SectionMap;
import com.belvovio.signature.internal.thirdparty.cadlib.core.formats.dwgutils.Compressor;
import com.belvovio.signature.internal.thirdparty.cadlib.core.formats.dwgutils.Decompressor;
import com.belvovio.signature.internal.thirdparty.cadlib.core.formats.dwgutils.Padding;
import com.belvovio.signature.internal.thirdparty.cadlib.core.formats.runtime.Casts;
import com.belvovio.signature.internal.thirdparty.cadlib.core.formats.system.ArrayHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.thirdparty.cadlib.core.formats.system.ItemFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.thirdparty.cadlib.core.formats.system.StringHelper;

import java.util.Iterator;

/// <summary>
/// Creates payload and adds it to document.
/// </summary>
public class DocumentLayoutBuilder
{
    /**
     * Target document; build writes its payload map and object table, and the add methods write
     * its page table and page ids.
     */
    private DwgDocument document;
    /**
     * Maps a section type to the blocks made from its bytes; kind-2 types can hold several
     * compressed chunks, other types hold one block.
     */
    private com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericDictionary<Integer, com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Payload>> payloads;

    /**
     * Guards build so that the section ids, page numbers and descriptors are produced only once.
     */
    private boolean built = false;
    /**
     * Type order used by buildEntries to hand out page numbers, from 9 through 14 and then 8 down
     * to 1.
     */
    private final com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Integer> objectOrder;
    /**
     * Type order used by assignIndices to hand out section ids.
     */
    private final com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Integer> payloadOrder;
    /**
     * Type order used to number the descriptors, counting down from the descriptor count.
     */
    private final com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Integer> entryOrder;

    /// <summary>
    /// Initializes the <see cref="DocumentLayoutBuilder"/> class.
    /// </summary>
    /// <param name="document">The document.</param>
    public DocumentLayoutBuilder(DwgDocument document)
    {
        this.document = document;
        payloads = new com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericDictionary<Integer, com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Payload>>();
        /// objects should be in order they are written to disk
        this.objectOrder = createObjectOrder();
        /// payload should be in order as types
        this.payloadOrder = createPayloadOrder();
        /// entry should be in order they are stored on disk
        this.entryOrder = createEntryOrder();
    }

    /// <summary>
    /// Gets the document.
    /// </summary>
    public final DwgDocument getDocument()
    {
        return document;
    }

    /// <summary>
    /// Adds raw payload (not split and encoded).
    /// </summary>
    /// <param name="type">The type.</param>
    /// <param name="payload">The payload.</param>
    public final void addPayload(int type, byte[] payload)
    {
        // The first bytes stored for a type are kept, and any later call for the same type is
        // ignored.
        if (payloads.containsKey(type)) {
            /// payload already exists - we need to hold on payload set by caller
            return;
        }

        // The bytes are split and compressed or simply wrapped at once, so the caller's array is
        // not needed after this returns.
        payloads.addItem(type, createPayloads(type, payload));
    }

    /// <summary>
    /// Builds this instance.
    /// </summary>
    public final void build()
    {
        // A second call would hand out new page numbers and append the descriptors to the object
        // table again.
        if (built) {
            return;
        }

        // Section ids must be set before buildEntries copies the blocks into the document.
        assignIndices();
        buildEntries();
        built = true;
    }

    /// <summary>
    /// Adds the trailer to document with reserved space.
    /// </summary>
    public final void addTrailer()
    {
        // Type 15 is the key checked here; if the caller supplied that payload, no reserved page
        // is added.
        if (payloads.containsKey(15)) {
            /// trailer is present
            return;
        }

        // The reserved length is the object table's bounds size plus 40, rounded up to a multiple
        // of 32; for example, 100 + 40 = 140, 140 % 32 = 12, so 20 more gives 160.
        int maxReservedSize = getDocument().getObjectTable().getBounds().getSize() + 20 + 20;
        if (maxReservedSize % 32 != 0) {
            maxReservedSize += 32 - maxReservedSize % 32;
        }

        // Throws if the page table is empty, since index lastIndex - 1 would then be -1.
        int lastIndex = getDocument().getPageTable().getItems().size();
        PageItem last = (PageItem) getDocument().getPageTable().getItems().get_Item(lastIndex - 1);
        // The new page id is three above the last one; if addInfo ran just before, this is the
        // info page id plus 3.
        int newIndex = last.getPageId() + 3;

        PageItem newl = new PageItem();
        // The page starts right where the last page ends, so the pages stay contiguous.
        newl.setOffset(last.getOffset() + last.getLength());
        newl.setLength(maxReservedSize);
        newl.setPageId(newIndex);

        // The document records this id so the reserved page can be found later.
        getDocument().setTrailerPageId(newl.getPageId());
        getDocument().getPageTable().getItems().addItem(new PageEntry(newl));
    }

    /// <summary>
    /// Adds the info page to document.
    /// </summary>
    public final void addInfo()
    {
        // Type 16 is the key checked here; if the caller supplied that payload, no info page is
        // added.
        if (payloads.containsKey(16)) {
            /// info is present
            return; 
        }

        int lastIndex = getDocument().getPageTable().getItems().size();
        PageItem last = (PageItem) getDocument().getPageTable().getItems().get_Item(lastIndex - 1);
        // Fixed reserved length of the info page.
        int maxReservedSize = 1504;

        PageItem newl = new PageItem();
        newl.setOffset(last.getOffset() + last.getLength());
        // The info page takes the next id after the last page and becomes the document's last page
        // id.
        newl.setPageId(last.getPageId() + 1);
        newl.setLength(maxReservedSize);
        getDocument().setInfoPageId(newl.getPageId());
        getDocument().setInfoId(newl.getPageId());
        getDocument().setLastPageId(newl.getPageId());
        // The stored info offset is 128 bytes before the page's start offset.
        getDocument().setInfoOffset((long) (newl.getOffset() - 128));

        getDocument().getPageTable().getItems().addItem(new PageEntry(newl));
    }

    /**
     * Gives every block of a present type the same section id, counting from 1 over present types
     * only; with types 1, 3 and 7 present they get 1, 2 and 3, and a missing type uses no number.
     */
    private void assignIndices()
    {
        int counter = 1;
        Iterator orderIterator = payloadOrder.getEnumerator();
        try {
            while (orderIterator.hasNext()) {
                // Types are visited in payloadOrder, where 14 comes before 13.
                int normalizedIndex = Casts.unbox(orderIterator.next(), int.class).intValue();
                com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList[] blockOut = {null};
                int missing = !payloads.tryGetValue(normalizedIndex, blockOut) ? 1 : 0;
                com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Payload> block = blockOut[0];
                if (missing != 0) {
                    /// there is no payload for this kind of entries
                    continue;
                }

                Iterator blockIterator = block.getEnumerator();
                try {
                    while (blockIterator.hasNext()) {
                        ((Payload) blockIterator.next()).getHeader().setSectionId(counter);
                    }
                }
                finally {
                    if (com.belvovio.signature.internal.thirdparty.cadlib.core.formats.runtime.Casts.isInstance(blockIterator, Disposable.class)) {
                        ((Disposable) blockIterator).dispose();
                    }
                }

                // Incremented once per type, not per block, so all chunks of one type share an id.
                counter++;
            }
        }
        finally {
            if (com.belvovio.signature.internal.thirdparty.cadlib.core.formats.runtime.Casts.isInstance(orderIterator, Disposable.class)) {
                ((Disposable) orderIterator).dispose();
            }
        }
    }

    /**
     * Walks the types in objectOrder and numbers every block as a page with one shared counter
     * from 1, so the pages of one type are consecutive. It builds one descriptor per type, and
     * each block adds a page reference to it. The descriptors are then numbered and added to the
     * object table, with a zero entry in front.
     */
    private void buildEntries()
    {
        /// build section of entries

        int counter = 1;
        // Scratch table used only to gather descriptors by name before they are copied, in
        // entryOrder, to the document's object table.
        SectionMap denObjectTable = new SectionMap();

        Iterator orderIterator = objectOrder.getEnumerator();
        try {
            while (orderIterator.hasNext()) {
                // objectOrder never holds 0, 15 or 16, so payloads stored under those keys get no
                // page and no descriptor here.
                final int normalizedIndex = Casts.unbox(orderIterator.next(), int.class).intValue();

                final com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList[] blockOut = {null};
                int missing = !payloads.tryGetValue(normalizedIndex, blockOut) ? 1 : 0;




                final com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Payload> block = blockOut[0];
                if (missing != 0) {
                    /// there is no payload for this kind of entries
                    continue;
                }

                Iterator blockIterator = block.getEnumerator();
                try {
                    while (blockIterator.hasNext()) {
                        Payload payload = ((Payload) blockIterator.next());
                        /// build entry
                        final SectionDescriptor[] entry = { new SectionDescriptor() };
                        // The name is the only key used to match a block to a descriptor made for
                        // an earlier block of the same type.
                        entry[0].setName(typeName(normalizedIndex));
                        entry[0].setCompressionType(kindOf(normalizedIndex));
                        // The max page size starts as the type's flags value; for kind-2 types
                        // this is 0x7400, which is 29696, the same as the split chunk size.
                        entry[0].setMaxPageSize(flagsOf(normalizedIndex));
                        // The page count is the number of blocks for the type, known up front
                        // because the whole list is already built.
                        entry[0].setPageCount(block.size());
                        entry[0].setEncryption(0);

                        // The first block of a type creates the descriptor; each later block only
                        // adds a page reference to it.
                        if (!denObjectTable.getEntries().exists(new ItemFilter<SectionDescriptor>()
                        {
                            @Override
                            public boolean accept(SectionDescriptor f)
                            {
                                return StringHelper.areEqual(f.getName(), entry[0].getName());
                            }
                        })) {
                            final int dataSize = payload.getHeader().getDataSize();
                            int compressionType[] = {entry[0].getCompressionType()};
                            // For types other than kind 2, the single block's unpadded data size
                            // replaces the flags value as the max page size.
                            entry[0].setMaxPageSize(compressionType[0] != 2 && dataSize != entry[0].getMaxPageSize() ? payload.getHeader().getDataSize() : entry[0].getMaxPageSize());
                            // The total size is computed once, over all blocks of the type, when
                            // the first block is seen.
                            entry[0].setTotalSize((long) computeSize(normalizedIndex, block));

                            PageReference reference = new PageReference();
                            reference.setDataLength(payload.getHeader().getDataSize());
                            // The page number is the global counter, which is also the block's key
                            // in the document's payload map.
                            reference.setPageNumber(counter);
                            reference.setUncompressedOffset(0L);
                            entry[0].getPageReferences().addItem(reference);

                            denObjectTable.getEntries().addItem(entry[0]);
                        }
                        else {
                            /// add to existing entry reference to this payload
                            SectionDescriptor existing = (SectionDescriptor) denObjectTable.getEntries().find(new ItemFilter<SectionDescriptor>()
                            {
                                @Override
                                public boolean accept(SectionDescriptor f)
                                {
                                    return StringHelper.areEqual(f.getName(), entry[0].getName());
                                }
                            });
                            PageReference reference = new PageReference();
                            reference.setDataLength(payload.getHeader().getDataSize());
                            reference.setPageNumber(counter);
                            // The offset is the number of references so far times the max page
                            // size of the fresh descriptor, still the flags value; for a kind-2
                            // type's second chunk this is 1 * 29696.
                            reference.setUncompressedOffset((long) existing.getPageReferences().size() * entry[0].getMaxPageSize());
                            existing.getPageReferences().addItem(reference);
                        }

                        /// store payload in the final form
                        document.getPayloads().addItem(counter, payload);
                        // The counter grows per block across all types, so page numbers stay
                        // unique and without gaps.
                        counter++;
                    }
                }
                finally {
                    if (com.belvovio.signature.internal.thirdparty.cadlib.core.formats.runtime.Casts.isInstance(blockIterator, Disposable.class)) {
                        ((Disposable) blockIterator).dispose();
                    }
                }
            }
        }
        finally {
            if (com.belvovio.signature.internal.thirdparty.cadlib.core.formats.runtime.Casts.isInstance(orderIterator, Disposable.class)) {
                ((Disposable) orderIterator).dispose();
            }
        }

        /// set indexes in each entry
        int index = denObjectTable.getEntries().size();
        // entryOrder starts with 0, which no descriptor matches because no payload entry is built
        // for type 0, so numbering starts with the next type present.
        Iterator entryIterator = entryOrder.getEnumerator();
        try {
            while (entryIterator.hasNext()) {
                final int normalizedIndex = Casts.unbox(entryIterator.next(), int.class).intValue();

                SectionDescriptor entry = (SectionDescriptor) denObjectTable.getEntries().find(new ItemFilter<SectionDescriptor>()
                {
                    @Override
                    public boolean accept(SectionDescriptor f)
                    {
                        return StringHelper.areEqual(f.getName(), typeName(normalizedIndex));
                    }
                });
                // A type with no payload has no descriptor and uses no number.
                if (entry != null) {
                    // Section numbers count down from the descriptor count; with descriptors for
                    // types 13, 7 and 1 these get 3, 2 and 1, in the order they are added.
                    entry.setSectionNumber(index--);
                    document.getObjectTable().getEntries().addItem(entry);
                }
            }
        }
        finally {
            if (com.belvovio.signature.internal.thirdparty.cadlib.core.formats.runtime.Casts.isInstance(entryIterator, Disposable.class)) {
                ((Disposable) entryIterator).dispose();
            }
        }

        /// add zero entry
        SectionDescriptor zeroEntry = new SectionDescriptor();

        // The zero entry is built from type 0, so it gets kind 2 and the default flags value, and
        // has no pages and no size.
        zeroEntry.setName(typeName(0));
        zeroEntry.setCompressionType(kindOf(0));
        zeroEntry.setMaxPageSize(flagsOf(0));
        zeroEntry.setPageCount(0);
        zeroEntry.setSectionNumber(0);
        zeroEntry.setTotalSize(0L);
        zeroEntry.setEncryption(0);

        // Inserted at position 0 after all other entries, so it always comes first in the object
        // table.
        document.getObjectTable().getEntries().insertItem(0, zeroEntry);
    }

    /**
     * Section name for types 1 to 14; any other type gets StringHelper.EMPTY.
     */
    private String typeName(int type)
    {
        String name = StringHelper.EMPTY;
        switch (type) {
            case 1:
                name = "AcDb:Header";
                break;
            case 2:
                name = "AcDb:AuxHeader";
                break;
            case 3:
                name = "AcDb:Classes";
                break;
            case 4:
                name = "AcDb:Handles";
                break;
            case 5:
                name = "AcDb:Template";
                break;
            case 6:
                name = "AcDb:ObjFreeSpace";
                break;
            case 7:
                name = "AcDb:AcDbObjects";
                break;
            case 8:
                name = "AcDb:RevHistory";
                break;
            case 9:
                name = "AcDb:SummaryInfo";
                break;
            case 10:
                name = "AcDb:Preview";
                break;
            case 11:
                name = "AcDb:AppInfo";
                break;
            case 12:
                name = "AcDb:AppInfoHistory";
                break;
            case 13:
                name = "AcDb:FileDepList";
                break;
            case 14:
                name = "AcDb:AcDsPrototype_1b";
                break;
        }

        return name;
    }

    /**
     * Kind 2 covers types 0 to 8 and 14, which are split into compressed chunks; every other type,
     * including 12 and unknown ones, gets kind 1 and is wrapped as a single block.
     */
    private int kindOf(int type)
    {
        switch (type) {
            case 0:
            case 1:
				/* Header */
            case 2:
				/* AuxHeader */
            case 3:
				/* Classes */
            case 4:
				/* Handles */
            case 5:
				/* template */
            case 6:
				/* ObjFreeSpace */
            case 7:
				/* AcDbObjects */
            case 8:
				/* RevHistory */
            case 14:
                /* AcDsPrototype_1b */
                return 2;
            case 9:
				/* SummaryInfo */
            case 10:
				/* Preview */
            case 11:
				/* AppInfo */
            case 13:
				/* FileDepList */
                return 1;
        }

        return 1;
    }

    /**
     * Types 9 to 13 have their own values and every other type gets 0x7400; buildEntries stores
     * the result as the descriptor's max page size.
     */
    private int flagsOf(int type)
    {
        int flags = 0x7400;
        switch (type) {
            case 9:
				/* SummaryInfo */
                flags = 0x0080;
                break;
            case 10:
				/* Preview */
                flags = 0x0800;
                break;
            case 11:
				/* AppInfo */
                flags = 0x0300;
                break;
            case 12:
				/* AppInfoHistory */
                flags = 0x0600;
                break;
            case 13:
				/* FileDepList */
                flags = 0x0100;
                break;
        }
        return flags;
    }

    private com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Payload> createPayloads(int type, byte[] bytes)
    {
        // The kind decides both how the bytes are stored here and, in computeSize, whether a block
        // must be decompressed before it is measured.
        return kindOf(type) == 2 ? splitPayload(bytes) : wrapPayload(bytes);
    }

    /**
     * Zero-pads the bytes to a multiple of 29696 and compresses each 29696-byte chunk separately;
     * for example, 40000 bytes are padded to 59392 and give two chunks with start offsets 0 and
     * 29696.
     */
    private com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Payload> splitPayload(byte[] bytes)
    {
        int chunks = 1;

        // An empty array needs no padding, so it falls through to a single chunk of zero length.
        if (bytes.length % 29696 != 0) {
            int nAppendix = 29696 - bytes.length % 29696;
            byte[] newBytes = new byte[bytes.length + nAppendix];
            System.arraycopy(bytes, 0, newBytes, 0, bytes.length);
            bytes = newBytes;
        }

        int uncompressedOffset;
        if (bytes.length > 29696) {
            // After padding, the length is an exact multiple, so the ceiling here equals the plain
            // quotient.
            chunks = Casts.toInt(MathHelper.ceiling(bytes.length / 29696.0));
        }

        com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Payload> blocks = new com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Payload>();
        for (int i = 0; i < chunks; i++) {
            uncompressedOffset = i * 29696;
            // Since the length is already padded, every chunk is a full 29696 bytes except the one
            // made from an empty array.
            int sz = uncompressedOffset + 29696 <= bytes.length ? 29696 : bytes.length - uncompressedOffset;
            byte[] data = new byte[sz];
            ArrayHelper.copy(bytes, uncompressedOffset, data, 0, data.length);

            Payload payload = createBlock(compressBytes(data));
            // The uncompressed start offset goes into the block header, and PayloadWriter writes
            // it out there.
            payload.getHeader().setStartOffset(uncompressedOffset);
            blocks.addItem(payload);
        }

        return blocks;
    }

    /**
     * Stores the bytes uncompressed as one block, zero-padded to a multiple of 128; for example,
     * 200 bytes become 256.
     */
    private com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Payload> wrapPayload(byte[] bytes)
    {
        if (bytes.length % 128 == 0) {
            com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Payload> blocks = new com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Payload>();
            final Payload block = createBlock(bytes);
            blocks.addItem(block);
            return blocks;
        }

        // Rounds the length up to the next multiple of 128; 200 - 72 + 128 = 256, and the new tail
        // bytes are zero.
        byte[] wrapped = new byte[bytes.length - bytes.length % 128 + 128];
        ArrayHelper.copy(bytes, 0, wrapped, 0, bytes.length);

        com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Payload> blocks = new com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Payload>();
        blocks.addItem(createBlock(wrapped));
        return blocks;
    }

    /**
     * Makes a block whose data is padded to a multiple of 32 and whose page size includes a
     * 32-byte header; for example, 100 bytes get 28 padding bytes, data size 100 and page size
     * 160.
     */
    private Payload createBlock(byte[] bytes)
    {
        // The data size keeps the length before padding, so checksums and size sums can leave the
        // padding out.
        int dataLength = bytes.length;
        int blockSize = bytes.length;

        if (bytes.length % 32 != 0) {
            int appendix = 32 - bytes.length % 32;
            blockSize += appendix;
            byte[] newBytes = padTo32(bytes, appendix);
            bytes = newBytes;
        }

        // The 32 bytes added here are the header that PayloadWriter writes in front of the data.
        blockSize = blockSize + 32; /// add header

        PayloadHeader header = new PayloadHeader();
        header.setSignature(0x4163043b);
        header.setDataSize(dataLength);
        header.setPageSize(blockSize);
        return new Payload(header, bytes);
    }

    /**
     * Sums, over all blocks, the index of each block's last non-zero byte, then adds a per-type
     * constant; a block that is entirely zero adds nothing.
     */
    private int computeSize(int type, com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Payload> blocks)
    {
        if (blocks.size() == 0) {
            return 0;
        }

        int size = 0;
        Iterator blockIterator = blocks.getEnumerator();
        try {
            while (blockIterator.hasNext()) {
                Payload block = ((Payload) blockIterator.next());
                byte[] data = block.getData();
                // Kind-2 blocks hold compressed data, so each is decompressed into a 29696-byte
                // buffer before it is scanned.
                if (kindOf(type) == 2) {
                    data = new byte[29696];
                    decompressInto(block.getData(), data);
                }

                // Scans from the end, so trailing zero padding is skipped; a last non-zero byte at
                // index 99 adds 99.
                for (int i = data.length - 1; i >= 0; i--) {
                    if ((data[i] & 0xff) != 0) {
                        size += i;
                        break;
                    }
                }
            }
        }
        finally {
            if (com.belvovio.signature.internal.thirdparty.cadlib.core.formats.runtime.Casts.isInstance(blockIterator, Disposable.class)) {
                ((Disposable) blockIterator).dispose();
            }
        }

        switch (type) {
            case 1:
                /// header
                size += 1;
                break;
            case 2:
                /// aux header
                size += 20;
                break;
            case 3:
                /// classes
                size += 9;
                break;
            case 4:
                /// handles
                size += 1;
                break;
            // For type 5 the size is set to 6, which discards the scanned sum instead of adding to
            // it.
            case 5:
                /// template
                size = 6;
                break;
            case 6:
                /// free space
                size += 13;
                break;
            // For type 7 the number of blocks is added, so a three-chunk type adds 3.
            case 7:
                /// objects
                size += blocks.size();
                break;
            case 8:
                /// rev history
                size += 8;
                break;
            case 9:
                /// summary info
                size += 12;
                break;
            case 10:
                /// preview
                size += 1;
                break;
            case 11:
                /// app info
                size += 4;
                break;
            case 12:
                /// app info history
                size += 4;
                break;
            case 13:
                /// file dep list
                size += 4;
                break;
            default:
                break;
        }

        return size;
    }

    /// <summary>
    /// Pads the bytes to a multiple of 32.
    /// </summary>
    public static byte[] padTo32(byte[] temp, int nAppendix)
    {
        // If the length is already a multiple of 32, the same array comes back unchanged and
        // nAppendix is ignored.
        byte[] result = temp;
        if (temp.length % 32 == 0) {
            return result;
        }

        byte[] newBytes = new byte[temp.length + nAppendix];
        // The padding comes from a shared source instead of zeros; copying nAppendix bytes
        // requires that source to be at least that long.
        byte[] appendix = Padding.getPaddingBytes();
        System.arraycopy(temp, 0, newBytes, 0, temp.length);
        ArrayHelper.copy(appendix, 0, newBytes, temp.length, nAppendix);

        return newBytes;
    }

    /**
     * Used by splitPayload on each 29696-byte chunk; the result is what createBlock stores and
     * pads.
     */
    private byte[] compressBytes(byte[] uncompressed)
    {
        Compressor compressor = new Compressor(uncompressed);
        return compressor.compress();
    }

    /**
     * The output array is given by the caller, and computeSize sizes it to 29696 to match the
     * chunk size.
     */
    private void decompressInto(byte[] compressed, byte[] uncompressed)
    {
        Decompressor decompressor = new Decompressor(compressed, uncompressed);
        decompressor.decompress();
    }

    /// <summary>
    /// Objects should be in order they are written to disk.
    /// </summary>
    private com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Integer> createObjectOrder()
    {
        // Page numbers in buildEntries follow this order, so types 9 to 14 get the lowest page
        // numbers and type 1 the highest.
        com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Integer> obj = new com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Integer>();

        obj.addItem(9);
        obj.addItem(10);
        obj.addItem(11);
        obj.addItem(12);
        obj.addItem(13);
        obj.addItem(14);
        obj.addItem(8);
        obj.addItem(7);
        obj.addItem(6);
        obj.addItem(5);
        obj.addItem(4);
        obj.addItem(3);
        obj.addItem(2);
        obj.addItem(1);

        return obj;
    }

    /// <summary>
    /// Order in which section ids are assigned to payloads.
    /// </summary>
    private com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Integer> createPayloadOrder()
    {
        // Unlike the other two orders, this one puts 14 before 13, so type 14 gets the smaller
        // section id when both are present.
        com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Integer> obj = new com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Integer>();

        obj.addItem(1);
        obj.addItem(2);
        obj.addItem(3);
        obj.addItem(4);
        obj.addItem(5);
        obj.addItem(6);
        obj.addItem(7);
        obj.addItem(8);
        obj.addItem(9);
        obj.addItem(10);
        obj.addItem(11);
        obj.addItem(12);
        obj.addItem(14);
        obj.addItem(13);

        return obj;
    }

    private com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Integer> createEntryOrder()
    {
        // Walked by buildEntries with a counter going down, so the first type found here gets the
        // highest section number.
        com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Integer> obj = new com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.GenericList<Integer>();

        obj.addItem(0);
        obj.addItem(13);
        obj.addItem(14);
        obj.addItem(12);
        obj.addItem(11);
        obj.addItem(10);
        obj.addItem(9);
        obj.addItem(8);
        obj.addItem(7);
        obj.addItem(6);
        obj.addItem(5);
        obj.addItem(4);
        obj.addItem(3);
        obj.addItem(2);
        obj.addItem(1);

        return obj;
    }

}
