/*
 * Maps a barcode encode type to a new Code32Symbology that holds quiet zone, checksum, border and
 * inversion settings. Each call starts from quiet zone 9. It then runs independent if checks, and
 * each check compares the type by reference against EncodeTypes constants and changes only the
 * options it names.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;

public class EncodeOptionsFactory {
    /**
     * A null or unlisted type matches no check and returns with quiet zone 9, with the other
     * options as Code32Symbology starts them. For example, DATA_MATRIX ends at quiet zone 3, and
     * AZTEC ends at 4.
     */
    public static Code32Symbology createFor(BaseEncodeType encodeType) {
        Code32Symbology options = new Code32Symbology();
        options.setQuietZone(9);

        if (encodeType == EncodeTypes.DATABAR_STACKED_OMNI_DIRECTIONAL)
            options.setQuietZone(11);

        if (encodeType == EncodeTypes.DATABAR_LIMITED)
            options.setQuietZone(6);

        if (encodeType == EncodeTypes.DATABAR_STACKED)
            options.setQuietZone(4);

        if (encodeType == EncodeTypes.AZTEC)
            options.setQuietZone(4);

        if (encodeType == EncodeTypes.PATCH_CODE)
            options.setQuietZone(1);

        if (encodeType == EncodeTypes.MAXI_CODE)
            options.setQuietZone(1);

        if (encodeType == EncodeTypes.DOT_CODE)
            options.setQuietZone(1);

        if (encodeType == EncodeTypes.DATA_MATRIX || encodeType == EncodeTypes.GS_1_DATA_MATRIX)
            options.setQuietZone(3);

        if (encodeType == EncodeTypes.QR || encodeType == EncodeTypes.GS_1_QR)
            options.setQuietZone(4);

        // The retail linear types also set checksum, border and inversion. EAN_13, ISBN, ISMN and
        // ISSN restate quiet zone 9 with the border off. UPCE uses 8 with the border on.
        if (encodeType == EncodeTypes.EAN_13 || encodeType == EncodeTypes.ISBN || encodeType == EncodeTypes.ISMN || encodeType == EncodeTypes.ISSN) {
            options.setQuietZone(9);
            options.setChecksum(true);
            options.setBorder(false);
            options.setInverted(true);
        }

        if (encodeType == EncodeTypes.UPCE) {
            options.setQuietZone(8);
            options.setChecksum(true);
            options.setBorder(true);
            options.setInverted(true);
        }

        if (encodeType == EncodeTypes.UPCA || encodeType == EncodeTypes.UPCA_GS_1_DATABAR_COUPON || encodeType == EncodeTypes.UPCA_GS_1_CODE_128_COUPON) {
            options.setQuietZone(9);
            options.setChecksum(true);
            options.setBorder(true);
            options.setInverted(true);
        }

        // EAN_8 matches the EAN_13 settings except that it leaves the checksum off.
        if (encodeType == EncodeTypes.EAN_8) {
            options.setQuietZone(9);
            options.setChecksum(false);
            options.setBorder(false);
            options.setInverted(true);
        }

        return options;
    }
}
