/*
 * Serializes a list of tagged fill entries into a record body. write fixes the buffer length from
 * sizeOf, stamps the header, index and count, then hands the tail to writeFills, which calls
 * writeGradient for gradient entries. sizeOf and writeFills must agree, tag by tag, on how many
 * bytes an entry takes, or the buffer comes out too short or with space left over. Tags 4, 5, 7–11
 * and 13 take 20 bytes, tag 6 takes 52 plus 22 per stop, tag 14 takes 5 and tag 15 takes 6; other
 * tags add no length.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.port.system.ByteConverter;

class FillFormatRecord extends RecordBase {
    FillFormatRecord() {
        setRecordType(0x87d);
    }

    void write(int fillIndex, StyleModifierList fills) {
        // Twenty header bytes come before the fills; e.g. two 20-byte entries plus a gradient with
        // three stops (52 + 66 = 118) give 20 + 158 = 178 bytes.
        setDataLength(20);
        setDataLength(getDataLength() + (short) sizeOf(fills));

        data = new byte[getDataLength()];
        // The first two bytes hold 0x87d, the value given to setRecordType, low byte first.
        data[0] = (byte) 0x7d;
        data[1] = (byte) 0x08;
        // Index

        System.arraycopy(ByteConverter.fromInt(fillIndex), 0, data, 14, 2);

        // Count
        System.arraycopy(ByteConverter.fromInt(fills.getCount()), 0, data, 18, 2);

        // Write the fill types
        writeFills(fills, data, 20);

    }

    /**
     * Returns the size of a fill record
     */
    static int sizeOf(StyleModifierList fills) {
        int data_size = 0;

        for (int i = 0; i < fills.getCount(); i++) {
            switch (fills.getEntry(i).tag) {
                case 4:
                case 5:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 13:
                    data_size += 20;
                    break;
                case 6:
                    GradientFill gradient = (GradientFill) fills.getEntry(i).value;
                    data_size +=
                            (short) (52 + 22 * gradient.getGradientStops().getCount());
                    break;
                case 14: // Patterns
                    data_size += 5;
                    break;
                case 15: // Transparency
                    data_size += 6;
                    break;
            }
        }

        return data_size;
    }

    /**
     * Write the fill types
     *
     * @return the position after the written data
     */
    static int writeFills(StyleModifierList fills, byte[] buffer,
                          int write_position) {
        for (int i = 0; i < fills.getCount(); i++) {
            TaggedValue fill_entry = fills.getEntry(i);

            // The tag byte is written for every entry before its body; the entry's length byte
            // sits at offset 2 and its body starts at offset 4.
            buffer[write_position] = (byte) fill_entry.tag;

            switch (fills.getEntry(i).tag) {
                case 4:
                case 5:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 13:
                    buffer[write_position + 2] = (byte) 20;

                    LineFormat2 fill = (LineFormat2) fill_entry.value;
                    // The colour type selects a kind byte at offset 4 and how the colour value is
                    // stored from offset 8; types 0 and 1 store no colour.
                    switch (fill.getColorType()) {
                        case 0:
                        case 1:
                            buffer[write_position + 4] = 0x0;
                            break;
                        case 2: {
                            buffer[write_position + 4] = 0x2;
                            int htmlColour = fill.getColorValue();
                            // Type 2 writes bits 16–23, 8–15 and 0–7 of the colour in that order,
                            // then 0xFF, so 0x112233 becomes the bytes 11 22 33 FF.
                            buffer[write_position + 8] = (byte) ((htmlColour >> 16) & 0xFF);
                            buffer[write_position + 9] = (byte) ((htmlColour >> 8) & 0xFF);
                            buffer[write_position + 10] = (byte) ((htmlColour) & 0xFF);
                            buffer[write_position + 11] = (byte) 0xFF;
                            break;
                        }
                        case 3:
                            buffer[write_position + 4] = 0x1;
                            System.arraycopy(ByteConverter.fromInt(fill.getColorValue()), 0, buffer, write_position + 8, 4);
                            break;
                        case 4:
                            buffer[write_position + 4] = 0x3;

                            // Type 4 stores the tint scaled by 32767 as a short at offset 6, so a
                            // tint of 0.5 is written as 16383.
                            System.arraycopy(ByteConverter.fromShort((short) (int) (fill.getTint() * 32767.0)), 0, buffer, write_position + 6, 2);

                            System.arraycopy(ByteConverter.fromInt(fill.getColorValue()), 0, buffer, write_position + 8, 4);
                            break;
                        default:
                            break;
                    }
                    write_position += 20;
                    break;
                case 6:
                    write_position = writeGradient(buffer, write_position, (GradientFill) fill_entry.value);
                    break;
                case 14:
                    // Pattern
                    buffer[write_position + 2] = 0x5;
                    // Pattern entries must carry a boxed Byte, or the cast fails.
                    buffer[write_position + 4] = ((Byte) fill_entry.value).byteValue();
                    write_position += 5;
                    break;
                case 15:
                    // Transparency
                    buffer[write_position + 2] = 0x6;

                    // Transparency entries must carry a boxed Short, which is stored at offset 4.
                    System.arraycopy(ByteConverter.fromShort(((Short) fill_entry.value).shortValue()), 0, buffer, write_position + 4, 2);

                    write_position += 6;
                    break;
            }

        }
        return write_position;
    }


    /**
     * Write a gradient
     *
     * @return the position after the written data
     */
    private static int writeGradient(byte[] buffer, int write_position,
                                     GradientFill gradient) {
        // Record type
        buffer[write_position] = (byte) 0x6;

        // Gradient Size
        System.arraycopy(ByteConverter.fromInt(52 + 22 * gradient.getGradientStops().getCount()), 0, buffer, write_position + 2, 2);
        // The 4-byte prefix holds the tag and, from offset 2, the first two bytes of the length 52
        // + 22 × stops, the same figure sizeOf counts.
        write_position += 4;
        // Gradient type (rectangular / linear)
        switch (gradient.getFillType()) {
            // Fill type 2 sets flag 1 and writes its focus rectangle; every other type sets flag 0
            // and writes the angle at offset 4 of the 12-byte block.
            case 2:
                buffer[write_position] = 0x1;
                // After the flag, the 12-byte block is skipped and the rectangle follows as four
                // 8-byte doubles, left, right, top and bottom, each divided by 100000; e.g. an
                // edge of 50000 is stored as 0.5.
                write_position += 12;

                // Write the focus rectangle
                System.arraycopy(ByteConverter.fromDouble(gradient.getFocusRect().left / 100000.0d), 0, buffer, write_position + 0, 8);
                System.arraycopy(ByteConverter.fromDouble(gradient.getFocusRect().right / 100000.0d), 0, buffer, write_position + 8, 8);
                System.arraycopy(ByteConverter.fromDouble(gradient.getFocusRect().top / 100000.0d), 0, buffer, write_position + 16, 8);
                System.arraycopy(ByteConverter.fromDouble(gradient.getFocusRect().bottom / 100000.0d), 0, buffer, write_position + 24, 8);
                break;

            default:
                buffer[write_position] = 0x0;
                System.arraycopy(ByteConverter.fromDouble(gradient.getAngle()), 0, buffer, write_position + 4, 8);
                write_position += 12;
                if (gradient.getLinearRect() != null) {
                    // Write the focus rectangle for linear gradient fill types
                    System.arraycopy(ByteConverter.fromDouble(gradient.getLinearRect().left / 100000.0d), 0, buffer, write_position + 0, 8);
                    System.arraycopy(ByteConverter.fromDouble(gradient.getLinearRect().right / 100000.0d), 0, buffer, write_position + 8, 8);
                    System.arraycopy(ByteConverter.fromDouble(gradient.getLinearRect().top / 100000.0d), 0, buffer, write_position + 16, 8);
                    System.arraycopy(ByteConverter.fromDouble(gradient.getLinearRect().bottom / 100000.0d), 0, buffer, write_position + 24, 8);
                }
                break;
        }
        // The 32-byte rectangle area is skipped even when a linear gradient has no rectangle,
        // keeping the size at 4 + 12 + 32 + 4 + 22 per stop = 52 + 22n.
        write_position += 32;

        // Number of gradient stops
        System.arraycopy(ByteConverter.fromInt((int) gradient.getGradientStops().getCount()), 0, buffer, write_position, 4);
        write_position += 4;

        // Write the gradient stops
        for (int j = 0; j < gradient.getGradientStops().getCount(); j++) {
            GradientStop stop = gradient.getGradientStops().get(j);
            int htmlColour = stop.color.getColorValue();

            switch (stop.color.getColorType()) {
                case 0:
                case 1:
                    buffer[write_position] = 0x0;
                    break;
                case 2:
                    // For colour type 2 the low and high bytes are swapped before writing, so
                    // 0x112233 becomes 0x332211; other types keep the value as given.
                    htmlColour = ((htmlColour & 0xFF) << 16)
                            + (((htmlColour & 0xFF00) >> 8) << 8)
                            + ((htmlColour & 0xFF0000) >> 16);
                    buffer[write_position] = 0x2;
                    break;
                case 3:
                    buffer[write_position] = 0x1;
                    break;
                case 4:
                    buffer[write_position] = 0x3;
                    break;
                default:
                    break;
            }
            System.arraycopy(ByteConverter.fromInt(htmlColour), 0, buffer, write_position + 2, 4);
            // Each stop fills 22 bytes: the kind at 0, the colour at 2, the position divided by
            // 100 at 6 and the tint at 14; a position of 25 is stored as 0.25.
            System.arraycopy(ByteConverter.fromDouble((double) (stop.getPosition() / 100.0)), 0, buffer, write_position + 6, 8);
            System.arraycopy(ByteConverter.fromDouble(stop.color.getTint()), 0, buffer, write_position + 14, 8);

            write_position += 22;
        }
        return write_position;
    }
}
