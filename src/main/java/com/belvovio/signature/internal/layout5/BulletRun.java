/*
 * Models a run bounded by a marker string that starts as "*" and is switched to "_" by isSpecial.
 * When the run is dirty, it returns "<i>" and "</i>" in place of the marker. Activation and format
 * matching both test flag 70 on the attributes, and null attributes never match.
 */
package com.belvovio.signature.internal.layout5;

final class BulletRun extends FieldRange2
{
    private String marker;
    
    BulletRun(final NestedStringBuilders owner, final RunAttributes attributes) {
        super(owner);
        this.marker = "*";
        this.isActive = (attributes != null && MergeUtil.hasFlag(attributes, 70));
    }
    
    @Override
    final boolean isSpecial() {
        if (this.getBoundaryType() == 1 && !this.isDirty) {
            // The check means replaceText runs only on the first switch to "_"; later qualifying
            // calls just return true.
            if (!"_".equals(this.marker)) {
                this.replaceText(this.marker = "_");
            }
            return true;
        }
        return false;
    }
    
    @Override
    protected final boolean matchesFormat(final RunAttributes attributes) {
        return attributes != null && MergeUtil.hasFlag(attributes, 70);
    }
    
    @Override
    protected final String getText() {
        if (this.isDirty) {
            return "<i>";
        }
        return this.marker;
    }
    
    @Override
    protected final String getReplacement() {
        if (this.isDirty) {
            return "</i>";
        }
        return this.marker;
    }
}
