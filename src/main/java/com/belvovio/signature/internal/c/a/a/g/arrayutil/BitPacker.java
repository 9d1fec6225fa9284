/*
 * Static helpers for monochrome and low-depth raster data. They expand packed bytes into one byte
 * per bit (most significant first), pack bit rows back into bytes with zero padding at row ends,
 * resample bit grids by scale factors, pack 2-bit and 3-bit groups into nibbles, and swap the
 * outer bytes of 3-byte groups. Packing builds a base-2 string in a CharBuffer and parses it in
 * radix 2. No state is shared between calls.
 */
package com.belvovio.signature.internal.c.a.a.g.arrayutil;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.common.imaging.pcl.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.common.imaging.pcl.core.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public final class BitPacker {
    /**
     * Packs one value per pixel into bytes, first pixel of each group as the high bit; rawArray
     * must hold exactly width*height entries or ArgumentException2 is thrown.
     */
    public static byte[] packBitRows(byte[] rawArray, int width, int height) {
        if (rawArray.length != width * height) {
            throw new ArgumentException2("Row data length isn't equal width*height.");
        }

        // Row length is width divided by 8, rounded up; for example, width 10 gives 1, then 8 < 10
        // raises it to 2 bytes per row.
        int bytesInRow = width / 8;
        if (8 * bytesInRow < width) {
            bytesInRow++;
        }

        byte[] resultArray = new byte[bytesInRow * height];

        // This path is taken only when width is not a multiple of 8, so the last chunk of each row
        // is short.
        if (bytesInRow != width / 8) {
            for (int j = 0; j < rawArray.length; j += width) {
                for (int i = 0; i < width; i += 8) {
                    CharBuffer bitStringBuilder = new CharBuffer();
                    for (int k = i; k < width && k < i + 8; k++) {
                        bitStringBuilder.append(rawArray[j + k]);
                    }

                    // the last chunk of a row is padded with zero bits up to a full byte
                    for (int k = width - i; k < 8; k++) {
                        bitStringBuilder.append((byte) 0);
                    }

                    // j / width is the row number, so the byte lands at row * bytesInRow plus the
                    // chunk index within the row.
                    resultArray[j / width * bytesInRow + i / 8] = (byte) ValueConverter.parseInt32(bitStringBuilder.toString(), 2);

                }
            }
        } else {
            // Width is a multiple of 8 here, so every chunk holds exactly eight values and needs
            // no bounds check.
            for (int j = 0; j < rawArray.length; j += width) {
                for (int i = 0; i < width; i += 8) {
                    CharBuffer bitStringBuilder = new CharBuffer();
                    for (int k = 0; k < 8; k++) {
                        bitStringBuilder.append(rawArray[j + i + k]);
                    }

                    resultArray[j / width * bytesInRow + i / 8]
                            = (byte) ValueConverter.parseInt32(bitStringBuilder.toString(), 2);
                }
            }
        }

        return resultArray;
    }

    // smallest multiplier that makes the row width a multiple of 32 bits
    private static int findPaddingMultiplier(int width) {
        int i = 1;

        // For example, width 12 yields 8, since 96 is the first multiple of 12 divisible by 32;
        // width 0 yields 1.
        while (width * i % 8 != 0 || width * i % 32 != 0) {
            i++;
        }

        return i;
    }

    /**
     * Throws PclInvalidCharException unless the length is a multiple of 8, so the result gets one
     * byte per eight characters.
     */
    private static byte[] binaryStringToBytes(CharBuffer binaryString) {
        if (binaryString.length() % 8 != 0) {
            throw new PclInvalidCharException("Invalid binary string for converting to bytes.");
        }

        byte[] resultArray = new byte[binaryString.length() / 8];
        for (int i = 0; i < resultArray.length; i++) {
            resultArray[i] = (byte) ValueConverter.parseInt32(binaryString.substring(i * 8, 8), 2);
        }

        return resultArray;
    }

    /**
     * Tiles the bit image paddingMultiplier times across and down so each row is a multiple of 32
     * bits. Returns the packed bytes and the new height, boxed as an Integer. For example, width
     * 12 and height 2 give multiplier 8, 12-byte rows, 16 rows and 192 bytes.
     */
    public static Object[] reorderInterlaced(byte[] rawArray, int width, int height) {
        int paddingMultiplier = findPaddingMultiplier(width);
        int fixedWidth = width * paddingMultiplier;
        int fixedHeight = height * paddingMultiplier;

        byte[] result = new byte[fixedWidth / 8 * fixedHeight];

        byte[] firstRow = new byte[fixedWidth / 8 * height];
        // i steps by one padded row, so i / paddingMultiplier is the start of the matching source
        // row of width values.
        for (int i = 0; i < fixedWidth * height; i += fixedWidth) {
            CharBuffer bitStringBuilder = new CharBuffer();
            for (int k = 0; k < fixedWidth; k += width) {
                for (int j = 0; j < width; j++) {
                    // The same source row is appended paddingMultiplier times, which fills
                    // fixedWidth bits and therefore whole bytes.
                    bitStringBuilder.append(rawArray[i / paddingMultiplier + j]);
                }
            }
            byte[] bytes = binaryStringToBytes(bitStringBuilder);
            // i / 8 is the byte offset of this row inside the block of height padded rows.
            SystemArray.copyRaw(bytes, 0, firstRow, i / 8, bytes.length);
        }

        // The block of height rows is repeated vertically to reach fixedHeight rows.
        for (int i = 0; i < paddingMultiplier; i++) {
            SystemArray.copyRaw(firstRow, 0, result, i * firstRow.length, firstRow.length);
        }

        return new Object[] {result, fixedHeight};
    }

    public static byte[] toBitArray(byte[] rawArray) {
        return toBitArrayFrom(rawArray, 0);
    }

    public static byte[] toBitArrayFrom(byte[] rawArray, int offsetIn) {
        // Eight output entries per input byte from offsetIn onward; an offset past the end gives a
        // negative size and an exception.
        byte[] bitArray = new byte[8 * (rawArray.length - offsetIn)];
        int index = 0;
        for (int i = offsetIn; i < rawArray.length; i++) {
            // The mask turns the signed byte into 0..255, so -1 becomes 255 and yields "11111111"
            // rather than a negative string.
            String bits = ValueConverter.intToStringWithBase(255 & 255 & rawArray[i], 2);
            // Leading zeros are restored to keep eight entries per byte; for example, 5 gives
            // "101", which becomes 0,0,0,0,0,1,0,1.
            for (int j = 0; j < 8 - bits.length(); j++) {
                bitArray[index++] = 0;
            }
            char[] chars = StringUtils.toCharArray(bits);
            for (char c : chars) {
                bitArray[index++] = TypeUtils.toByte(CharHelper.getNumericValue(c));
            }
        }
        return bitArray;
    }

    public static byte[] resampleBytes(byte[] rawArray, int oldWidth, int oldHeight, float xFactor, float yFactor) {
        // If the scaled length does not divide evenly into the scaled width and height, the input
        // is returned unchanged. For example, 64 entries (8x8) with both factors 2 give 256, and
        // 256 % 16 is 0, so resampling proceeds.
        int newLength = TypeUtils.floatToInt(rawArray.length * xFactor * yFactor);
        if (newLength % (oldWidth * xFactor) != 0.0f || newLength % (oldHeight * yFactor) != 0.0f) {
            return rawArray;
        }

        byte[] newArray = new byte[newLength];
        byte[] temp;
        // The row length comes from the array and height, not from oldWidth.
        int oldRowLenght = rawArray.length / oldHeight;
        if (yFactor >= 1) {
            for (int i = 0; i < oldHeight; i++) {
                temp = new byte[TypeUtils.floatToInt(oldRowLenght * xFactor)];
                // Upscaling repeats each entry while k < xFactor. With factor 2, entry j fills
                // positions 2j and 2j+1.
                if (xFactor >= 1) {
                    for (int j = 0; j < oldRowLenght; j++) {
                        for (int k = 0; k < xFactor; k++) {
                            temp[TypeUtils.floatToInt(j * xFactor) + k] = rawArray[i * oldRowLenght + j];
                        }
                    }
                } else {
                    // Downscaling keeps every (1/xFactor)-th entry. With factor 0.5, entries 0, 2,
                    // 4 go to positions 0, 1, 2.
                    for (int j = 0; j < oldRowLenght; j += TypeUtils.floatToInt(1 / xFactor)) {
                        temp[TypeUtils.floatToInt(j * xFactor)] = rawArray[i * oldRowLenght + j];
                    }
                }

                // Each widened row is written yFactor times in a row, giving vertical repetition.
                for (int y = 0; y < yFactor; y++) {
                    SystemArray.copyRaw(temp, 0, newArray,
                            TypeUtils.floatToInt(i * oldRowLenght * xFactor * yFactor)
                                    + TypeUtils.floatToInt(y * oldRowLenght * xFactor), temp.length);
                }
            }
        } else {
            // Rows are skipped by 1/yFactor. With factor 0.5, rows 0, 2, 4 go to output offsets 0,
            // 1 and 2 rows, because i*yFactor halves the index.
            for (int i = 0; i < oldHeight; i += TypeUtils.floatToInt(1 / yFactor)) {
                temp = new byte[TypeUtils.floatToInt(oldRowLenght * xFactor)];
                if (xFactor >= 1) {
                    for (int j = 0; j < oldRowLenght; j++) {
                        for (int k = 0; k < xFactor; k++) {
                            temp[TypeUtils.floatToInt(j * xFactor) + k] = rawArray[i * oldRowLenght + j];
                        }
                    }
                } else {
                    for (int j = 0; j < oldRowLenght; j += TypeUtils.floatToInt(1 / xFactor)) {
                        temp[TypeUtils.floatToInt(j * xFactor)] = rawArray[i * oldRowLenght + j];
                    }
                }

                SystemArray.copyRaw(temp, 0, newArray, TypeUtils.floatToInt(i * oldRowLenght * xFactor * yFactor), temp.length);
            }
        }
        return newArray;
    }

    /**
     * Expands bytes to bits, resamples them, then repacks them at the scaled size. Repacking
     * succeeds only when the bit count, eight times rawArray.length, equals oldWidth*oldHeight,
     * that is, when source rows carry no padding bits.
     */
    public static byte[] resampleBitData(byte[] rawArray, int oldWidth, int oldHeight, float xFactor, float yFactor) {
        byte[] resultArray = toBitArray(rawArray);
        resultArray = resampleBytes(resultArray, oldWidth, oldHeight, xFactor, yFactor);
        int newLength = resultArray.length;

        // On a failed divisibility check, the original packed bytes are returned, not the bit
        // array.
        if (newLength % (oldWidth * xFactor) != 0.0f || newLength % (oldHeight * yFactor) != 0.0f) {
            return rawArray;
        }

        resultArray = packBitRows(resultArray, TypeUtils.floatToInt(oldWidth * xFactor), TypeUtils.floatToInt(oldHeight * yFactor));

        return resultArray;
    }

    /**
     * Every four bits become one byte laid out as 00ab00cd, two 2-bit values each in the low half
     * of a nibble. For example, bits 1,0,1,1 give 00100011, which is 0x23. width counts bits per
     * row, and each row yields width/4 bytes.
     */
    private static byte[] packNibbles(byte[] input, int width) {
        byte[] res = new byte[input.length / 4];

        int stringsLen = width / 4;

        for (int j = 0; j < input.length; j += width) {
            for (int i = 0; i < width; i += 4) {
                CharBuffer bitStringBuilder = new CharBuffer();
                for (int k = 0; k < 4; k += 2) {
                    bitStringBuilder.append("0");
                    bitStringBuilder.append("0");
                    bitStringBuilder.append(input[j + i + k]);
                    bitStringBuilder.append(input[j + i + k + 1]);
                }

                res[j / width * stringsLen + i / 4] = (byte) ValueConverter.parseInt32(bitStringBuilder.toString(), 2);
            }
        }

        return res;
    }

    static byte[] pack24BitRows(byte[] input, int width) {
        // 3*length is a multiple of 8 only when the bit count is a multiple of 8.
        if (3 * input.length % 8 > 0 || 3 * input.length % 8 > 0) {
            throw new ArgumentException2("Raw data length doesn't correspond width and bpp.");
        }

        // Every six bits become one byte laid out as 0abc0def; for example, bits 1,0,1,0,1,1 give
        // 01010011, which is 0x53.
        byte[] res = new byte[input.length / 6];

        // width counts 3-bit values per row, so a row of width*3 bits yields width/2 bytes.
        int stringsLen = 4 * width / 8;

        for (int j = 0; j < input.length; j += width * 3) {
            for (int i = 0; i < width * 3; i += 6) {
                CharBuffer bitStringBuilder = new CharBuffer();
                for (int k = 0; k < 6; k += 3) {
                    bitStringBuilder.append("0");
                    bitStringBuilder.append(input[j + i + k]);
                    bitStringBuilder.append(input[j + i + k + 1]);
                    bitStringBuilder.append(input[j + i + k + 2]);
                }

                res[j / (3 * width) * stringsLen + i / 6]
                        = (byte) ValueConverter.parseInt32(bitStringBuilder.toString(), 2);
            }
        }
        return res;
    }

    public static byte[] toNibbleRows(byte[] input, int offset, int width) {
        byte[] bits = toBitArrayFrom(input, offset);
        byte[] rows = packNibbles(bits, width);
        return rows;
    }

    /**
     * Expands input from offset into bits, then packs them as 3-bit values per nibble.
     */
    public static byte[] to24BitRows(byte[] input, int offset, int width) {
        byte[] bits = toBitArrayFrom(input, offset);
        byte[] rows = pack24BitRows(bits, width);
        return rows;
    }

    /**
     * Returns a new array with the first and third byte of every triple exchanged and the middle
     * byte kept. The input length must be a multiple of 3, or indexing runs past the end.
     */
    public static byte[] swapRgbBgr(byte[] input, int width) {
        byte[] temp = new byte[input.length];
        for (int i = 0; i < input.length; i += 3) {
            temp[i] = input[i + 2];
            temp[i + 1] = input[i + 1];
            temp[i + 2] = input[i];
        }
        return temp;
    }
}
