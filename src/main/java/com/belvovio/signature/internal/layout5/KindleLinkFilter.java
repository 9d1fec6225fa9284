/*
 * Field updater for href attributes matching the superclass pattern, whose targets
 * BookmarkEntry.parse turns into a BookmarkAnchor using the fid and offset rule tables.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class KindleLinkFilter extends FieldUpdater
{
    private VariableTableCodec[] fidRules;
    private StreamSegment[] offsetRules;

    KindleLinkFilter(VariableTableCodec[] fidRules, StreamSegment[] offsetRules, TextEncoding encoding)
    {
        // The pattern requires a four-character fid and a ten-character offset, each made of
        // digits or capital letters.
        super(encoding, "href=\"kindle:pos:fid:[0-9A-Z]{4}:off:[0-9A-Z]{10}\"");
        this.fidRules = fidRules;
        this.offsetRules = offsetRules;
    }

    @Override
    protected final BookmarkAnchor lookupEntry(String uri) {
        return BookmarkEntry.parse(uri, this.fidRules, this.offsetRules);
    }
}
