/*
 * Walks the segments of a paragraph and hands out one layout block per nextBlock call. A math
 * portion yields one ShapeRenderer in a math frame, and a text segment is cut at vertical tabs
 * into TabbedTextLayout blocks. currentIndex, offset and lastBreak carry the position between
 * calls. A callback given to each text block can move offset and lastBreak, so the next call
 * continues where that block ended.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.helpers.Pair;
import com.belvovio.signature.internal.slides.ms.System.Action;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class MathBlocksIterator {
    private final TextLine paragraph;
    private final TextFrameLayout blocksSource;
    /**
     * Index of the current segment, -1 before the first call.
     */
    private int currentIndex;
    /**
     * Character position inside the current segment's name where the next text block starts.
     */
    private int offset;
    /**
     * Position of the last vertical tab used as a block end, -1 when none.
     */
    private int lastBreak = -1;
    private int portionCount;

    public MathBlocksIterator(TextLine paragraph, TextFrameLayout blocksSource) {
        this.paragraph = paragraph;
        this.blocksSource = blocksSource;
        this.currentIndex = -1;
        // Counts one portion for paragraph text, plus each math segment and each segment whose
        // portion has a non-empty ek() value.
        this.portionCount = paragraph.getText() == null ? 0 : 1;

        for (NamedPortion segment : this.paragraph.getSegments()) {
            if (segment.portion instanceof MathPortion)
                this.portionCount++;
            else if (segment.portion != null && !StringHelper.isNullOrEmpty(((Portion) segment.portion).ek()))
                this.portionCount++;
        }
    }


    /**
     * Passes the block out through result[0] and returns true. When the segments are used up it
     * sets result[0] to null and returns false.
     */
    public final boolean nextBlock(LayoutNodeBase[] result) {
        NamedPortion block;

        // Moves to the next segment before the first call, past the end of the list, after a math
        // segment (one block each) or once offset has reached the end of the segment's name.
        if (this.currentIndex < 0 || this.currentIndex >= this.paragraph.getSegments().size() ||
                this.paragraph.getSegments().get_Item(this.currentIndex).portion instanceof MathPortion ||
                this.offset >= this.paragraph.getSegments().get_Item(this.currentIndex).name.length()) {
            if (this.currentIndex + 1 >= this.paragraph.getSegments().size()) {
                result[0] = null;
                return false;
            }

            block = this.paragraph.getSegments().get_Item(++this.currentIndex);
            this.offset = 0;

        } else {

            block = this.paragraph.getSegments().get_Item(this.currentIndex);
        }

        if (block.portion instanceof MathPortion) {
            MathPortion mathPortion = (MathPortion) block.portion;
            // With more than one portion, the math gets its own frame and justification is forced
            // to 1.
            boolean needOwnFrame = this.portionCount > 1;
            int justification = mathPortion.getMathParagraph().getJustification();

            if (this.portionCount > 1) justification = 1;

            boolean hasText = false;

            // True when any non-math segment has a non-empty name.
            for (NamedPortion segment : this.paragraph.getSegments()) {
                if (!(segment.portion instanceof MathPortion) && !StringHelper.isNullOrEmpty(segment.name)) {
                    hasText = true;
                    break;
                }
            }

            SlideContext frame = this.blocksSource.createMathFrame(mathPortion, block, this.paragraph.textFormat,
                    needOwnFrame, hasText);

            result[0] = new ShapeRenderer(frame, justification, hasText);

            result[0].setMathSource(((MathParagraph) mathPortion.getMathParagraph()).l0());

        } else {
            // A block of text ends at the next vertical tab or at the end of the portion
            int breakIndex = StringHelper.indexOf(block.name, (char) 0x0b, this.lastBreak + 1);
            // The search starts after lastBreak rather than at offset. Example: for "ab", a
            // vertical tab, then "cd", the first call gives range (0,2) and lastBreak 2; the next
            // call searches from 3, finds none and gives (2,5).
            int endIndex = breakIndex >= 0 ? breakIndex : block.name.length();

            Pair<Integer, Integer> range = new Pair<Integer, Integer>(this.offset, endIndex);

            PortionStyle style = this.blocksSource.measureLine(this.paragraph, this.currentIndex);

            result[0] = new TabbedTextLayout(this.paragraph, block, this.currentIndex, range.copy(),
                    style, this.blocksSource.layoutOptions,
                    new Action() {
                        @Override
                        public String getDelegateId() {
                            return "Aspose.Slides.Layout.MathMixed.BlocksIterator.OnChangeTextBlockEnd(int)";
                        }

                        // Receives the end position of a text block and stores it as both offset
                        // and lastBreak.
                        public void onTextBlockEnd(Integer value) {
                            MathBlocksIterator.this.setOffset(value.intValue());
                        }

                        @Override
                        public void invoke(Object value) {
                            onTextBlockEnd((Integer) value);
                        }
                    },
                    this.lastBreak != -1);

            // If the callback runs after this point, its value replaces both fields.
            this.lastBreak = breakIndex;
            this.offset = range.second;
        }

        return true;
    }

    private void setOffset(int value) {
        this.offset = value;
        this.lastBreak = value;
    }

}
