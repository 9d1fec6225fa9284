/*
 * Represents an include-picture field whose result ImageShapeBuilder builds; it can also clear the
 * source name on the shapes held in its nodes. Argument 0 holds the source path. The \\c switch
 * takes a string value, while \\d, \\x and \\y are flags whose presence is the property value, and
 * getSwitchType classifies them the same way.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

public class FieldIncludePicture extends Field implements LinkedResource, SwitchAware
{
    private static final KeywordTable switchKeys;
    
    @Override
    final FieldResult2 createResult() throws Exception {
        return ImageShapeBuilder.build(this);
    }
    
    // Clears the linked source name of every shape in the field result.
    @Override
    final void clearPictureSources() throws Exception {
        for (final Node node : this.getNodes(1)) {
            final Shape s;
            // tryCast yields null for nodes that are not shapes, so those nodes are skipped rather
            // than causing a failure.
            if ((s = ObjectUtil.tryCast(node, Shape.class)) != null) {
                s.getImageData().setSourceFullName("");
            }
        }
    }
    
    @ReservedForInternalUse
    @Deprecated
    @Override
    public int getSwitchType(final String name) {
        // Index 0 ("\\c") gives 2, and indexes 1 to 3 ("\\d", "\\x", "\\y") all give 1. A name not
        // in the table, such as "\\e", gives 0.
        switch (FieldIncludePicture.switchKeys.indexOf(name)) {
            case 0: {
                return 2;
            }
            case 1:
            case 2:
            case 3: {
                return 1;
            }
            default: {
                return 0;
            }
        }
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
    
    public boolean getResizeHorizontally() {
        return this.getFieldArgs().containsName("\\x");
    }
    
    public void setResizeHorizontally(final boolean value) throws Exception {
        // Each boolean setter passes the flag to removeSwitch together with the switch name, as
        // the counterpart of the containsName check in its getter.
        this.getFieldArgs().removeSwitch("\\x", value);
    }
    
    public boolean getResizeVertically() {
        return this.getFieldArgs().containsName("\\y");
    }
    
    public void setResizeVertically(final boolean value) throws Exception {
        this.getFieldArgs().removeSwitch("\\y", value);
    }
    
    static {
        // The positions here must match the case labels in getSwitchType; adding a name in the
        // middle would shift the kinds reported for later names.
        switchKeys = new KeywordTable(new String[] { "\\c", "\\d", "\\x", "\\y" });
    }
}
