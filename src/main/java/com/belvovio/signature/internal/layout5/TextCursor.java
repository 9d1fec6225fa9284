package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class TextCursor {
    private String text;
    private int position;
    private char currentChar;
    private char nextChar;

    TextCursor(String text) {
        StringBuilder sb = new StringBuilder(text);
        ObjectUtil.replace(sb, "\r\n", "\n");
        ObjectUtil.replace(sb, '\r', '\n');
        ObjectUtil.replace(sb, '\uFFFF', '\u0000');
        this.text = sb.toString();
        this.setPosition(-1);
    }

    final void moveNext() {
        this.advance(1);
    }

    final void advance(int delta) {
        int newPosition = this.position + delta;
        this.setPosition(newPosition);
    }

    final void movePrevious() {
        this.setPosition(this.position - 1);
    }

    final String peek(int length) {
        String result = "";
        if (length <= 0) {
            return result;
        } else {
            int start = this.position + 1;
            int end = start + length - 1;
            return !this.isValidIndex(start) || !this.isValidIndex(end) ? result : this.text.substring(start, start + length);
        }
    }

    final NodePosition savePosition() {
        return new NodePosition(this, this.position);
    }

    final void restorePosition(NodePosition pos) {
        pos.getNode();
        this.setPosition(pos.getPosition());
    }

    final char getCurrentChar() {
        return this.currentChar;
    }

    final char getNextChar() {
        return this.nextChar;
    }

    private void setPosition(int position) {
        this.position = position;
        this.currentChar = this.isValidIndex(position) ? this.text.charAt(position) : '\uFFFF';
        this.nextChar = this.isValidIndex(position + 1) ? this.text.charAt(position + 1) : '\uFFFF';
    }

    private boolean isValidIndex(int index) {
        return index >= 0 && index < this.text.length();
    }
}
