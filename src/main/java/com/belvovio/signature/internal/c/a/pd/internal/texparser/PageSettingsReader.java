/*
 * Copies page layout lengths from a parameter map into a PageGeometry. For each recognized TeX
 * dimension name present in the map, the value is trimmed, parsed with TextLayoutUtils.parseLength
 * and written to the matching geometry field. Names that are absent leave their field unchanged,
 * so repeated calls layer new settings over earlier ones.
 */
package com.belvovio.signature.internal.c.a.pd.internal.texparser;

import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.List;

class PageSettingsReader {

    /**
     * Target of every write in applyPageSettings; it must be assigned before that call, since each
     * present key dereferences it.
     */
    private PageGeometry geometry;
    private List<Item> items;

    /**
     * Keys are looked up with their leading backslash and must match exactly, so an entry stored
     * as "textwidth" without the backslash is ignored.
     */
    void applyPageSettings(SettingMap params) {
        // The value passes through StringHelper.trim before parseLength; the same trim-then-parse
        // step repeats for every key below.
        if (params.containsKey("\\hoffset"))
            geometry.hOffset = TextLayoutUtils.parseLength(StringHelper.trim(params.get("\\hoffset")));
        if (params.containsKey("\\voffset"))
            geometry.vOffset = TextLayoutUtils.parseLength(StringHelper.trim(params.get("\\voffset")));
        if (params.containsKey("\\oddsidemargin"))
            geometry.oddSideMargin = TextLayoutUtils.parseLength(StringHelper.trim(params
                    .get("\\oddsidemargin")));
        if (params.containsKey("\\evensidemargin"))
            geometry.evenSideMargin = TextLayoutUtils.parseLength(StringHelper.trim(params
                    .get("\\evensidemargin")));
        if (params.containsKey("\\topmargin"))
            geometry.topMargin = TextLayoutUtils.parseLength(StringHelper.trim(params.get("\\topmargin")));
        if (params.containsKey("\\headheight"))
            geometry.headHeight = TextLayoutUtils.parseLength(StringHelper.trim(params.get("\\headheight")));
        if (params.containsKey("\\headsep"))
            geometry.headSep = TextLayoutUtils.parseLength(StringHelper.trim(params.get("\\headsep")));
        if (params.containsKey("\\textheight"))
            geometry.textHeight = TextLayoutUtils.parseLength(StringHelper.trim(params.get("\\textheight")));
        if (params.containsKey("\\textwidth"))
            geometry.textWidth = TextLayoutUtils.parseLength(StringHelper.trim(params.get("\\textwidth")));
        if (params.containsKey("\\marginparsep"))
            geometry.marginParSep = TextLayoutUtils.parseLength(StringHelper.trim(params.get("\\marginparsep")));
        if (params.containsKey("\\marginparwidth"))
            geometry.marginParWidth = TextLayoutUtils.parseLength(StringHelper.trim(params
                    .get("\\marginparwidth")));
        if (params.containsKey("\\footskip"))
            geometry.footSkip = TextLayoutUtils.parseLength(StringHelper.trim(params.get("\\footskip")));
        if (params.containsKey("\\marginparpush"))
            geometry.marginParPush = TextLayoutUtils.parseLength(StringHelper.trim(params
                    .get("\\marginparpush")));
        if (params.containsKey("\\paperwidth"))
            geometry.paperSize = TextLayoutUtils.parseLength(StringHelper.trim(params.get("\\paperwidth")));
        if (params.containsKey("\\paperheight"))
            geometry.paperSize = TextLayoutUtils.parseLength(StringHelper.trim(params.get("\\paperheight")));
    }

}
