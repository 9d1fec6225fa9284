/*
 * Holds a layout row defined by text spans, a vertical position and a nesting depth. One
 * constructor builds a single span from a clip range and takes its position. The other takes
 * prepared spans along with width limits and a breakable flag. Advancing the row also moves its
 * position by the advanced height.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClipRect;
import java.util.ArrayList;

final class MathRow extends LayoutContainer {
    private int position;
    private int depth;
    private boolean breakable;
    private int minWidth;

    MathRow(ClipRect clip, int depth) {
        this.setSpans(new ArrayList<TextSpan>(1));
        TextSpan span = new TextSpan(clip.getStartOffset(), clip.getEndOffset());
        this.getSpans().add(span);
        this.position = clip.getPosition();
        this.depth = depth;
        // Sets the max width to 2^30-1. On this path breakable stays false and minWidth stays 0.
        this.setMaxWidth(1073741823);
    }

    MathRow(ArrayList<TextSpan> spans, int startingPosition, int depth, int maxWidth, boolean breakable, int minWidth) {
        this.setSpans(spans);
        this.depth = depth;
        this.setMaxWidth(maxWidth);
        this.breakable = breakable;
        this.minWidth = minWidth;
        this.position = startingPosition;
    }

    final int getPosition() {
        return this.position;
    }

    final int getDepth() {
        return this.depth;
    }

    final boolean isBreakable() {
        return this.breakable;
    }

    final int getMinWidth() {
        return this.minWidth;
    }

    @Override
    final void advance(int width, int height) {
        super.advance(width, height);
        // Runs after the base advance, passing the current position and the height to
        // advancePosition.
        this.position = advancePosition(this.position, height);
    }
}
