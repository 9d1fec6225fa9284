/*
 * Adapts the generic QR encoder to MicroQR symbols by supplying MicroQR rules at each overridden
 * hook. validateVersion rejects error level H, level Q with any version but M4 or AUTO, and M1
 * with any level but L. getInitialVersion derives the smallest version allowed by the error level
 * and by every segment's type and mode, and nextVersion returns the following version, refusing to
 * go beyond M4. Segment headers are built from the Code32Symbology tables indexed by version and
 * mode. ECI, FNC1 and structured append have no MicroQR form, so every hook for them throws
 * BarCodeException.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrcode;

import com.belvovio.signature.internal.c.a.b.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.c.a.b.generation.MicroQRVersion;
import com.belvovio.signature.internal.c.a.b.generation.QRErrorLevel;
import com.belvovio.signature.internal.c.a.b.generation.QrStructuredAppendParameters;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.BitPacking;
import com.belvovio.signature.internal.collections2.GenericList;

class MicroQrMatrixLayout extends QrEncoder {

    @Override
    protected void validateVersion(int version, QRErrorLevel errorLevel) {

        // The checks run in this order, so level H is refused for every version first. M2 with Q
        // fails the second check, and M1 with M fails the third. AUTO with L or M passes all
        // three.
        if (errorLevel == QRErrorLevel.LEVEL_H) {
            throw new BarCodeException("MicroQR barcode does not support error correction Level H.");
        } else if (version != MicroQRVersion.M4.getValue() && version != MicroQRVersion.AUTO.getValue() &&
                errorLevel == QRErrorLevel.LEVEL_Q) {
            throw new BarCodeException("Error correction Level Q for MicroQR barcodes can be used only with version M4.");
        } else if (version == MicroQRVersion.M1.getValue() && errorLevel != QRErrorLevel.LEVEL_L) {
            throw new BarCodeException("MicroQR barcode with version M1 supports only error correction Level L.");
        }
    }

    @Override
    protected int getInitialVersion(SegmentList segments, QRErrorLevel errorLevel) {
        // The floor starts at M1 and is only ever raised through max, so the result is the largest
        // minimum that any rule demands. For example, level M with a Bytes segment yields the
        // larger of the M2 and M3 values.
        int minVersion = MicroQRVersion.M1.getValue();

        switch (errorLevel) {
            case LEVEL_M:
                minVersion = MathUtil.max(minVersion, MicroQRVersion.M2.getValue());
                break;
            case LEVEL_Q:
                minVersion = MathUtil.max(minVersion, MicroQRVersion.M4.getValue());
                break;
            // Level L leaves the floor at M1. Level H is refused here as well as in
            // validateVersion.
            case LEVEL_H:
                throw new BarCodeException("Unsupported Error Level H for MicroQR barcode.");
        }

        for (int i = 0; i < segments.getSegments().size(); i++) {
            QrSegment item = segments.getSegments().get(i);

            // Numeric data, EciData and EciTerminator segments leave the floor unchanged. A UTF
            // BOM header needs at least M3, and ECI, FNC1 and structured append segments stop
            // encoding at once.
            switch (item.getType()) {
                case EciHeader:
                    throw new BarCodeException("Impossible to Encode MicroQR as ECI designator.");

                case FNC1_FirstPos:
                    throw new BarCodeException("Impossible to Encode MicroQR as FNC1  first position.");

                case FNC1_SecondPos:
                    throw new BarCodeException("Impossible to Encode MicroQR as FNC1  second position.");

                case UtfWithBomHeader:
                    minVersion = MathUtil.max(minVersion, MicroQRVersion.M3.getValue());
                    break;

                case StructuredAppendHeader:
                    throw new BarCodeException("Impossible to Encode MicroQR with structured append mode.");

                case Data: {

                    EncodingMode dataMode = item.getMode();
                    switch (dataMode) {
                        case AlphaNumeric:
                            minVersion = MathUtil.max(minVersion, MicroQRVersion.M2.getValue());
                            break;

                        case Bytes:
                            minVersion = MathUtil.max(minVersion, MicroQRVersion.M3.getValue());
                            break;

                        case Kanji:
                            minVersion = MathUtil.max(minVersion, MicroQRVersion.M3.getValue());
                            break;
                    }

                }
                break;
            }
        }

        return minVersion;
    }

    @Override
    protected int getDataCapacity(int version, QRErrorLevel errorLevel) {

        // Capacity comes from the registry's table for the MICRO_QR type at this exact version and
        // error level.
        return Code32Symbology.QrTableRegistry.getInstance().getTable(EncodeTypes.MICRO_QR, version, errorLevel)
                .getDataCapacity();
    }

    @Override
    protected QrMatrixBuilder2.QrEncodeContext createSymbol(int version, boolean reduce_version, QRErrorLevel errorLevel,
                                                  int patternLine) {
        // reduce_version and patternLine are ignored; the context records only the symbol type,
        // version and error level.
        return new QrMatrixBuilder2.QrEncodeContext(EncodeTypes.MICRO_QR, version, errorLevel);
    }

    @Override
    protected GenericList<Byte> encodeSegmentHeader(int version, EncodingMode mode, int count) {
        GenericList<Byte> bits = new GenericList<Byte>();

        // M1 accepts only Numeric mode, and M2 accepts only Numeric or AlphaNumeric. These checks
        // throw before any bits are produced.
        if (version == MicroQRVersion.M1.getValue() && mode != EncodingMode.Numeric) {
            throw new BarCodeException("MicroQR with version M1 supports only numeric data.");
        } else if (version == MicroQRVersion.M2.getValue() &&
                (mode != EncodingMode.Numeric && mode != EncodingMode.AlphaNumeric)) {
            throw new BarCodeException(
                    "MicroQR with version M2 supports only numeric and alphanumeric data.");
        }

        // M1 segments get no mode indicator bits. Every other version writes the indicator for the
        // mode's value, in the width that getModeBits gives for the version.
        if (version != MicroQRVersion.M1.getValue()) {
            bits.addRange(DotNetArray.toList(DotNetArray.of(
                    BitPacking.toBits(Code32Symbology.MODE_INDICATORS[mode.getValue()], getModeBits(version)))));
        }

        // The character count follows in a width chosen by both version and mode, so an
        // unsupported pair throws inside getCharCountBits.
        bits.addRange(DotNetArray.toList(DotNetArray.of(BitPacking.toBits(count, getCharCountBits(version, mode)))));

        return bits;
    }

    @Override
    protected int nextVersion(int version) {
        // M4 has no successor, so a request past it ends the version search with an exception. Any
        // other version simply returns version + 1.
        if (version == MicroQRVersion.M4.getValue()) {
            throw new BarCodeException("Data lenght is too big for MicodeQR barcode.");
        }

        return version + 1;
    }

    @Override
    protected int getModeBits(int version) {
        // The version is used directly as an array index, so it must lie within the table's
        // bounds.
        return Code32Symbology.MODE_INDICATOR_BITS[version];
    }

    @Override
    protected int getCharCountBits(int version, EncodingMode modeId) {
        // A negative table entry marks a mode that the version cannot hold, and it becomes an
        // exception instead of a bit width.
        int charCountBits = Code32Symbology.CHAR_COUNT_BITS[version][modeId.getValue()];
        if (charCountBits < 0) {
            throw new BarCodeException("Unsupported compaction type with selected version for MicroQR barcode.");
        }

        return charCountBits;
    }

    @Override
    protected int getEciIndicatorBits() {
        // This hook and the FNC1 and structured-append hooks below always throw, matching the
        // segment types that getInitialVersion already refuses.
        throw new BarCodeException("Impossible to Encode MicroQR as ECI designator.");
    }

    @Override
    protected int getFnc1FirstBits() {
        throw new BarCodeException("Impossible to Encode MicroQR as FNC1  first position.");
    }

    @Override
    protected int getFnc1SecondBits() {
        throw new BarCodeException("Impossible to Encode MicroQR as FNC1 second position.");
    }

    @Override
    protected GenericList<Byte> encodeFnc1Second() {
        throw new BarCodeException("Impossible to Encode MicroQR as FNC1 second position.");
    }

    @Override
    protected GenericList<Byte> encodeStructuredAppend(QrStructuredAppendParameters qrStructuredAppendParameters) {
        throw new BarCodeException("Impossible to Encode MicroQR with structured append mode.");
    }
}
