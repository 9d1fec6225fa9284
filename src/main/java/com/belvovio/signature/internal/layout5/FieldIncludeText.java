/*
 * Models an include-text field whose result FieldContentLoader loads, with every property stored
 * as a field argument. Positional argument 0 is the source name and argument 1 the bookmark. The
 * \\! switch is the only flag, while \\c, \\e, \\m, \\n, \\t and \\x carry string values, read
 * with getStringValue and written with setSwitch. Unlike in FieldInclude, the namespace, XSL and
 * XPath accessors here read real switches, and getSwitchType sorts all seven known names into the
 * flag or valued kind.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

public class FieldIncludeText extends Field implements FieldTextable, SwitchAware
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
    
    @Override
    public String getNamespaceMappings() {
        return this.getFieldArgs().getStringValue("\\n", false);
    }
    
    public void setNamespaceMappings(final String value) throws Exception {
        this.getFieldArgs().setSwitch("\\n", value);
    }
    
    @Override
    public String getXslTransformation() {
        return this.getFieldArgs().getStringValue("\\t", false);
    }
    
    public void setXslTransformation(final String value) throws Exception {
        this.getFieldArgs().setSwitch("\\t", value);
    }
    
    @Override
    public String getXPath() {
        // Here \\x holds an XPath string, whereas in FieldIncludePicture the same name is a resize
        // flag, so what a switch means depends on the field type.
        return this.getFieldArgs().getStringValue("\\x", false);
    }
    
    public void setXPath(final String value) throws Exception {
        this.getFieldArgs().setSwitch("\\x", value);
    }
    
    public String getEncoding() {
        return this.getFieldArgs().getStringValue("\\e", false);
    }
    
    public void setEncoding(final String value) throws Exception {
        this.getFieldArgs().setSwitch("\\e", value);
    }
    
    public String getMimeType() {
        return this.getFieldArgs().getStringValue("\\m", false);
    }
    
    public void setMimeType(final String value) throws Exception {
        this.getFieldArgs().setSwitch("\\m", value);
    }
    
    @ReservedForInternalUse
    @Deprecated
    @Override
    public int getSourceFullNameArgumentIndex() {
        // Matches the argument index used by getSourceFullName and setSourceFullName.
        return 0;
    }
    
    @ReservedForInternalUse
    @Deprecated
    @Override
    public int getSwitchType(final String name) {
        // Index 0 ("\\!") is the sole flag and gives 1. Indexes 1 to 6 cover the valued switches,
        // so "\\t" at index 5 gives 2. Any other name gives 0.
        switch (FieldIncludeText.switchKeys.indexOf(name)) {
            case 0: {
                return 1;
            }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6: {
                return 2;
            }
            default: {
                return 0;
            }
        }
    }
    
    static {
        // Positions must match the case labels in getSwitchType, because inserting a name shifts
        // every later index and changes the kind reported for it.
        switchKeys = new KeywordTable(new String[] { "\\!", "\\c", "\\e", "\\m", "\\n", "\\t", "\\x" });
    }
}
