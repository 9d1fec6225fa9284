/*
 * Reads a version string from a text node. If it splits on space, dot and semicolon into six parts
 * that start with Microsoft and Word, the major and minor numbers are packed into one int and
 * stored as the document version.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class VersionHandler extends FormFieldHandlerBase
{
    VersionHandler(RtfReaderContext context)
    {
        super(context);
    }

    @Override
    final void visitNode(RtfAttribute node)
    {
        String value = node.getText();
        String[] parts = StringUtil.split(value, SEPARATORS);
        if (parts.length == 6)
        {
            if ("Microsoft".equals(parts[0]) && "Word".equals(parts[1]))
            {
                int major = NumberParser.parse(parts[2]);
                int minor = NumberParser.parse(parts[4]);
                // The major number comes from part 2 and the minor from part 4, and part 3 is
                // skipped. Major goes into the high 16 bits, so major 12 and minor 5 give 786437.
                getDocument().getBuiltInDocumentProperties().setVersion((int)(((long)major << 16) | (long)minor));
            }
        }
    }

    private static char[] SEPARATORS = new char[]{' ', '.', ';'};
}
