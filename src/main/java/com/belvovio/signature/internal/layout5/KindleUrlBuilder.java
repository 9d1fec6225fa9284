/*
 * Hands out sequential resource identifiers. Flow URLs draw from one counter shared by CSS and
 * SVG, and embedded resources draw from a second counter. Both counters start at 1 and advance on
 * every call, so nextFlowCss followed by nextFlowSvg yields sequence numbers 1 and 2, while the
 * first nextEmbed still gets 1.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class KindleUrlBuilder
{
    private int saveFormat;
    private int flowCounter;
    private int embedCounter;

    KindleUrlBuilder(final int saveFormat) {
        this.saveFormat = saveFormat;
        this.flowCounter = 1;
        this.embedCounter = 1;
    }

    final String nextFlowCss() {
        return formatUrl("kindle:flow:", this.flowCounter++, "text/css");
    }

    final String nextFlowSvg() {
        return formatUrl("kindle:flow:", this.flowCounter++, "image/svg+xml");
    }

    final String nextEmbed(final String mime) {
        return this.embedUrl(this.embedCounter++, mime);
    }

    final String nextEmbedWithoutMime() {
        return this.embedUrl(this.embedCounter++, "");
    }

    private String embedUrl(final int seq, final String mime) {
        // Save format 54 refers to embedded resources by plain number.
        if (this.saveFormat == 54) {
            return NumberParser.formatInt(seq);
        }
        return formatUrl("kindle:embed:", seq, mime);
    }

    /**
     * Base32Codec writes the sequence as four characters after the prefix. The ?mime= suffix is
     * added only for a non-empty MIME type, so nextEmbedWithoutMime yields a URL with no query
     * part.
     */
    private static String formatUrl(final String prefix, final int seq, final String mime) {
        final StringBuilder url = new StringBuilder();
        ObjectUtil.append(url, prefix);
        ObjectUtil.append(url, Base32Codec.encode(seq, 4));
        if (StringUtil2.isNotEmpty(mime)) {
            ObjectUtil.append(url, "?mime=");
            ObjectUtil.append(url, mime);
        }
        return url.toString();
    }

    final int getSaveFormat() {
        return saveFormat;
    }
}
