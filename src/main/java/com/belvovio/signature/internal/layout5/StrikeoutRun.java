/*
 * Marks strikethrough runs, meaning runs whose attributes carry property 80, with tag or tilde
 * delimiters.
 */
package com.belvovio.signature.internal.layout5;

final class StrikeoutRun extends FieldRange2 {

    StrikeoutRun(NestedStringBuilders builders, RunAttrHolder attributes) {
        super(builders);
        isActive = attributes != null && MergeUtil.hasProperty(attributes, 80);
    }

    @Override
    protected final boolean appliesTo(RunAttrHolder attributes) {
        return attributes != null && MergeUtil.hasProperty(attributes, 80);
    }

    @Override
    protected final String getText() {
        // When isDirty is set the run is wrapped in <s> and </s> tags; otherwise both ends are
        // "~~".
        return isDirty ? "<s>" : "~~";
    }

    @Override
    protected final String getReplacement() {
        return isDirty ? "</s>" : "~~";
    }
}
