package com.belvovio.signature.internal.tiff.constants;

import com.belvovio.signature.internal.core.imaging.engine.util.EnumBase;

/**
 * Type identifiers for TIFF_TAG entries.
 */
public final class DataType extends EnumBase {
    static {
        // The codes are the field type of each IFD entry, and readTag passes them to
        // TagFactoryRegistry. Element sizes per TIFF are 1 byte for Byte, Ascii, Sbyte and
        // Undefined, 2 for Short and Sshort, 4 for Long, Slong, Float and Ifd, and 8 for Rational,
        // Srational and Double.
        register(new EnumDefinition(DataType.class, Integer.class) {
            {

                /** 8-bit unsigned integer */
                addConstant("Byte", 1L);

                /** 8-bit bytes w/ last byte null */
                addConstant("Ascii", 2L);

                /** 16-bit unsigned integer */
                addConstant("Short", 3L);

                /** 32-bit unsigned integer */
                addConstant("Long", 4L);

                /**
                 * 64-bit unsigned fraction
                 * two 4-byte integer, first Numerator, second denominator
                 *
                 */
                addConstant("Rational", 5L);

                /** 8-bit signed integer */
                addConstant("Sbyte", 6L);

                /** 8-bit untyped data */
                addConstant("Undefined", 7L);

                /** 16-bit signed integer */
                addConstant("Sshort", 8L);

                /** 32-bit signed integer */
                addConstant("Slong", 9L);

                /**
                 * 64-bit signed fraction
                 * two 4-byte integer, first Numerator, second denominator
                 *
                 */
                addConstant("Srational", 10L);

                /** 32-bit IEEE floating point */
                addConstant("Float", 11L);

                /** 64-bit IEEE floating point */
                addConstant("Double", 12L);

                /** IFD offset, suitable for repeated parsing */
                addConstant("Ifd", 13L);

            }
        });

    }

    private DataType() {}
}
