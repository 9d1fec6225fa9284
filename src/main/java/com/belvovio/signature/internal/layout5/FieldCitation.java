/*
 * Exposes the switches of a citation field as typed properties. Every getter and setter reads or
 * writes the field's switch collection. The source tag is the positional entry at index 0. The \n,
 * \t and \y switches are flags, read by their presence, while the other switches carry string
 * values read with getStringValue. getSwitchType classifies switch names by their position in the
 * keyword table.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

public class FieldCitation extends Field implements SwitchAware {
    /**
     * The order here is significant, because getSwitchType maps table indexes to types: indexes 0
     * to 2 give 1 and indexes 3 to 8 give 2.
     */
    private static final KeywordTable switchNames = new KeywordTable("\\n", "\\t", "\\y", "\\l", "\\f", "\\s", "\\p", "\\v", "\\m");

    public String getSourceTag() {
        // The source tag is the first positional entry, not a named switch.
        return getSwitches().nameAt(0);
    }

    public void setSourceTag(String value) throws Exception {
        getSwitches().setValue(0, value);
    }

    public String getFormatLanguageId() {
        return getSwitches().getStringValue("\\l", false);
    }

    public void setFormatLanguageId(String value) throws Exception {
        getSwitches().setSwitch("\\l", value);
    }

    public String getPrefix() {
        return getSwitches().getStringValue("\\f", false);
    }

    public void setPrefix(String value) throws Exception {
        getSwitches().setSwitch("\\f", value);
    }

    public String getSuffix() {
        return getSwitches().getStringValue("\\s", false);
    }

    public void setSuffix(String value) throws Exception {
        getSwitches().setSwitch("\\s", value);
    }

    public boolean getSuppressAuthor() {
        // The getter reports whether \n is present. The setter passes the desired state to
        // removeSwitch; \t and \y follow the same pattern.
        return getSwitches().containsName("\\n");
    }

    public void setSuppressAuthor(boolean value) throws Exception {
        getSwitches().removeSwitch("\\n", value);
    }

    public boolean getSuppressTitle() {
        return getSwitches().containsName("\\t");
    }

    public void setSuppressTitle(boolean value) throws Exception {
        getSwitches().removeSwitch("\\t", value);
    }

    public boolean getSuppressYear() {
        return getSwitches().containsName("\\y");
    }

    public void setSuppressYear(boolean value) throws Exception {
        getSwitches().removeSwitch("\\y", value);
    }

    public String getPageNumber() {
        return getSwitches().getStringValue("\\p", false);
    }

    public void setPageNumber(String value) throws Exception {
        getSwitches().setSwitch("\\p", value);
    }

    public String getVolumeNumber() {
        return getSwitches().getStringValue("\\v", false);
    }

    public void setVolumeNumber(String value) throws Exception {
        getSwitches().setSwitch("\\v", value);
    }

    public String getAnotherSourceTag() {
        return getSwitches().getStringValue("\\m", false);
    }

    public void setAnotherSourceTag(String value) throws Exception {
        getSwitches().setSwitch("\\m", value);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getSwitchType(String name) {
        // Example: "\l" is at index 3 and returns 2, while "\y" is at index 2 and returns 1. Any
        // name outside indexes 0 to 8 returns 0.
        switch (switchNames.indexOf(name)) {
            case 0:
            case 1:
            case 2:
                return 1;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return 2;
            default:
                return 0;
        }
    }
}
