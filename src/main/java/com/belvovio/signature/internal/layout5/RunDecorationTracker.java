/*
 * Collects consecutive text runs that are underlined or set in a hidden font into ranges, each
 * built by a TextRunBuilder. update must see every run in order; it may open a range, extend it,
 * restart it on a style change, or close it and start another. flush closes whatever range is
 * still open after the last run, and the style manager resolves colors and is handed to the
 * builder whenever a range is closed.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.Font;
import com.belvovio.signature.internal.document.layout.internal.Color2;

final class RunDecorationTracker {
    private GraphicsStateManager styles;
    private TextRunBuilder activeRange = null;
    /**
     * Last run given to update, kept for flush; it is always set while activeRange is non-null
     * because only update creates a range.
     */
    private TextPortion currentRun;

    RunDecorationTracker(GraphicsStateManager styles) {
        this.styles = styles;
    }

    /**
     * Uses the color the font returns from zzZCJ, and resolves the font's zzYYr value through the
     * style manager only when that color is empty.
     */
    private Color2 resolveFontColor(Font font) {
        Color2 underlineColor = font.zzZCJ();
        if (underlineColor.isEmpty()) {
            return styles.resolveShading(font.zzYYr());
        } else {
            return underlineColor;
        }
    }

    final void update(TextPortion run) throws Exception {

        currentRun = run;
        if (activeRange == null) {
            // A range only opens on a run with positive line height; a zero-height run leaves the
            // tracker idle.
            if (run.getLineHeight() > 0
                    && (run.hasUnderline() || (run.getFont().getHidden()))) {
                activeRange = new TextRunBuilder(run, resolveFontColor(run.getFont()));
            }
        } else {
            Color2 fontColor = resolveFontColor(run.getFont());

            if (!activeRange.isDifferentRun(run)
                    && (run.getFont().getHidden() || run.hasUnderline())) {
                if (activeRange.isStyleChanged(run, fontColor)) {
                    activeRange.addNode(run, false);
                    activeRange.init(run, fontColor);
                }
            } else {
                activeRange.addNodeWithStyle(
                        run,
                        false,
                        styles);
                // Only an underlined run starts the next range here; a run that is merely hidden
                // ends the range and is then left untracked.
                activeRange = run.hasUnderline() ? new TextRunBuilder(run, fontColor) : null;
            }
        }

        if (activeRange != null) {
            activeRange.appendNode(run);
        }

        // An underlined run marked as overlapping closes its range right after being appended,
        // with true as the second argument.
        if (activeRange != null && run.hasUnderline() && run.isOverlapping()) {
            activeRange.addNodeWithStyle(
                    run,
                    true,
                    styles);
            activeRange = null;
        }
    }

    final void flush() throws Exception {
        if ((!(hasActiveRange()))) {
            return;
        }
        activeRange.addNodeWithStyle(
                currentRun,
                (currentRun.hasUnderline()) || (currentRun.getFont().getHidden()),
                styles);
        activeRange = null;
    }

    final boolean hasActiveRange() {
        return ((activeRange != null)) ? true : false;
    }

    static boolean isSeparatorType(int type) {
        return ((((type == 3)) || ((type == 43)))) ? true : false;
    }

    /**
     * Returns true for 11 and 27, named locally ParenBreak and Page, and for 43, which
     * isSeparatorType also accepts.
     */
    static boolean isDecorationCode(int type) {
        final int ParenBreak = 11;
        final int Page = 27;

        switch (type) {
            case ParenBreak:
            case Page:
            case 43:
                return true;
            default:
                return false;
        }
    }
}
