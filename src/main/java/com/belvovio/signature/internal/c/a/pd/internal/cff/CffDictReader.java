/*
 * Decodes a CFF DICT byte sequence into a map from operator code to the list of numeric operands
 * that precede it. readDictionaries calls readOperand until the shared position cursor reaches the
 * end of data. Each call consumes one token: it either appends a number to the pending operands
 * list or, on an operator byte, stores that list under the operator's key and starts a fresh list.
 * Real numbers are built as text from nibbles and then parsed. Operands left after the last
 * operator are never stored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.formatting.ValueFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;

/**
 * Reads CFF dictionary values.
 */
public class CffDictReader {
    /**
     * The reserved op 10
     */
    private static final short reservedOp10 = 10;
    /**
     * The reserved op 11.
     */
    private static final short reservedOp11 = 11;
    /**
     * The reserved op 12.
     */
    private static final short reservedOp12 = 12;
    /**
     * The reserved op 13.
     */
    private static final short reservedOp13 = 13;
    /**
     * The reserved op 14.
     */
    private static final short reservedOp14 = 14;
    /**
     * The reserved op 15.
     */
    private static final short reservedOp15 = 15;
    /**
     * The data.
     */
    private final byte[] data;
    /**
     * The dictionaries.
     */
    private final IDictionary2<Integer, IGenericList<Double>> dictionaries;
    /**
     * The position.
     */
    private int position;
    /**
     * The operands.
     */
    private GenericList<Double> operands = new GenericList<Double>();

    /**
     * Initializes a new instance of the CffDictReader class.
     *
     * @param data The data.
     */
    public CffDictReader(byte[] data) {
        this.data = data;
        // Filled only by readOperand; readDictionaries returns this same instance, so calling it
        // again on a spent reader returns the earlier result without reading anything.
        dictionaries = new Dictionary2<Integer, IGenericList<Double>>();
    }

    /**
     * Reads the dictionaries.
     *
     * @return the dictionaries.
     */
    public IDictionary2<Integer, IGenericList<Double>> readDictionaries() {
        while (position < data.length) {
            // Each call consumes at least one byte, so the loop always advances; a token cut off
            // by the end of data makes readByte throw instead of ending the loop.
            readOperand();
        }

        return dictionaries;
    }

    /**
     * Reads the operand.
     */
    private void readOperand() {
        // Holds up to five bytes of one token: the lead byte plus at most four data bytes.
        byte[] b = new byte[5];
        b[0] = readByte();

        // Bytes 0 to 21 are operators, and the list collected so far becomes their value.
        if ((b[0] & 0xff) >= 0 && (b[0] & 0xff) <= 21) {
            if ((b[0] & 0xff) == 12) {
                // Byte 12 is an escape: the next byte picks the operator, keyed as 1200 plus that
                // byte, so 12 followed by 30 is stored under 1230.
                dictionaries.addItem(1200 + (readByte() & 0xff), operands);
            } else {
                dictionaries.addItem(b[0] & 0xff, operands);
            }

            // A new list is needed because the old one now belongs to the map entry.
            operands = new GenericList<Double>();

        } else if ((b[0] & 0xff) == 30) {
            // Byte 30 starts a nibble-coded real number.
            operands.addItem(readRealOperand());
        } else if ((b[0] & 0xff) >= 32 && (b[0] & 0xff) <= 246) {
            // One-byte integer: 139 gives 0, 32 gives -107 and 246 gives 107.
            operands.addItem((double) (((b[0] & 0xff) - 139)));
        } else {
            b[1] = readByte();

            if ((b[0] & 0xff) >= 247 && (b[0] & 0xff) <= 250) {
                // Two-byte positive integer from 108 to 1131: 247,0 gives 108 and 250,255 gives
                // 3*256+255+108 = 1131.
                operands.addItem((double) (((b[0] & 0xff) - 247) * 256 + (b[1] & 0xff) + 108));
            } else {
                if ((b[0] & 0xff) >= 251 && (b[0] & 0xff) <= 254) {
                    // Mirror of the previous case for -108 to -1131: 251,0 gives -108 and 254,255
                    // gives -1131.
                    operands.addItem((double) (-1 * ((b[0] & 0xff) - 251) * 256 - (b[1] & 0xff) - 108));
                } else {
                    b[2] = readByte();

                    if ((b[0] & 0xff) == 28) {
                        // Byte 28 is a 16-bit big-endian value; the short cast sign-extends it, so
                        // 0xFF,0xFF gives -1.
                        operands.addItem((double) (short) (((b[1] & 0xff) << 8) | (b[2] & 0xff)));
                    } else {
                        b[3] = readByte();
                        b[4] = readByte();

                        if ((b[0] & 0xff) == 29) {
                            // Byte 29 is a 32-bit big-endian signed value.
                            operands.addItem((double) (((b[1] & 0xff) << 24) | ((b[2] & 0xff) << 16) | ((b[3] & 0xff) << 8) | (b[4] & 0xff)));
                        } else {
                            // Lead bytes 22 to 27, 31 and 255 end here, after four more bytes have
                            // already been consumed.
                            throw new ArgumentException3("DICT operand does not fall in either of acceptable values.");
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the real operand.
     *
     * @return the double value.
     */
    private double readRealOperand() {
        boolean done = false;
        TextBuilder2 sb = new TextBuilder2();

        while (!done) {
            // Each byte carries two nibbles, high first, and each one maps to a digit or a symbol.
            int nibbleByte = readByte() & 0xff;

            int[] nibbles = new int[2];
            nibbles[0] = (nibbleByte & 0xF0) >> 4;
            nibbles[1] = nibbleByte & 0x0F;

            for (int k = 0; k < 2; k++) {
                if (nibbles[k] >= 0 && nibbles[k] <= 9) {
                    sb.append(ValueFormatter.formatIntCulture(nibbles[k]));
                } else {
                    switch (nibbles[k]) {
                        case reservedOp10:
                            // Nibbles 10 to 12 stand for the decimal point, the exponent and the
                            // negative exponent, and 14 is a minus sign.
                            sb.append(".");

                            break;

                        case reservedOp11:
                            sb.append("E");

                            break;

                        case reservedOp12:
                            sb.append("E-");

                            break;

                        case reservedOp13:
                            throw new ArgumentException3("Reserved nibble value.");

                        case reservedOp14:
                            sb.append("-");
                            break;

                        case reservedOp15:
                            // Nibble 15 ends the number, but only after both nibbles of the
                            // current byte have been handled.
                            done = true;
                            break;

                        default:
                            break;
                    }
                }
            }
        }

        // For example, the bytes 0xE2 0xA2 0x5F build the text "-2.25" before it is parsed.
        return ValueFormatter.parseDoubleOrZero(sb.toString());
    }

    /**
     * Reads the byte.
     *
     * @return the byte.
     */
    private byte readByte() {
        // Advances the cursor that all readers share; reading past the end of data throws
        // ArrayIndexOutOfBoundsException.
        return data[position++];
    }
}
