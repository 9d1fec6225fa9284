/*
 * Loads a black-and-white resource whose body is a descriptor. canRead matches an 8-byte tag, and
 * read takes the length-prefixed section, then parses it again from offset 12 as a version, a
 * name, a class id and a counted list of key/value fields stored in a BlackAndWhiteResource. The
 * stream is finally placed at the end of the section, however many bytes the descriptor parsing
 * used.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.curves.AxisContext;
import com.belvovio.signature.internal.c.a.i.internal.curves.BlackAndWhiteResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.psd.ResourceReader;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class BlwhResourceReader implements ResourceReader {
    @Override
    public final boolean canRead(StreamContainer streamContainer, int imageLoadFlags) {
        boolean result = false;
        byte[] buffer = new byte[8];
        // Fewer than 8 readable bytes means no match.
        if (streamContainer.read(buffer) == 8) {
            int first = BitConverter2.readInt(buffer, 0);
            int second = BitConverter2.readInt(buffer, 4);
            result = first == 943868237 && 1651275624 == second;
        }
        return result;
    }

    @Override
    public final PsdHeader read(StreamContainer streamContainer, int imageLoadFlags) {
        // скипаем 8 байтов тега ресурса
        streamContainer.seek(8, 0);
        // читаем длину секции ресурса
        int length = BitConverter2.readInt(PsdStreamUtils.readBytes(streamContainer, 4L), 0);
        // запоминаем начало данных ресурса
        long start = streamContainer.getPosition();
        // These bytes are read only to fix the section's extent: data.length, not length, sets the
        // end position used in the final seek.
        byte[] data = PsdStreamUtils.readBytes(streamContainer, (long) length);
        // Offset 12 is the first byte after the tag and the length, so the descriptor is read
        // again from the start of the section.
        streamContainer.seek(12, 0);
        // читаем версию дескриптора
        int version = BitConverter2.readInt(PsdStreamUtils.readBytes(streamContainer, 4L), 0);
        // Only version 16 is accepted, and any other version aborts with PsdImageException before
        // any field is read.
        if (version != 16) {
            throw new PsdImageException("Wrong descriptor version specified for Blwh resource");
        }
        BlackAndWhiteResource block = new BlackAndWhiteResource();
        // Single-element arrays serve as out-parameters for readHeader. read ignores the name and
        // class id they receive; only the fields added to block are kept.
        String[] nameHolder = {null};
        ClassId[] classIdHolder = {null};
        readHeader(streamContainer, nameHolder, classIdHolder, block);
        // возвращаемся на конец секции ресурса
        streamContainer.seek(start + data.length, 0);
        return block;
    }

    /**
     * Parses the descriptor body in stream order: a string, a class id from length-prefixed bytes,
     * a 4-byte field count, then that many fields, each given to block.replaceItem. A count of
     * zero or less adds no fields.
     */
    private static void readHeader(StreamContainer streamContainer, String[] nameHolder,
                                   ClassId[] classIdHolder, BlackAndWhiteResource block) {
        // считываем строку
        nameHolder[0] = PsdStreamUtils.readLittleEndianUnicode(streamContainer);
        // считываем ID под класс
        classIdHolder[0] = new ClassId(PsdStreamUtils.readLengthPrefixedBytes(streamContainer));
        // читаем количество полей
        int fieldsCount = BitConverter2.readInt(PsdStreamUtils.readBytes(streamContainer, 4L), 0);
        // считываем поля
        for (int i = 0; i < fieldsCount; i++) {
            // считываем очередную пару ключ/значение
            ImageResourceBlock field = AxisContext.readField(streamContainer.a());
            // сохраняем пару в ресурсе
            block.replaceItem(field);
        }
    }
}
