/*
 * Converts a namespace URI in a direction chosen at construction: when ignoreCase is true values
 * go through OoxmlNamespaces.toPurlUri, otherwise through toStandardUri.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringTransform;

final class CaseConverter implements StringTransform
{
    private boolean ignoreCase;

    CaseConverter(boolean ignoreCase)
    {
        this.ignoreCase = ignoreCase;
    }

    @Override
    public final String convert(String value)
    {
        return this.ignoreCase
            ? OoxmlNamespaces.toPurlUri(value)
            : OoxmlNamespaces.toStandardUri(value);
    }
}
