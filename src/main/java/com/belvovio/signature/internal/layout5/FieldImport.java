/*
 * Represents an import field whose picture result ImageShapeBuilder builds from this field.
 * Positional argument 0 holds the source name. The \\c switch carries a string value, while \\d is
 * a flag whose presence is the property's value, and getSwitchType reports those two kinds.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

public class FieldImport extends Field implements LinkedResource, SwitchAware
{
    private static final KeywordTable switchKeys;
    
    @Override
    final FieldResult2 createResult() throws Exception {
        return ImageShapeBuilder.build(this);
    }
    
    @Override
    public String getSourceFullName() {
        return this.getFieldArgs().nameAt(0);
    }
    
    public void setSourceFullName(final String value) throws Exception {
        this.getFieldArgs().setValue(0, value);
    }
    
    public String getGraphicFilter() {
        return this.getFieldArgs().getStringValue("\\c", false);
    }
    
    public void setGraphicFilter(final String value) throws Exception {
        this.getFieldArgs().setSwitch("\\c", value);
    }
    
    @Override
    public boolean isLinked() {
        return this.getFieldArgs().containsName("\\d");
    }
    
    public void isLinked(final boolean value) throws Exception {
        this.getFieldArgs().removeSwitch("\\d", value);
    }
    
    @ReservedForInternalUse
    @Deprecated
    @Override
    public int getSwitchType(final String name) {
        // Cases follow the order of switchKeys: "\\c" at index 0 gives 2, the valued kind; "\\d"
        // at index 1 gives 1, the flag kind; any other name gives 0.
        switch (FieldImport.switchKeys.indexOf(name)) {
            case 0: {
                return 2;
            }
            case 1: {
                return 1;
            }
            default: {
                return 0;
            }
        }
    }
    
    static {
        // The array order must stay in step with the case numbers in getSwitchType.
        switchKeys = new KeywordTable(new String[] { "\\c", "\\d" });
    }
}
