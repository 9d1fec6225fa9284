/*
 * Encodes digit text into a bar pattern string with the same interleaved pair patterns and
 * start/stop codes as the ITF encoder. The text is normalized to a fixed digit count and padded to
 * an odd length, then a mandatory checksum is appended before the digit pairs are encoded. The
 * display text stored as encoded data is the digits plus checksum, grouped when it is twelve
 * characters long.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.components.imaging.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EnableChecksum;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.EanEncoder;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;
import com.belvovio.signature.internal.components.imaging.barcode.internal.ms.System.Text.StringBuilderHelper;

public class UpcEncoder extends BaseEncoder
{
    private static final String[] patternTable = {"nnwwn", "wnnnw", "nwnnw", "wwnnn", "nnwnw", "wnwnn", "nwwnn", "nnnww", "wnnwn", "nwnwn"};
    private static final String startCode = "1010";
    private static final String stopCode = "201";

    public UpcEncoder(BaseBarcodeOptions settings)
    {
        super(settings);
    }

    @Override
    protected String normalizeText(String text)
    {
        // DotSeparatedCode subclasses normalize with length 13, others with 11; a changed result
        // is accepted only when text is hidden, otherwise the invalid-codetext exception is
        // thrown.
        int digitsCount = this instanceof DotSeparatedCode? 13 : 11;
        String normalizedCode = EanEncoder.encodeFixed(text, EanEncoder.digits, digitsCount);
        if (StringHelper.isEqual(normalizedCode, text) || !getSettings().isShowText()) return normalizedCode;
        throw new BarCodeException(getInvalidCodeMessage());
    }

    @Override
    public String encode(String text)
    {
        String codeText = normalizeText(text);
        // An even count gets a trailing '0' to make it odd, so one appended check character leaves
        // an even length for pairing; 11 or 13 digits need no padding.
        if (codeText.length() % 2 == 0) codeText = StringHelper.concat6(codeText, TypeHelper.box('0'));

        // The checksum is mandatory: DEFAULT and YES both compute it, and any other mode throws
        // before anything is encoded.
        if (getChecksumMode() == EnableChecksum.DEFAULT || getChecksumMode() == EnableChecksum.YES)
        {
            Checksum sumEncoder = new ChecksumFactory().createEncoder(getSettings().getEncodeType(), codeText);
            if (sumEncoder != null)
            {
                String checkSum = sumEncoder.computeChecksum();
                if (checkSum != null)
                {
                    setChecksumText(checkSum);
                    codeText = StringHelper.concat6(codeText, checkSum);
                }
            }
        }
        else
        {
            throw new BarCodeException(StringHelper.format("Unable to use {0} symbology without checksum.", new Object[]{ getSettings().getEncodeType().toString() }));
        }
        // Unlike the interleaved encoder, encoded data here includes the checksum.
        setEncodedData(formatUpc(codeText));
        String encodedString = "";
        for (int i = 0; i < codeText.length(); i += 2)
        {
            String patternNumber = patternFor(10 * (codeText.charAt(i) - '0') + codeText.charAt(i + 1) - '0');
            encodedString = StringHelper.concat6(encodedString, EanEncoder.encodeWideNarrow(patternNumber));
        }
        String startSequence = StringHelper.concat4(new String[]{ startCode, encodedString });
        return StringHelper.concat4(new String[]{ startSequence, stopCode });
    }

    protected String formatUpc(String codeText)
    {
        // Only twelve-character text is grouped, e.g. "123456789012" becomes "12.345 678.901 2";
        // any other length is returned unchanged.
        if (codeText.length() != 12) return codeText;
        
        StringBuilderHelper sbCode = new StringBuilderHelper(codeText.length() + 4);
        sbCode.append(StringHelper.substring(codeText, 0, 2));
        sbCode.append('.');
        sbCode.append(StringHelper.substring(codeText, 2, 3));
        sbCode.append(' ');
        sbCode.append(StringHelper.substring(codeText, 5, 3));
        sbCode.append('.');
        sbCode.append(StringHelper.substring(codeText, 8, 3));
        sbCode.append(' ');
        sbCode.append(codeText.charAt( 11));
        return sbCode.toString();
    }

    /**
     * Builds the ten-letter pattern for a two-digit number by alternating letters of the tens and
     * units patterns, e.g. 23 merges "nwnnw" and "wwnnn" into "nwwwnnnnwn".
     */
    private String patternFor(int patternNumber)
    {
        String code = "";
        String firstDigitPattern = patternTable[patternNumber / 10];
        String secondDigitPattern = patternTable[patternNumber % 10];
        int length = firstDigitPattern.length();
        for (int i = 0; i < length; i++)
        {
            code = StringHelper.concat4(new String[]{ code,
                            CharUtil.charToString(firstDigitPattern.charAt(i)),
                            CharUtil.charToString(secondDigitPattern.charAt(i))});
        }
        return code;
    }
}
