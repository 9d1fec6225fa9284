/*
 * Converts gradient stop collections to and from a packed byte layout. The layout is a 6-byte
 * header holding the stop count and the entry size 8, then one 8-byte entry per stop. Each entry
 * holds red, green, blue, a spare byte and the position as a 16.16 fixed-point fraction of 100.
 * deserialize builds a new collection and deserializeInto fills an existing one. createFromIndex
 * and getPresetGradient fetch stored byte tables from MsoFillFormatHelper. Horizontal decoding
 * mirrors each position to 100 minus it and reverses the order.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.util.ColorHelper;
import com.belvovio.signature.internal.shapes4.platform.system.ByteConverter;

class GradientStopCodec {
    static byte[] serialize(GradientStopCollection obj) {
        Workbook wb = obj.getParent().workbook;
        // The count is written twice as two-byte values, cut from ByteConverter's four-byte
        // encoding, and byte 4 holds the entry size 8.
        byte[] bytes = new byte[obj.getCount() * 8 + 6];
        System.arraycopy(ByteConverter.getInt32Bytes(obj.getCount()), 0, bytes, 0, 2);
        System.arraycopy(ByteConverter.getInt32Bytes(obj.getCount()), 0, bytes, 2, 2);
        bytes[4] = 8;

        int c = 6;
        for (int a = 0; a < obj.getCount(); a++) {
            GradientStop gs = obj.get(a);
            Color color = gs.color.resolve(wb);
            bytes[c] = ColorHelper.getRed(color);
            bytes[c + 1] = ColorHelper.getGreen(color);
            bytes[c + 2] = ColorHelper.getBlue(color);
            // The position is stored as a fraction of 100, split into a whole part d and a
            // fraction f in units of 1/65536. So 25 gives d 0 and f 16384, and 100 gives d 1 and f
            // 0. Byte 3 of each entry stays zero.
            int d = (int) (gs.getPosition() / 100.0);
            int f = (int) ((((gs.getPosition() / 100.0) - d) * 65536));
            System.arraycopy(ByteConverter.getInt32Bytes(f), 0, bytes, c + 4, 2);
            System.arraycopy(ByteConverter.getInt32Bytes(d), 0, bytes, c + 6, 2);
            c += 8;
        }
        return bytes;
    }

    static GradientStopCollection deserializeInto(GradientStopCollection stops, byte[] data, boolean isHorizontal) {
        int i1 = ByteConverter.toInt16(data, 0) & 0xffff;
        int i2 = ByteConverter.toInt16(data, 4) & 0xffff;
        // The data is rejected with null only when the entry size is not 8 and count × size also
        // differs from the bytes after the 6-byte header.
        if (i2 != 8 && i1 * i2 != data.length - 6) {
            return null;
        }
        int c = 6;
        for (int a = 0; a < i1; a++) {
            GradientStop gs = new GradientStop(stops);
            // The three color bytes are packed as 0xRRGGBB.
            gs.color.setValue(2, ((data[c] & 0xff) << 16) + ((data[c + 1] & 0xff) << 8) + (data[c + 2] & 0xff));
            c += 4;
            // The whole part comes from the first byte of its two-byte field, so a fraction of
            // 16384 with whole part 0 decodes to 25.
            gs.setPosition(((data[c + 2] & 0xff) + (float)(ByteConverter.toInt16(data, c) & 0xffff) / 65536f) * 100);
            c += 4;
            if (isHorizontal) {
                gs.setPosition(100 - gs.getPosition());
                // Mirroring each position and inserting it at the front reverses the order, so
                // stored 0 then 30 become [70, 100].
                stops.insert(0, gs);
            } else {
                stops.add(gs);
            }
        }
        return stops;
    }

    static GradientStopCollection createFromIndex(GradientFill owner, int idx, boolean isHorizontal, boolean emulateDofact) {
        // The byte table for idx comes from MsoFillFormatHelper and is decoded into a new
        // collection owned by owner.
        byte[] data = MsoFillFormatHelper.getGradientData(idx);
        return deserialize(owner, data, isHorizontal, emulateDofact);
    }

    static GradientStopCollection deserialize(GradientFill owner, byte[] data, boolean isHorizontal, boolean emulateDofact) {
        int i1 = ByteConverter.toInt16(data, 0) & 0xffff;
        int i2 = ByteConverter.toInt16(data, 4) & 0xffff;
        if (i2 != 8 && i1 * i2 != data.length - 6) {
            return null;
        }
        int c = 6;
        GradientStopCollection gsc = new GradientStopCollection(owner);
        for (int a = 0; a < i1; a++) {
            GradientStop gs = new GradientStop(gsc);
            gs.color.setValue(2, ((data[c] & 0xff) << 16) + ((data[c + 1] & 0xff) << 8) + (data[c + 2] & 0xff));
            c += 4;
            gs.setPosition(((data[c + 2] & 0xff) + (float)(ByteConverter.toInt16(data, c) & 0xffff) / 65536f) * 100);
            c += 4;
            if (isHorizontal) {
                gs.setPosition(100 - gs.getPosition());
                gsc.insert(0, gs);
            } else {
                gsc.add(gs);
            }
        }
        // Halves each of the first i1 stops and inserts each mirror at index i1, which keeps the
        // originals at their indices and yields a symmetric list. For example, 0 and 40 become 0,
        // 20, 80, 100. A stop landing exactly on 50 gets no mirror.
        if (emulateDofact) {
            for (int a = 0; a < i1; a++) {
                GradientStop gs = gsc.get(a);
                // Halve the position and add a mirrored stop
                gs.setPosition(gs.getPosition() / 2);
                if ((100 - gs.getPosition()) != gs.getPosition()) {
                    GradientStop gs2 = new GradientStop(gsc);
                    gs2.setPosition(100 - gs.getPosition());
                    gs2.color.copyFrom(gs.color);
                    gsc.insert(i1, gs2);
                }
            }
        }
        return gsc;
    }

    /**
     * Indices 0 to 23 map to stored preset tables; any other index returns null.
     */
    static byte[] getPresetGradient(int index) {
        switch (index) {
            case 0:
                return MsoFillFormatHelper.getPresetStops0();

            case 1:
                return MsoFillFormatHelper.getPresetStops1();

            case 2:
                return MsoFillFormatHelper.getPresetStops2();

            case 3:
                return MsoFillFormatHelper.getPresetStops3();

            case 4:
                return MsoFillFormatHelper.getPresetStops4();

            case 5:
                return MsoFillFormatHelper.getPresetStops5();

            case 6:
                return MsoFillFormatHelper.getPresetStops6();

            case 7:
                return MsoFillFormatHelper.getPresetStops7();

            case 8:
                return MsoFillFormatHelper.getPresetStops8();

            case 9:
                return MsoFillFormatHelper.getPresetStops9();

            case 10:
                return MsoFillFormatHelper.getPresetStops10();

            case 11:
                return MsoFillFormatHelper.getPresetStops11();

            case 12:
                return MsoFillFormatHelper.getPresetStops12();

            case 13:
                return MsoFillFormatHelper.getPresetStops13();

            case 14:
                return MsoFillFormatHelper.getPresetStops14();

            case 15:
                return MsoFillFormatHelper.getPresetStops15();

            case 16:
                return MsoFillFormatHelper.getPresetStops16();

            case 17:
                return MsoFillFormatHelper.getPresetStops17();

            case 18:
                return MsoFillFormatHelper.getPresetStops18();

            case 19:
                return MsoFillFormatHelper.getPresetStops19();

            case 20:
                return MsoFillFormatHelper.getPresetStops20();

            case 21:
                return MsoFillFormatHelper.getPresetStops21();

            case 22:
                return MsoFillFormatHelper.getPresetStops22();

            case 23:
                return MsoFillFormatHelper.getPresetStops23();

            default:
                return null;
        }
    }
}
