/*
 * Writes hyperlinks as Hyperlink elements. accepts turns down ids that start with "#" or that do
 * not parse as a URI, and logs a warning for each. commitValues opens the element with the id as
 * NavigateUri, and resetValues closes it. The two must be called in pairs, or the element nesting
 * breaks.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class HyperlinkWriter extends ResourceLoader {

    HyperlinkWriter(RunPropsWriter writer, PreviewWarnings warnings) {
        m_Writer = writer;
        m_Warnings = warnings;
    }

    @Override
    protected final void commitValues(String id, String target, String type, boolean base) {
        m_Writer.startElement("Hyperlink");
        // Only the id is written; target, type and base are ignored.
        m_Writer.writeAttribute("NavigateUri", id);
    }

    @Override
    protected final void resetValues() {
        m_Writer.endElement();
    }

    @Override
    protected final boolean accepts(String id, boolean b) {

        boolean result = true;
        // A leading "#" points inside the document. Such ids are rejected before any URI parsing
        // is tried.
        if (StringUtil.startsWith(id, "#", StringComparison.ORDINAL)) {
            result = false;
            m_Warnings.warn(1, "Bookmarks are not supported in XAML, so hyperlinks to bookmarks will not be exported.");
        } else if (HrefBuilder.tryParseUri(id) == null) {
            result = false;
            m_Warnings.warn(1, StringUtil.format("Uri {0} is not valid and hyperlink will not be exported.", id));
        }

        return result;
    }

    @Override
    protected final String resolveKey(String id) {
        return id;
    }

    private RunPropsWriter m_Writer;
    private PreviewWarnings m_Warnings;
}
