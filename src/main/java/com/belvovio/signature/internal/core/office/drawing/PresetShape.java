/*
 * Holds one embedded picture and turns it into a framed binary record, or reads it back from one.
 * load converts the caller's image bytes into a stored payload, a 16-byte value derived from that
 * payload, and pixel dimensions. parse reads the same fields from a serialized record. write and
 * serialize emit them again, and getImageData undoes the compression that load applied. presetType
 * links these steps: it picks the branch taken in computeCode, getImageData, write and serialize.
 * record and layout are replaced by load, parse and reset rather than updated in place, and reset
 * leaves layout null, which the size and write paths treat as "no payload".
 */
package com.belvovio.signature.internal.core.office.drawing;

import com.belvovio.signature.internal.deflate.streams.DeflateUtils;
import com.belvovio.signature.internal.c.a.c.a.css.FontTable;
import com.belvovio.signature.internal.c.a.c.a.css.ImageSignatures;
import com.belvovio.signature.internal.core.office.drawing.graphics.metafile.MetafileConverter;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.dateformat.util.ByteTransformer;
import com.belvovio.signature.internal.core.office.drawing.runtime.system.ByteConverter;
import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.core.office.drawing.runtime.system.io.ByteStream;

class PresetShape extends BaseShape {
    /**
     * Starts at 5 until load, parse, reset or copyFrom assigns it; parse keeps the current value
     * when the instance code matches none of its cases.
     */
    byte presetType = 5;
    private ShapeRecord record;
    private ConnectorLayout layout;

    @Override
    byte getLayoutFlag() {
        return this.layout.flagC;
    }

    @Override
    boolean isPreset() {
        return true;
    }

    @Override
    int getValue() {
        return this.record.value;
    }

    @Override
    void setValue(int value) {
        this.record.value = value;
    }

    /**
     * Adds to the stored value in place and returns the sum, so two calls with 3 and 4 starting
     * from 0 return 3 and then 7.
     */
    @Override
    int addValue(int value) {
        ShapeRecord object = this.record;
        object.value += value;
        return this.record.value;
    }

    /**
     * Returns 7 when there is no payload at all, the same value returned for unknown types, so
     * callers cannot tell an empty shape from an unrecognised one here.
     */
    @Override
    int computeCode() throws Exception {
        if (this.getLayout() == null || this.getLayout().getData() == null) {
            return 7;
        }
        // Types -1, 0, 1 and 32 have no fixed code and are classified by inspecting the payload
        // bytes; every other listed type maps to a constant.
        switch (this.presetType) {
            case -1: 
            case 0: 
            case 1: 
            case 32: {
                return ImageFormatHelper.detectImageType(this.getLayout().getData());
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 2;
            }
            case 5: {
                return 5;
            }
            case 6: {
                return 6;
            }
            case 7: {
                return 7;
            }
            case 64: 
            case 66: {
                return 7;
            }
            case 65: {
                return 66;
            }
        }
        return 7;
    }

    /**
     * A fresh shape has an empty layout bound to itself, so unlike the reset state the layout is
     * not null.
     */
    PresetShape() {
        this.dpi = 96;
        this.record = new ShapeRecord();
        this.layout = new ConnectorLayout(this);
    }

    /**
     * Returns a usable image for each type, reversing what load stored: deflated types are
     * inflated, type 7 is passed through ensureBitmap and the rest are returned as stored.
     */
    @Override
    byte[] getImageData() {
        if (this.getLayout() == null || this.getLayout().getData() == null) {
            return null;
        }
        switch (this.presetType) {
            case -1: 
            case 0: 
            case 1: 
            case 32: {
                return this.getLayout().getData();
            }
            // Types 2, 3 and 4 differ only in the two boolean flags passed to the inflater; the
            // current width, height, dpi and the layout's count go with them, so these must
            // already hold the values stored by load or parse.
            case 2: {
                return DeflateUtils.inflateWithHeader(false, false, this.width, this.height, this.dpi, this.getLayout().getData(), this.getLayout().count);
            }
            case 3: {
                return DeflateUtils.inflateWithHeader(true, false, this.width, this.height, this.dpi, this.getLayout().getData(), this.getLayout().count);
            }
            case 4: {
                return DeflateUtils.inflateWithHeader(false, true, this.width, this.height, this.dpi, this.getLayout().getData(), this.getLayout().count);
            }
            case 5: {
                return this.getLayout().getData();
            }
            case 6: {
                return this.getLayout().getData();
            }
            case 7: {
                return ImageFormatHelper.ensureBitmap(this.getLayout().getData());
            }
            case 64: 
            case 66: {
                return this.getLayout().getData();
            }
            case 65: {
                return this.getLayout().getData();
            }
        }
        return null;
    }

