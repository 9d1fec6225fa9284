/*
 * Stretches a run of adjacent runs so they fill a fixed width. applyRunLayout walks outward from
 * one run to find the first and last runs of the stretch and works out the target width. It then
 * builds a RunRange: computeWidths chooses a scale and spreads the leftover space into per-gap
 * spacing plus a remainder, and alignRuns copies the first run's border to the other runs. Each
 * run is then laid out against the range. Iteration goes from first to last through getNextRun and
 * skips runs whose char code is 0.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Iterator;

final class RunRange implements Iterable<RunPart> {
    private RunPart first;
    private RunPart last;
    private int width;
    /**
     * A percentage applied to natural widths: 100 when the natural widths fit, a smaller value
     * when they must shrink, or Integer.MIN_VALUE (see isUnscaled) when the scaled widths already
     * fit.
     */
    private int scale;
    /**
     * Extra width added to each gap between characters; it stays at its default when there are
     * fewer than two characters.
     */
    private int extraSpacing;
    /**
     * Leftover width that does not divide evenly across the gaps, or all of the leftover when
     * there are fewer than two characters.
     */
    private int remainder;

    static void applyRunLayout(RunPart inputRegion) throws Exception {
        inputRegion.getLayoutState().invalidate();
        isSpecialChar(inputRegion.getCharCode());
        if (!inputRegion.isReady()) {
            inputRegion.isFloating();
        }
        inputRegion.prepare();

        // Both ends are searched from the same input run, one walking previous runs and one
        // walking next runs; each end is the last run reached before a break run.
        RunPart leftmostRun = findRun(inputRegion, false);
        RunPart rightmostRun = findRun(inputRegion, true);
        // A right end longer than one character is split one character before its end; if that run
        // was also the left end, the left end becomes the piece that splitAt returns.
        if (rightmostRun.getTextLength() > 1) {
            RunPart splitRight = rightmostRun.splitAt(rightmostRun.getTextLength() - 1);
            if (leftmostRun == rightmostRun) {
                leftmostRun = splitRight;
            }
        }

        // Example: a floating left run in a paragraph 9000 wide gets width 8000, and one in a
        // paragraph 600 wide gets 0; a run that is not floating uses its highlight's width.
        int width = leftmostRun.isFloating() ? Math.max(
                ((ParagraphNode) leftmostRun.getParagraph()).getWidth() - 1000, 0) : leftmostRun.getProperties()
                .getHighlight().getWidth();

        RunRange runRange = new RunRange(leftmostRun, rightmostRun, width);
        // Widths and borders are settled before any run's layoutIn receives this range.
        runRange.computeWidths();
        runRange.alignRuns();

        for (RunPart region : runRange) {
            region.layoutIn(runRange);
        }
    }

    static boolean isFloatingOnly(ParagraphNode paragraphNode) throws Exception {
        return (paragraphNode.isFloating()) && hasSpecialRuns(paragraphNode);
    }

    /**
     * A char counts as special when FieldUtil reports it as a printable symbol or when its code is
     * 10754.
     */
    static boolean isSpecialChar(int unicode) {
        return (FieldUtil.isPrintableSymbol(unicode)) || (unicode == 10754);
    }

    private RunRange(RunPart first, RunPart last, int width) {
        this.width = width;
        this.first = first;
        this.last = last;
    }

    final RunPart getFirst() {
        return first;
    }

    final RunPart getLast() {
        return last;
    }

    final int getWidth() {
        return width;
    }

    final int getScale() {
        isUnscaled();
        return scale;
    }

    final int getExtraSpacing() {
        return extraSpacing;
    }


    final int getRemainder() {
        return remainder;
    }

    final boolean isUnscaled() {
        return scale == Integer.MIN_VALUE;
    }

    private BorderSource getLayoutMode() {
        return first.getProperties().getBorder();
    }

    @Override
    public final Iterator<RunPart> iterator() {
        return new RunIterator(first, last);
    }

    /**
     * Sums the natural widths, the scaled natural widths and the text lengths over the stretch,
     * picks a scale from how these compare with the target width, and then splits the gap between
     * the target width and the chosen total.
     */
    private void computeWidths() throws Exception {
        int maxWidth = 0;
        int naturalWidth = 0;
        int totalLen = 0;
        for (RunPart runPart : this) {
            maxWidth += runPart.getNaturalWidth();
            naturalWidth += runPart.getScaledWidth(runPart.getNaturalWidth());
            totalLen += runPart.getTextLength();
        }

        int totalWidth;
        // The checks are ordered so that the scaled sum is tried first, then the natural sum, and
        // shrinking is used only when neither fits.
        if (naturalWidth <= width) {
            scale = Integer.MIN_VALUE;
            totalWidth = naturalWidth;
        } else if (maxWidth <= width) {
            scale = 100;
            totalWidth = maxWidth;
        } else {
            // Example: a natural sum of 2000 with width 1000 gives scale 50; a width of 0 still
            // gives scale 1 because of the lower bound.
            scale = Math.max((int) (100.0F * width / maxWidth), 1);

            totalWidth = 0;
            for (RunPart runPart : this) {
                totalWidth += MergeUtil.computeScaled(runPart.getNaturalWidth(), scale);
            }
        }

        // Example: width 1000, total 880 and 5 characters leave 120 over 4 gaps, so extraSpacing
        // is 30 and remainder is 0; with 7 gaps, extraSpacing is 17 and remainder is 1.
        totalWidth = width - totalWidth;
        if (totalLen > 1) {
            extraSpacing = totalWidth / (totalLen - 1);
            remainder = totalWidth % (totalLen - 1);
        } else {
            remainder = totalWidth;
        }
    }

    private void alignRuns() throws Exception {
        // When the first run's border equals the default border, the other runs keep their own
        // borders.
        if (getLayoutMode().equals(BorderSource.defaultBorder)) {
            return;
        }

        for (RunPart run : this) {
            if (run != first) {
                // The border is set on a copy made by copyOf, and the interned result is assigned
                // to the run.
                RunProperties copy = RunProperties.copyOf(run.getProperties());
                copy.setBorder(getLayoutMode());
                run.setProperties(RunProperties.intern(copy));
            }
        }
    }

    /**
     * Walks from the input run in one direction, skipping runs with char code 0, and returns the
     * last run before the first break run; if the input itself is a break run, the result is null.
     */
    private static RunPart findRun(RunPart input, boolean right) throws Exception {
        int id = input.getProperties().getHighlight().getId();
        RunPart result = null;

        RunPart current = input;
        for (; current != null; current = right ? (RunPart) current.getNextRun() :
                (RunPart) current.getPrevRun()) {
            if (current.getCharCode() == 0) {
                continue;
            }

            if (isBreakRun(current, id)) {
                break;
            }

            result = current;
        }

        return result;
    }

    private static boolean isBreakRun(RunPart input, int id) throws Exception {
        // Runs break the stretch when their char is not special, or when they are not floating and
        // their highlight id differs from the starting run's id; floating runs ignore the
        // highlight id.
        return !isSpecialChar(input.getCharCode()) || (!input.isFloating() && input.getProperties()
                .getHighlight().getId() != id);
    }

    /**
     * Scans the paragraph's children in order, skipping char code 0: a space symbol first gives
     * false, and a char that is not special first gives true. Example: a special run followed by a
     * letter gives true, while a leading space gives false.
     */
    private static boolean hasSpecialRuns(ParagraphNode paragraphNode) throws Exception {
        for (RunPart run = (RunPart) paragraphNode.getFirstChild();
             run != null; run = (RunPart) run.getNextSibling()) {
            if (run.getCharCode() == 0) {
                continue;
            }

            if (FieldUtil.isSpaceSymbol(run.getCharCode())) {
                return false;
            }

            if (!isSpecialChar(run.getCharCode())) {
                return true;
            }
        }

        return false;
    }


    /**
     * Each hasNext call moves the cursor and next only returns it, so every next must follow
     * exactly one hasNext, which is the pattern a for-each loop uses.
     */
    static final class RunIterator implements Iterator {
        private RunPart current;
        private RunPart first;
        private RunPart last;

        RunIterator(RunPart first, RunPart last) {
            this.first = first;
            this.last = last;
        }

        @Override
        public final boolean hasNext() {
            try {
                // The first call positions the cursor on first and reports true without checking
                // the run's char code.
                if (current == null) {
                    current = first;
                    return true;
                }

                if (current == last) {
                    return false;
                }

                current = (RunPart) current.getNextRun();

                // Runs with char code 0 are stepped over, so they are never handed out between
                // first and last.
                while (current.getCharCode() == 0) {
                    current = (RunPart) current.getNextRun();
                }

                return true;
            } catch (Exception e) {
                // getNextRun can throw a checked exception, which Iterator cannot declare, so it
                // is rethrown wrapped in a RuntimeException.
                throw new RuntimeException(e);
            }
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final Object next() {
            return current;
        }
    }
}
