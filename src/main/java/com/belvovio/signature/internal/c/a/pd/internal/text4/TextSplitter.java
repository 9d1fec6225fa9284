/*
 * Turns a text token into positioned drawing elements for a RenderContext2. tokenize asks
 * LatexParser to split the token into symbols, resolves backslash symbols to named document
 * elements, and sends plain text through layout. layout splits text into paragraphs, whitespace
 * pieces and "~" markers, which become GlyphRuns, LineBreaks and EmptyElement markers. A private
 * cursor, copied from the document's current point, advances to each element's right bound, and
 * this position carries across calls on the same instance. Non-Cyrillic results are then regrouped
 * so that runs not separated by a space or break share a ShapeGroup.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text4;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.GlyphRun;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ShapeGroup;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.SpacingElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.factory2.ElementFactory;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.FactoryBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;
import com.belvovio.signature.internal.c.a.pd.internal.latexcommands.CyrillicCommand;
import com.belvovio.signature.internal.c.a.pd.internal.latexcommands.LatexSymbolParser;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.latex.parser.LatexParser;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextSplitter
{
    /**
     * Element factory from the shared FactoryBuilder, used only to build GlyphRuns in createRun.
     */
    private ElementFactory measurer;
    /**
     * stripEscapes uses each entry as a regular expression, where it matches one literal brace
     * character.
     */
    private static final String[] BRACE_ESCAPES = new String[] { "\\}", "\\{" };
    private final RenderContext2 document;
    private final Font2 textState;
    /**
     * A new Point2 built from the document's current point, so moving it never moves the
     * document's own point; both tokenize and layout advance it.
     */
    private final Point2 cursor;

    public TextSplitter(final RenderContext2 doc) {
        super();
        LatexHelper.checkNotNull(doc, "doc");
        this.measurer = FactoryBuilder.getInstance().getFactory();
        this.document = doc;
        this.textState = doc.getTextMatrix();
        this.cursor = new Point2(doc.getCurrentPoint().x, doc.getCurrentPoint().y);
    }

    public List<Element2> tokenize(final String token, final boolean useCyrillic) {
        LatexHelper.checkNotNull((Object)token, "token");
        final List<Element2> result = new LinkedList<Element2>();
        // An empty split returns the empty list at once, skipping grouping.
        final List<String> texts = (List<String>)LatexParser.splitSymbols(token, useCyrillic, false);
        if (texts.size() == 0) {
            return result;
        }
        ShapeGroup group = null;
        final int last = 0;
        for (int i = 0; i < texts.size(); ++i) {
            if (useCyrillic) {
                result.addAll(this.layout(texts.get(i), true));
            }
            else if (texts.get(i).startsWith("\\")) {
                // A backslash symbol is replaced by the document element named by the symbol's
                // replacement and placed at the cursor; the cast assumes that element is a
                // TextRun.
                final TextRun latexSymbol = (TextRun)this.document.findByName(LatexSymbolParser.findSymbol(texts.get(i), true).getReplacement());
                latexSymbol.setOrigin(new Point2(this.cursor.x, this.cursor.y));
                // Moving the cursor to the symbol's right edge makes the next piece start right
                // after it.
                this.cursor.x = TextLayoutUtils.getBound((Element2)latexSymbol, TextLayoutUtils.BoundsKind.Right);
                result.add((Element2)latexSymbol);
            }
            else {
                result.addAll(this.layout(texts.get(i), false));
            }
        }
        if (result.size() == 0) {
            return result;
        }
        // Cyrillic output is returned ungrouped, in the order it was produced.
        if (useCyrillic) {
            return result;
        }
        // Each pass looks at element j and its successor, so the last element is handled after the
        // loop; the casts assume every element that is not a LineBreak implements SpacingElement.
        final List<Element2> finalResult = new LinkedList<Element2>();
        // Adjacent elements with no break between them are collected into one group
        for (int j = last; j < result.size() - 1; ++j) {
            if (result.get(j) instanceof LineBreak) {
                finalResult.add(result.get(j));
            }
            else {
                // A group opens when a text run is followed by a non-breaking element, or when a
                // non-space element is followed by a text run.
                if (group == null && ((result.get(j) instanceof TextRun && !((SpacingElement)result.get(j + 1)).isBreaking()) || (!((SpacingElement)result.get(j)).isSpace() && result.get(j + 1) instanceof TextRun))) {
                    group = new ShapeGroup();
                    finalResult.add((Element2)group);
                }
                if (group != null) {
                    group.add(result.get(j));
                }
                else {
                    finalResult.add(result.get(j));
                }
                // The group closes before a following space or breaking element, so that element
                // does not join it.
                if (group != null && (((SpacingElement)result.get(j + 1)).isSpace() || ((SpacingElement)result.get(j + 1)).isBreaking())) {
                    group = null;
                }
            }
        }
        // Example: for [run, EmptyElement] the run opens a group, which stays open because
        // EmptyElement is neither space nor breaking, but the trailing EmptyElement goes into the
        // top-level list, not the group.
        if (group != null && !(result.get(result.size() - 1) instanceof EmptyElement)) {
            group.add(result.get(result.size() - 1));
        }
        else {
            finalResult.add(result.get(result.size() - 1));
        }
        return finalResult;
    }

    private List<Element2> splitLines(final String token) {
        return this.layout(token, false);
    }

    /**
     * Lays out one stretch of text at the cursor: each paragraph becomes GlyphRuns, with
     * LineBreaks for "~" and an EmptyElement for a blank line; y stays fixed and only x advances.
     */
    private List<Element2> layout(String token, final boolean useCyrillic) {
        final List<Element2> result = new LinkedList<Element2>();
        // Cyrillic text skips normalization, so its braces stay.
        token = useCyrillic ? token : this.normalize(token);
        // Rotated documents drop newlines, so the whole text stays on one line.
        if (this.document.isRotated()) {
            token = token.replace("\n", "");
        }
        final List<String> paragraphs = this.splitParagraphs(token);
        final int last = paragraphs.size();
        for (int i = 0; i < last; ++i) {
            final String paragraph = paragraphs.get(i);
            // Blank paragraphs add nothing, except the final one, which leaves an EmptyElement
            // marker.
            if (this.isBlankParagraph(paragraph)) {
                if (i != last - 1) {
                    continue;
                }
                result.add(EmptyElement.getInstance());
            }
            else {
                float x = this.cursor.x;
                final float y = this.cursor.y;
                final int pos = this.findBlankLine(paragraph);
                String text = paragraph;
                // A blank line inside the paragraph emits an EmptyElement first, and the leading
                // blank lines are then removed from the text.
                if (pos != -1) {
                    result.add(EmptyElement.getInstance());
                    text = StringHelper.removeLeadingBlankLines(paragraph);
                }
                if (text.isEmpty()) {
                    continue;
                }
                final List<String> lines = new LinkedList<String>(Arrays.asList(StringHelper.split(text, TextLayoutUtils.WHITESPACE_CHARS)));
                // A leading pure-space piece is dropped when the cursor lies inside the document
                // and it is not yet drawn; otherwise it is folded into the next piece as a leading
                // space.
                if (lines.size() > 1 && StringHelper.isSpace(lines.get(0))) {
                    if (this.document.contains(this.cursor) && !this.document.isDrawn()) {
                        lines.remove(0);
                    }
                    else {
                        lines.set(0, " " + lines.get(1));
                        lines.remove(1);
                    }
                }
                // Recorded before the pieces are rewritten: an empty final piece means the text
                // ended in whitespace.
                final boolean trimTrailing = lines.size() > 1 && lines.get(lines.size() - 1).isEmpty();
                int j = 0;
                while (j < lines.size()) {
                    if (lines.get(j).isEmpty()) {
                        lines.remove(j);
                    }
                    else {
                        String line = lines.get(j);
                        // The first piece is kept as it is when it has no "~"; every other piece
                        // is rebuilt with a leading space and split at each "~".
                        if (j == 0 && !line.contains("~")) {
                            ++j;
                        }
                        else {
                            // Split the line at each "~" into text parts and separate "~" entries
                            lines.remove(j);
                            // Example: the piece "a~b" at index 1 becomes " a", "~", " b"; a "~"
                            // with no text before it adds a marker only at index 0.
                            do {
                                final int k = StringHelper.indexOf(line, "~");
                                if (k == -1) {
                                    lines.add(j++, " " + line);
                                    break;
                                }
                                final String prefix = line.substring(0, k);
                                if (!prefix.isEmpty()) {
                                    lines.add(j++, " " + prefix);
                                }
                                if (j == 0 || !prefix.isEmpty()) {
                                    lines.add(j++, "~");
                                }
                                line = line.substring(k + 1);
                            } while (!line.isEmpty());
                        }
                    }
                }
                // Ending whitespace comes back as a trailing space on the last piece, so its run
                // gets the trailing-space flag.
                if (lines.size() > 0 && trimTrailing) {
                    final String lineLast = StringHelper.trimTrailing(lines.get(lines.size() - 1), new char[0]);
                    lines.set(lines.size() - 1, lineLast + " ");
                }
                // A text of a single space still yields a space run.
                if (" ".equals(text)) {
                    lines.add(" ");
                }
                // Rotated text joins all pieces, including any "~", into one string.
                while (this.document.isRotated() && lines.size() > 1) {
                    lines.set(0, lines.get(0) + lines.get(1));
                    lines.remove(1);
                }
                for (final String line2 : lines) {
                    if (line2.equals("~")) {
                        result.add(new LineBreak());
                    }
                    else {
                        // bit 0x1: leading space, bit 0x2: trailing space
                        int attribute = 0;
                        if (line2.length() > 0 && line2.charAt(0) == ' ') {
                            attribute |= 0x1;
                        }
                        // The trailing flag needs a length above one, so a lone " " carries only
                        // the leading flag.
                        if (line2.length() > 1 && line2.charAt(line2.length() - 1) == ' ') {
                            attribute |= 0x2;
                        }
                        final GlyphRun run = this.createRun(StringHelper.unescapeText(line2), x, y);
                        run.setFlagsAndSpacing(attribute, TextLayoutUtils.getSpaceWidth(this.document.getTextMatrix()));
                        result.add((Element2)run);
                        // Each run starts at the previous run's right edge.
                        x = TextLayoutUtils.getBound((Element2)run, TextLayoutUtils.BoundsKind.Right);
                    }
                }
                // The next paragraph or call starts where this text ended.
                this.cursor.x = x;
                this.cursor.y = y;
            }
        }
        return result;
    }

    public List<Element2> tokenize(final String text) {
        return this.tokenize(text, false);
    }

    private String normalize(String text) {
        text = this.stripEscapes(text);
        // When the document reports isFilled, the text is also transliterated by CyrillicCommand
        // after the braces are removed.
        if (this.document.isFilled()) {
            text = CyrillicCommand.transliterate(text);
        }
        return text;
    }

    /**
     * Builds a run in screen coordinates with the document's color and the text state's size; an
     * underlined document swaps in a fixed font family with style 0.
     */
    private GlyphRun createRun(final String text, final float x, final float y) {
        String fontName = this.textState.getFamily();
        int fontStyle = this.textState.getStyle();
        if (this.document.isUnderlined()) {
            fontName = "Computer Modern Roman Hebrew";
            fontStyle = 0;
        }
        return this.measurer.createGlyphRun(text, this.document.getColor(), x, y, fontName, fontStyle, this.textState.getSize(), TextLayoutUtils.Coordinates.Screen);
    }

    /**
     * True only for text with at least two newlines and nothing but whitespace once the outer
     * newlines are trimmed: "\n \n" qualifies, but "\n" does not.
     */
    boolean isBlankParagraph(final String token) {
        return countChar(token, '\n') > 1 && TextLayoutUtils.trimTrailing(TextLayoutUtils.trimLeading2(token, '\n'), '\n').trim().length() == 0;
    }

    private static int countChar(final String str, final char symbol) {
        int numChar = 0;
        for (int i = 0; i < str.length(); ++i) {
            if (str.charAt(i) == symbol) {
                ++numChar;
            }
        }
        return numChar;
    }

    /**
     * Returns the index of the first newline that, together with the next newline, encloses only
     * characters up to space, or -1 if there is none. Example: "a\nb\n\nc" rejects the pair at 1
     * and 3 because of "b", recurses on "\n\nc", gets 0 and returns 3.
     */
    int findBlankLine(final String token) {
        final int pos = token.indexOf(10);
        if (pos == -1) {
            return -1;
        }
        final int pos2 = token.indexOf(10, pos + 1);
        if (pos2 == -1) {
            return -1;
        }
        for (int i = pos + 1; i < pos2; ++i) {
            if (token.charAt(i) > ' ') {
                final int offset = this.findBlankLine(token.substring(pos2));
                return (offset == -1) ? -1 : (pos2 + offset);
            }
        }
        return pos;
    }

    /**
     * Splits text at blank lines. Text before the first blank line becomes a space-normalized
     * first paragraph that keeps the source's leading space; with no blank line, the trimmed text
     * is the only paragraph.
     */
    List<String> splitParagraphs(final String token) {
        final List<String> paragraphs = new LinkedList<String>();
        String tokenPart = TextLayoutUtils.trimLeading2(token, '\n');
        if (tokenPart.length() <= 1 || tokenPart.charAt(0) != '\n' || tokenPart.charAt(1) != '\n') {
            final int pos = this.findBlankLine(tokenPart);
            if (pos == -1) {
                paragraphs.add(this.prefixSpace(tokenPart, token));
                return paragraphs;
            }
            final String paragraphPart = TextLayoutUtils.normalizeSpace(tokenPart.substring(0, pos));
            if (!paragraphPart.isEmpty()) {
                paragraphs.add(this.prefixSpace(paragraphPart, token));
            }
            tokenPart = tokenPart.substring(pos);
        }
        // Collapsing whitespace-only blank lines to "\n\n" lets the pattern match them uniformly.
        tokenPart = tokenPart.replaceAll("\\n[ \t\f\r]*\\n", "\n\n");
        // Flag 32 is DOTALL, so a paragraph may span single newlines; group 1 runs lazily from one
        // blank line to the next one or to the end.
        final Pattern paragraphPattern = Pattern.compile("(\n[ \t\f\r]*\n.*?)((\n[ \t\f\r]*\n)|$)", 32);
        final Matcher paragraphsMatcher = paragraphPattern.matcher(tokenPart);
        int startIndex = 0;
        while (paragraphsMatcher.find(startIndex)) {
            // Restarting at the end of group 1 reuses the closing blank line as the opening of the
            // next paragraph.
            startIndex = paragraphsMatcher.end(1);
            final String nextParagraphRaw = paragraphsMatcher.group(1);
            String paragraphValue = TextLayoutUtils.trimLeading2(nextParagraphRaw, '\n');
            final int length = paragraphValue.length();
            paragraphValue = TextLayoutUtils.trimTrailing(paragraphValue, '\n');
            // A paragraph that lost trailing newlines ends with one space instead.
            if (paragraphValue.length() != length) {
                paragraphValue += " ";
            }
            paragraphs.add(paragraphValue);
        }
        // If nothing matched, the original untrimmed token becomes the only paragraph.
        if (paragraphs.isEmpty()) {
            paragraphs.add(token);
        }
        return paragraphs;
    }

    private String prefixSpace(final String result, final String source) {
        if (!source.isEmpty() && source.charAt(0) == ' ') {
            return " " + result;
        }
        return result;
    }

    /**
     * Removes every "{" and "}" character; a preceding backslash is left in place.
     */
    public String stripEscapes(String tokenOut){
        final String[] array;
        final int length = (array = TextSplitter.BRACE_ESCAPES).length;
        int k=0;
        while (k<length) {
            final String escape = array[k];
            tokenOut = tokenOut.replaceAll(escape, "");
            k++;
        }
        return tokenOut;
    }
}
