/*
 * Places a string as a single line of words inside a rectangle and adds one TextRun per word to a
 * Vertex. renderText splits the text at spaces and gives each word a rectangle at the horizontal
 * offset where it begins and at a shared baseline, then passes the list to applyAlignment.
 * applyAlignment looks up both alignment strings in one fixed word list; when that yields a shift
 * it returns a new list of moved rectangles, otherwise it returns the input list. Text wider than
 * the bounds is not wrapped.
 */
package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Vertex;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Pair;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class TextLineLayout
{
    /**
     * Index order matters: the switch cases in applyAlignment refer to these positions, so
     * inserting or reordering words changes which alignment each case handles.
     */
    private static final com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex alignments;

    static
    {
        alignments = new com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex("center", "right", "end", "justify", "Justifyall", "middle", "bottom");
    }

    public static void renderText(Vertex vertext, String text, Rectangle2 bounds, FontMetrics2 font, Color3 color, String align_h, String align_v)
    {
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<Pair<Rectangle2, String>> lines = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<Pair<Rectangle2, String>>();
        TextBuilder2 textBuilder = new TextBuilder2();
        float startLineX = bounds.getLeft();
        // Every word shares this baseline: the top of the bounds plus the font ascent.
        float startLineY = bounds.getTop() + font.getAscent();
        float currentLineX = startLineX;
        // split the text into words, each placed at its own horizontal offset
        for (int idx = 0, loopTo = text.length() - 1; idx <= loopTo; idx++)
        {
            // A space ends a word only when one is pending; a space with an empty builder falls to
            // the else branch and becomes part of the next word, so "a  b" yields "a" and " b".
            if (text.charAt(idx) == ' ' && textBuilder.getLength() > 0)
            {
                String word = textBuilder.toString();
                lines.addItem(new Pair<Rectangle2, String>(new Rectangle2(new FloatPoint(startLineX, startLineY), font.measure(word).duplicate() ), word));
                textBuilder.setLength(0);
                textBuilder.setCapacity(0);
            }
            else
            {
                if (textBuilder.getLength() == 0)
                {
                    // Records where the word starts, taken from the running x, which includes
                    // earlier spaces.
                    startLineX = currentLineX;
                }
                textBuilder.append(text.charAt(idx));
            }
            // Advances by every character, spaces included. Example: with character widths of 5,
            // "ab cd" puts "ab" at left and "cd" at left + 15.
            currentLineX += font.getFont().getCharWidth(text.charAt(idx), font.getSize());
        }
        // Emits the last word, which no trailing space closed.
        if (textBuilder.getLength() > 0)
        {
            String word = textBuilder.toString();
            lines.addItem(new Pair<Rectangle2, String>(new Rectangle2(new FloatPoint(startLineX, startLineY), font.measure(word).duplicate() ), word));
        }
        Color2 textColor = Color2.fromSystemColor(color.getSystemColor());
        // Alignment is measured against the inner bounds and the size of the whole string, spaces
        // included.
        for (Pair<Rectangle2, String> line : applyAlignment(lines, align_v, align_h, bounds.getInnerBounds(), font.measure(text).duplicate() ))
        {
            // Each run takes its word's rectangle position and size; the same color is passed for
            // both color arguments.
            vertext.addRun(new TextRun(font, textColor, textColor, line.getFirst().getLocation().copy(), line.getSecond(), line.getFirst().getSize().duplicate(), 0f));
        }
    }

    private static com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<Pair<Rectangle2, String>> applyAlignment(com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<Pair<Rectangle2, String>> lines, String align_v, String align_h, Rectangle2 bounds, SizeF2 textSize)
    {
        // the vertical alignment follows align_v; align_h drives the horizontal offset
        String align_t = align_v;
        float dx = 0f;
        float dy = 0f;
        boolean justify = false;
        // The case numbers are positions in the alignments list: 0 center, 1 right, 2 end, 3
        // justify, 4 Justifyall. The horizontal offset is driven by align_h. For center and right
        // the offset goes negative when the text is wider than the bounds.
        switch (alignments.indexOf(StringHelper.normalize(align_h)))
        {
            case 0:
                // Example: bounds width 200 and text width 120 give dx = 40.
                dx = (bounds.getWidth() - textSize.getWidth()) / 2f;
                break;
            case 1:
            case 2:
                dx = bounds.getWidth() - textSize.getWidth();
                break;
            case 3:
            case 4:
                // Justify needs at least two words and some free width. Example: width 100, text
                // 70, four words gives dx = 30 / 3 = 10, and word i is moved by i * dx.
                if (lines.size() > 1 && bounds.getWidth() - textSize.getWidth() > 0)
                {
                    dx = (bounds.getWidth() - textSize.getWidth()) / (lines.size() - 1);
                    justify = true;
                }
                break;
            default:
                break;
        }
        // align_v is looked up in the same list; only index 5 (middle) and index 6 (bottom) move
        // the words down, and any other value leaves dy at 0.
        switch (alignments.indexOf(StringHelper.normalize(align_t)))
        {
            case 5:
                // Example: bounds height 50 and text height 20 give dy = 15 for middle and 30 for
                // bottom.
                dy = (bounds.getHeight() - textSize.getHeight()) / 2f;
                break;
            case 6:
                dy = bounds.getHeight() - textSize.getHeight();
                break;
            default:
                break;
        }
        // Without a shift the caller's list is returned as is. Otherwise each word gets a new
        // rectangle moved by dy and by dx (i * dx for word i when justifying).
        if (dx != 0f || dy != 0f)
        {
            com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<Pair<Rectangle2, String>> newLines = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<Pair<Rectangle2, String>>();
            int i = 0;
            for (Pair<Rectangle2, String> line : lines)
            {
                float shiftX = justify ? dx * i : dx;
                i++;
                newLines.addItem(new Pair<Rectangle2, String>(new Rectangle2(new FloatPoint(line.getFirst().getX() + shiftX, line.getFirst().getY() + dy), line.getFirst().getSize().duplicate() ), line.getSecond()));
            }
            lines = newLines;
        }
        return lines;
    }
}
