package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.format.InvariantFormat;
import com.belvovio.signature.internal.c.a.s.internal.text.TextBuilder;

public class CffDictParser {
    /**
     * DICT data
     */
    private final byte[] data;

    /**
     * Current position in data
     */
    private int position;

    /**
     * Dict entries - collection of pairs of operator - list of operands
     */
    private final Dictionary<Integer, List<Double>> entries;

    /**
     * List of operands added to dictionary of operands
     */
    private List<Double> operands = new List<Double>();

    /**
     * Create an instance of clear CffDictParser
     *
     * @param data Dictionary encoded in bytes
     */
    public CffDictParser(byte[] data) {
        this.data = data;
        entries = new Dictionary<Integer, List<Double>>();
    }

    /**
     * Parse dictionary
     *
     * @return Dictionary of entries
     */
    public final Dictionary<Integer, List<Double>> parse() {
        while (position < data.length) {
            readEntry();
        }

        return entries;
    }

    /**
     * Read one entry, its operands and operator
     */
    private void readEntry() {
        byte[] nbuffer = new byte[5];
        nbuffer[0] = readByte();

        if ((nbuffer[0] & 0xFF) >= 0 && (nbuffer[0] & 0xFF) <= 21) {
            // One-byte operator (may be embedded)
            if ((nbuffer[0] & 0xFF) == 12) {
                /*
                 * Two-byte operator, 12 is prefix of the first byte.
                 *
                 * To interpret:  1200 + b1
                 */
                entries.addItem(1200 + (readByte() & 0xFF), operands);
            } else {
                entries.addItem((nbuffer[0] & 0xFF), operands);
            }
            operands = new List<Double>();
        } else if ((nbuffer[0] & 0xFF) == 30) {
            /*
             * Floating point number
             *
             * Byte 30 serves as the prefix of the floating point number.
             */
            operands.addItem(readReal());
        } else if ((nbuffer[0] & 0xFF) >= 32 && (nbuffer[0] & 0xFF) <= 246) {
            // Integer
            operands.addItem((double) ((nbuffer[0] & 0xFF) - 139));
        } else {
            nbuffer[1] = readByte();
            if ((nbuffer[0] & 0xFF) >= 247 && (nbuffer[0] & 0xFF) <= 250) {
                // Integer in [108, 1131]
                operands.addItem((double) (((nbuffer[0] & 0xFF) - 247) * 256 + (nbuffer[1] & 0xFF) + 108));
            } else if ((nbuffer[0] & 0xFF) >= 251 && (nbuffer[0] & 0xFF) <= 254) {
                // Integer in [-1 131, -108]
                operands.addItem((double) (-1 * ((nbuffer[0] & 0xFF) - 251) * 256 - (nbuffer[1] & 0xFF) - 108));
            } else {
                nbuffer[2] = readByte();
                if ((nbuffer[0] & 0xFF) == 28) {
                    // Integer in [-32 768, 32 767]
                    operands.addItem((double) (short) (((nbuffer[1] & 0xFF) << 8) | (nbuffer[2] & 0xFF)));
                } else {
                    nbuffer[3] = readByte();
                    nbuffer[4] = readByte();

                    if ((nbuffer[0] & 0xFF) == 29) {
                        /*
                         * A 32 bit signed integer
                         *
                         */
                        operands.addItem((double) (((nbuffer[1] & 0xFF) << 24) | ((nbuffer[2] & 0xFF) << 16) | ((nbuffer[3] & 0xFF) << 8) | (nbuffer[4] & 0xFF)));
                    } else {
                        throw new ArgumentException("DICT operand does not fall in either of acceptable values.");
                    }
                }
            }
        }
    }

    /**
     * Read floating point double
     *
     * @return Parsed value
     */
    private double readReal() {
        /*
         * Termination flag
         */
        boolean terminate = false;
        TextBuilder builder = new TextBuilder();

        while (!terminate) {
            int rawByte = readByte() & 0xFF;
            int[] nibbles = new int[]
                    {
                            ((rawByte & 0xF0) >> 4), (rawByte & 0x0F)
                    };

            for (int j = 0; j < 2; j++) {
                if ((nibbles[j] >= 0) && nibbles[j] <= 9) {
                    builder.append(InvariantFormat.formatInt(nibbles[j]));
                } else {
                    switch (nibbles[j]) {
                        case 10:
                            builder.append(".");
                            break;
                        case 11:
                            builder.append("E");
                            break;
                        case 12:
                            builder.append("E-");
                            break;
                        case 13:
                            throw new ArgumentException("Reserved nibble value.");
                        case 14:
                            builder.append("-");
                            break;
                        case 15:
                            terminate = true;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return InvariantFormat.parseDouble(builder.toString());
    }

    /**
     * Read one byte
     *
     * @return Byte value of data stream
     */
    private byte readByte() {
        return data[position++];
    }
}
