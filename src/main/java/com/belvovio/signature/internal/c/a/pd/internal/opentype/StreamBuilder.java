package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

class StreamBuilder {
    private FloatListBuilder offsets = new FloatListBuilder();
    private MemoryStream2 buffer;
    private int length = 0;
    private byte format = 0;

    public StreamBuilder(byte format) {
        buffer = new MemoryStream2();
        this.format = format;
    }

    /**
     * The first append adds the leading offset 0, so there is always one more offset than there
     * are chunks. For example, appending 3 then 5 bytes gives offsets 0, 3, 8 and a count of 2.
     * With no append, the offsets stay empty and the count becomes 0.
     */
    public void append(byte[] data) {
        if (offsets.size() == 0)
            offsets.addItem(0);

        buffer.write(data, 0, data.length);
        length += data.length;

        offsets.addItem(length);
    }

    public GlyphMetrics3 build() {
        GlyphMetrics3 recordTable = new GlyphMetrics3();
        // The buffer is closed here, so build is meant to run once, after the last append.
        buffer.close();
        recordTable.setData(buffer.toArray());
        recordTable.setCount(Math.max(offsets.size() - 1, 0));

        // The format byte becomes the offset-size flag that EncodingWriter uses for each offset.
        recordTable.setValues((int[]) ArrayHelper.toArray(offsets.toArray(TypeConverter.typeOf(int.class))));
        recordTable.setFlag(this.format);

        return recordTable;
    }
}
