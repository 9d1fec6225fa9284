/*
 * Holds four string attributes (enabled, name, value and locked) as plain mutable fields with
 * package-level accessors; enabled starts as "true", locked as "false", and name and value start
 * as null.
 */
package com.belvovio.signature.internal.layout5;

final class AttributeSet3 {
    private String enabled = "true";
    final String getEnabled() {
        return enabled;
    }
    final void setEnabled(String value) {
        enabled = value;
    }

    private String name;
    final String getName() {
        return name;
    }

    final void setName(String value) {
        name = value;
    }

    private String value;
    final String getValue() {
        return value;
    }

    final void setValue(String value) {
        this.value = value;
    }

    private String locked = "false";
    final String getLocked() {
        return locked;
    }

    final void setLocked(String value) {
        this.locked = value;
    }
}
