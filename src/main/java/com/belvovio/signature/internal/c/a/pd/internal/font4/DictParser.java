/*
 * Decodes a DICT byte stream in the CFF layout, where operands pile up until an operator byte from
 * 0 to 21 arrives and that operator takes them as its value. getDictionary calls readEntry until
 * the shared position reaches the end of data. readEntry and readReal take every byte through
 * readByte, which advances that position. Keys are operator codes, with escaped two-byte operators
 * stored as 1200 plus the second byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.fonts2.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DictParser {
    private final byte[] data;
    private int position;
    private final Map<Integer, List<Double>> dictionary;
    /**
     * Operands read since the last operator; operands at the end of the data with no operator
     * after them never reach the dictionary.
     */
    private List<Double> operands = new LinkedList<Double>();

    public DictParser(byte[] data) {
        this.data = data;
        dictionary = new HashMap<Integer, List<Double>>();
    }

    /**
     * Parses on the first call; later calls find position already at the end and return the same
     * map. Data that ends in the middle of an entry makes readByte index past the array and throw.
     */
    public Map<Integer, List<Double>> getDictionary() {
        while (position < data.length) {
            readEntry();
        }
        return dictionary;
    }

    // Reads one operator (which takes the pending operands) or one operand.
    private void readEntry() {
        byte[] buffer = new byte[5];
        buffer[0] = readByte();

        if ((buffer[0] & 0xFF) >= 0 && (buffer[0] & 0xFF) <= 21) {
            if (buffer[0] == 12) {
                // Escape byte 12: the next byte picks the operator, so 12 followed by 7 is stored
                // under key 1207; a repeated operator replaces the earlier list.
                dictionary.put(1200 + (readByte() & 0xFF), operands);
            } else {
                dictionary.put((buffer[0] & 0xFF), operands);
            }

            // A fresh list is needed because the map keeps a reference to the one just stored, and
            // appending to it would change that entry.
            operands = new LinkedList<Double>();

        } else if (buffer[0] == 30) {
            operands.add(readReal());
        } else if ((buffer[0] & 0xFF) >= 32 && (buffer[0] & 0xFF) <= 246) {
            // One-byte integer: 139 gives 0, 32 gives -107, 246 gives 107.
            operands.add((buffer[0] & 0xFF) - 139.0);
        } else {
            buffer[1] = readByte();
            if ((buffer[0] & 0xFF) >= 247 && (buffer[0] & 0xFF) <= 250) {
                // Two-byte positive form: lead 248 and next byte 16 give 1 * 256 + 16 + 108 = 380.
                operands.add(((buffer[0] & 0xFF) - 247) * 256.0 + (buffer[1] & 0xFF) + 108.0);
            } else if ((buffer[0] & 0xFF) >= 251 && (buffer[0] & 0xFF) <= 254) {
                // Negative mirror: lead 251 and next 0 give -108; lead 254 and next 255 give
                // -1131.
                operands.add(-1 * ((buffer[0] & 0xFF) - 251) * 256.0 - (buffer[1] & 0xFF) - 108.0);
            } else {
                buffer[2] = readByte();
                if (buffer[0] == 28) {
                    // Lead 28: big-endian 16-bit value whose short cast restores the sign, so FF
                    // FE gives -2.
                    operands.add((double) (short) (((buffer[1] & 0xFF) << 8) | (buffer[2] & 0xFF)));
                } else {
                    buffer[3] = readByte();
                    buffer[4] = readByte();
                    if (buffer[0] == 29) {
                        // Lead 29: big-endian 32-bit value; the int shift carries the sign, so FF
                        // FF FF FF gives -1.
                        operands.add((double) (((buffer[1] & 0xFF) << 24) | ((buffer[2] & 0xFF) << 16) | ((buffer[3] & 0xFF) << 8) | (buffer[4] & 0xFF)));
                    } else {
                        // Lead bytes 22 to 27, 31 and 255 end here, after four more bytes have
                        // been consumed.
                        throw new ArgumentException3("DICT operand does not fall in either of acceptable values.");
                    }
                }
            }
        }
    }

    // Reads a nibble-encoded real number.
    private double readReal() {
        boolean done = false;
        TextBuilder2 sb = new TextBuilder2();

        // Each byte holds two nibbles, high first: digits append as text, 10 to 14 append '.',
        // 'E', 'E-', throw or '-'. The loop stops after the byte that holds nibble 15, so E2 A5 FF
        // builds the text -2.5.
        while (!done) {
            int b = readByte() & 0xFF;
            int[] nibbles = new int[2];

            nibbles[0] = (b & 0xF0) >> 4;
            nibbles[1] = (b & 0xF);
            for (int i = 0; i < 2; i++) {
                if (nibbles[i] >= 0 && nibbles[i] <= 9) {
                    sb.append(ValueConverter.formatIntInvariant(nibbles[i]));
                } else
                    switch (nibbles[i]) {
                        case 10:
                            sb.append(".");
                            break;
                        case 11:
                            sb.append("E");
                            break;
                        case 12:
                            sb.append("E-");
                            break;
                        case 13:
                            throw new ArgumentException3("Reserved nibble value.");
                        case 14:
                            sb.append("-");
                            break;
                        case 15:
                            done = true;
                            break;
                    }
            }
        }
        return ValueConverter.parseDoubleOrZero(sb.toString());
    }


    // decimal value 10
    private static final short DICT_DECIMAL_POINT = (short) 0xA;
    // decimal value 11
    private static final short DICT_EXPONENT = (short) 0xB;
    //decimal value 12
    private static final short DICT_EXPONENT_NEGATIVE = (short) 0xC;
    // decimal value 13
    private static final short DICT_RESERVED = (short) 0xD;
    // decimal value 14
    private static final short DICT_MINUS = (short) 0xE;
    // decimal value 15
    private static final short DICT_END = (short) 0xF;

    /**
     * Single cursor shared by every reader method; reading past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    private byte readByte() {
        return data[position++];
    }
}
