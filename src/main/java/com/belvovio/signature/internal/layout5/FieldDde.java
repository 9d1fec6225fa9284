/*
 * Exposes the switches of a DDE field as typed properties. The values at positions 0, 1 and 2 are
 * read with nameAt and written with setValue. The eight listed switch names are read by their
 * presence and written through removeSwitch with the desired state. getSwitchType gives the same
 * type to every listed name.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

public class FieldDde extends Field implements SwitchAware {
    /**
     * Each of these names returns 2 from getSwitchType, so their order here does not change the
     * result.
     */
    private static final KeywordTable switchNames = new KeywordTable("\\a", "\\b", "\\d", "\\h", "\\p", "\\r", "\\t", "\\u");

    public String getProgId() {
        // The prog id, source full name and source item come from positions 0, 1 and 2 in that
        // order.
        return getSwitches().nameAt(0);
    }

    public void setProgId(String value) throws Exception {
        getSwitches().setValue(0, value);
    }

    public String getSourceFullName() {
        return getSwitches().nameAt(1);
    }

    public void setSourceFullName(String value) throws Exception {
        getSwitches().setValue(1, value);
    }

    public String getSourceItem() {
        return getSwitches().nameAt(2);
    }

    public void setSourceItem(String value) throws Exception {
        getSwitches().setValue(2, value);
    }

    public boolean getAutoUpdate() {
        return getSwitches().containsName("\\a");
    }

    public void setAutoUpdate(boolean value) throws Exception {
        getSwitches().removeSwitch("\\a", value);
    }

    public boolean getInsertAsBitmap() {
        return getSwitches().containsName("\\b");
    }

    public void setInsertAsBitmap(boolean value) throws Exception {
        getSwitches().removeSwitch("\\b", value);
    }

    /**
     * The getter and setter share the name isLinked and differ only by the boolean parameter.
     */
    public boolean isLinked() {
        return getSwitches().containsName("\\d");
    }

    public void isLinked(boolean value) throws Exception {
        getSwitches().removeSwitch("\\d", value);
    }

    public boolean getInsertAsHtml() {
        return getSwitches().containsName("\\h");
    }

    public void setInsertAsHtml(boolean value) throws Exception {
        getSwitches().removeSwitch("\\h", value);
    }

    public boolean getInsertAsPicture() {
        return getSwitches().containsName("\\p");
    }

    public void setInsertAsPicture(boolean value) throws Exception {
        getSwitches().removeSwitch("\\p", value);
    }

    public boolean getInsertAsRtf() {
        return getSwitches().containsName("\\r");
    }

    public void setInsertAsRtf(boolean value) throws Exception {
        getSwitches().removeSwitch("\\r", value);
    }

    public boolean getInsertAsText() {
        return getSwitches().containsName("\\t");
    }

    public void setInsertAsText(boolean value) throws Exception {
        getSwitches().removeSwitch("\\t", value);
    }

    public boolean getInsertAsUnicode() {
        return getSwitches().containsName("\\u");
    }

    public void setInsertAsUnicode(boolean value) throws Exception {
        getSwitches().removeSwitch("\\u", value);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getSwitchType(String name) {
        // Example: "\r" is at index 5 and returns 2. Any name outside indexes 0 to 7 returns 0.
        switch (switchNames.indexOf(name)) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return 2;
            default:
                return 0;
        }
    }
}
