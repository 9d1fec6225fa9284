/*
 * Reports warnings for a Document under warning source 16.
 */
package com.belvovio.signature.internal.layout5;

final class DocumentTextBox extends WarningReporter
{
    DocumentTextBox(Document document)
    {
        super(document);
    }
    
    @Override
    protected final int getWarningSource()
    {
        return 16;
    }
}
