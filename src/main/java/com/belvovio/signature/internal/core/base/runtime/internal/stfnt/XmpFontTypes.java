/*
 * Collects font property names under the "stFnt" prefix, each joined at class initialization from
 * the prefix and a colon-led name, for example "stFnt:fontName".
 */
package com.belvovio.signature.internal.core.base.runtime.internal.stfnt;

import com.belvovio.signature.internal.array.StringFormatter;

public final class XmpFontTypes {
    /**
     * The property part keeps the exact mixed case given here, such as "childFontFiles", so a
     * case-sensitive lookup must match these strings exactly.
     */
    public static final String CHILD_FONT_FILES = StringFormatter.concat(new String[]{"stFnt", ":childFontFiles"});
    public static final String COMPOSITE = StringFormatter.concat(new String[]{"stFnt", ":composite"});
    public static final String FONT_FACE = StringFormatter.concat(new String[]{"stFnt", ":fontFace"});
    public static final String FONT_FAMILY = StringFormatter.concat(new String[]{"stFnt", ":fontFamily"});
    public static final String FONT_FILE_NAME = StringFormatter.concat(new String[]{"stFnt", ":fontFileName"});
    public static final String FONT_NAME = StringFormatter.concat(new String[]{"stFnt", ":fontName"});
    public static final String FONT_TYPE = StringFormatter.concat(new String[]{"stFnt", ":fontType"});
    public static final String VERSION_STRING = StringFormatter.concat(new String[]{"stFnt", ":versionString"});

    private XmpFontTypes() {
    }
}
