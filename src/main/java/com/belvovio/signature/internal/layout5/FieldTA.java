package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

/**
 * Parsed TA field.
 */
public class FieldTA extends Field implements SwitchTypeProvider {
    /**
     * @return This property is to be deprecated.
     */
    @ReservedForInternalUse
    @Deprecated
    @Override
    public int getSwitchType(String name) {
        // \b and \i return 1 and are presence-only flags. \c, \l, \r and \s return 2 and carry a
        // value, matching the getters below. Unknown names return 0.
        switch (switchNames.indexOf(name)) {
            case 0:
            case 1:
                return 1;
            case 2: //$FALL-THROUGH$
            case 3: //$FALL-THROUGH$
            case 4: //$FALL-THROUGH$
            case 5:
                return 2;
            default:
                return 0;
        }
    }

    private static final KeywordTable switchNames = new KeywordTable("\\b", "\\i", "\\c", "\\l", "\\r", "\\s");

    /**
     * Causes TOA entries to be formatted in bold characters.
     */
    public boolean isBold() {
        return getSwitches().containsName("\\b");
    }

    public void isBold(boolean value) throws Exception {
        getSwitches().removeSwitch("\\b", value);
    }

    /**
     * Specifies an entry category.
     */
    public String getEntryCategory() {
        return getSwitches().getStringValue("\\c", false);
    }

    public void setEntryCategory(String value) throws Exception {
        // The category is written with setIntValue, while the citation and bookmark switches use
        // setSwitch.
        getSwitches().setIntValue("\\c", value);
    }

    /**
     * Causes TOA entries to be formatted in italic characters.
     */
    public boolean isItalic() {
        return getSwitches().containsName("\\i");
    }

    public void isItalic(boolean value) throws Exception {
        getSwitches().removeSwitch("\\i", value);
    }

    /**
     * Specifies the long citation of the entry.
     */
    public String getLongCitation() {
        return getSwitches().getStringValue("\\l", false);
    }

    public void setLongCitation(String value) throws Exception {
        getSwitches().setSwitch("\\l", value);
    }

    /**
     * Specifies the name of the bookmark associated with the entry's page range.
     */
    public String getPageRangeBookmarkName() {
        return getSwitches().getStringValue("\\r", false);
    }

    public void setPageRangeBookmarkName(final String value) throws Exception {
        getSwitches().setSwitch("\\r", value);
    }

    /**
     * This is true whenever \r is present, whatever its value.
     */
    final boolean isPageRangeFlag() {
        return getSwitches().containsName("\\r");
    }

    /**
     * Specifies the short citation of the entry.
     */
    public String getShortCitation() {
        return getSwitches().getStringValue("\\s", false);
    }

    public void setShortCitation(String value) throws Exception {
        getSwitches().setSwitch("\\s", value);
    }

    final NodeRange3 getLongCitationRange() {
        // This returns the node range of the \l value, unlike getLongCitation, which returns its
        // text.
        return getSwitches().getRange("\\l");
    }
}
