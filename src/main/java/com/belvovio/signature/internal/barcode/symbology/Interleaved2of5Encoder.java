/*
 * Turns digit text into a bar pattern string by taking digits two at a time, interleaving the
 * wide/narrow patterns of each pair and wrapping the result in fixed start and stop codes. encode
 * normalizes the text and decides from the checksum mode and encode type whether a check digit is
 * needed. It then pads with a leading zero so the final count is even and appends the checksum
 * from ChecksumFactory before pairing.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.components.imaging.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EnableChecksum;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.EanEncoder;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;

public class Interleaved2of5Encoder extends  BaseEncoder
{
    /**
     * Indexed by digit value; each five-letter entry has exactly two 'w' letters.
     */
    private final String[] patterns = {"nnwwn", "wnnnw", "nwnnw", "wwnnn", "nnwnw", "wnwnn", "nwwnn", "nnnww", "wnnwn", "nwnwn"};
    private final static String startCode = "1010";
    private final static String stopCode = "201";

    public Interleaved2of5Encoder(BaseBarcodeOptions settings)
    {
        super(settings);
    }

    @Override
    protected String normalizeText(String text)
    {
        String newText = StringHelper.empty;
        // The subclass type picks the length passed to encodeFixed: 9 for LuhnBarcode, 13 for
        // CompositeBarcode, 5 for ConcatBarcode; the checks are not exclusive, so a later match
        // overrides an earlier one.
        if (TypeHelper.isInstance(this, LuhnBarcode.class)) newText = EanEncoder.encodeFixed(text, EanEncoder.digits, 9);
        if (TypeHelper.isInstance(this, CompositeBarcode.class)) newText = EanEncoder.encodeFixed(text, EanEncoder.digits, 13);
        if (TypeHelper.isInstance(this,ConcatBarcode.class)) newText = EanEncoder.encodeFixed(text, EanEncoder.digits, 5);
        // Any other class, or an empty encodeFixed result, falls back to keepChars with the digit
        // set.
        if (StringHelper.isEqual(newText, StringHelper.empty)) newText = EanEncoder.keepChars(text, EanEncoder.digits);
        // A result that differs from the input is accepted only when text is not shown; otherwise
        // the invalid-codetext exception is thrown.
        if (StringHelper.isEqual(newText, text) || !getSettings().isShowText()) return newText;
        throw new BarCodeException(getInvalidCodeMessage());
    }
    
    @Override
    public String encode(String text)
    {
        String codeText = normalizeText(text);
        setEncodedData(codeText);
        
        boolean isITF6 = getSettings().getEncodeType().equals(EncodeTypes.ITF_6);
        boolean isITF14 = getSettings().getEncodeType().equals(EncodeTypes.ITF_14);
        boolean isOPC = getSettings().getEncodeType().equals(EncodeTypes.OPC);
        // DEFAULT adds a check digit only for ITF_6, ITF_14 and OPC, while YES adds one for every
        // type.
        boolean needChecksum = (getChecksumMode() == EnableChecksum.YES || (isITF14 && getChecksumMode() == EnableChecksum.DEFAULT) || (isITF6 && getChecksumMode() == EnableChecksum.DEFAULT) || (isOPC && getChecksumMode() == EnableChecksum.DEFAULT));

        boolean isOddLen = codeText.length() % 2 == 1;
        // Padding assumes the checksum adds one character: without a checksum "12345" becomes
        // "012345", and with one "1234" becomes "01234", so the appended digit makes six.
        if (needChecksum == false && isOddLen || (needChecksum && isOddLen == false)) codeText = '0' + codeText;

        if (needChecksum)
        {
            Checksum sum10Encoder = new ChecksumFactory().createEncoder(getSettings().getEncodeType(), codeText);
            if (sum10Encoder != null)
            {
                String checkSum = sum10Encoder.computeChecksum();
                if (checkSum != null)
                {
                    setChecksumText(checkSum);
                    codeText += checkSum;
                }
            }
        }
        // Encoded data still holds the text from before padding and checksum; the base passThrough
        // returns it unchanged, so the checksum stays out unless a subclass overrides it.
        setEncodedData(passThrough(getEncodedData(),getChecksumText()));
        String encodedString = "";
        for (int i = 0; i < codeText.length(); i += 2)
        {
            // Each pair becomes a two-digit number, e.g. '0','1' gives 1.
            String pattern = patternFor(10 * (codeText.charAt(i) - '0') + codeText.charAt(i + 1) - '0');
            encodedString = encodedString + EanEncoder.encodeWideNarrow(pattern);
        }
        String startSequence = startCode.concat(encodedString);
        return startSequence.concat(stopCode);
    }

    /// <summary>
    /// Returns the encoded text unchanged; subclasses may override it.
    /// </summary>
    /// <param name="encodedText">Encoded text</param>
    /// <param name="checksum">Checksum value</param>
    /// <returns>The processing result</returns>
    public String passThrough(String encodedText, String checksum) 
    {
        return encodedText;
    }
    
    /**
     * Interleaves the tens and units digit patterns letter by letter: for 1, "nnwwn" and "wnnnw"
     * yield "nwnnwnwnnw", with the first digit's letters at even positions.
     */
    private String patternFor(int patternValue)
    {
        String code = "";
        String firstDigitPattern = patterns[patternValue / 10];
        String secondDigitPattern = patterns[patternValue % 10];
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
