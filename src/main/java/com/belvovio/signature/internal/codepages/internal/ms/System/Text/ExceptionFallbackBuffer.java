/*
 * Stops decoding instead of substituting. fallback always throws a ByteDataException naming the
 * offending bytes in hex and their index, so the buffer never holds replacement chars, and
 * getNextChar, movePrevious and getRemaining report an empty buffer.
 */
package com.belvovio.signature.internal.codepages.internal.ms.System.Text;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ByteDataException;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.arrayutil.ByteMethods;

public final class ExceptionFallbackBuffer extends FallbackBuffer
{
    @Override
    public boolean fallback(final byte[] bytes, final int index) {
        this.throwUnknownBytes(bytes, index);
        // Never reached, since throwUnknownBytes always throws.
        return true;
    }
    
    @Override
    public char getNextChar() {
        return '\0';
    }
    
    @Override
    public boolean movePrevious() {
        return false;
    }
    
    @Override
    public int getRemaining() {
        return 0;
    }
    
    private void throwUnknownBytes(final byte[] bytes, final int index) {
        final StringBuilderHelper stringBuilderHelper = new StringBuilderHelper(bytes.length * 3);
        int i;
        // Lists at most the first 20 bytes as hex
        for (i = 0; i < bytes.length && i < 20; ++i) {
            stringBuilderHelper.append('[');
            stringBuilderHelper.append(ByteMethods.toString(bytes[i], "X2", CultureHelper.getCulture()));
            stringBuilderHelper.append(']');
        }
        // i also ends at 20 when the array holds exactly 20 bytes, so " ..." follows any list that
        // reached the limit.
        if (i == 20) {
            stringBuilderHelper.append(" ...");
        }
        throw new ByteDataException(CompositeBarCode.format("Unable to translate bytes {0} at index {1} from specified code page to Unicode.", stringBuilderHelper, Integer.valueOf(index)), bytes, index);
    }
}
