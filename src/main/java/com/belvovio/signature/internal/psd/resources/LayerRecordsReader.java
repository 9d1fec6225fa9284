/*
 * Parses a block of layer records. canRead accepts one first int paired with either of two second
 * ints. read takes a block id, a size and a format, then parses records until the stream passes
 * the block's end, skipping padding so that each record fills a multiple of 4 bytes. Each record
 * holds a name, bounds, an opacity, a chain of flagged channels, an optional mask channel, clip
 * bounds and one trailing channel, and the records are returned as ResourceEntry objects inside a
 * ResourceBlock2.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.curves.ResourceBlock2;
import com.belvovio.signature.internal.c.a.i.internal.curves.ResourceEntry;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.psd.ResourceReader;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public final class LayerRecordsReader implements ResourceReader {
    @Override
    public boolean canRead(StreamContainer stream, int optionMask) {
        boolean result = false;
        byte[] header = new byte[8];
        // A short read of the 8-byte header gives false.
        if (stream.read(header) == 8) {
            int first = BitConverter2.readInt(header, 0);
            int second = BitConverter2.readInt(header, 4);
            result = (first == 943868237) && ((1178954084 == second) || (1180199268 == second));
        }
        return result;
    }

    @Override
    public PsdHeader read(StreamContainer stream, int optionMask) {
        // Пропускаем первые 4 байта
        stream.seek(4L, 0);

        // Читаем идентификатор типа блока
        int resourceId = BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 4L), 0);
        // Читаем размер блока ресурсов
        int resourceSize = BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 4L), 0);

        // Запоминаем текущий offset (начало данных ресурса)
        long offset = stream.getPosition();

        // Читаем идентификатор формата
        int format = BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 4L), 0);

        // offset was taken before the format int, so those 4 bytes count toward resourceSize. The
        // loop checks only whether the position is still before offset plus resourceSize, so a
        // record that runs past that end is still read whole.
        List<ResourceEntry> records = new List<>();
        // Цикл разбора записей до конца блока
        while (stream.getPosition() < resourceSize + offset) {
            // Читаем запись
            ResourceEntry record = readLayerRecord(stream);
            // Добавляем запись в список
            records.addItem(record);
            // Пропускаем байты выравнивания до границы 4 байтов
            int bytesToRead = record.getSize() % 4;
            // Padding follows the size the record reports: size 10 gives 10 % 4 = 2, so 4 - 2 = 2
            // bytes are skipped, while size 12 gives 0 and nothing is skipped.
            if (bytesToRead != 0)
                bytesToRead = 4 - bytesToRead;
            stream.seek(stream.getPosition() + bytesToRead, 0);
        }

        // The records keep the order in which they were parsed.
        ResourceBlock2 result = new ResourceBlock2(resourceId, format, records.toArray(new ResourceEntry[0]));
        return result;
    }

    /**
     * Reads one record in a fixed field order. The 8-byte values and single bytes it reads are
     * discarded and only move the stream forward.
     */
    private static ResourceEntry readLayerRecord(StreamContainer stream) {
        // Пропускаем 8 байтов
        BitConverter2.readLong(PsdStreamUtils.readBytes(stream, 8L), 0);
        String name = PsdStreamUtils.readPascalString(stream);
        PsdStreamUtils.readBytes(stream, 1L);
        BitConverter2.readLong(PsdStreamUtils.readBytes(stream, 8L), 0);
        int top = BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 4L), 0);
        int left = BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 4L), 0);
        int bottom = BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 4L), 0);
        int right = BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 4L), 0);
        // Bounds become left, top, width, height; for example, top 10, left 20, bottom 50, right
        // 80 gives width 60 and height 40.
        Rectangle bounds = new Rectangle(left, top, right - left, bottom - top);

        int opacity = BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 4L), 0);
        int channelCount = BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 4L), 0);
        List<PsdResourceBlock> channels = new List<>();
        // Each channel is preceded by a 4-byte flag, and reading goes on while the flag equals 1.
        // Every channel's id is its index, so the ids run 0, 1, 2 and so on.
        boolean hasTransparencyChannel = (BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 4L), 0) == 1);
        while (hasTransparencyChannel) {
            PsdResourceBlock channel = readChannel(stream, (short) channels.size());
            channels.addItem(channel);
            hasTransparencyChannel = (BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 4L), 0) == 1);
        }

        // Пропускаем слоты неиспользованных каналов
        PsdStreamUtils.readBytes(stream, (long) (4 * channelCount - channels.size() * 4));
        // The skip just before this covers the unused channel slots at 4 bytes each: channelCount
        // 4 with 3 channels read skips 4 bytes.
        PsdResourceBlock layerMaskChannel = null;
        boolean hasLayerMaskChannel = (BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 4L), 0) == 1);
        // When present, the mask channel is read with id 0.
        if (hasLayerMaskChannel) {
            layerMaskChannel = readChannel(stream, (short) 0);
        }

        PsdStreamUtils.readBytes(stream, 1L);
        int clipTop = BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 4L), 0);
        int clipLeft = BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 4L), 0);
        int clipBottom = BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 4L), 0);
        int clipRight = BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 4L), 0);
        // Clip bounds are built the same way as the layer bounds, as left, top, width, height.
        Rectangle clip = new Rectangle(clipLeft, clipTop, clipRight - clipLeft, clipBottom - clipTop);

        // This last channel is always read, with id 0.
        PsdResourceBlock channel3 = readChannel(stream, (short) 0);

        ResourceEntry layerRecord = new ResourceEntry(name, bounds, opacity, channelCount,
                channels.toArray(new PsdResourceBlock[0]), layerMaskChannel, clip, channel3);
        return layerRecord;
    }

    /**
     * A channel is an 8-byte size that covers a 2-byte key plus the data, then the key, then size
     * minus 2 data bytes. A size below 2 or above Integer.MAX_VALUE throws, which keeps the data
     * length non-negative and the int cast lossless. For example, size 10 gives the key plus 8
     * data bytes.
     */
    private static PsdResourceBlock readChannel(StreamContainer stream, short id) {
        long size = BitConverter2.readLong(PsdStreamUtils.readBytes(stream, 8L), 0);
        if (size < 2L || size > Integer.MAX_VALUE) {
            throw new PsdImageException("Wrong channel size specified for layer record");
        }
        short key = BitConverter2.readShort(PsdStreamUtils.readBytes(stream, 2L), 0);
        byte[] buffer = PsdStreamUtils.readBytes(stream, size - 2L);

        PsdResourceBlock channel = new PsdResourceBlock();
        channel.setId(id);
        channel.setSize((int) size);
        channel.setKey(key);
        channel.setData(buffer);
        return channel;
    }
}
