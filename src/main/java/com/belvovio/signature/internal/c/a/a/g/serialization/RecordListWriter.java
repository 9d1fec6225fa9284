/*
 * Encodes a collection of entry pairs into length-prefixed sections. Each pair becomes two compact
 * integers in a scratch bit buffer, and the bytes of that buffer are appended to a collector. When
 * adding a pair would cross the size limit, the collector is emitted as a finished section and
 * restarted. The final section gets a checksum, and two fixed big-endian shorts close the output.
 * The result is kept in data and read through getBytes after write().
 */
package com.belvovio.signature.internal.c.a.a.g.serialization;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.vendor.cad.core.dwg.checksum.VarintEncoder;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.c.a.a.g.encoding.CompactIntWriter;
import com.belvovio.signature.internal.c.a.a.g.model.EntryCollection;
import com.belvovio.signature.internal.vendor.cad.core.dwg.model.EntryPair;
import com.belvovio.signature.internal.c.a.a.g.factory.DocumentWriter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Iterator;

public class RecordListWriter extends DocumentWriter {
    private EntryCollection records;
    /**
     * Null until write() has run; each call to write() replaces it with a new array.
     */
    private byte[] data;

    public RecordListWriter(EntryCollection list) {
        this.records = list;
    }

    public final byte[] getBytes() {
        return this.data;
    }

    @Override
    public void write() {
        MemoryStream2 outputStream = new MemoryStream2();
        BitBuffer byteCollector = new BitBuffer();
        Iterator entryIter = this.records.iterator();

        try {
            while(entryIter.hasNext()) {
                EntryPair entry = (EntryPair) entryIter.next();
                // A fresh scratch buffer per pair lets its size be measured before deciding
                // whether it still fits in the current section.
                BitBuffer bitBuffer = new BitBuffer();
                (new CompactIntWriter(bitBuffer, false, true)).writeCompact(entry.getFirst());
                (new CompactIntWriter(bitBuffer, true)).writeCompact(entry.getSecond());
                // Sections are kept below the 32767-byte limit.
                if (byteCollector.getPosition() + bitBuffer.getPosition() + 16L >= 32767L) {
                    byte[] arr = byteCollector.toByteArray();
                    // Full sections are prefixed with their own data length, whereas the final
                    // section's prefix counts two more bytes.
                    byte[] bs = this.toShortBytes((short)arr.length);
                    outputStream.write(bs, 0, bs.length);
                    outputStream.write(arr, 0, arr.length);
                    byteCollector = new BitBuffer();
                }

                // The pair's bits are turned into a byte array and back into bits before being
                // appended, so the collector receives whole bytes.
                byte[] tempArr = bitBuffer.snapshot().toByteArray();
                byteCollector.appendBitsCopy(ByteUtils.toBitArray(tempArr, 0, tempArr.length));
            }
        } finally {
            if (TypeUtils.isType(entryIter, Disposable.class)) {
                Disposable disposable = (Disposable)entryIter;
                disposable.dispose();
            }

        }

        if (byteCollector.getPosition() >= 0L) {
            byte[] lastArrData = byteCollector.snapshot().toByteArray();
            // For example, 100 bytes of final data give a prefix of 102.
            int lastListLen = lastArrData.length + 2;
            byte[] lastListLenArray = this.toShortBytes((short)lastListLen);
            outputStream.write(lastListLenArray, 0, lastListLenArray.length);
            outputStream.write(lastArrData, 0, lastArrData.length);
            VarintEncoder crc16 = new VarintEncoder();
            byte[] buffer = outputStream.toArray();
            // The checksum covers the final section, its length prefix included, and
            // the result is narrowed to 16 bits.
            int crc = crc16.encode(buffer, (long)(buffer.length - lastListLen), lastListLen);
            byte[] crcArr = this.toShortBytes((short)crc);
            outputStream.write(crcArr, 0, crcArr.length);
        }

        // The two fixed shorts come after the checksum and are appended in every case, including
        // an empty collection.
        byte[] ent3Arr = this.toShortBytes((short)2);
        byte[] ent464Arr = this.toShortBytes((short)464);
        outputStream.write(ent3Arr, 0, ent3Arr.length);
        outputStream.write(ent464Arr, 0, ent464Arr.length);
        this.data = outputStream.toArray();
    }

    // Big-endian two-byte form of the value.
    private byte[] toShortBytes(short s) {
        // Reversing the bytes in place turns 464 into the bytes 0x01 0xD0.
        byte[] arr = ByteUtils.shortToBytes(s);
        SystemArray.reverseAll(SystemArray.wrap(arr));
        return arr;
    }
}
