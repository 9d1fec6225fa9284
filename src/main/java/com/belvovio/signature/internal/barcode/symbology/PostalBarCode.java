/*
 * Encodes postal codetext by classifying it, rebuilding it in the form for its mail type and
 * passing that to the inherited BitListUtils encoding. Additional-service text is recognised from
 * a fixed list of four-digit codes. Eight or nine characters mean international mail, and anything
 * else is domestic. The displayed data is the rebuilt text with separators inserted according to
 * the type.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.core.api.barcode.BarCodeException;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.EanEncoder;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.RangeUtils;
import com.belvovio.signature.internal.c.a.b.internal.options.Code128Options;

public class PostalBarCode extends BitListUtils {
    /**
     * Fixed list of ten values filled by the constructor; detectType checks membership before
     * length.
     */
    private final GenericList<String> codes = new GenericList<String>();

    public PostalBarCode(Code128Options settings) {
        super(settings);
        codes.append("0327");
        codes.append("0322");
        codes.append("0340");
        codes.append("0341");
        codes.append("0610");
        codes.append("1007");
        codes.append("2512");
        codes.append("0328");
        codes.append("0470");
        codes.append("0203");
    }

    private int detectType(String text) {
        // Classification order matters: a listed code wins before length is checked. So "0327" is
        // additional service, "12345678" international and "1234" domestic.
        String clean = RangeUtils.normalize(text);

        // If it's one of magic code, set type as AdditionalService
        if (codes.containsItem(clean)) return PostalBarCode.MailType.ADDITIONAL_SERVICE;
        // International Mail is 8 or 9 characters, anything else is Domestic Mail
        if (clean.length() != 8 && clean.length() != 9) return PostalBarCode.MailType.DOMESTIC_MAIL;
        return PostalBarCode.MailType.INTERNATIONAL_MAIL;
    }

    public String encode(String codeText, int mailType) {
        String worker = "";
        // Domestic text is normalised to 18 digits. A value outside the three mail types leaves
        // worker empty.
        if (mailType == MailType.DOMESTIC_MAIL) worker = EanEncoder.encodeFixed(codeText, EanEncoder.digits, 18);
        if (mailType == MailType.INTERNATIONAL_MAIL) {
            String serviceTypeDigit = "";
            // Scans the text with "CH" removed, skipping 'R', and takes the first character
            // accepted by RangeUtils.isInRange as the service character. "N" is used when none is
            // found.
            char[] array = StringHelper.toCharArray(StringHelper.replace(codeText, "CH", ""));
            for (char ch : array) {
                char up = CharUtil.toUpperCurrent(ch);
                if (up == 'R') continue;
                if (RangeUtils.isInRange(up, true)) {
                    serviceTypeDigit = CharUtil.charToString(up);
                    break;
                }
            }
            if ("".equals(serviceTypeDigit)) serviceTypeDigit = "N";
            // Encode 8 digit number
            String workerDigits = EanEncoder.encodeFixed(codeText, "0123456789", 8);
            // Calculate checksum
            ChecksumFactory factory = new ChecksumFactory();
            Checksum checksumer = factory.createEncoder(getSettings().getEncodeType(), workerDigits);
            if (checksumer != null) {
                String code_checksum = checksumer.computeChecksum();
                if (code_checksum != null) {
                    setChecksumText(code_checksum);
                    workerDigits = StringHelper.concat(workerDigits, code_checksum);
                }
            }
            // Result is "R", the service character, eight digits, any check value and "CH", e.g.
            // "RN12345678" + c + "CH".
            worker = StringHelper.concat(StringHelper.concatAll(new String[]{"R", serviceTypeDigit, workerDigits}), "CH");
        }
        if (mailType == MailType.ADDITIONAL_SERVICE)
            worker = EanEncoder.encodeFixed(codeText, "0123456789", 4);
        // With text shown, any difference between the rebuilt text and the input is an error, so
        // the input must already be in its rebuilt form.
        if (!StringHelper.isEqual(worker, codeText) && getSettings().isShowText())
            throw new BarCodeException(getInvalidCodeMessage());
        return worker;
    }

    @Override
    public String encode(String codeText) {
        int barcodeType = detectType(codeText);
        String workingText = encode(codeText, barcodeType);
        String result;
        // The rebuilt text, not the raw input, is what gets encoded.
        result = super.encode(workingText);
        if (barcodeType == MailType.DOMESTIC_MAIL) {
            // Add point separators
            setEncodedData(StringHelper.insert(StringHelper.insert(StringHelper.insert(workingText, 2, "."), 5, "."), 12, "."));
        } else if (barcodeType == MailType.INTERNATIONAL_MAIL) {
            // Add space separators
            setEncodedData(StringHelper.insert(StringHelper.insert(StringHelper.insert(StringHelper.insert(workingText, 2, " "), 6, " "), 10, " "), 14, " "));
        } else {
            setEncodedData(workingText);
        }

        return result;
    }

    public static final class MailType extends EnumBase {
        /// <summary>
        /// Domestic Mail
        /// </summary>
        public static final int DOMESTIC_MAIL = 0;
        /// <summary>
        /// International Mail
        /// </summary>
        public static final int INTERNATIONAL_MAIL = 1;
        /// <summary>
        /// Additional service tracking
        /// </summary>
        public static final int ADDITIONAL_SERVICE = 2;

        static {
            // Registers the display names for the three int values with EnumBase.
            register(new ValueEnumInfo(MailType.class, Integer.class) {
                {
                    addValue("DomesticMail", DOMESTIC_MAIL);
                    addValue("InternationalMail", INTERNATIONAL_MAIL);
                    addValue("AdditionalService", ADDITIONAL_SERVICE);

                }
            });
        }

        /**
         * Private, so the class serves only as a holder of constants.
         */
        private MailType() {
        }
    }
}
