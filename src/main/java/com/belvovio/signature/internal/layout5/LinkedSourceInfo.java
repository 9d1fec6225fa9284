/*
 * Holds a snapshot of a field's linked resource: its full source name, which is never null, and
 * whether it is link-only.
 */
package com.belvovio.signature.internal.layout5;

final class LinkedSourceInfo {
    private String sourceFullName = "";
    private boolean linkOnly;

    static LinkedSourceInfo fromField(FieldRange4 source) throws Exception {
        // the field type is queried but does not change the result
        if (source.getFieldType() != 67) {
            source.getFieldType();
        }
        // The cast assumes the field's linked resource is a LinkedResource; any other object
        // throws ClassCastException.
        LinkedResource obj = (LinkedResource) TableUtil.getLinkedResource(source);
        LinkedSourceInfo info = new LinkedSourceInfo();
        info.setSourceFullName(obj.getSourceFullName());
        info.linkOnly = obj.isLinked();
        return info;
    }

    final String getSourceFullName() {
        return this.sourceFullName;
    }

    private void setSourceFullName(String value) {
        // A null name becomes "", so getSourceFullName never returns null.
        this.sourceFullName = value == null ? "" : value;
    }

    final boolean isLinkOnly() {
        return this.linkOnly;
    }
}
