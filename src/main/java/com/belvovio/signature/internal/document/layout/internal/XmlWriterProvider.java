package com.belvovio.signature.internal.document.layout.internal;

import java.io.IOException;

/**
 * Contract for types that provide an {@link ASN1Element} for writing.
 */
public interface XmlWriterProvider extends ASN1Element, WritableItem
{
    /**
     * Returns the element to write.
     * @return the element to write
     * @throws IOException if an error occurs
     */
    ASN1Element getWriter() throws IOException;
}