    /**
     * Leaves a 96 by 96 placeholder at dpi 96 with a zero-filled 16-byte value and no layout, so
     * the size methods report 36 and write stops after the fixed 36-byte body.
     */
    private void reset() {
        this.record = new ShapeRecord();
        this.record.bytes = new byte[16];
        this.presetType = 0;
        this.record.flagA = 0;
        this.record.flagB = 0;
        this.dpi = 96;
        this.height = 96;
        this.width = 96;
        this.layout = null;
    }

    /**
     * A null input, type 68, or a failure in the default bitmap branch all end in reset instead of
     * throwing; failures inside the type 66 branch do propagate.
     */
    @Override
    void load(byte[] data, int originalWidth, int originalHeight, String extension) throws Exception {
        if (data == null) {
            this.reset();
            return;
        }
        // Stays the full input length except for types 2 to 4, where it becomes the length of the
        // uncompressed remainder; it is passed to the layout as its count.
        int compressedLength = data.length;
        ByteStream stream = new ByteStream(data);
        int[] flags = new int[5];
        // Fills flags with the detected type, width, height, dpi and a fifth value that decides
        // below whether the resolution is forced to 96; the returned bytes, when present, replace
        // data for the metafile conversion in the type 66 branch.
        byte[] decoded = ImageFormatHelper.detectAndRender(extension, stream, originalWidth, originalHeight, flags);
        if (decoded != null) {
            data = decoded;
        }
        byte presetType = (byte)flags[0];
        int finalWidth = flags[1];
        int finalHeight = flags[2];
        byte[] imageBytes;
        switch (flags[0]) {
            case 2: 
            case 3: 
            case 4: {
                // Only the bytes after the stream's current position are kept, so anything
                // detectAndRender already consumed is excluded from the payload and from
                // compressedLength.
                compressedLength = (int)(stream.length() - stream.position());
                byte[] tempBytes = new byte[compressedLength];
                stream.read(tempBytes, 0, tempBytes.length);
                imageBytes = DeflateUtils.compressDeflate(tempBytes);
                break;
            }
            case 5: 
            case 6: {
                imageBytes = new byte[(int)stream.length()];
                stream.read(imageBytes, 0, imageBytes.length);
                break;
            }
            // The picture is first re-encoded as PNG, then the converter combines data with that
            // PNG into the stored payload; the shape is then recorded as type 6.
            case 66: {
                presetType = 6;
                ByteStream tempStream = new ByteStream();
                try {
                    Bitmap2 bitmap = (Bitmap2)Bitmap2.load(stream);
                    try {
                        // When the fifth flag is zero the PNG is saved at 96 by 96 resolution and
                        // the size is recomputed from the saved PNG rather than taken from flags.
                        if (flags[4] == 0) {
                            bitmap.setResolution(96.0f, 96.0f);
                        }
                        bitmap.save(tempStream, ImageFormat.getPng());
                    }
                    finally {
                        if (bitmap != null) {
                            bitmap.dispose();
                        }
                    }
                    if (flags[4] == 0) {
                        tempStream.seek(0L);
                        FontTable obj = ImageSignatures.read(tempStream);
                        // Scales the PNG's reported size by the caller's size over 72 and rounds
                        // half up: a reported width of 50 with originalWidth 144 gives 50 * 144 /
                        // 72 = 100, and 100.5 truncates to 100.
                        finalWidth = (int)(obj.getWidth() * originalWidth / 72.0 + 0.5);
                        finalHeight = (int)(obj.getHeight() * originalHeight / 72.0 + 0.5);
                    }
                    tempStream.seek(0L);
                    ByteStream tempStream2 = new ByteStream();
                    MetafileConverter converter = new MetafileConverter(data, tempStream2);
                    converter.convert(tempStream);
                    imageBytes = tempStream2.toByteArray();
                    tempStream2.close();
                }
                finally {
                    if (tempStream != null) {
                        tempStream.close();
                    }
                }
                break;
            }
            case 68: {
                this.reset();
                return;
            }
            default: {
                try {
                    // Any other type is stored as a PNG re-encoding marked as type 6; any
                    // exception while decoding or saving is caught below and resets the shape.
                    presetType = 6;
                    ByteStream tempStream = new ByteStream();
                    try {
                        Bitmap2 bitmap = (Bitmap2)Bitmap2.load(stream);
                        try {
                            if (flags[4] == 0) {
                                bitmap.setResolution(96.0f, 96.0f);
                            }
                            bitmap.save(tempStream, ImageFormat.getPng());
                        }
                        finally {
                            if (bitmap != null) {
                                bitmap.dispose();
                            }
                        }
                        // The PNG bytes are taken before the stream is rewound for the size read,
                        // so the payload is the whole saved image.
                        imageBytes = tempStream.toByteArray();
                        if (flags[4] == 0) {
                            tempStream.seek(0L);
                            FontTable obj = ImageSignatures.read(tempStream);
                            finalWidth = (int)(obj.getWidth() * originalWidth / 72.0 + 0.5);
                            finalHeight = (int)(obj.getHeight() * originalHeight / 72.0 + 0.5);
                        }
                    }
                    finally {
                        if (tempStream != null) {
                            tempStream.close();
                        }
                    }
                    break;
                }
                catch (Exception ex) {
                    this.reset();
                    return;
                }
            }
        }
        // The derived value is computed from the payload as stored, that is after compression or
        // conversion, not from the caller's original bytes.
        byte[] transformed = ByteTransformer.transform(imageBytes);
        this.record = new ShapeRecord();
        this.record.bytes = transformed;
        this.presetType = presetType;
        this.record.flagA = presetType;
        this.record.flagB = presetType;
        // The layout is built from the stored payload and the count chosen above, so getImageData
        // can later inflate types 2 to 4 back to count bytes.
        this.layout = new ConnectorLayout(this, imageBytes, compressedLength);
        this.dpi = flags[3];
        this.height = finalHeight;
        this.width = finalWidth;
    }

