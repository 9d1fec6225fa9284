package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.documents.email.internal.text.StringHelper;

/**
 * Thrown in all cases in the methods that process elements of an arrays or collections, and when the original exception was thrown when it was processing the elements.
 */
public class ElementProcessingException extends AsposeException {
    /**
     * Processing element index.
     */
    private final int elementIndex;

    /**
     * Initializes a new instance of the ElementProcessingException class
     *
     * @param elementIndex Index of the element being processed when the error occurred.
     * @param innerException Exception to wrap.
     */
    public ElementProcessingException(int elementIndex, Throwable innerException) {
        super(StringHelper.concat(new String[]{}), innerException);
        this.elementIndex = elementIndex;
    }

    /**
     * The processing element index.
     */
    public final int getElementIndex() {
        return this.elementIndex;
    }
}
