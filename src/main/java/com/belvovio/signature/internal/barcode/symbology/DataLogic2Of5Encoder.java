package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.lib.imaging.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EnableChecksum;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.EanEncoder;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.NarrowWideEncoder;
import com.belvovio.signature.internal.lib.imaging.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;

/**
 * "Data Logic" 2 of 5 Encoder class
 */
public class DataLogic2Of5Encoder extends BaseEncoder {

    /**
     * Patterns are converted once at class load, so encode only looks them up. The index equals
     * the digit value.
     */
    private static final String[] encodedPatterns;

    static {
        // bar widths of digits;
        // w - wide, n - narrow
        final String[] patterns =
        {
            "nnwwnn", "wnnnwn", "nwnnwn", "wwnnnn",
            "nnwnwn", "wnwnnn", "nwwnnn", "nnnwwn",
            "wnnwnn", "nwnwnn" 
        };
        // Each source pattern has six elements, and exactly two of them are wide.
        encodedPatterns = new String[patterns.length];
        for (int i = 0; i < patterns.length; i++)
        {
            final String pattern = patterns[i];
            encodedPatterns[i] = NarrowWideEncoder.encodeNarrowWide(pattern);
        }
    }

    /**
     * Creates an instance of this class.
     */
    public DataLogic2Of5Encoder(BaseBarcodeOptions settings)
    {
        super(settings);
    }

    /**
     * Gets the start pattern.
     */
    protected String getStartPattern()
    {
        return "201010";
    }

    /**
     * Gets the stop pattern.
     */
    protected String getStopPattern()
    {
        return "20101";
    }

    /**
     * Normalizes the given text to meet the symbology's specification.
     * 
     * @param text
     *            The text to normalize.
     * @return The normalized text.
     */
    @Override
    protected String normalizeText(String text)
    {
        // Only digits are kept. If shown text would then differ from the input, this throws.
        String ret = EanEncoder.keepChars(text, EanEncoder.digits);
        if (!StringHelper.isEqual(ret, text) && getSettings().isShowText())
        {
            throw new BarCodeException(getInvalidCodeMessage());
        }
        return ret;
    }

    /**
     * Encodes the specified string using the 2 of 5 DataLogic symbology.
     * 
     * @param text
     *            The text to encode.
     * @return An encoded string representation of the specified text.
     */
    @Override
    public String encode(String text)
    {
        text = normalizeText(text);
        // Unlike Code39Encoder, this records the normalized text, without any check digit.
        setEncodedData(text);
        StringBuilderHelper ret = new StringBuilderHelper();
        ret.append(getStartPattern());

        // This encoder also serves other encode types. Only those other than DATA_LOGIC_2_OF_5 get
        // a check digit, and only with YES, not DEFAULT.
        final boolean isDataLogic2_of_5 = getSettings().getEncodeType().equals(
                EncodeTypes.DATA_LOGIC_2_OF_5);

        // Computing & appending validity check value (if checksum is enabled)
        if (getChecksumMode() == EnableChecksum.YES && !isDataLogic2_of_5)
        {
            final Checksum encoder = new ChecksumFactory().createEncoder(
                    getSettings().getEncodeType(), text);
            if (encoder != null)
            {
                String s = encoder.computeChecksum();

                if (s != null)
                {
                    setChecksumText(s);
                    // The check characters join the data, so they are drawn with the same digit
                    // patterns.
                    text = StringHelper.concat6(text, s);
                }
            }
        }

        for (char ch : StringHelper.toCharArray(text))
        {
            // Each character is parsed as one decimal digit. A value outside 0-9 adds no pattern.
            int num = Int32.parse(CharUtil.charToString(ch));
            if (num >= 0 && num <= 9)
            {
                ret.append(encodedPatterns[num]);
            }
        }

        ret.append(getStopPattern());
        return ret.toString();
    }
}
