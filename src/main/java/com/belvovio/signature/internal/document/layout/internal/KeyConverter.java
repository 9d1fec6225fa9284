/*
 * Turns key algorithm info into an XML reader element, or throws InvalidKeyDataException.
 */
package com.belvovio.signature.internal.document.layout.internal;

/**
 * Converts a <code>KeyAlgorithmInfo</code> instance.
 */
public interface KeyConverter {
    XmlReaderElement convertKey(KeyAlgorithmInfo keyInfo) throws InvalidKeyDataException;
}
