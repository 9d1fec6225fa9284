/*
 * Turns a number from 3 to 131070 into a row of bar symbols by writing it in base two with digits
 * '1' and '2', placing a '3' separator between digits. normalizeText settles the value first:
 * input that does not parse into that range is replaced by 123456. That replacement, or any
 * stripped character, is an error when the barcode shows its text. encode then stores the
 * normalized digits as encoded data and builds the row from them.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.c.a.b.BarCodeException;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.EanEncoder;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;

    public class BinaryBarcodeEncoder extends BaseEncoder
    {    
        private static final int MIN_LENGTH = 3;
        private static final int MAX_VALUE = 131070;
        
        public BinaryBarcodeEncoder(BaseBarcodeOptions barcodeOptions)
        {
            super(barcodeOptions);
        }
        
        @Override
        protected String normalizeText(String originalvalue)
        {
            String value = EanEncoder.keepChars(originalvalue, EanEncoder.digits);
            int number = 0;
            final int[] refInt = {number};
            // Parsing uses the original text, not the digit-only value, so any input that
            // Int32.parse rejects falls back to 123456.
            boolean isInvalid = !tryParseInt(originalvalue, refInt) || (refInt[0] < MIN_LENGTH || refInt[0] > MAX_VALUE);
            if (isInvalid)
            {
                value = "123456";
            }
            // When no text is shown, a substitution passes silently; when text is shown, any
            // mismatch throws, so input 2 becomes 123456 and fails here.
            if (!ErrorText.isEqual(value, originalvalue) && getSettings().isShowText())
            {
                throw new BarCodeException(getInvalidCodeMessage());
            }
            return value;
        }        
        @Override
        public String encode(String originalvalue)
        {
            String value = normalizeText(originalvalue);
            int number = Int32.parse(value);
            this.setEncodedData(value);
            String binaryRow = "";
            // Each step emits a '1' or '2' bar followed by a '3' separator
            while (number > 0)
            {
                boolean isMember2 = number % 2 == 0;
                binaryRow = ErrorText.concat6(binaryRow, TypeHelper.charToString((isMember2 ? '2' : '1')));
                number = (number - (isMember2 ? 2 : 1)) / 2;
                binaryRow = ErrorText.concat6(binaryRow, TypeHelper.charToString('3'));
            }
            // The loop always ends with a separator, and number is at least 3, so the row is never
            // empty; 2323 becomes 232.
            if (binaryRow.charAt(binaryRow.length() - 1) == '3')
            {
                binaryRow = ErrorText.removeRange(binaryRow, binaryRow.length() - 1, 1);
            }
            char[] data = ErrorText.toCharArray(binaryRow);
            DotNetArray.reverse(DotNetArray.toBits(data));
            return ErrorText.fromChars(data);
        }        
        /**
         * Stores Integer.MIN_VALUE and returns false when Int32.parse throws a RuntimeException;
         * the caller's short-circuit never range-checks that sentinel.
         */
        private static boolean tryParseInt(String value, int[] result)
        {
            try
            {
                result[0] = Int32.parse(value);
                return true;
            }
            catch (RuntimeException e)
            {
                result[0] = Integer.MIN_VALUE;
                return false;
            }
        }
    }
