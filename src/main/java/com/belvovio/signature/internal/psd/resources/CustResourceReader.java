/*
 * Loads a descriptor-based resource into a LayerTimeDescriptor that keeps both the raw section
 * bytes and the parsed fields. read finds the section length after the tag, reads the section,
 * returns to its start to check the version and parse a name, a class id and counted fields, and
 * finally seeks past the section.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.curves.AxisContext;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.curves.LayerTimeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.psd.ResourceReader;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class CustResourceReader implements ResourceReader {
    @Override
    public final boolean canRead(StreamContainer streamContainer, int imageLoadFlags) {
        boolean result = false;
        byte[] buffer = new byte[8];
        // A short read of the tag gives false.
        if (streamContainer.read(buffer) == 8) {
            int first = BitConverter2.readInt(buffer, 0);
            int second = BitConverter2.readInt(buffer, 4);
            result = first == 943868237 && 1668641652 == second;
        }
        return result;
    }

    @Override
    public final PsdHeader read(StreamContainer streamContainer, int imageLoadFlags) {
        // The length is the second int after the tag, so the section starts at offset 16; unlike
        // the readers that go back to offset 12, the descriptor here is read from that start.
        streamContainer.seek(8, 0);
        // читаем длину секции ресурса
        int length = BitConverter2.readInt(PsdStreamUtils.readBytes(streamContainer, 8L), 4);
        // запоминаем начало данных ресурса
        long start = streamContainer.getPosition();
        // запоминаем произвольные данные
        byte[] unknown = PsdStreamUtils.readBytes(streamContainer, (long) length);
        // вернем указатель потока на начало данных ресурса
        streamContainer.seek(start, 0);
        // читаем версию дескриптора
        int version = BitConverter2.readInt(PsdStreamUtils.readBytes(streamContainer, 4L), 0);
        // Only version 16 is accepted, otherwise PsdImageException.
        if (version != 16) {
            throw new PsdImageException("Wrong descriptor version specified for Cust resource");
        }
        // The raw section bytes are given to the descriptor first, and the parsed name, class id
        // and fields are added to the same object afterwards.
        LayerTimeDescriptor image = new LayerTimeDescriptor(unknown);
        LayerTimeDescriptor[] holder = {image};
        readDescriptorFields(streamContainer, holder);
        image = holder[0];
        // вернем указатель на конец данных ресурса
        streamContainer.seek(start + unknown.length, 0);
        return image;
    }

    /**
     * Reads a string and a class id, stores them together through setNameAndKey, then reads a
     * 4-byte count and adds that many fields with putItem. A count of zero or less adds nothing.
     */
    private static void readDescriptorFields(StreamContainer streamContainer, LayerTimeDescriptor[] imageHolder) {
        LayerTimeDescriptor image = imageHolder[0];
        // считываем строку
        String name = PsdStreamUtils.readLittleEndianUnicode(streamContainer);
        // считываем ID под класс
        ClassId classId = new ClassId(PsdStreamUtils.readLengthPrefixedBytes(streamContainer));
        image.setNameAndKey(name, classId);
        // читаем количество полей
        int fieldsCount = BitConverter2.readInt(PsdStreamUtils.readBytes(streamContainer, 4L), 0);
        // считываем поля
        for (int i = 0; i < fieldsCount; i++) {
            // считываем очередную пару ключ/значение
            ImageResourceBlock field = AxisContext.readField(streamContainer.a());
            // сохраняем пару в ресурсе
            image.putItem(field);
        }
    }
}
