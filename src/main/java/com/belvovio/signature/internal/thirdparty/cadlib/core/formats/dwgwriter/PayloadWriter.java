/*
 * Writes each payload held by the document as a 32-byte masked header followed by its data,
 * placing the pages back to back from byte 256 onward. Each header field is XOR-masked with a key
 * taken from the page's start position, and two checksums are computed over the unpadded data and
 * the plain header. A page item with the payload's key, length and offset is appended to the
 * document's page table for each payload written.
 */
package com.belvovio.signature.internal.thirdparty.cadlib.core.formats.dwgwriter;

import com.belvovio.signature.internal.thirdparty.cadlib.core.formats.dwgmodel.DwgDocument;
import com.belvovio.signature.internal.thirdparty.cadlib.core.formats.dwgmodel.PageItem;
import com.belvovio.signature.internal.thirdparty.cadlib.core.formats.dwgmodel.Payload;
import com.belvovio.signature.internal.thirdparty.cadlib.core.formats.dwgmodel.PayloadHeader;
import com.belvovio.signature.internal.thirdparty.cadlib.core.formats.dwgutils.ByteWriter;
import com.belvovio.signature.internal.thirdparty.cadlib.core.formats.system.ArrayHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;

import java.util.Iterator;

/// <summary>
/// Writes payload data (objects) to stream, and fills an appropriate page item.
/// </summary>
public class PayloadWriter extends com.belvovio.signature.internal.thirdparty.cadlib.core.formats.writers.BaseWriter
{
    private DwgDocument document;
    /**
     * Output stream; write moves it by position, not only by appending.
     */
    private com.belvovio.signature.internal.thirdparty.cadlib.core.platform.io.DataStream output;

    /// <summary>
    /// Initializes a new instance of the <see cref="PayloadWriter"/> class.
    /// </summary>
    /// <param name="output">The output.</param>
    /// <param name="document">The document.</param>
    public PayloadWriter(com.belvovio.signature.internal.thirdparty.cadlib.core.platform.io.DataStream output, DwgDocument document)
    {
        this.document = document;
        this.output = output;
    }

    /// <summary>
    /// Writes this instance.
    /// </summary>
    @Override
    public void write()
    {
        final int headerLength = 32;
        // The first 8 * 32 = 256 bytes are left out; the first page starts after them.
        int nextBlockStartPos = 8 * headerLength;
        output.setPosition(nextBlockStartPos);

        com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.KeyValueEntry<Integer, Payload> pair;
        // Pages are written in the order the payload map enumerates its pairs, and each page's
        // offset follows from that order.
        Iterator pairIterator = document.getPayloads().getPairEnumerator();
        try {
            while (pairIterator.hasNext()) {
                pair = (com.belvovio.signature.internal.thirdparty.cadlib.core.platform.collections.generic.KeyValueEntry<Integer, Payload>) pairIterator.next();
                /// write header
                byte[] header = buildHeader(pair.getValue().getHeader(), pair.getValue().getData(), nextBlockStartPos);

                // The header is built before the position changes, because its masking key depends
                // on the page's start offset.
                output.write(header, 0, header.length);

                /// write data
                output.write(pair.getValue().getData(), 0, pair.getValue().getData().length);

                // The page item records the payload's key as page id, so the page numbers from
                // DocumentLayoutBuilder end up in the page table.
                PageItem pageItem = new PageItem();
                pageItem.setPageId(pair.getKey());
                pageItem.setLength(pair.getValue().getHeader().getPageSize());
                pageItem.setOffset(nextBlockStartPos);
                nextBlockStartPos += pair.getValue().getHeader().getPageSize();

                // Seeking to the sum of page sizes skips any gap, since the page size counts the
                // 32-byte header plus the data padded to 32.
                output.setPosition(nextBlockStartPos);
                document.getPageTable().getItems().addItem(pageItem);
            }
        }
        finally {
            if (com.belvovio.signature.internal.thirdparty.cadlib.core.formats.runtime.Casts.isInstance(pairIterator, Disposable.class)) {
                ((Disposable) pairIterator).dispose();
            }
        }
    }

    /// <summary>
    /// Builds the header with checksums.
    /// </summary>
    /// <param name="header">The payload header.</param>
    /// <param name="data">The data.</param>
    /// <param name="startPos">The start position.</param>
    private byte[] buildHeader(PayloadHeader header, byte[] data, int startPos)
    {
        // Padding added by createBlock is cut away, so both checksums cover only the first
        // dataSize bytes.
        if (data.length != header.getDataSize()) {
            byte[] actualData = new byte[header.getDataSize()];
            ArrayHelper.copy(data, 0, actualData, 0, actualData.length);
            data = actualData;
        }

        // The key depends on the start position, so the same header written at another offset
        // gives different bytes.
        int xorKey = 0x4164536b ^ startPos;

        com.belvovio.signature.internal.thirdparty.cadlib.core.platform.io.ByteArrayStream io = new com.belvovio.signature.internal.thirdparty.cadlib.core.platform.io.ByteArrayStream();
        // The data checksum is computed first because the header checksum uses it both as its seed
        // and as its last field.
        int checksum = computeChecksum(data);
        int checksum2 = computeSeedChecksum(header, checksum);

        ByteWriter.writeInteger(io, header.getSignature() ^ xorKey, 4);
        ByteWriter.writeInteger(io, header.getSectionId() ^ xorKey, 4);
        ByteWriter.writeInteger(io, header.getDataSize() ^ xorKey, 4);
        ByteWriter.writeInteger(io, header.getPageSize() ^ xorKey, 4);
        ByteWriter.writeInteger(io, header.getStartOffset() ^ xorKey, 4);
        // This slot holds only the mask, since 0 XOR the key is the key itself.
        ByteWriter.writeInteger(io, 0 ^ xorKey, 4);
        ByteWriter.writeInteger(io, checksum2 ^ xorKey, 4);
        ByteWriter.writeInteger(io, checksum ^ xorKey, 4);

        return io.toArray();
    }

    private int computeChecksum(byte[] data)
    {
        long length = data.length & 0xffffffffL;
        return (int) com.belvovio.signature.internal.thirdparty.cadlib.core.algorithms.hashing.checksums.common.Checksum.compute(0L, data, length);
    }

    /**
     * Checksums a plain, unmasked copy of the header in which the header-checksum slot is zero and
     * the last slot holds the data checksum.
     */
    private int computeSeedChecksum(PayloadHeader header, int seed)
    {
        com.belvovio.signature.internal.thirdparty.cadlib.core.platform.io.ByteArrayStream io = new com.belvovio.signature.internal.thirdparty.cadlib.core.platform.io.ByteArrayStream();
        ByteWriter.writeInteger(io, header.getSignature(), 4);
        ByteWriter.writeInteger(io, header.getSectionId(), 4);
        ByteWriter.writeInteger(io, header.getDataSize(), 4);
        ByteWriter.writeInteger(io, header.getPageSize(), 4);
        ByteWriter.writeInteger(io, header.getStartOffset(), 4);
        ByteWriter.writeInteger(io, 0, 4);
        ByteWriter.writeInteger(io, 0, 4);
        ByteWriter.writeInteger(io, seed, 4);

        byte[] data = io.toArray();
        // The seed and the length are widened to unsigned longs so that negative int values do not
        // carry a sign into the checksum.
        long tempSeed = seed & 0xffffffffL;
        long tempDataLength = data.length & 0xffffffffL;
        return (int) com.belvovio.signature.internal.thirdparty.cadlib.core.algorithms.hashing.checksums.common.Checksum.compute(tempSeed, data, tempDataLength);
    }
}
