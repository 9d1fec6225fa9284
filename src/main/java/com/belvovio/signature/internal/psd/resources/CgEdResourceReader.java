/*
 * Loads a legacy brightness/contrast resource stored as a descriptor. read takes the
 * length-prefixed section to learn its end, parses it again from offset 12 as a version, a name, a
 * class id and counted key/value fields placed into a LegacyBrightnessContrastResource, and then
 * seeks to the section's end. canRead only checks an 8-byte tag against two fixed ints.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.curves.AxisContext;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.curves.LegacyBrightnessContrastResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.psd.ResourceReader;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class CgEdResourceReader implements ResourceReader {
    @Override
    public final boolean canRead(StreamContainer streamContainer, int imageLoadFlags) {
        boolean result = false;
        byte[] buffer = new byte[8];
        // A short read of the tag yields false.
        if (streamContainer.read(buffer) == 8) {
            int first = BitConverter2.readInt(buffer, 0);
            int second = BitConverter2.readInt(buffer, 4);
            result = first == 943868237 && 1130841444 == second;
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

        // запоминаем произвольные данные
        byte[] unknown = PsdStreamUtils.readBytes(streamContainer, (long) length);
        // запоминаем позицию конца данных ресурса
        long remaining = start + unknown.length;

        // remaining already holds the absolute end of the section, so the descriptor can be parsed
        // again from offset 12 and the final seek still lands past the section, whatever the
        // fields consumed.
        streamContainer.seek(12, 0);
        // читаем версию дескриптора
        int version = BitConverter2.readInt(PsdStreamUtils.readBytes(streamContainer, 4L), 0);
        // Any version other than 16 throws PsdImageException.
        if (version != 16) {
            throw new PsdImageException("Wrong descriptor version specified for CgEd resource");
        }
        LegacyBrightnessContrastResource block = new LegacyBrightnessContrastResource();

        String[] nameHolder = {null};
        ClassId[] classIdHolder = {null};
        // blockHolder passes the resource in and hands it back; readDescriptorHeader fills the
        // same object in place, so image below is block itself.
        LegacyBrightnessContrastResource[] blockHolder = {block};
        readDescriptorHeader(streamContainer, nameHolder, classIdHolder, blockHolder);
        LegacyBrightnessContrastResource image = blockHolder[0];
        // возвращаемся на конец секции ресурса
        streamContainer.seek(remaining, 0);
        return image;
    }

    /**
     * Reads in stream order a string, a class id from length-prefixed bytes, a 4-byte count, then
     * that many fields added through replaceItem. The name and class id go only into the holder
     * arrays, which read does not use afterwards.
     */
    private static void readDescriptorHeader(StreamContainer streamContainer, String[] nameHolder,
                                             ClassId[] classIdHolder, LegacyBrightnessContrastResource[] blockHolder) {
        LegacyBrightnessContrastResource image = blockHolder[0];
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
            image.replaceItem(field);
        }
    }
}
