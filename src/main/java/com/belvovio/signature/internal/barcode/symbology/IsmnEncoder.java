/*
 * Encodes an ISMN-style code text as EAN-13 by making sure the digits start with "979" and then
 * handing them to the EAN-13 encoder.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.EanEncoder;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;

public class IsmnEncoder extends Ean13Barcode {
    private static final String prefix = "979";

    public IsmnEncoder(BaseBarcodeOptions barcodeOptions) {
        super(barcodeOptions);
    }

    // method to encoding text of barcode
    @Override
    public String encode(String codeText) {
        return super.encode(addPrefix(codeText));
    }

    public static String addPrefix(String codeText) {
        // When the 12-digit form already starts with the prefix it is used as is; otherwise the
        // prefix is joined to a 9-digit form, which keeps the same 12-digit total.
        String ean13 = EanEncoder.encodeFixed(codeText, EanEncoder.digits, 12);
        return StringHelper.startsWith(ean13, prefix) ? ean13
                : StringHelper.concat(new String[]{prefix, EanEncoder.encodeFixed(codeText, EanEncoder.digits, 12 - prefix.length())});
    }
}
