package com.belvovio.signature.internal.document.layout.internal;

import javax.xml.stream.XMLReporter;

/**
 * Alias interface for {@link XMLReporter} used in this SDK's XML processing.
 */
public interface XmlErrorReporter extends XMLReporter
{
}
