/*
 * Plain holder for a name and a display name that are set and read independently, with no
 * validation; both start as null.
 */
package com.belvovio.signature.internal.layout5;

class NamedItem2 {
    private String name;
    private String displayName;

    final String getName() {
        return name;
    }

    final void setName(String value) {
        name = value;
    }

    final String getDisplayName() {
        return displayName;
    }

    final void setDisplayName(String value) {
        displayName = value;
    }
}
