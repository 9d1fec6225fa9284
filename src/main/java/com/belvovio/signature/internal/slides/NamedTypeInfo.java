package com.belvovio.signature.internal.slides;

/**
 * Holds a name, label, format code, kind and flag. The fields are set only in the constructors.
 */
class NamedTypeInfo {
    private String name;
    private String label;
    private String formatCode;
    private byte kind;
    private boolean flag;

    /**
     * Leaves flag false; use the five-argument constructor to set it.
     */
    NamedTypeInfo(String name, String label, String formatCode, byte kind) {
        this.name = name;
        this.label = label;
        this.formatCode = formatCode;
        this.kind = kind;
        this.flag = false;
    }

    NamedTypeInfo(String name, String label, String formatCode, byte kind, boolean flag) {
        this.name = name;
        this.label = label;
        this.formatCode = formatCode;
        this.kind = kind;
        this.flag = flag;
    }

    /**
     Gets the name.

     @return The name.
     */
    final String getName() {
        return this.name;
    }

    /**
     Gets the label.

     @return The label.
     */
    final String getLabel() {
        return this.label;
    }

    /**
     Gets the code of the format.

     @return The code of the format.
     */
    final String getFormatCode() {
        return this.formatCode;
    }

    /**
     Gets the kind of the named type.

     @return The kind of the named type.
     */
    final byte getKind() {
        return this.kind;
    }

    final boolean isFlag() {
        return this.flag;
    }
}
