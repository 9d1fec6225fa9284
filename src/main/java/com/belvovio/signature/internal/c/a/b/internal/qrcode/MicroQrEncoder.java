/*
 * Builds the module matrix of a Micro QR symbol by filling in the hooks of QrMatrixBuilder2.
 * interleaveBlocks appends the codewords from computeEcc to the data bits, placeFixedPatterns
 * draws the finder, strips and timing pattern, placeDataBits lays the bits out in a two-column
 * zigzag with the mask applied, and placeReservedModules writes 15 masked format bits built from
 * version, error level and mask. computePenalty scores a mask from the dark modules on the last
 * row and column. Bit lists hold one bit per element.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrcode;

import com.belvovio.signature.internal.embedded.engine.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.QRErrorLevel;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.BitPacking;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class MicroQrEncoder extends QrMatrixBuilder2 {

    /**
     * The result is data unchanged followed by each ECC codeword as 8 bits, with no interleaving.
     * For example, 32 data bits with eccBits 5 give 32 + 5 * 8 = 72 bits, since eccBits is used
     * here as a count of codewords.
     */
    @Override
    protected GenericList<Byte> interleaveBlocks(Code32Symbology.BarcodeData barcodeData, GenericList<Byte> data)
    {
        GenericList<Byte> result = new GenericList<>();

        // data bits must be aligned to 4 bits
        if ((data.size() % 4) != 0) throw new BarCodeException("MicroQrEncodeRSModules data is not alignment to 4 bits");

        // The value is read before barcodeData.reset() is called.
        int totalEccBytes = barcodeData.eccBits;

        barcodeData.reset();

        Byte[] tmpData;
        byte[] ecc;
        // The bit list is packed 8 bits per byte so computeEcc works on codeword bytes, while
        // result keeps the unpacked bits.
        tmpData = BitPacking.packBytes(data.toArray(new Byte[0]), 8).toArray(new Byte[0]);
        ecc = computeEcc(tmpData, totalEccBytes);

        // add encoded data bits
        result.addRange(data);

        // append error correction codewords
        for (int i = 0; i < totalEccBytes; i++)
        {
            result.addRange(DotNetArray.toList(DotNetArray.box(BitPacking.toBits(TypeHelper.toInt(ecc[i], 6), 8))));
        }
        return result;
    }

    @Override
    protected int charCountBits(int version)
    {
        // The version is used directly as the index into MICRO_QR_COUNT_BITS, so it must lie
        // inside that table.
        return Code32Symbology.MICRO_QR_COUNT_BITS[version];
    }

    /**
     * Scores the mask by the dark modules in the last column and the last row.
     */
    @Override
    protected int computePenalty(ByteBitmap2 modules)
    {
        // dark modules in the last column and in the last row
        int bottomLeft = 0;
        int topRight = 0;

        int column = modules.width - 1;
        byte offset;
        // Both loops start at index 1, so row 0 of the last column and column 0 of the last row
        // are not counted.
        for (int y = 1; y < modules.height; ++y)
        {
            offset = modules.getPixel(column, y);
            int dark = 0 < TypeHelper.toInt(offset, 6)
                    ? 1
                    : 0;
            bottomLeft += dark;
        }

        int row = modules.height - 1;
        for (int x = 1; x < modules.width; ++x)
        {
            offset = modules.getPixel(x, row);
            int dark = 0 < TypeHelper.toInt(offset, 6)
                    ? 1
                    : 0;
            topRight += dark;
        }

        // smaller count times 16 plus larger count
        int result = 0 <= bottomLeft && bottomLeft <= topRight
                ? bottomLeft * 16 + topRight
                : topRight * 16 + bottomLeft;

        // Example: bottomLeft 3 and topRight 5 give 3 * 16 + 5 = 53, returned as Integer.MAX_VALUE
        // - 53. More dark modules on the sparser edge therefore give a lower return value.
        return Integer.MAX_VALUE - result;
    }

    @Override
    protected void placeFixedPatterns(Code32Symbology.BarcodeData barcodeData, ByteBitmap2 modules, ByteBitmap2 reserved)
    {
        // placeFinderPatterns only writes modules whose reserved value is still 0, so it runs
        // after placeDarkModule.
        placeDarkModule(modules, reserved);
        placeFinderPatterns(modules, reserved);
    }

    @Override
    protected void placeReservedModules(Code32Symbology.BarcodeData barcodeData, int maskCode, ByteBitmap2 modules, ByteBitmap2 reserved)
    {
        // The format bits depend on the mask code, so they are rebuilt for each mask tried.
        GenericList<Byte> bits = buildFormatInfo(barcodeData.errorLevel, maskCode, barcodeData.version);
        placeVersionInfo(bits, modules, reserved);
    }

    /**
     * Places the finder pattern in the top-left corner and the
     * horizontal and vertical strips.
     */
    protected void placeDarkModule(ByteBitmap2 modules, ByteBitmap2 reserved)
    {
        int symbolSize = modules.width;
        int finderSize = Code32Symbology.FINDER_PATTERN[0].length;

        // finder pattern at (0, 0)
        placeFinderPattern(0, 0, modules, reserved);

        placeHorizontalStrip(0, Code32Symbology.HORIZONTAL_STRIP_PATTERN[0].length - 1, modules, reserved);
        placeVerticalStrip(Code32Symbology.VERTICAL_STRIP_PATTERN.length, 0, modules, reserved);
    }

    /**
     * Places the timing patterns along the top row and the left column,
     * starting from index 8 and skipping reserved modules.
     */
    protected void placeFinderPatterns(ByteBitmap2 modules, ByteBitmap2 reserved)
    {
        int columns = modules.width;

        int j = 8;

        int bit = 0;

        byte offset;
        // bit = (i + 1) % 2 gives 1 on even indices and 0 on odd ones: index 8 gives 1, index 9
        // gives 0. Each index is written in row 0 and in column 0, only where reserved is still 0.
        for (int i = j; i < columns; ++i)
        {
            // alternating modules
            bit = (i + 1) % 2;

            // top row
            offset = reserved.getPixel(i, 0);
            if (0 == TypeHelper.toInt(offset, 6))
            {
                // setModule takes the row before the column, so this is row 0, column i.
                setModule(modules, reserved, bit, 0, i);
            }

            // left column
            offset = reserved.getPixel(0, i);
            if (0 == TypeHelper.toInt(offset, 6))
            {
                setModule(modules, reserved, bit, i, 0);
            }
        }
    }

    @Override
    protected void placeDataBits(GenericList<Byte> codewords, int maskCode, ByteBitmap2 modules, ByteBitmap2 reserved)
    {
        // Starting from bottom right corner
        int rows = modules.width;

        int bit = 0;
        byte offset = 0;
        int k = -1;

        int i = 0;
        // rows is read from width, so the symbol is treated as square. y is not reset between
        // column pairs.
        int y = rows - 1;

        // two columns at a time, zigzag up and down
        for (int x = rows - 1; x > 1; x -= 2)
        {
            // With width 11, x takes 10, 8, 6, 4 and 2, covering pairs down to columns 2 and 1, so
            // column 0 gets no data. In each row the right module x is filled before x - 1.
            for (; y >= 0 && y < rows; y += k)
            {
                for (int i1 = 0; i1 < 2; ++i1)
                {
                    offset = reserved.getPixel(x - i1, y);
                    if (0 == TypeHelper.toInt(offset, 6))
                    {
                        // i advances only on free modules, so codewords must hold at least one bit
                        // per non-reserved module.
                        bit = TypeHelper.toInt(codewords.getItem(i), 6);
                        i++;

                        // apply mask to a non-reserved module
                        bit = maskBit(maskCode, bit, x - i1, y);

                        setModule(modules, reserved, bit, y, x - i1);
                    }
                }
            }

            k = -k;// reverse direction
            // The y loop exits at -1 or at rows. Flipping k and adding it moves y back to 0 or
            // rows - 1, the first row of the next pair.
            y += k;
        }
    }


    protected void placeVersionInfo(GenericList<Byte> bits, ByteBitmap2 modules, ByteBitmap2 reserved)
    {
        int columns = modules.width;

        int c = bits.size() - 1;

        int bit = 0;
        for (int i = 0; i < bits.size(); ++i)
        {
            // bits are placed in reverse order
            bit = TypeHelper.toInt(bits.getItem(c - i), 6);
            // Bits are read from the end: with 15 bits, bits[14] goes to FORMAT_INFO_POSITIONS[0],
            // whose element 1 is the row and element 0 the column.
            setModule(modules, reserved, bit, Code32Symbology.FORMAT_INFO_POSITIONS[i][1], Code32Symbology.FORMAT_INFO_POSITIONS[i][0]);
        }
    }

    /**
     * Format information: 5 data bits followed by 10 error correction bits,
     * masked with a fixed pattern.
     */
    protected GenericList<Byte> buildFormatInfo(QRErrorLevel errorLevel, int maskCode, int version)
    {
        GenericList<Byte> result = new GenericList<>();

        int symbolNumber;

        int bchCode;

        // symbol/error level code and mask pattern code
        symbolNumber = computeFormatIndex(errorLevel, maskCode, version);

        // bchRemainder of the 5-bit value with 1335 gives the 10 check bits appended after it.
        bchCode = bchRemainder(symbolNumber, 1335);

        result.addRange(DotNetArray.toList(DotNetArray.box(BitPacking.toBits(symbolNumber, 5))));
        result.addRange(DotNetArray.toList(DotNetArray.box(BitPacking.toBits(bchCode, 10))));

        // XOR pattern
        int[] xorMask = new int[]{1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 1};

        result = maskBits(result, xorMask);
        return result;
    }

    /**
     * Combines the code of version and error level (3 bits)
     * with the mask pattern reference (2 bits).
     */
    protected int computeFormatIndex(QRErrorLevel errorLevel, int maskCode, int version)
    {
        int errorCode = 0;

        // Version 1 gives 0 whatever the level, and a version outside 1 to 4 throws.
        switch (version)
        {
            case 1:
                errorCode = 0;
                break;
            case 2:
                if (errorLevel == QRErrorLevel.LEVEL_L) errorCode = 1;
                if (errorLevel == QRErrorLevel.LEVEL_M) errorCode = 2;
                break;
            case 3:
                if (errorLevel == QRErrorLevel.LEVEL_L) errorCode = 3;
                if (errorLevel == QRErrorLevel.LEVEL_M) errorCode = 4;
                break;
            case 4:
                if (errorLevel == QRErrorLevel.LEVEL_L) errorCode = 5;
                if (errorLevel == QRErrorLevel.LEVEL_M) errorCode = 6;
                if (errorLevel == QRErrorLevel.LEVEL_Q) errorCode = 7;
                break;
            default:
                throw new BarCodeException("Incorrect MicroQR version");
        }

        int maskPatternCode = -1;

        // Only mask codes 1, 4, 6 and 7 are accepted, mapped to 0 to 3. Any other code throws.
        switch (maskCode)
        {
            case 1:
                maskPatternCode = 0; // 00
                break;
            case 4:
                maskPatternCode = 1; // 01
                break;
            case 6:
                maskPatternCode = 2; // 10
                break;
            case 7:
                maskPatternCode = 3; // 11
                break;
            default:
                throw new BarCodeException("Incorrect mask pattern for MicroQR");
        }

        int rawData = errorCode;

        // Example: version 3, level M and mask code 6 give errorCode 4 and maskPatternCode 2, so
        // (4 << 2) | 2 = 18, binary 10010.
        rawData <<= 2;

        // +2 bit of mask pattern
        rawData |= maskPatternCode;

        return rawData;
    }
}