    /**
     * Copies into new record and layout objects instead of sharing the other shape's instances, so
     * later changes to either shape do not affect the other.
     */
    void copyFrom(PresetShape other) {
        this.record = new ShapeRecord();
        this.record.copyFrom(other.getRecord());
        this.presetType = other.presetType;
        this.layout = new ConnectorLayout(this);
        this.layout.copyFrom(other.layout);
        this.height = other.height;
        this.width = other.width;
    }

    /**
     * Must match the length field that write puts in bytes 4 to 7: 36 for the fixed body, plus 8
     * and the layout size when a payload exists.
     */
    long getSize() {
        long size = this.layout == null ? 0L : this.layout.getSize();
        if ((size & 0xFFFFFFFFL) != 0L) {
            return (size & 0xFFFFFFFFL) + 8L + 36L;
        }
        return 36L;
    }

    /**
     * Counts the fixed 36-byte body plus, when there is payload data, the 8-byte nested header and
     * any extra identifier bytes.
     */
    int getHeaderSize() {
        if (this.getLayout() == null || this.getLayout().getData() == null) {
            return 36;
        }
        return 8 + this.layout.getExtraSize() + 36;
    }

    /**
     * The buffer must already be sized for the full record; the header occupies bytes 0 to 7 and
     * the fixed body bytes 8 to 43, followed by the nested payload header when there is data.
     */
    void write(byte[] buffer) {
        // The low four bits carry the constant 2 and the type sits above them, so type 6 gives
        // 0x62.
        System.arraycopy(ByteConverter.toBytes(2 | (this.presetType & 0xFF) << 4), 0, buffer, 0, 2);
        // record type 0xF007
        buffer[2] = 7;
        buffer[3] = -16;
        long size = this.getLayout() == null ? 0L : this.getLayout().getSize();
        if ((size & 0xFFFFFFFFL) == 0L) {
            System.arraycopy(ByteConverter.toBytes((size & 0xFFFFFFFFL) + 36L), 0, buffer, 4, 4);
        } else {
            System.arraycopy(ByteConverter.toBytes((size & 0xFFFFFFFFL) + 8L + 36L), 0, buffer, 4, 4);
        }
        // Body layout from here: two type bytes, the 16-byte derived value, a 2-byte tag, the
        // payload length plus 8, the stored value when a payload exists, then a flags byte and a
        // zero byte at bytes 40 and 41.
        int offset = 8;
        buffer[offset] = this.record.flagA;
        buffer[offset + 1] = this.record.flagB;
        System.arraycopy(this.record.bytes, 0, buffer, offset += 2, 16);
        System.arraycopy(ByteConverter.toBytes(this.record.tag), 0, buffer, offset += 16, 2);
        System.arraycopy(ByteConverter.toBytes((size & 0xFFFFFFFFL) == 0L ? 0L : (size & 0xFFFFFFFFL) + 8L), 0, buffer, offset + 2, 4);
        if ((size & 0xFFFFFFFFL) != 0L) {
            System.arraycopy(ByteConverter.toBytes(this.record.value), 0, buffer, offset + 6, 4);
        }
        buffer[offset + 14] = this.record.flags;
        buffer[offset + 15] = 0;
        // An empty shape ends after the fixed body, which is why getSize and getHeaderSize report
        // 36 in that case.
        if (this.getLayout() == null || this.getLayout().getData() == null) {
            return;
        }
        // Moves from 26 to 44, the first byte after the 8-byte header and 36-byte body, where the
        // nested payload header begins.
        offset += 18;
        System.arraycopy(ByteConverter.toBytes(this.getLayout().getCode() << 4), 0, buffer, offset, 2);
        System.arraycopy(ByteConverter.toBytes(this.getLayout().getKind()), 0, buffer, offset + 2, 2);
        System.arraycopy(ByteConverter.toBytes(size), 0, buffer, offset + 4, 4);
        offset += 8;
        // The optional 16-byte identifier goes before the derived value; parse reads it only for
        // odd instance codes of types 4, 6 and 7.
        if (this.layout.getExtra() != null) {
            System.arraycopy(this.layout.getExtra(), 0, buffer, offset, this.layout.getExtra().length);
            offset += this.layout.getExtra().length;
        }
        System.arraycopy(this.record.bytes, 0, buffer, offset, 16);
        // The short form ends the header with a single byte after the 16-byte value; the long form
        // adds 34 bytes of count, bounds, sizes, data length and two flag bytes.
        if (!this.getLayout().isExtended()) {
            offset += 16;
            buffer[offset] = this.getLayout().flagC;
            return;
        }
        offset += 16;
        System.arraycopy(ByteConverter.toBytes(this.getLayout().count), 0, buffer, offset, 4);
        offset += 4;
        System.arraycopy(ByteConverter.toBytes(0), 0, buffer, offset, 4);
        System.arraycopy(ByteConverter.toBytes(0), 0, buffer, offset + 4, 4);
        int w = this.width;
        // Only type 3 scales the stored pixel size by dpi over 96 here: width 100 at dpi 192 is
        // written as 200, which parse turns back into dpi 192.
        if (this.presetType == 3 && this.dpi != 96) {
            w = (int)(w * this.dpi / 96.0f + 0.5);
        }
        System.arraycopy(ByteConverter.toBytes(w), 0, buffer, offset + 8, 4);
        int h = this.height;
        if (this.presetType == 3 && this.dpi != 96) {
            h = (int)(h * this.dpi / 96.0f + 0.5);
        }
        System.arraycopy(ByteConverter.toBytes(h), 0, buffer, offset + 12, 4);
        // sizes in EMUs (914400 per inch)
        System.arraycopy(ByteConverter.toBytes((int)((double)((float)this.width / 96.0f * 914400.0f) + 0.5)), 0, buffer, offset += 16, 4);
        System.arraycopy(ByteConverter.toBytes((int)((double)((float)this.height / 96.0f * 914400.0f) + 0.5)), 0, buffer, offset + 4, 4);
        // Records the stored payload's byte length, which may be smaller than count when the
        // payload is compressed.
        System.arraycopy(ByteConverter.toBytes(this.getLayout().getData().length), 0, buffer, offset += 8, 4);
        buffer[offset += 4] = this.getLayout().flagA;
        buffer[++offset] = this.getLayout().flagB;
    }

