/*
 * A TextFormatter with a stored level and a fixed priority of 2 that accepts only spans whose
 * level is 1.
 */
package com.belvovio.signature.internal.layout5;

abstract class LevelNode extends TextFormatter {
    private int level;

    @Override
    final boolean appendToken(TextNode3 span) {
        // Spans at any other level are rejected with false, and the base appendToken never sees
        // them.
        if (span.getLevel() == 1) {
            return super.appendToken(span);
        }

        return false;
    }

    final int getLevel() {
        return level;
    }

    @Override
    final int getPriority() {
        return 2;
    }

    final void setLevel(int level) {
        this.level = level;
    }
}
