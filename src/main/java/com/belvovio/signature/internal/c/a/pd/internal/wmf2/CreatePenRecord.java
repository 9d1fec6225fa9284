/*
 * Pen-creation record holding a style word, a width and a colour. It is built from a colour alone,
 * from a pen source record, or from a Pen2 whose join, cap and dash settings are packed into the
 * style bits. On disk it takes 10 bytes: style, width, a second width word and a 4-byte colour.
 * render turns the style and width into a PenObject and pushes it to the renderer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Pen2;

import java.awt.Color;
import java.io.IOException;

public final class CreatePenRecord extends MetafileRecord
{
    short style;
    short width;
    Color color;
    
    CreatePenRecord() {
    }
    
    CreatePenRecord(final PenSource record) {
        this.color = record.penData.color;
        this.style = (short)record.style;
        this.width = (short)record.width;
    }
    
    public CreatePenRecord(final Color color) {
        this.color = color;
    }
    
    public CreatePenRecord(final Pen2 pen) {
        this.color = Color3.toColor(pen.getColor());
        // line join flags
        int flags = 0;
        // Join values 0 and 1 map to their own bits, and any other join leaves the bits at zero.
        switch (pen.getLineJoin()) {
            case 0: {
                flags = 8192;
                break;
            }
            case 1: {
                flags = 4096;
                break;
            }
        }
        // end cap flags
        int style = 0;
        // End caps work the same way: 0 and 1 each add a bit, and other caps add nothing.
        switch (pen.getEndCap()) {
            case 0: {
                style = 512;
                break;
            }
            case 1: {
                style = 256;
                break;
            }
        }
        // The dash style is ORed with the join and cap bits. For example, dash 1, join 0 and cap 1
        // give 1 | 8192 | 256 = 8449.
        this.style = (short)(pen.getDashStyle() | flags | style);
        // Width comes from the dash scale, truncated toward zero and then narrowed to 16 bits, so
        // 2.7 becomes 2.
        this.width = (short)(int)pen.getDashScale();
    }
    
    @Override
    public void read(final byte[] buffer, int offset, final int size) throws MetafileException, IOException {
        this.style = BinaryCodec.readShort(buffer, offset);
        offset += 2;
        this.width = BinaryCodec.readShort(buffer, offset);
        // Advances 4 bytes rather than 2, stepping over the second width word that write emits.
        offset += 4;
        this.color = BinaryCodec.readColor(buffer, offset);
    }
    
    @Override
    public int getType() {
        return 762;
    }
    
    @Override
    public int getSize() {
        return 10;
    }
    
    @Override
    public int write(final byte[] buffer, int index) {
        BinaryCodec.writeShort(buffer, index, this.style);
        index += 2;
        BinaryCodec.writeShort(buffer, index, this.width);
        index += 2;
        // Width is written twice; read keeps the first copy and skips the second.
        BinaryCodec.writeShort(buffer, index, this.width);
        index += 2;
        BinaryCodec.writeColor(buffer, index, this.color);
        return index + 4;
    }
    
    @Override
    public void render(final Renderer renderer, final MetafileCore metafile, final int index) throws MetafileException {
        renderer.pushObject(new PenObject(PenObject.createStyle(this.style, this.width), this.color));
        super.render(renderer, metafile, index);
    }
}