    /**
     * Produces the nested part alone, in the same layout write uses from byte 44 on, followed by
     * the payload bytes.
     */
    @Override
    byte[] serialize() {
        long size = this.getLayout().getSize();
        // Sized as the 8-byte nested header plus the layout size, so the layout size must cover
        // the extra block, the 16-byte value, the short or long tail and the payload.
        byte[] data = new byte[(int)(8L + (size & 0xFFFFFFFFL))];
        int n = 0;
        System.arraycopy(ByteConverter.toBytes(this.getLayout().getCode() << 4), 0, data, n, 2);
        System.arraycopy(ByteConverter.toBytes(this.getLayout().getKind()), 0, data, n + 2, 2);
        System.arraycopy(ByteConverter.toBytes(size), 0, data, n + 4, 4);
        n += 8;
        if (this.layout.getExtra() != null) {
            System.arraycopy(this.layout.getExtra(), 0, data, n, this.layout.getExtra().length);
            n += this.layout.getExtra().length;
        }
        System.arraycopy(this.record.bytes, 0, data, n, 16);
        if (!this.getLayout().isExtended()) {
            n += 16;
            data[n] = this.getLayout().flagC;
            n++;
        } else {
            n += 16;
            System.arraycopy(ByteConverter.toBytes(this.getLayout().count), 0, data, n, 4);
            n += 4;
            System.arraycopy(ByteConverter.toBytes(0), 0, data, n, 4);
            System.arraycopy(ByteConverter.toBytes(0), 0, data, n + 4, 4);
            int w = this.width;
            if (this.presetType == 3 && this.dpi != 96) {
                w = (int)(w * this.dpi / 96.0f + 0.5);
            }
            System.arraycopy(ByteConverter.toBytes(w), 0, data, n + 8, 4);
            int h = this.height;
            if (this.presetType == 3 && this.dpi != 96) {
                h = (int)(h * this.dpi / 96.0f + 0.5);
            }
            System.arraycopy(ByteConverter.toBytes(h), 0, data, n + 12, 4);
            System.arraycopy(ByteConverter.toBytes((int)((double)((float)this.width / 96.0f * 914400.0f) + 0.5)), 0, data, n += 16, 4);
            System.arraycopy(ByteConverter.toBytes((int)((double)((float)this.height / 96.0f * 914400.0f) + 0.5)), 0, data, n + 4, 4);
            System.arraycopy(ByteConverter.toBytes(this.getLayout().getData().length), 0, data, n += 8, 4);
            data[n += 4] = this.getLayout().flagA;
            data[n + 1] = this.getLayout().flagB;
            n += 2;
        }
        // A null payload leaves the tail of the array as zeros instead of failing.
        if (this.getLayout().getData() != null) {
            System.arraycopy(this.getLayout().getData(), 0, data, n, this.getLayout().getData().length);
        }
        return data;
    }

