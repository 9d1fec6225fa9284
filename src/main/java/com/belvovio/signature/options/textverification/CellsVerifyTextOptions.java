package com.belvovio.signature.options.textverification;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * A class to carry options for verifying text for Cells document
 * </p>
 */
public class CellsVerifyTextOptions extends VerifyTextOptions {
    /**
     * Initializes a new instance of the CellsVerifyTextOptions class.
     */
    @Public
    public CellsVerifyTextOptions() {
        // Passes type code 1 to the base class, as the other text option classes here do.
        super(1);
        // Text starts as an empty string rather than null.
        setText(StringExtensions.Empty);
    }

    /**
     * Initializes a new instance of the CellsVerifyTextOptions class.
     *
     * @param text The text.
     */
    @Public
    public CellsVerifyTextOptions(String text) {
        // this() runs first, so the given text, even null, replaces the empty default.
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
        return StringExtensions.format("CellsVerifyTextOptions: IsValid={0}, VerifyAllPages={1}, Text={2}, PageN = {3}",
                isValid(), getVerifyAllPages(), getText(), getDocumentPageNumber());
    }
}
