package com.belvovio.signature.domain.enums;

import com.belvovio.signature.internal.c.a.ms.System.Enum;
import com.belvovio.signature.utils.common.Public;

import java.util.ArrayList;

/**
 * Represents the signature type. The options, results and processors keep the type as one of
 * these int codes.
 */
@Public
public final class SignatureType {
    /// <summary>
    /// The type is not known.
    /// </summary>
    public static final int Unknown = 0;
    /// <summary>
    /// Text signature.
    /// </summary>
    public static final int Text = 1;
    /// <summary>
    /// Image signature.
    /// </summary>
    public static final int Image = 2;
    /// <summary>
    /// Barcode signature.
    /// </summary>
    public static final int Barcode = 3;
    /// <summary>
    /// QR-code signature.
    /// </summary>
    public static final int QrCode = 4;
    /// <summary>
    /// Stamp signature.
    /// </summary>
    public static final int Stamp = 5;
    /// <summary>
    /// Metadata signature.
    /// </summary>
    public static final int Metadata = 6;
    /// <summary>
    /// Form-field signature.
    /// </summary>
    public static final int FormField = 7;
    /// <summary>
    /// Digital signature.
    /// </summary>
    public static final int Digital = 8;

    static {
        // Registers the names and values with Enum so it can map between them; the registered
        // pairs must match the int constants above.
        Enum.register(new SignatureTypeEnum(SignatureType.class, Integer.class));
    }

    /**
     * Only a holder of int constants, so it is never instantiated.
     */
    private SignatureType() {
    }

    /**
     * Names in value order, so the index equals the constant (Text is at index 1, Digital at 8).
     * A new array is built on each call, so callers may change it.
     */
    public static String[] asString() {
        return new String[]{"Unknown", "Text", "Image", "Barcode", "QrCode", "Stamp", "Metadata", "FormField", "Digital"};
    }

    /**
     * All signature type codes, Unknown included, in ascending order (like the values of an
     * enum). Processors, collections and validators walk the types in this order. A new array is
     * built on each call.
     */
    public static int[] numbers() {
        return new int[]{Unknown, Text, Image, Barcode, QrCode, Stamp, Metadata, FormField, Digital};
    }

    /**
     * Same codes and order as numbers(), as a new list.
     */
    public static java.util.List<Integer> getValues() {
        java.util.List<Integer> values = new ArrayList<Integer>();
        for (int type : numbers()) {
            values.add(type);
        }
        return values;
    }

    private static class SignatureTypeEnum extends Enum.SimpleEnum {
        protected SignatureTypeEnum(Class<?> enumType, Class<? extends Number> underlyingType) {
            super(enumType, underlyingType);
            // Each name here must carry the same value as the constant of that name; keep this
            // list, the constants and asString() in step.
            this.c("Unknown", 0L);
            this.c("Text", 1L);
            this.c("Image", 2L);
            this.c("Barcode", 3L);
            this.c("QrCode", 4L);
            this.c("Stamp", 5L);
            this.c("Metadata", 6L);
            this.c("FormField", 7L);
            this.c("Digital", 8L);
        }
    }
}