    /**
     * Reads the nested form produced by serialize, taking the type from the instance code, the
     * sizes from the long tail or from the payload, and the rest of the array as the payload.
     */
    void parse(byte[] data, int dpi) {
        this.dpi = dpi;
        this.record = new ShapeRecord();
        this.layout = new ConnectorLayout(this);
        int n = 0;
        ConnectorLayout layout = this.layout;
        // The instance code is the top 12 bits of the first 16-bit word, so 0x2160 shifts to 534.
        layout.setCode((short)((ByteConverter.readUInt16(data, n) & 0xFFFF) >> 4));
        layout.setKind(ByteConverter.readUInt16(data, n + 2));
        // Each type accepts a pair of codes, base and base plus one; the odd one is checked below
        // to decide whether an extra identifier is present.
        switch (layout.getCode()) {
            case 534: 
            case 535: {
                this.presetType = 3;
                break;
            }
            case 980: 
            case 981: {
                this.presetType = 2;
                break;
            }
            case 1130: 
            case 1131: {
                this.presetType = 5;
                break;
            }
            case 1346: 
            case 1347: {
                this.presetType = 4;
                break;
            }
            case 1760: 
            case 1761: {
                this.presetType = 6;
                break;
            }
            case 1960: 
            case 1961: {
                this.presetType = 7;
                break;
            }
        }
        this.record.flagB = this.presetType;
        this.record.flagA = this.presetType;
        ByteConverter.readInt32(data, n + 4);
        n += 8;
        // odd instance values carry a second 16-byte identifier
        int code = 0;
        switch (this.presetType) {
            case 4: {
                code = (layout.getCode() ^ 1346) == 1 ? 1 : 0;
                break;
            }
            case 6: {
                code = (layout.getCode() ^ 1760) == 1 ? 1 : 0;
                break;
            }
            case 7: {
                code = (layout.getCode() ^ 1960) == 1 ? 1 : 0;
                break;
            }
        }
        // In the long form the stored 16-byte value is skipped, not read, since record.bytes is
        // recomputed from the payload further down.
        if (layout.isExtended()) {
            n += 16;
            if (code != 0) {
                layout.setExtra(new byte[16]);
                System.arraycopy(data, n, layout.getExtra(), 0, 16);
                n += 16;
            }
            layout.count = ByteConverter.readInt32(data, n);
            n += 4;
            // The bounds width is the third 32-bit value minus the first, read from a 16-byte
            // block of four integers.
            int boundsWidth = ByteConverter.readInt32(data, n + 8) - ByteConverter.readInt32(data, n);
            n += 16;
            // EMU sizes become pixels at the given dpi: 914400 at dpi 96 gives 96.
            this.width = (int)((double)(ByteConverter.readInt32(data, n) * dpi / 914400) + 0.5);
            this.height = (int)((double)(ByteConverter.readInt32(data, n + 4) * dpi / 914400) + 0.5);
            // For type 3 the dpi is rebuilt from the ratio of bounds width to pixel width: bounds
            // 192 over width 96 gives 96 * 2 = 192; a zero width keeps the caller's dpi.
            if (this.presetType == 3 && this.width != 0) {
                this.dpi = boundsWidth * 96 / this.width;
            }
            n += 8;
            // Skips the payload length field; the length is taken from the bytes that remain
            // instead.
            n += 4;
            layout.flagA = data[n];
            layout.flagB = data[n + 1];
            n += 2;
        } else {
            if (code != 0) {
                layout.setExtra(new byte[16]);
                System.arraycopy(data, n, layout.getExtra(), 0, 16);
                n += 16;
            }
            // In the short form the flag byte follows the extra identifier and the 16-byte value,
            // so it sits 16 bytes past n.
            layout.flagC = data[n + 16];
            n += 17;
        }
        // Everything after the header is taken as payload, so trailing bytes beyond the real image
        // end up in it as well.
        int remaining = data.length - n;
        layout.setData(new byte[remaining]);
        System.arraycopy(data, n, layout.getData(), 0, remaining);
        this.record.bytes = ByteTransformer.transform(layout.getData());
        // The short form carries no size fields, so width and height must be recovered from the
        // payload itself.
        if (!this.getLayout().isExtended()) {
            switch (this.presetType) {
                // Type 7 payloads hold their width and height as 32-bit values at byte offsets 4
                // and 8.
                case 7: {
                    this.width = ByteConverter.readInt32(layout.getData(), 4);
                    this.height = ByteConverter.readInt32(layout.getData(), 8);
                    break;
                }
                default: {
                    try {
                        int type = ImageFormatHelper.detectImageType(layout.getData());
                        FontTable imageInfo = ImageFormatHelper.getImageInfoByType(layout.getData(), type);
                        // Detected type 0 is measured by BoundsFactory at the current screen dpi
                        // instead of from the image info.
                        if (type == 0) {
                            int[] bounds = BoundsFactory.computeBounds(this.presetType == 64, layout.getData(), UnitConverter.getDpi());
                            this.width = bounds[0];
                            this.height = bounds[1];
                            break;
                        }
                        double offset = 0.5;
                        // Detected type 2 rounds the height up more readily: 54.3 points at dpi 96
                        // is 72.4, which 0.5 truncates to 72 but 0.9 raises to 73.
                        if (type == 2) {
                            offset = 0.9;
                        }
                        // Points become pixels at the current screen dpi over 72, using absolute
                        // values so negative sizes still give positive pixels: 72 points at dpi 96
                        // is 96.
                        this.width = (int)(Math.abs(imageInfo.getWidth()) * UnitConverter.getDpi() / 72.0 + 0.5);
                        this.height = (int)(Math.abs(imageInfo.getHeight()) * UnitConverter.getDpi() / 72.0 + offset);
                        break;
                    }
                    catch (Exception exception) {
                        // unreadable image data keeps the current dimensions
                        break;
                    }
                }
            }
        }
    }

    ConnectorLayout getLayout() {
        return this.layout;
    }

    ShapeRecord getRecord() {
        return this.record;
    }

    @Override
    byte[] getBytes() {
        return this.record.bytes;
    }
}
