package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.engine.core.barcode.BarCodeException;
import com.belvovio.signature.internal.engine.core.barcode.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;
import com.belvovio.signature.internal.barcode.checksum.HibcChecksum;

public class Code93Symbology extends Code39Encoder {

    public Code93Symbology(BaseBarcodeOptions options) {
        super(options);
    }

    @Override
    public String encode(String text) {
        if (ErrorText.isNullOrEmpty(text))
            return null;
        final int UID_PREFIX = "[)>\u001E06\u001D".length();
        final int UID_SUFFIX = "\u001E\u0004".length();
        int start = 0;
        int length = text.length();
        if (ErrorText.startsWith(text, "[)>\u001E06\u001D")
                && ErrorText.endsWith(text, "\u001E\u0004")) {
            start += UID_PREFIX;
            length -= UID_PREFIX + UID_SUFFIX;
        }
        String checksumValue;
        if ("+/".equals(ErrorText.substring(text, start, 2))) {
            HibcChecksum hibc = new HibcChecksum(ErrorText.substring(text, start, length - 1));
            checksumValue = hibc.computeChecksum();
            if (checksumValue == null || checksumValue.charAt(0) != text.charAt(start + length - 1)) {
                if (this.getSettings().isShowText())
                    throw new BarCodeException("Incorrect checksum.");
            }
        } else // Autogenerate checksum
        {
            // Add prefix
            text = ErrorText.insert3(text, start, "+/");
            length += 2;
            HibcChecksum hibc = new HibcChecksum(ErrorText.substring(text, start, length));
            checksumValue = hibc.computeChecksum();
            if (checksumValue == null && this.getSettings().isShowText())
                throw new BarCodeException("Incorrect checksum.");
            text = ErrorText.insert3(text, start + length, checksumValue);
        }
        String result = super.encode(text);
        setEncodedData(ErrorText.concat4(new String[]{"*", text, "*"}));
        return result;
    }
}
