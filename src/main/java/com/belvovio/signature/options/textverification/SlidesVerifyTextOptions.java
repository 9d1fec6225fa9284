package com.belvovio.signature.options.textverification;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * A class to carry options for verifying text for Slides document
 * </p>
 */
public class SlidesVerifyTextOptions extends VerifyTextOptions {
    /**
     * Initializes a new instance of the SlidesVerifyTextOptions class.
     */
    @Public
    public SlidesVerifyTextOptions() {
        // Passes type code 1 to the base class, the same value as the other text options.
        super(1);
        // Text starts as an empty string rather than null.
        setText(StringExtensions.Empty);
    }

    /**
     * Initializes a new instance of the SlidesVerifyTextOptions class.
     *
     * @param text The text.
     */
    @Public
    public SlidesVerifyTextOptions(String text) {
        // Replaces the empty default from this(), even with null.
        this();
        setText(text);
    }

    /**
     * Returns a string that represents the current object.
     *
     * @return A string that represents the current object.
     */
    @Override
    @Public
    public String toString() {
        return StringExtensions.format("SlidesVerifyTextOptions: VerifyAllPages={0}, Text={1}, PageN = {2}",
                getVerifyAllPages(), getText(), getDocumentPageNumber());
    }
}
