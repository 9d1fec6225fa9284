/*
 * Models an include field whose result FieldContentLoader loads from this field's arguments.
 * Positional argument 0 is the source name and argument 1 the bookmark name. The \\! switch is a
 * flag read by its presence, and \\c is a switch with a string value. The XML-related accessors
 * required by FieldTextable return null here, because no switch backs them in this type.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

public class FieldInclude extends Field implements FieldTextable, SwitchAware
{
    private static final KeywordTable switchKeys;
    
    @Override
    final FieldResult2 createResult() throws Exception {
        return FieldContentLoader.loadFromField(this);
    }
    
    @Override
    public String getSourceFullName() {
        return this.getFieldArgs().nameAt(0);
    }
    
    public void setSourceFullName(final String value) throws Exception {
        this.getFieldArgs().setValue(0, value);
    }
    
    @Override
    public String getBookmarkName() {
        return this.getFieldArgs().nameAt(1);
    }
    
    public void setBookmarkName(final String value) throws Exception {
        this.getFieldArgs().setValue(1, value);
    }
    
    @Override
    public boolean getLockFields() {
        return this.getFieldArgs().containsName("\\!");
    }
    
    public void setLockFields(final boolean value) throws Exception {
        this.getFieldArgs().removeSwitch("\\!", value);
    }
    
    @Override
    public String getTextConverter() {
        return this.getFieldArgs().getStringValue("\\c", false);
    }
    
    public void setTextConverter(final String value) throws Exception {
        this.getFieldArgs().setSwitch("\\c", value);
    }
    
    @ReservedForInternalUse
    @Deprecated
    @Override
    public String getNamespaceMappings() {
        return null;
    }
    
    @ReservedForInternalUse
    @Deprecated
    @Override
    public String getXslTransformation() {
        return null;
    }
    
    @ReservedForInternalUse
    @Deprecated
    @Override
    public String getXPath() {
        return null;
    }
    
    @ReservedForInternalUse
    @Deprecated
    @Override
    public int getSourceFullNameArgumentIndex() {
        // Zero matches the argument position that getSourceFullName and setSourceFullName use.
        return 0;
    }
    
    @ReservedForInternalUse
    @Deprecated
    @Override
    public int getSwitchType(final String name) {
        // Index 0 ("\\!") maps to 1, the flag kind, and index 1 ("\\c") maps to 2, the valued
        // kind. For example, "\\c" sits at index 1 here but at index 0 in FieldImport, and it
        // still yields 2 in both.
        switch (FieldInclude.switchKeys.indexOf(name)) {
            case 0: {
                return 1;
            }
            case 1: {
                return 2;
            }
            default: {
                return 0;
            }
        }
    }
    
    static {
        // Case labels in getSwitchType depend on this order, so reordering the names swaps their
        // reported kinds.
        switchKeys = new KeywordTable(new String[] { "\\!", "\\c" });
    }
}
