/*
 * Two one-shot helpers that run a byte array through DeflateStream over an in-memory stream.
 * compressDeflate writes all input and closes the DeflateStream before taking the buffer's bytes,
 * since close is what triggers finish. inflateWithHeader reads from a DeflateStream built over the
 * input into a result array with space reserved in front for an optional header, then fills that
 * header in for the WMF case. Both return null on any exception.
 */
package com.belvovio.signature.internal.deflate.streams;

import com.belvovio.signature.internal.engine.core.runtime.system.common.BitConverter;
import com.belvovio.signature.internal.engine.core.runtime.system.common.io.MemoryStream;

public class DeflateUtils {
    public static byte[] compressDeflate(byte[] data) {
        try {
            MemoryStream memoryStream = new MemoryStream();
            // close must come before toByteArray, because finish only runs from close.
            DeflateStream deflateStream = new DeflateStream(memoryStream, 0, 9, 1950, true);
            deflateStream.write(data, 0, data.length);
            deflateStream.close();
            byte[] compressed = memoryStream.toByteArray();
            memoryStream.close();
            return compressed;
        } catch (Exception exception) {
        }
        return null;
    }

    public static byte[] inflateWithHeader(boolean isWmf, boolean isPict, int width, int height, int unitsPerInch, byte[] data, int length) {
        try {
            int offset;
            MemoryStream memoryStream = new MemoryStream(data);
            DeflateStream deflateStream = new DeflateStream(memoryStream, 1, 6, 1950, false);
            // Header space is 22 bytes for WMF, 512 for PICT, otherwise none; with length 1000 and
            // isWmf the array is 1022 bytes and data starts at index 22.
            byte[] result = new byte[(offset = isWmf ? 22 : (isPict ? 512 : 0)) + length];
            int read = 0;
            int remaining = length;
            // Repeats reads until one returns nothing or a read reaches the end of the array,
            // advancing offset and shrinking remaining each time.
            while ((read = deflateStream.read(result, offset, remaining)) > 0 && offset + read < result.length) {
                offset += read;
                remaining -= read;
            }
            if (isWmf) {
                // 22-byte header: key, extents, units per inch and an XOR checksum of the header words
                System.arraycopy(BitConverter.toBytes(2596720087L), 0, result, 0, 4);
                int checksum = 22289;
                int headerOffset = 10;
                // Extents are rescaled from 96 per inch to unitsPerInch with rounding: width 192
                // at 1440 gives 192*1440/96 = 2880.
                int value = (int) (width * unitsPerInch / 96.0F + 0.5);
                System.arraycopy(BitConverter.toBytes(value), 0, result, headerOffset, 2);
                // Only the low 16 bits of each value enter the XOR checksum, and only the first
                // two converted bytes are copied into the header.
                checksum = (checksum & 65535 ^ value & 65535 & '\uffff') & '\uffff';
                value = (int) (height * unitsPerInch / 96.0F + 0.5);
                System.arraycopy(BitConverter.toBytes(value), 0, result, headerOffset + 2, 2);
                checksum = (value & 65535 ^ checksum & 65535 & '\uffff') & '\uffff';
                headerOffset += 4;
                value = unitsPerInch;
                System.arraycopy(BitConverter.toBytes(value), 0, result, headerOffset, 2);
                checksum = (value & 65535 ^ checksum & 65535 & '\uffff') & '\uffff';
                headerOffset += 2;
                // Bytes 16 to 19 stay zero, so the checksum lands at offset 20 (10, plus 4, 2 and
                // 4).
                headerOffset += 4;
                System.arraycopy(BitConverter.toBytes(checksum), 0, result, headerOffset, 2);
            }
            return result;
        } catch (Exception exception) {
        }
        return null;
    }
}
