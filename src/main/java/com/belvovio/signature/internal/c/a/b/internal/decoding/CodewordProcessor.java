package com.belvovio.signature.internal.c.a.b.internal.decoding;

import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.BitPacking;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.core.engine.barcode.internal.tables.VersionTable;

class CodewordProcessor {

    // Packs the input and pads it with zero bytes up to the codeword count
    static GenericList<Byte> interleaveCodewords(GenericList<Byte> inputBytesData, int version, int eccLevel)  {
        // Nothing is truncated: if the packed data already has totalBytes or more, nothing is
        // appended and the result exceeds the codeword count.
        int totalBytes = VersionTable.getCodewordCount(version, eccLevel);

        GenericList<Byte> result = new GenericList<Byte>();
        result.setCapacity(totalBytes);

        GenericList<Byte> dataBytes = BitPacking.packBytes(inputBytesData.toArray(new Byte[0]), 8);
        result.addRange(dataBytes);

        for (int i = dataBytes.size(); i < totalBytes; i++) {
            result.append((byte) 0);
        }

        return result;
    }

    // Reorders the bytes by taking every 13th byte, starting from each offset in turn
    static GenericList<Byte> padToCapacity(GenericList<Byte> inputByteData) {
        GenericList<Byte> input = new GenericList<Byte>();

        int bloc = 13;

        // Length is kept: 30 bytes come out as 0, 13, 26, 1, 14, 27, and so on through 12, 25. An
        // empty input gives an empty list.
        for (int i = 0; i < bloc; i++) {
            for (int j = i; j < inputByteData.size(); j += bloc) {
                input.append(inputByteData.getItem(j));
            }
        }

        return input;
    }
}
