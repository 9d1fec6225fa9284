/*
 * Recognises an 8-byte tag, reads the section length and raw bytes, checks the descriptor version
 * in the first four of those bytes, and wraps the raw bytes in a ResourceBlock without parsing any
 * fields.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.curves.ResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.psd.ResourceReader;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class CmlsResourceReader implements ResourceReader {
    @Override
    public final boolean canRead(StreamContainer streamContainer, int imageLoadFlags) {
        boolean result = false;
        byte[] buffer = new byte[8];
        // Fewer than 8 bytes available means no match.
        if (streamContainer.read(buffer) == 8) {
            int first = BitConverter2.readInt(buffer, 0);
            int second = BitConverter2.readInt(buffer, 4);
            result = first == 943868237 && 1668115571 == second;
        }
        return result;
    }

    @Override
    public final PsdHeader read(StreamContainer streamContainer, int imageLoadFlags) {
        // скипаем 8 байтов тега ресурса
        streamContainer.seek(8, 0);
        // читаем длину секции ресурса
        int length = BitConverter2.readInt(PsdStreamUtils.readBytes(streamContainer, 8L), 4);
        // запоминаем начало данных ресурса
        long start = streamContainer.getPosition();
        // The length is the second int of the 8 bytes after the tag, so the first four are skipped
        // and start is offset 16.
        byte[] unknown = PsdStreamUtils.readBytes(streamContainer, (long) length);
        // вернем указатель потока на начало данных ресурса
        streamContainer.seek(start, 0);
        // читаем версию дескриптора
        int version = BitConverter2.readInt(PsdStreamUtils.readBytes(streamContainer, 4L), 0);
        // Version 16 always passes, and version 1 passes only when the section is exactly 16
        // bytes; for example, version 1 with 20 bytes throws.
        if (version != 16 && (version != 1 || unknown.length != 16)) {
            throw new PsdImageException("Wrong descriptor version specified for Cmls resource");
        }
        // The block gets the whole section, including the version int that was checked above.
        ResourceBlock image = new ResourceBlock(unknown);
        // вернем указатель на конец данных ресурса
        streamContainer.seek(start + unknown.length, 0);
        return image;
    }
}
