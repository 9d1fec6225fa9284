/*
 * Turns positioned text runs reported through LayoutListener into words and lines for a
 * TextPainter. addText decides from geometry whether a run continues the current word (same line,
 * small gap) or starts a new one. A finished word is offered to the current Line2, which accepts
 * it only when it stays aligned with the earlier words in edges, spacing and height; otherwise the
 * line is written and a new one begun. Calls must go startAt, setFont, any number of addText, then
 * finish.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pageexport;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.mathutil.GeometryUtil;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.LinkedList;
import java.util.List;

public class TextFlowBuilder implements LayoutListener
{
    private TextPainter painter;
    /**
     * Bounds of the last run, widened by continuations; addText measures the next run's gap
     * against it.
     */
    private Rectangle2 position = Rectangle2.EMPTY.copy();
    /**
     * True while currentWord holds runs not yet offered to currentLine.
     */
    private boolean pendingLine = false;
    private Line2 currentLine = null;
    private FontSpec font;
    private Word currentWord = null;

    public TextFlowBuilder(TextPainter painter)
    {
    	this.painter = painter;
    }

    public void startAt(float left, float top)
    {
    	painter.moveTo(left, top);
        this.pendingLine = false;
        // Must run before addText, which offers finished words to currentLine.
        currentLine = new Line2();
    }

    public void finish()
    {
        // Writes the buffered line, then the pending word, which was never offered to a line, as a
        // line of its own.
        if (currentLine != null)
        	currentLine.writeTo(painter);

        if (currentWord != null)
        {
            currentLine = new Line2();
            currentLine.addWord(currentWord);
            currentLine.writeTo(painter);
        }

        currentLine = null;
        painter.finish();
    }

    public void setFont(TrueTypeFont font, float fontSize, int mode, String trueTypeFontName)
    {
        // Affects later runs only; chunks already added keep the FontSpec they were created with.
        this.font = new FontSpec(font, fontSize, mode, trueTypeFontName);
    }

    /**
     * This method, onBreak and onFlush ignore their events; breaks are inferred from run positions
     * in addText.
     */
    public void onEnd()
    {
    }

    public void onBreak(String text)
    {
    }

    public void onFlush()
    {

    }

    public void addText(Rectangle2 position, DrColor color, String text)
    {
        // Horizontal gap from the previous run's right edge; for example, a previous right of 100
        // and a new left of 104 give 4.
        float startX = position.getLeft() - this.position.getRight();
        float auxStartY = 0;
        boolean isContinuation = false;
        boolean isSameLine = GeometryUtil.verticalOverlap(this.position.copy(),
                position.copy()) > .5f;

        // text that continues on the same line gets a leading space
        if (isSameLine && startX > -font.getSpaceWidth())
        {
            // With a space width of 3, a gap of 4 continues the word with offset 4 - 3 = 1, while
            // a gap of -5 starts a new word.
            isContinuation = true;
            auxStartY = startX - font.getSpaceWidth();
            text = StringHelper.concat(new String[] {" ", text});
        }

        if (pendingLine && !isContinuation)
        {
            // A run that does not continue closes the pending word; if the line refuses it, the
            // line is written and a new one starts with that word.
            if (!currentLine.addWord(currentWord))
            {
                // Defaults to the word's height. When the word sits mostly under the line's start
                // (overlap above 0.6), it becomes the distance from the line's top to the word's
                // bottom instead, for example 214 - 200 = 14, unless that distance is 100 or more.
                float baseline = currentWord.getPosition().getHeight();

                if (GeometryUtil.horizontalOverlap(currentLine.getStartPos().copy(),
                        currentWord.getPosition().copy()) > .6f)
                {
                    float lineSpacing = currentWord.getPosition().getBottom() - currentLine
                            .getStartPos().getTop();

                    if (lineSpacing < 100)
                    {
                        baseline = lineSpacing;
                    }
                }

                currentLine.writeTo(painter);
                currentLine = new Line2();
                currentLine.addWord(currentWord);
                currentLine.setBaseline(baseline);
            }

            currentWord = null;
            pendingLine = false;
        }

        if (!pendingLine)
        {
            currentWord = new Word();
            pendingLine = true;
        }

        // auxStartY becomes the chunk's offset, except for a word's first chunk, whose offset
        // Word.writeTo replaces.
        currentWord.addSegment(new Chunk(font, color, position.copy(),
                auxStartY, text));

        if (isContinuation)
        	Rectangle2.union(this.position.copy(), position.copy()).copyTo(
                    this.position);
        else
            position.copyTo(this.position);
    }

    public void addImage(ImageNode imageNode, String text)
    {
    	// The annotation is placed at fixed coordinates, regardless of the image node's bounds.
    	painter.drawAnnotation(10, 10, imageNode, text);
    }

    /**
     * Words accepted into one line; startPos is the union of their bounds, and gap is the vertical
     * step set when the second word arrives.
     */
    private static class Line2
    {
        private List<Word> words = new LinkedList<Word>();;
        private float baseline;
        private float gap;
        private Rectangle2 startPos = Rectangle2.EMPTY.copy();

		public Rectangle2 getStartPos()
		{
			return this.startPos;
		}
		
		public void setBaseline(float baseline)
		{
			this.baseline = baseline;
		}

        public boolean addWord(Word word)
        {
            if (words.size() == 0)
            {
                words.add(word);
                word.getPosition().copyTo(this.startPos);
                return true;
            }

            Word lastWord = words.get(words.size() - 1);
            // Vertical step from the last word's top to this word's top.
            float deltaX = word.getPosition().getTop() - lastWord.getPosition().getTop();

            // Right-edge distance from the line's first word; w below is word.getWidth(), a space
            // width.
            float dist = MathHelper.abs(words.get(0).getPosition().getRight() -
            		word.getPosition().getRight());

            // The test below refuses the word when right edges differ by over 2w and the last word
            // does not reach past this one, or left edges differ by over 4w (waived for a second
            // word not to the right of the first), or, from the third word, the step and gap
            // differ by a min/max ratio of 0.9 or less, or the step is 1.5 heights or more (height
            // 10, step 16 fails), or the heights differ by a ratio of 0.9 or less.
            float deltaY = lastWord.getPosition().getLeft() -
                           word.getPosition().getLeft();

            // the word must be aligned with the block and keep its spacing and size
            if (!(dist <= word.getWidth() * 2)
                    && !(lastWord.getPosition().getRight() > word.getPosition().getRight())
                    || (words.size() != 1 || !(deltaY >= 0))
                            && !(MathHelper.abs(deltaY) <= word.getWidth() * 4)
                    || words.size() != 1
                            && !(MathHelper.min(deltaX, gap) / MathHelper.max(deltaX, gap) > .9f)
                    || !(deltaX / word.getPosition().getHeight() < 1.5f)
                    || !(MathHelper.min(word.getPosition().getHeight(),
                            lastWord.getPosition().getHeight())
                            / MathHelper.max(word.getPosition().getHeight(),
                                    lastWord.getPosition().getHeight()) > .9f))
            {
                // A refused second word sets gap to the first word's height, which writeTo passes
                // to drawLine.
                if (words.size() == 1)
                    this.gap = lastWord.getPosition().getHeight();

                return false;
            }

            // The second word fixes gap as the step that later words must match within a 0.9
            // ratio.
            if (words.size() == 1)
                this.gap = word.getPosition().getTop() - lastWord.getPosition().getTop();

            Rectangle2.union(this.startPos.copy(),
                    word.getPosition().copy()).copyTo(this.startPos);

            words.add(word);
            return true;
        }

        public void writeTo(TextPainter painter)
        {
            // An empty line draws nothing. Otherwise drawLine gets the baseline, the width of the
            // words' union and gap, each word is drawn against startPos, and the words are
            // cleared.
            if (this.words.size() == 0)
                return;

            painter.drawLine(baseline, startPos
            		.getWidth(), gap);

            for (Word word : words)
            	word.writeTo(painter, this.startPos.copy());

            painter.endLine();
            this.words.clear();
        }
    }

    private static class FontSpec
    {
        private TrueTypeFont font;
        private float fontSize;
        private int mode;
        private float spaceWidth;
        private String name;

        public float getSpaceWidth()
        {
            return spaceWidth;
        }

        public TrueTypeFont getFont()
        {
            return font;
        }

        public float getFontSize()
        {
            return fontSize;
        }

        public int getMode()
        {
            return mode;
        }

        public String getName()
        {
            return name;
        }

        public FontSpec(TrueTypeFont font, float fontSize, int mode, String name)
        {
        	this.font = font;
        	this.fontSize = fontSize;
        	this.mode = mode;
        	this.name = name;

            // Space width is measured at the font size; a font reporting 0 for a space falls back
            // to half the width of "A".
            spaceWidth = this.font.measureChar(" ".charAt(0), this.fontSize);

            if (spaceWidth == 0)
            {
                spaceWidth = 0.5f * this.font.measureChar("A".charAt(0),
                        this.fontSize);
            }
        }
    }

    private static class Word
    {
        private List<Chunk> segments = new LinkedList<Chunk>();;
        private Rectangle2 position = Rectangle2.EMPTY.copy();;

		public Rectangle2 getPosition()
		{
			return this.position;
		}

        /**
         * Returns the space width of the last chunk's font rather than a measured width, or 0 with
         * no chunks; Line2 uses it as its tolerance unit.
         */
        public float getWidth()
        {
            if (this.segments.size() == 0)
                return 0;

            return segments.get(segments.size() - 1).getFont()
                    .getSpaceWidth();
        }

        public void writeTo(TextPainter painter, Rectangle2 startPos)
        {
            painter.beginLine();

            for (int i = 0; i < this.segments.size(); i++)
            {
                Chunk chunk = segments.get(i);

                // Only the first chunk's offset is replaced, by its left edge measured from the
                // line's left edge; later chunks keep their gap-based offsets from addText.
                if (i == 0)
                    chunk.setOffset((chunk.getPosition().getLeft() - startPos
                            .getLeft()));

                chunk.draw(painter);
            }

            // Reports the distance from this word's right edge to the right edge of the line's
            // union.
            painter.setWidth(startPos.getRight() - getPosition().getRight());
        }
			
        public void addSegment(Chunk chunk)
        {
            this.segments.add(chunk);

            // The first chunk seeds position, so the empty starting rectangle never enters the
            // union.
            if (position.isEmpty())
                chunk.getPosition().copyTo(position);
            else
                Rectangle2.union(position.copy(),
                        chunk.getPosition().copy()).copyTo(position);
        }

        public String toString()
        {
        	TextBuilder2 text = new TextBuilder2();

            for (Chunk chunk : segments)
                text.append(chunk.getText());

            return text.toString();
        }
    }

    private static class Chunk
    {
        private FontSpec font;
        private DrColor color;
        private String text;
        private Rectangle2 position = new Rectangle2();
        private float offset;

		public Chunk(FontSpec font, DrColor color, Rectangle2 position,
				float offset, String text)
		{
			this.font = font;
			this.color = color;
			this.text = text;

			position.copyTo(this.position);
			this.offset = offset;
		}

		public String getText()
		{
			return this.text;
		}

		public void setOffset(float offsetToSet)
		{
			this.offset = offsetToSet;
		}

		public void draw(TextPainter painter)
		{
			painter.drawText(this.font.getFont(),
					this.font.getName(), this.font.getFontSize(),
					this.font.getMode(), this.color, this.offset,
					this.text);
		}
		
		public FontSpec getFont()
		{
			return this.font;
		}

		public Rectangle2 getPosition()
		{
			return this.position;
		}

		public float getOffset()
		{
			return this.offset;
		}
    }
}
