/*
 * Holds two optional line formats that can be deep-copied together from another pair.
 */
package com.belvovio.signature.internal.spreadsheet.core.engine;

class LineFormatPair {
    LineFormat2 first = null;
    LineFormat2 second = null;

    void copyFrom(LineFormatPair source, CopyOptions options) {
        // Each non-null source format is copied into a new LineFormat2 under the same parent. When
        // the source side is null, this side keeps its current value.
        if (source.first != null) {
            this.first = new LineFormat2(source.first.getParent());
            this.first.copyFrom(source.first, options);
        }

        if (source.second != null) {
            this.second = new LineFormat2(source.second.getParent());
            this.second.copyFrom(source.second, options);
        }

    }
}
