/*
 * Prepares alphanumeric data for the Code 39 encoder it extends. The input goes through
 * EanEncoder.encodeFixed with the alphanumeric set and a length of 17, and I, O and Q are then
 * turned into 0. A checksum for the configured encode type replaces the character at index 8, and
 * the result is encoded with a leading "I".
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.EanEncoder;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;

public class HIBCPasDecoder extends Code39Encoder {
    public HIBCPasDecoder(BaseBarcodeOptions settings) {
        super (settings);
    }

    @Override
    public String encode(String data) {
        String newData;
        newData = EanEncoder.encodeFixed(data, EanEncoder.alphanumerics, 17);
        // The substitution runs before the checksum is computed, so the check is taken over the
        // text with the 0s already in place.
        newData = StringHelper.replace(newData, "I", "0");
        newData = StringHelper.replace(newData, "O", "0");
        newData = StringHelper.replace(newData, "Q", "0");

        ChecksumFactory checksumFactory = new ChecksumFactory();
        Checksum encoder = checksumFactory.createEncoder(this.getSettings().getEncodeType(), newData);
        if (encoder != null) {
            String checkSum = encoder.computeChecksum();
            if (checkSum != null) {
                this.setChecksumText(checkSum);
                // Removes the single character at index 8 and inserts the checksum there, so a
                // one-character checksum leaves the length unchanged.
                newData = StringHelper.removeRange(newData, 8, 1);
                newData = StringHelper.insert(newData, 8, checkSum);
            }
        }

        this.setEncodedData(newData);

        // The stored encoded data lacks the "I" prefix, which is added only for the Code 39 pass.
        return super.encode(StringHelper.concatAll(new String[]{"I", newData}));
    }

}
