/*
 * Holds a text, a value and a boolean flag, all set in the constructor and never changed
 * afterwards.
 */
package com.belvovio.signature.internal.layout5;

final class TextValueEntry {
    private String text;
    private boolean flag;
    private String value;

    TextValueEntry(String text, String value, boolean flag) {
        this.text = text;
        this.value = value;
        this.flag = flag;
    }

    final String getText() {
        return this.text;
    }

    final boolean isFlag() {
        return this.flag;
    }

    final String getValue() {
        return this.value;
    }
}
