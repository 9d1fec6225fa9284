package com.belvovio.signature.internal.c.a.i.internal.buffers;

import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.EmfException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;

public final class BoundedBuffer {
    public BoundedBuffer(int size) {
        data = new byte[size];
        position = 0;
    }

    public byte[] getData() {
        return data;
    }

    public boolean isFull(){
        return position == data.length;
    }

    /**
     * Заполняет буфер данными
     *
     * @param count Количество байт, которые придется считать
     * @param reader Ридер для получения данных объекта
     * @return True, если буфер полон
     */
    public boolean fillFrom(int count, BinaryReader reader) {
        if (position >= data.length)
            throw new EmfException("Buffer is filled yet.");
        if (position + count > data.length)
            throw new EmfException("Too much data.");

        reader.read(data, position, count);
        position += count;

        return position == data.length;
    }

    /**
     * Записывает байты прочитанного куска в очередной кусок
     *
     * @param partial Прочитанный кусок
     * @return True, если буфер полон
     */
    public boolean write(byte[] partial) {
        if (partial == null) {
            throw new ArgumentException("The partial can not be null");
        }

        int count = partial.length;

        if (position >= data.length)
            throw new EmfException("Buffer is already filled.");
        if (position + count > data.length)
            throw new EmfException("Too much data.");

        System.arraycopy(partial, 0, data, position, partial.length);
        position += count;

        return position == data.length;
    }

    private final byte[] data;
    private int position;
}
