/*
 * Encodes text after making sure it carries a check character from HibcChecksum. Text starting
 * with '+' is taken to end in its check character, which is compared with the checksum of
 * everything before it; other text gets '+' prefixed and the computed checksum appended. The
 * parent encoder then encodes that text, and the encoded data is set to the same text wrapped in
 * asterisks.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.engine.core.barcode.BarCodeException;
import com.belvovio.signature.internal.engine.core.barcode.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.options.QrOptions;
import com.belvovio.signature.internal.barcode.checksum.HibcChecksum;

public class Code11Symbology extends QrMatrixEncoder {

    public Code11Symbology(QrOptions options) {
        super(options);
    }

    @Override
    public String encode(String text) {
        if (ErrorText.isNullOrEmpty(text)) // Check for null or empty
            return null;
        String checksum;
        if (text.charAt(0) == '+') // Check for user stated checksum
        {
            HibcChecksum hibc = new HibcChecksum(ErrorText.substring(text, 0, text.length() - 1));
            checksum = hibc.computeChecksum();
            // A null or mismatching checksum throws only while text is shown; otherwise the text
            // is encoded as given.
            if (checksum == null || checksum.charAt(0) != text.charAt(text.length() - 1)) {
                if (this.getSettings().isShowText())
                    throw new BarCodeException("Incorrect checksum.");
            }
        } else // Autogenerate checksum
        {
            // For "ABC" the checksum is computed over "+ABC" and then appended to it.
            text = ErrorText.concat8(new Object[]{TypeHelper.charString('+'), text});
            HibcChecksum hibc = new HibcChecksum(text);
            checksum = hibc.computeChecksum();
            if (checksum == null && this.getSettings().isShowText())
                throw new BarCodeException("Incorrect checksum.");
            text = ErrorText.concat6(text, checksum);
        }
        String result = super.encode(text);
        setEncodedData(ErrorText.concat4(new String[]{"*", text, "*"}));
        return result;
    }
}
