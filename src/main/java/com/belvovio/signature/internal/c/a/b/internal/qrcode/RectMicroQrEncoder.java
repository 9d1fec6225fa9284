/*
 * Adapts the QrEncoder hooks to rectangular Micro QR. Capacity and count widths come from the
 * rectangular tables, and mode, ECI and FNC1 widths are fixed. Error levels L and Q are rejected,
 * versions start at R7x43 and grow one step at a time until R17x139, and structured append always
 * throws.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrcode;

import com.belvovio.signature.internal.embedded.engine.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.c.a.b.generation.QRErrorLevel;
import com.belvovio.signature.internal.c.a.b.generation.QrStructuredAppendParameters;
import com.belvovio.signature.internal.c.a.b.generation.RectMicroQRVersion;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.BitPacking;
import com.belvovio.signature.internal.collections2.GenericList;

class RectMicroQrEncoder extends QrEncoder {

    @Override
    protected void validateVersion(int version, QRErrorLevel level)
    {
        // The version argument is ignored. Only the level is checked.
        if (level == QRErrorLevel.LEVEL_L)
        {
            throw new BarCodeException("Unsupported Error Level L for RectMicroQR barcode.");
        }
        if (level == QRErrorLevel.LEVEL_Q)
        {
            throw new BarCodeException("Unsupported Error Level Q for RectMicroQR barcode.");
        }
    }

    @Override
    protected int getInitialVersion(SegmentList data, QRErrorLevel level)
    {
        // The starting version does not depend on the data or the level.
        return RectMicroQRVersion.R7x43.getValue();
    }

    @Override
    protected int getDataCapacity(int version, QRErrorLevel level)
    {
        return Code32Symbology.QrTableRegistry.getInstance().getEntry(EncodeTypes.RECT_MICRO_QR, version, level).getDataCapacity();
    }

    /**
     * Init symbol before encoding data
     */
    @Override
    protected QrMatrixBuilder2.QrEncodeContext createSymbol(int version, boolean isComplexMode, QRErrorLevel level, int totalDataBytes)
    {
        // isComplexMode and totalDataBytes are not used.
        return new QrMatrixBuilder2.QrEncodeContext(EncodeTypes.RECT_MICRO_QR, version, level);
    }

    @Override
    protected GenericList<Byte> encodeSegmentHeader(int charCountIndicatorBits, QrDataMode mode, int count)
    {
        GenericList<Byte> data = new GenericList<>();

        // The mode indicator takes getModeBits bits, fixed at 3. The count takes the width that
        // CHAR_COUNT_BITS gives for charCountIndicatorBits and the mode.
        data.addRange(DotNetArray.toList(DotNetArray.box(BitPacking.toBits(Code32Symbology.MODE_INDICATORS[mode.getValue()], getModeBits(charCountIndicatorBits)))));
        data.addRange(DotNetArray.toList(DotNetArray.box(BitPacking.toBits(count, getCharCountBits(charCountIndicatorBits, mode)))));

        return data;
    }

    @Override
    protected int nextVersion(int version)
    {
        // R17x139 is the last version tried. Asking to grow past it throws instead of returning a
        // larger number.
        if (version == RectMicroQRVersion.R17x139.getValue())
        {
            throw new BarCodeException("Data lenght is too big for RectMicodeQR barcode.");
        }
        return version + 1;
    }

    @Override
    protected int getModeBits(int version)
    {
        return 3;
    }

    /**
     * Number of bits in the character count indicator for the given version and mode.
     */
    @Override
    protected int getCharCountBits(int QRVersion, QrDataMode modeCcMicroQr)
    {
        return Code32Symbology.CHAR_COUNT_BITS[QRVersion][modeCcMicroQr.getValue()];
    }

    @Override
    protected int getEciIndicatorBits()
    {
        return 3;
    }

    @Override
    protected int getFnc1FirstBits()
    {
        return 3;
    }

    @Override
    protected int getFnc1SecondBits()
    {
        return 11;
    }

    @Override
    protected GenericList<Byte> encodeFnc1Second()
    {
        GenericList<Byte> data = new GenericList<>();
        // 3 << 1 is 6, written in 3 bits as 110.
        data.addRange(DotNetArray.toList(DotNetArray.box(BitPacking.toBits(3 << 1, 3))));
        return data;
    }

    @Override
    protected GenericList<Byte> encodeStructuredAppend(QrStructuredAppendParameters args)
    {
        throw new BarCodeException("Impossible to encode RectMicroQR with structured append mode.");
    }
}
