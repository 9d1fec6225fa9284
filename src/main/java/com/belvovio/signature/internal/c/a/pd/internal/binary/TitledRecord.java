package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class TitledRecord extends AbstractMlVisitor {

    private long length;

    public TitledRecord() {
        this._classId = new Guid2(4102117497L, 7483, 18559, (short) -81, (short) 44, (short) -126, (short) 93, (short) -60, (short) -123, (short) 39, (short) 99);
    }

    private String title;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    private Guid2 _classId;

    private long created;

    private long modified;

    public long getModified() {
        return this.modified;
    }

    public void setModified(long value) {
        this.modified = value;
    }

    // The title is a null-terminated UTF-16 string; the remaining fields are present only if the length allows.
    @Override
    protected void readCore(BinaryReader reader) {
        int length = 0;
        this.length = reader.readUInt32();
        TextBuilder2 titleBuilder = new TextBuilder2();
        String symbol;
        while (true) {
            symbol = EncodingHelper.getUnicode().decode(reader.readBytes(2));
            length += 2;
            if ("\u0000".equals(symbol) || length >= TypeConverter.limit(this.length, 10)) {
                break;
            }
            titleBuilder.append(symbol);
        }
        this.setTitle(titleBuilder.toString());

        if (length >= TypeConverter.limit(this.length, 10)) {
            return;
        }
        if (!(new Guid2(reader.readBytes(16)).equals(this._classId.getGuid()))) {
            throw new ArgumentException3();
        }
        length += 16;

        if (length >= TypeConverter.limit(this.length, 10)) {
            return;
        }
        this.created = reader.readUInt32();
        length += 4;

        if (length >= TypeConverter.limit(this.length, 10)) {
            return;
        }
        this.modified = reader.readUInt32();
    }

    @Override
    protected void writeCore(BinaryWriter2 writer) {
        MemoryStream2 ms = new MemoryStream2();
        BinaryWriter2 message = new BinaryWriter2(ms);
        String title = this.title;
        if (!StringHelper.equals(title, "\u0000")) {
            title = StringHelper.concat(title, TypeConverter.toText('\0'));
        }
        message.write(EncodingHelper.getUnicode().encode(title));
        message.write(this._classId.toBytes());
        message.write(this.created);
        message.write(this.modified);
        message.flush();
        byte[] buffer = ms.toArray();
        this.length = TypeConverter.limit(buffer.length, 9);
        writer.write(this.length);
        writer.write(buffer);
    }
}
