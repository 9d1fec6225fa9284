/*
 * Maps line weights to small codes. toLineWeightIndex looks the weight up in a fixed table of 24
 * values. toLineWeightByte adds codes 29 to 31 for weights -1 to -3. toPackedLineWeight shifts the
 * code into bit 5 and above.
 */
package com.belvovio.signature.internal.cad.engine.core.runtime.objectdata;

public class LineWeightCodec {
    /**
     * -3 maps to the fixed code 992, which is 31 << 5. Any other weight is looked up in the
     * table, and its index, masked to 0..255, is shifted left by 5.
     */
    public static short toPackedLineWeight(short weight) {
        short value;
        if (weight == -3) {
            value = 992;
        } else {
            // Example: weight 25 gives index 7, packed as 7 << 5 = 224. Weights -1 and -2 fall to
            // the table's default and pack to 0.
            value = (short) ((toLineWeightIndex(weight) & 255) << 5);
        }

        return value;
    }

    public static byte toLineWeightByte(short weight) {
        byte value;
        if (weight == -1) {
            value = 29;
        } else if (weight == -2) {
            value = 30;
        } else if (weight == -3) {
            value = 31;
        } else {
            // Table codes run from 0 to 23, so they never collide with 29 to 31.
            value = toLineWeightIndex(weight);
        }

        return value;
    }

    public static byte toLineWeightIndex(short weight) {
        // Map a line weight to its packed index
        byte value;
        // Codes follow the listed weights in order, each larger weight taking the next code.
        switch (weight) {
            case 0:
                value = 0;
                break;
            case 5:
                value = 1;
                break;
            case 9:
                value = 2;
                break;
            case 13:
                value = 3;
                break;
            case 15:
                value = 4;
                break;
            case 18:
                value = 5;
                break;
            case 20:
                value = 6;
                break;
            case 25:
                value = 7;
                break;
            case 30:
                value = 8;
                break;
            case 35:
                value = 9;
                break;
            case 40:
                value = 10;
                break;
            case 50:
                value = 11;
                break;
            case 53:
                value = 12;
                break;
            case 60:
                value = 13;
                break;
            case 70:
                value = 14;
                break;
            case 80:
                value = 15;
                break;
            case 90:
                value = 16;
                break;
            case 100:
                value = 17;
                break;
            case 106:
                value = 18;
                break;
            case 120:
                value = 19;
                break;
            case 140:
                value = 20;
                break;
            case 158:
                value = 21;
                break;
            case 200:
                value = 22;
                break;
            case 211:
                value = 23;
                break;
            // Any weight not in the table, negatives included, yields 0, the same code as weight
            // 0. After encoding, such a weight cannot be told apart from 0.
            default:
                value = 0;
                break;
        }

        return value;
    }
}
