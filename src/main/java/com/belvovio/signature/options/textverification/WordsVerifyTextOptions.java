package com.belvovio.signature.options.textverification;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * A class to carry options for verifying text for Words document
 * </p>
 */
public class WordsVerifyTextOptions extends VerifyTextOptions {
    /**
     * Title of the Word document form text field
     */
    @Public
    public final String getFormTextFieldTitle() {
        return formTextFieldTitle;
    }

    @Public
    public final void setFormTextFieldTitle(String value) {
        formTextFieldTitle = value;
    }

    private String formTextFieldTitle;

    /**
     * Form field type; null until set.
     */
    @Public
    public final Integer getFormTextFieldType() {
        return formTextFieldType;
    }

    @Public
    public final void setFormTextFieldType(Integer value) {
        formTextFieldType = value;
    }

    private Integer formTextFieldType;

    /**
     * Initializes a new instance of the WordsVerifyTextOptions class.
     */
    @Public
    public WordsVerifyTextOptions() {
        super(1);
        setText(StringExtensions.Empty);
        // Clears the form field title and type to null, meaning neither has been set.
        initialize();
    }

    /**
     * Initializes a new instance of the WordsVerifyTextOptions class.
     *
     * @param text The text.
     */
    @Public
    public WordsVerifyTextOptions(String text) {
        this();
        setText(text);
        // this() already ran initialize(); running it again after setText leaves the text
        // unchanged and the form fields null.
        initialize();
    }

    private void initialize() {
        setFormTextFieldTitle(null);
        setFormTextFieldType(null);
    }

    /**
     * Returns a string that represents the current object.
     *
     * @return A string that represents the current object.
     */
    @Override
    @Public
    public String toString() {
        return StringExtensions.format("WordsVerifyTextOptions: VerifyAllPages={0}, Text={1}, PageN = {2}",
                getVerifyAllPages(), getText(), getDocumentPageNumber());
    }
}
