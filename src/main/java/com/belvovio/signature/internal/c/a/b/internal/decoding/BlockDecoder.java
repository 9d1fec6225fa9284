/*
 * Runs Reed-Solomon decoding over symbol lists in two modes: per-block decoding over the byte
 * field, with block sizes read from a version/level table, or one block over the 4-bit field whose
 * symbols are then expanded into bits.
 */
package com.belvovio.signature.internal.c.a.b.internal.decoding;

import com.belvovio.signature.internal.core.engine.barcode.internal.reedsolomon.ReedSolomonDecoder;
import com.belvovio.signature.internal.core.engine.barcode.internal.reedsolomon.GaloisField;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.BitPacking;
import com.belvovio.signature.internal.symbols.QrVersionTable;

class BlockDecoder {

    static GenericList<Byte> decodeBlocks(GenericList<Byte> data, int ver, int level) {
        GenericList arr = new GenericList<>();
        ReedSolomonDecoder dec = new ReedSolomonDecoder(GaloisField.byteField());
        GenericList blockLen = new GenericList<>(), eccLen = new GenericList<>();
        // each version/level entry holds three (block count, data length, ecc length) triples
        int k = 9 * ((ver - 1) * 4 + level);
        // k is the start of this entry's 9 ints, with four levels per version; version 2, level 1
        // gives 9*(4+1)=45.
        for (int i = 0; i < 3; ++i)
            for (int j = 0; j < QrVersionTable.blockTable[k + 3 * i]; ++j) {
                blockLen.append(QrVersionTable.blockTable[k + 3 * i + 1]);
                eccLen.append(QrVersionTable.blockTable[k + 3 * i + 2]);
            }
        // k is reused here as the read offset into data.
        k = 0;
        for (int i = 0; i < blockLen.size(); ++i) {
            int dataLen = (Integer) blockLen.get_Item(i), ecLen = (Integer) eccLen.get_Item(i);
            // Only the first dataLen slots are copied from data; the last ecLen slots stay zero
            // when decode runs.
            int[] block = new int[dataLen + ecLen];
            for (int j = 0; j < dataLen; ++j)
                block[j] = (data.get_Item(k + j) & 0xff);
            dec.decode(block, ecLen);
            GenericList list = new GenericList<>(block.length);
            for (int b : block)
                list.append((byte)b);
            // The offset advances by data length only, so a block with 16 data and 10 ECC symbols
            // moves k by 16 but appends 26 values.
            k += dataLen;
            arr.addRange(list);
        }
        return arr;
    }

    static GenericList<Byte> decodeStream(GenericList<Byte> data) {
        ReedSolomonDecoder dec = new ReedSolomonDecoder(GaloisField.nibbleField());
        int rs = 4, n = data.size();
        // Four zero slots for check symbols follow the n input values.
        int[] block = new int[n + rs];
        for (int i = 0; i < n; ++i)
            block[i] = (data.get_Item(i) & 0xff);
        dec.decode(block, rs);
        GenericList list = new GenericList<>(block.length);
        for (int b : block)
            list.append((byte)b);
        GenericList r = new GenericList<>();
        // each corrected symbol is expanded into its 4 bits
        for (int i = 0; i < list.size(); ++i)
            r.addRange(DotNetArray.asList(DotNetArray.box(BitPacking.toBits(((Byte) list.get_Item(i)) & 0xff, 4))));
        // The result holds 4*(n+4) bits; for n=6 that is 40.
        return r;
    }
}
