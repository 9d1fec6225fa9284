/*
 * Turns one laid-out text block into export output. renderLine may first widen the block through
 * justifyLine, may rewrite tab characters as runs of spaces, visits every word with the shared
 * RenderContext2, and appends a line-break run. It then assembles an ItemList of paragraph
 * operands (spacing, indents, tab stops, numbering, alignment) and hands it to the page's bookmark
 * writer at the current content-stream position. The block's tab-stop list is changed along the
 * way: stops used while replacing tabs, and stops written as operands, are removed from it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content;

import com.belvovio.signature.internal.c.a.pd.internal.binary.ItemList;
import com.belvovio.signature.internal.c.a.pd.internal.binary.Operand;
import com.belvovio.signature.internal.c.a.pd.internal.binary.SprmEntry;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.PairedSection;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.TabOperand;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.elements.ContentElement;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.text2.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.text2.Numbering;
import com.belvovio.signature.internal.c.a.pd.internal.text2.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.text2.TextLine2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.List;

public class LineRenderer {
    /**
     * Decides whether a multi-line block was wrapped naturally and, if so, stores the gap between
     * the available width and its widest line as the block width. Each line must hold at least one
     * word, because the first word is read at index 0 and cast to Font2. Example: lines measuring
     * 90 and 100 (trailing space included) with a width of 120 give a widest line of 100, and if
     * no early return fires the width becomes 20.
     */
    private void justifyLine(TextBlock line, float width) {
        List<TextLine2> lines = line.getLines();
        // a single line is not justified
        if (lines.size() < 2)
            return;

        // width of the widest line
        float lineWidth = 0;
        // Trailing space counts toward the measured width, so a line that ends in a space is
        // compared at its full extent.
        for (int i = 0; i < lines.size(); i++)
            lineWidth = MathHelper.max(lineWidth,
                    lines.get(i).measureWidth() + lines.get(i).getTrailingSpaceWidth());

        for (int i = 0; i < lines.size(); i++) {
            Font2 font = (Font2) lines.get(i).getWords().get(0);
            // From the second line on, a leading single-space run whose size exceeds the layout's
            // space-character width ends justification without changing the block.
            if (i > 0 && StringHelper.areEqual(font.getText(), " ") &&
                    font.getSize() > font.getBrush().getLayout()
                            .getCharWidth(' ', font.getBrush().getStyle()))
            // word spacing increased a lot
                return;

            // the next word would have fit, so the line was broken on purpose
            if (i < lines.size() - 1) {
                // If this line plus the first word of the next line still fits under the widest
                // width, the wrap was not forced by width, so the block is left untouched.
                if (lines.get(i).measureWidth() + lines.get(i).getTrailingSpaceWidth() +
                        lines.get(i + 1).measureFirstWordWidth() < lineWidth)
                    return;
            }
        }

        // Only a positive gap is stored; a block already at or over the available width keeps its
        // width.
        if (lineWidth < width)
            line.setWidth(width - lineWidth);
    }

    /**
     * Writes the runs of the line and its paragraph properties
     */
    public void renderLine(TextBlock line, RenderContext2 context) {

        // Justification runs only when the configured properties report not visible; otherwise the
        // block width from layout is kept.
        if (!context.getPage().getConfig().getProperties().isVisible())
            justifyLine(line, context.getLineWidth());

        // replace tabs by spaces when the tab stops are irregular
        if (line.getPoints().size() > 0) {
            // All run texts are joined so that paragraph marks can be counted across run
            // boundaries.
            TextBuilder2 plain = new TextBuilder2();
            for (Font2 run : line.getWords())
                plain.append(run.getText());
            // Rewriting is considered only when splitting on '\r' yields more than one piece, or
            // when there are more than 64 tab stops.
            if (ArrayHelper.wrap((Object) StringHelper.split(plain.toString(), '\r')).getLength() - 1 > 0 ||
                    line.getPoints().size() > 64)
            {
                // Checks whether every tab stop shares the x of the first stop. A uniform set with
                // 64 or fewer stops leaves the tabs as they are.
                boolean same = true;
                float position = 0;
                for (int i = 0; i < line.getPoints().size(); i++) {
                    TextBlock.Position2 point = line.getPoints().get(i);
                    if (i == 0) {
                        position = point.getX();
                    } else if (!FloatUtil.areEqual(position, point.getX())) {
                        same = false;
                        break;
                    }
                }

                if (!same || line.getPoints().size() > 64) {
                    // newLine flips once the first run containing '\r' is seen. tab is the index,
                    // in the stop list, of the next stop to use.
                    boolean newLine = false;
                    int tab = 0;
                    for (Font2 word : line.getWords()) {
                        if (StringHelper.isNullOrEmpty(word.getText()) && line.getPoints().size() != 0) {
                            int letter = 0;

                            // Number of tab characters in this run: the pieces after splitting on
                            // '\t', minus one.
                            int count = ArrayHelper.wrap((Object) StringHelper.split(word.getText(), '\t')).getLength() - 1;

                            if (!newLine) {
                                // tabs up to the first paragraph mark are only counted
                                tab += count;
                                if (StringHelper.indexOf(word.getText(), '\r') != -1)
                                    newLine = true;
                            } else if (newLine) {
                                // Each tab after the first paragraph mark is replaced by spaces.
                                // Because of the break, the while loop runs at most once per tab,
                                // and it does nothing once the stop index reaches the end of the
                                // list.
                                for (int i = 0; i < count; i++) {
                                    while (tab < line.getPoints().size()) {
                                        letter = StringHelper.indexOf(word.getText(), '\t');

                                        word.setText(StringHelper.remove(word.getText(), letter, 1));
                                        // The number of spaces inserted is the stop's y rounded to
                                        // an integer, with a minimum of one. A y of 3.6 gives four
                                        // spaces; a y of 0.2 rounds to 0 and is raised to one.
                                        int size = (int) MathHelper
                                                                  .round(line.getPoints().get(tab).getY());
                                        if (size == 0) {
                                            size = 1;
                                        }

                                        TextBuilder2 space = new TextBuilder2();
                                        for (int letterIndex = 0; letterIndex < size; letterIndex++)
                                            space.append(' ');

                                        word.setText(StringHelper.insert(word.getText(), letter,
                                                space.toString()));

                                        // The used stop is removed instead of advancing tab, so
                                        // the next tab uses the stop that shifts into the same
                                        // index.
                                        line.getPoints().remove(tab);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // lastStyle ends up as the brush of the last Font2 run in the line, and it styles the
        // trailing line-break run.
        TextStyle lastStyle = null;
        for (int i = 0; i < line.getWords().size(); i++) {
            ContentElement word = (ContentElement) line.getWords().get(i);
            Font2 run = TypeConverter.asType(word, Font2.class);
            if (run != null)
                lastStyle = run.getBrush();
            // Each word dispatches itself back to the context, which routes it to the matching
            // renderer.
            word.accept(context);
        }
        // A visible line is closed with the context's line-break character. It is written as a
        // styled run, or, when no run supplied a style, as raw text whose position is recorded in
        // the page's text writer.
        if (line.visible) {
            if (lastStyle != null) {
                Font2 run = new Font2();
                run.setText(Character.toString(context.getLineBreak()));
                // The last style is kept only when its char map has a space entry with a count of
                // zero; otherwise the run gets the context's default font name and the last
                // style's style value.
                if (lastStyle.getLayout().getCharMap().lookup(' ') != null &&
                        lastStyle.getLayout().getCharMap().lookup(' ').getCount() == 0)
                    run.setBrush(lastStyle);
                else {
                    run.getProperties().setFontName(context.getDefaultFontName());
                    run.getProperties().setStyle(lastStyle.getStyle());
                }
                run.setBrush(Color3.getDefault().createStyle());
                run.accept(context);
            } else {
                context.getPage().getContentStream().append(Character.toString(context.getLineBreak()));
                context.getPage()
                        .getTextWriter()
                        .writePosition(context.getPage().getContentStream().getPosition());
            }
        }

        // Paragraph operands are collected here. updateLength must be called after the last add so
        // that the list length matches its items.
        ItemList chunk = new ItemList();
        chunk.setCount(0);

        // A zero descent writes zero; otherwise the descent converted by pointsToTwips is narrowed
        // to short.
        chunk.getItems().add(Operand.createSprm((int) 0x8411,
                         !FloatUtil.areEqual(line.getDescent(), 0) ? (short) UnitConverter
                                                                                        .pointsToTwips(line.getDescent()) :
                                 (short) 0));

        if (line.getWords().size() > 0) {
            // numbered paragraph
            Numbering list = TypeConverter.asType(line.getWords().get(0),
                    Numbering.class);
            // Only a block whose first word is a Numbering gets the two numbering operands, and
            // the second one carries the list level.
            if (list != null) {
                chunk.getItems().add(Operand.createSprm((int) 0x260A,
                        new byte[] {}));
                chunk.getItems().add(Operand.createSprm((int) 0x460B,
                        list.getLevel()));
            }
        }

        // tab stops
        if (line.getPoints().size() > 0) {
            PairedSection section = new PairedSection();
            TextBuilder2 plain = new TextBuilder2();
            for (Font2 run : line.getWords())
                plain.append(run.getText());
            // tab counts the tab characters in the joined line text, and it caps how many stops
            // are written and then removed.
            int tab = ArrayHelper.wrap((Object) StringHelper.split(
                    plain.toString(),
                    '\t')).getLength() - 1;
            int current = 0;
            for (TextBlock.Position2 position : line.getPoints()) {
                // current never increases once it reaches tab, so after tab stops have been
                // written every later stop is skipped. With no tab characters in the text, no
                // stops are written.
                if (current == tab)
                    continue;
                // A stop at x 0 is written as 1.0 point before conversion, so no stop is emitted
                // at position zero.
                section.getSecondary().getItems().add((short) UnitConverter
                                                                      .pointsToTwips(FloatUtil.areEqual(position
                                                                                                          .getX(), 0) ?
                                                                              1.0 :
                                                                              position.getX()));
                TabOperand tabs = new TabOperand();
                tabs.setLeader(position.getOffset());
                tabs.setAlignment(position.getLength());
                section.getSecondary().getEntries().add(tabs);
                current++;
            }

            // Clamping keeps subList within bounds when the text holds more tabs than there are
            // stops. For example, five tabs and three stops clears three stops.
            if (tab > line.getPoints().size())
                tab = line.getPoints().size();

            // drop the tab stops that were written
            line.getPoints().subList(0, tab).clear();

            MemoryStream2 memory = new MemoryStream2();
            section.setWriter(new BinaryWriter2(memory));
            SprmEntry current2 = Operand.createSprm((int) 0xC60D,
                    memory.toArray());
            chunk.getItems().add(current2);
        }

        // The width operand is the block width less 2 points; a zero width writes zero.
        chunk.getItems().add(Operand.createSprm((int) 0x845D,
                         !FloatUtil.areEqual(line.getWidth(), 0) ? (short) UnitConverter
                                                                                   .pointsToTwips(line.getWidth() - 2) :
                                 (short) 0));

        // Left and top offsets of 1 point or less are written as zero.
        chunk.getItems().add(Operand.createSprm((int) 0x845E,
                         line.getLeft() > 1 ? (short) UnitConverter.pointsToTwips(line
                                                                                                       .getLeft()) : (short) 0));

        chunk.getItems().add(Operand.createSprm((int) 0x8460,
                         line.getTop() > 1 ? (short) UnitConverter.pointsToTwips(line
                                                                                                      .getTop()) : (short) 0));

        chunk.getItems().add(Operand.createSprm((int) 0xA413,
                         line.getHeight() > 0 ? (short) UnitConverter.pointsToTwips(line
                                                                                                        .getHeight()) :
                         (short) 0));

        // line spacing
        int lineSpacing = line.getSpacing() > 1 ?
                0x10000 -
                        (short) UnitConverter.pointsToTwips(line.getSpacing()) :
                0 | (short) UnitConverter.pointsToTwips(line.getSpacing());
        // Spacing above 1 point is encoded as 0x10000 minus its converted value; otherwise the
        // converted value itself is used. For example, a conversion of 240 gives 65536 - 240 =
        // 65296. A spacing of zero writes zero.
        chunk.getItems().add(Operand.createSprm((int) 0x6412,
                         !FloatUtil.areEqual(line.getSpacing(), 0) ?
                                 lineSpacing :
                                 0));

        chunk.getItems().add(Operand.createSprm((int) 0xA414,
                         !FloatUtil.areEqual(line.getAscent(), 0) ? (short) UnitConverter
                                                                                    .pointsToTwips(line.getAscent()) :
                                 (short) 0));

        chunk.getItems().add(Operand.createSprm((int) 0x6467,
                new byte[] {}));

        int jc = 0;
        // Positions 0, 1 and 2 map to the same alignment code. Any other position matches no case
        // and keeps 0.
        switch (line.getPosition()) {
            case 0:
                jc = 0;
                break;
            case 1:
                jc = 1;
                break;
            case 2:
                jc = 2;
                break;
        }
        chunk.getItems().add(Operand.createSprm((int) 0x2461,
                new byte[] { (byte)jc })); // alignment

        chunk.updateLength();

        // The operands are written at the current content-stream position, after the words and the
        // line break. The paged flag is set when the config flags equal 1.
        context.getPage().getBookmarkWriter().writeCommands(chunk,
                context.getPage().getContentStream().getPosition(),
                context.getPage().getConfig().getFlags() == 1);
    }
}
