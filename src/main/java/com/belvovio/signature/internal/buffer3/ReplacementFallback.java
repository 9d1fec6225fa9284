package com.belvovio.signature.internal.buffer3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.compat.api.shared.ms.System.CharHelper;
import com.belvovio.signature.internal.compat.api.shared.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Provides a failure-handling mechanism, called a fallback,
 * for a character that cannot be encoded. The fallback emits a specified replacement String in place of the invalid character. This class cannot be inherited.
 */
public final class ReplacementFallback extends EncoderFallback {
    private String replacement;
    /**
     * Initializes a new instance of the ReplacementFallback class.
     */
    public ReplacementFallback()
    {
        // The default replacement is a single question mark.
        this("?");
    }

    public ReplacementFallback(String replacement) {
        if (replacement == null)
            throw new ArgumentNullException("replacement");
        // Make sure it doesn't have bad surrogate pairs
        int missingSurrogate = 0;
        for (int i = 0; i < replacement.length(); i++) {
            if (CharHelper.isSurrogateAt(replacement, i)) {
                if (CharHelper.isHighSurrogateAt(replacement, i)) {
                    // Look for missing low surrogate
                    if (missingSurrogate != 0)
                        break;
                    missingSurrogate = 1;
                } else {
                    // Look for missing high surrogate
                    if (missingSurrogate == 0) {
                        missingSurrogate = 1;
                        break;
                    }
                    missingSurrogate = 0;
                }
            } else if (missingSurrogate != 0)
                break;
        }
        if (missingSurrogate != 0) {
            throw new ArgumentException(Messages.format(
                    "String contains invalid Unicode code points.", "replacement"));
        }
        this.replacement = replacement;
    }

    /**
     * Gets the String that substitutes for a character that cannot be encoded.
     * @return A String that substitutes for a character that cannot be encoded.
     */
    public final String getReplacement() {
        return replacement;
    }

    /**
     * Initializes a FallbackBuffer object that emits the replacement String when Encoding cannot convert an input character to an output byte.
     * @return A FallbackBuffer object that emits the replacement String when Encoding cannot convert an input character to an output byte.
     */
    @Override
    public FallbackBuffer createFallbackBuffer() {
        // Each call returns a new buffer bound to this fallback.
        return new StringCharSource(this);
    }

    /**
     * Gets the maximum number of characters that the current ReplacementFallback object may substitute for an invalid character in the input stream.
     * @return The maximum number of characters in the replacement String.
     */
    @Override
    public int getMaxCharCount() {
        // The length is counted in UTF-16 units, so a surrogate pair counts as 2 and an empty
        // replacement gives 0. Encoders take their one-char fast path only when this is 1.
        return replacement.length();
    }

    @Override
    public boolean equals(Object value) {
        // Equality depends only on the replacement string; any other type compares unequal.
        ReplacementFallback that = TypeHelper.<ReplacementFallback>cast(value, ReplacementFallback.class);
        if (that != null) {
            return StringHelper.equals(this.replacement, that.replacement);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, keeping the two consistent.
        return replacement.hashCode();
    }
}
