/*
 * Passes the style table to the StyleReference base and adds nothing further.
 */
package com.belvovio.signature.internal.layout5;

final class DocumentNodeWriter extends StyleReference
{
    public DocumentNodeWriter(StyleTable styleTable)
    {
        super(styleTable);
    }
}
