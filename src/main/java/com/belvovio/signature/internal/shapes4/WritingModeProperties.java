package com.belvovio.signature.internal.shapes4;

/**
 * Property list holding the writing-mode property name.
 */
class WritingModeProperties extends PropertyList {

    public WritingModeProperties() {
        super();
        // "writing-mode" is appended after whatever the base constructor put in names.
        this.names.add("writing-mode");
    }
}
