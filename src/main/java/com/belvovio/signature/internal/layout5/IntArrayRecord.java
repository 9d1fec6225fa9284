package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

import java.util.Arrays;

final class IntArrayRecord extends BinaryRecord {
    private int[] values;

    IntArrayRecord() {
        super(61726, 0);
    }

    @Override
    protected final void readPayload(BaseReader reader) throws Exception {
        // The header holds the number of values that follow.
        int count = this.getHeader().getCount();
        if (count < 0) {
            throw new IllegalStateException("Invalid value count.");
        }
        // The array grows as values are read, so its size follows the data actually present.
        int[] buffer = new int[Math.min(count, 4096)];
        for (int i = 0; i < count; i++) {
            if (i == buffer.length) {
                // Doubling is capped at count, so the finished array is exactly count long. In the
                // 10000 example it grows to 10000, not 16384. writePayload relies on this because
                // it writes values.length.
                buffer = Arrays.copyOf(buffer, (int) Math.min((long) count, 2L * buffer.length));
            }
            buffer[i] = reader.readInt();
        }
        this.values = buffer;
    }

    @Override
    protected final void writePayload(RecordWriter writer) throws Exception {
        // The header count is reset from the array length so that it always matches the number of
        // ints written after it.
        this.getHeader().setCount(this.values.length);
        for (int i = 0; i < this.values.length; i++) {
            writer.write(this.values[i]);
        }
    }
}
