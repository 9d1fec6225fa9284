/*
 * Lays out styled text runs into positioned fragments and draws them onto a canvas. layoutText
 * walks attribute runs, resolves embedded references through the XFA named-node table, loads a
 * font for each run, and wraps each line at spaces, slashes or hyphenation points, recording
 * pieces through addFragment. It then groups the fragments by level and shifts them with
 * alignLines, which may split lines into per-character fragments through justifyWords. layoutItems
 * instead places precomputed render-cache entries. A layout method must run before getText or
 * render produce anything, and each layout replaces the fragment list that render later turns into
 * glyph runs and decoration lines.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;
import java.util.logging.Logger;

class TextLayouter {
    private static final Logger logger = DebugLog.getLogger(TextLayouter.class.getName());

    /**
     * Set to true by both layout methods and never reset; getText returns an empty string and
     * render draws nothing while it is false.
     */
    private boolean laidOut = false;

    /**
     * Output of the last layout, in layout order; layoutText replaces the list with the aligned
     * copy, so it may then hold one fragment per character instead of one per word run.
     */
    private GenericList<TextFragment2> fragments = new GenericList<TextFragment2>();
    /**
     * Maps a trimmed resource name to the container found for it. layoutText never clears it, so a
     * node resolved in an earlier layout is reused, together with the context that was set on it
     * then; names that were not found are not stored and are looked up again.
     */
    private Dictionary2<String, IContainer> resourceCache = new Dictionary2<String, IContainer>();

    boolean isLaidOut() {
        return laidOut;
    }

    /**
     * Joins the fragment texts with no separators, so the result has no line breaks and no spaces
     * that were consumed at wrap points.
     */
    String getText() {
        if (!isLaidOut()) {
            return "";
        }

        TextBuilder2 text = new TextBuilder2();

        for (TextFragment2 fragment : fragments) {
            text.append(fragment.text);
        }

        return text.toString();
    }

    /**
     * Fragment positions are relative to the group canvas, which carries the translation to
     * position and the optional rotation, so the fragments are never moved themselves.
     */
    void render(Canvas output, FloatPoint position, SizeF2 size, float rotation) {
        if (!isLaidOut()) {
            return;
        }
        Canvas textGroup = new Canvas();
        textGroup.setTransform(new Matrix2(1, 0, 0, 1, position.getX(), position.getY()));

        // The negated rotation is applied only when it differs from zero, leaving an
        // identity-plus-translation matrix in the common case.
        if (!FloatUtil.isEqual(rotation, 0)) {
            textGroup.getTransform().rotate(-rotation);
        }

        output.addChild(textGroup);

        for (TextFragment2 fragment : fragments) {
            // A fragment without a color is drawn in black for both fill and stroke of the glyph
            // run.
            DrColor pen = (fragment.color != null) ? fragment.color : DrColor.BLACK;
            textGroup.addChild(new GlyphRun(fragment.style, pen, pen, fragment.position.copy(),
                    StringHelper.trim(fragment.text, new char[]{}), size.duplicate(), fragment.scale));

            // The width is measured on the same trimmed text that was drawn, so a decoration line
            // spans exactly the visible glyphs.
            float width = TextFont.measureWidth(fragment.style, StringHelper.trim(fragment.text, new char[]{}));
            // 4 = underline, 8 = line-through
            if ((fragment.style.getDecorations() & 4) == 4) {
                drawDecoration(fragment, TextFont.measureAscent(fragment.style),
                        TextFont.measureDescent(fragment.style), width, textGroup);
            }
            // Line-through takes its vertical metrics from the style's own metrics object, while
            // underline above uses the TextFont measurements, so the two lines are placed from
            // different sources.
            if ((fragment.style.getDecorations() & 8) == 8) {
                drawDecoration(fragment, fragment.style.getMetrics().getAscent(),
                        fragment.style.getMetrics().getDescent(), width, textGroup);
            }
        }
    }

    /**
     * Draws one horizontal stroke of the given width starting at the fragment position, raised by
     * fontDescent; fontAscent is passed as the stroke width of the StrokeStyle.
     */
    private static void drawDecoration(TextFragment2 fragment, float fontAscent, float fontDescent, float width,
                                       Canvas canvas) {
        ApsPath path = new ApsPath(new StrokeStyle(fragment.color, fontAscent));
        PathFigure pathFigure = new PathFigure();

        // The y coordinate is reduced by the descent, e.g. a fragment at y 20 with descent 3 gets
        // its line at y 17.
        FloatPoint origin = new FloatPoint(fragment.position.getX(), fragment.position.getY() - fontDescent);
        pathFigure.addLine(origin.copy(), new FloatPoint(origin.getX() + width, origin.getY()));
        path.addChild(pathFigure);

        canvas.addChild(path);
    }

    /**
     * Normalises one piece of text and appends it as a fragment; every fragment that layoutText
     * and layoutItems produce passes through here.
     */
    private void addFragment(String text, TextStyle font, FloatPoint position, SizeF2 size, int nodeLevel,
                             FormValueMapper.Alignment alignment, FormValueMapper.VerticalAlign verticalAlign, DrColor color,
                             int lineNumber, float scale) {
        String s = text;

        // Carriage returns and line feeds are stripped because line breaking has already been
        // decided by the caller; the fragment must render as a single line.
        s = StringHelper.replace(s, "\r", StringHelper.EMPTY);
        s = StringHelper.replace(s, "\n", StringHelper.EMPTY);
        s = StringHelper.replace(s, "", StringHelper.EMPTY);

        // Text that is empty or only whitespace after the stripping produces no fragment, so blank
        // pieces never affect alignment or content width.
        if (s.length() == 0 || StringHelper.trim(s, new char[]{}).length() == 0) {
            return;
        }

        // The stored position is moved down by the font's descender, so callers pass a line
        // position and the fragment keeps the shifted one.
        FloatPoint fragmentPosition = new FloatPoint(position.getX(), position.getY() + TextFont.measureDescender(font));

        TextFragment2 fragment = new TextFragment2(s, font, fragmentPosition.copy(), size.duplicate(), nodeLevel,
                alignment, verticalAlign, color, scale);
        fragment.lineNumber = lineNumber;
        fragments.addItem(fragment);
    }

    /**
     * Lays out the runs line by line. writeX and writeY are the pen position, remainingWidth is
     * the available line width, and textWidth tracks the largest bottom y reached. After the runs
     * are placed, the fragments are aligned per level group and the returned size is the width
     * chosen below and a height derived from textWidth or the layout height.
     */
    SizeF2 layoutText(GenericList<AttributeStore> runs, ParagraphSettings options) {
        fragments.clear();
        laidOut = true;

        // A zero width falls back to the maximum width, and to 10000 when that is also zero, which
        // in effect lets the text run on one line.
        float remainingWidth = options.getLayout().getWidth();
        if (remainingWidth == 0) {
            remainingWidth = (options.getLayout().getMaxWidth() == 0) ? 10000 : options.getLayout().getMaxWidth();
        }
        // Both insets of the alignment object are subtracted from the available width before any
        // text is placed.
        if (options.getAlignment() != null) {
            remainingWidth -= options.getAlignment().getTopInset() + options.getAlignment().getBottomInset();
        }

        float writeX = 0;
        float writeY = 0;

        float fragmentWidth = 0;
        float textWidth = 0;

        int currentLevel = 0;
        float currentSpaceBelow = 0;

        // Hyphenation is off unless the options enable it; the defaults 7, 3 and 3 are the minimum
        // word length, leading characters and trailing characters used at the break test further
        // down.
        boolean snap = false;
        int minWordLength = 7;
        int minWordFraction = 3;
        int maxWordEnd = 3;
        if (options.getHyphenation() != null) {
            snap = options.getHyphenation().isEnabled();
            minWordLength = options.getHyphenation().getMinWordLength();
            minWordFraction = options.getHyphenation().getMinLeadingChars();
            maxWordEnd = options.getHyphenation().getMinTrailingChars();
        }

        // lineNumber counts lines within the current level and is reset to 1 whenever the level
        // changes; alignLines relies on it to group fragments of one line.
        int lineNumber = 1;
        float lineHeight = 0;
        float previousLineHeight = 0;
        // Each run carries one style and one text; some runs are only markers for line breaks or
        // tabs and add no fragment.
        for (AttributeStore run : runs) {
            boolean text = true;
            float indentLeft = 0;
            float indentRight = 0;
            float spaceAbove = 0;

            float spaceBelow = 0;
            float letterSpacing = 0;
            String runText = StringHelper.EMPTY;

            DrColor color = options.getColor();

            // The one-element array carries the default in, and whatever getFloat leaves in it
            // out; the same pattern is used for every keyed read in this loop.
            float[] defaultValue = new float[]{36};
            run.getFloat(14, defaultValue);
            float tabWidth = defaultValue[0];

            // Only a run holding all three keys 19, 20 and 21 can be an embedded reference; the
            // reference is taken only when its data type is uri and its class is raw.
            if (run.containsIndex(21) && run.containsIndex(20) &&
                    run.containsIndex(19)) {
                String resource = StringHelper.EMPTY;
                String cls = StringHelper.EMPTY;
                String dataType = StringHelper.EMPTY;

                String[] defaultValue1 = new String[]{resource};
                run.getString(21, defaultValue1);
                resource = defaultValue1[0];

                String[] defaultValue2 = new String[]{cls};
                run.getString(20, defaultValue2);
                cls = defaultValue2[0];

                String[] defaultValue3 = new String[]{dataType};
                run.getString(19, defaultValue3);
                dataType = defaultValue3[0];

                if ("uri".equals(dataType) && "raw".equals(cls)) {
                    text = false;
                    String[] defaultValue4 = new String[]{runText};
                    run.getString(16, defaultValue4);
                    runText = defaultValue4[0];

                    // The anchor marker is replaced by a single space so that a reference that
                    // cannot be resolved still occupies a spot in the line.
                    if ("###EmbedAnchor".equals(runText)) {
                        runText = " ";
                    }

                    // Resolution needs a non-empty resource name and a context with a parent;
                    // without them the run text stays the raw text read from key 16.
                    if (!StringHelper.isNullOrEmpty(resource) && options.getContext().getParent() != null) {
                        IContainer linkedNode = null;
                        boolean contextFound = false;
                        resource = StringHelper.trimStart(resource, new char[]{});

                        // A cache hit skips the named-node lookup; on a miss the node is looked
                        // up, given the current context and stored only if it is a container.
                        if (!resourceCache.containsKey(resource)) {
                            XfaRootNode xfaRoot = options.getContext().getXfaRoot();

                            TemplateElement[] linkByRefTmp = new TemplateElement[]{null};
                            contextFound = xfaRoot.getNamedNodes().tryGetValue(resource, linkByRefTmp);
                            TemplateElement linkedContext = linkByRefTmp[0];

                            if (contextFound) {
                                linkedNode = TypeConverter.asType(linkedContext, IContainer.class);

                                if (linkedNode != null) {
                                    linkedNode.setContext(options.getContext());
                                    resourceCache.set_Item(resource, linkedNode);
                                }
                            }
                        } else {
                            linkedNode = resourceCache.get_Item(resource);
                        }

                        // A resolved container supplies the text shown in place of the marker, and
                        // a null text becomes a single space so the run is not dropped.
                        if (linkedNode != null) {
                            runText = linkedNode.getText();
                            if (runText == null) {
                                runText = " ";
                            }
                        }
                    }
                }
            }
            // Plain runs take their text from key 16 here; for embedded references text is false
            // and the resolved text is kept.
            if (text) {
                String[] defaultText = new String[]{runText};
                run.getString(16, defaultText);
                runText = defaultText[0];
            }

            // Font name and size default to Arial and 10 when the run holds neither key.
            String fontName = PropertyValue.getStringValue(run.getOrDefault(0,
                    PropertyValue.of("Arial")));
            float fontSize = PropertyValue.getFloatValue(run.getOrDefault(1,
                    PropertyValue.of(10.0f)));

            // A run with a zero font size is skipped entirely, so it neither places text nor moves
            // the pen.
            if (FloatUtil.isEqual(fontSize, 0)) {
                continue;
            }

            // The letter spacing comes from key 26 as text and is parsed into a float, defaulting
            // to 0.
            String kerning = PropertyValue.getStringValue(run.getOrDefault(26,
                    PropertyValue.of("0")));
            letterSpacing = RenderContext2.parseFloat(kerning);

            FormValueMapper.AutoState style = PropertyValue.getStyleValue(
                    run.getOrDefault(2,
                            PropertyValue.of(FormValueMapper.AutoState.NORMAL)));
            FormValueMapper.SlideDirection spacing = PropertyValue.getSpacingValue(
                    run.getOrDefault(3,
                            PropertyValue.of(FormValueMapper.SlideDirection.NORMAL)));

            int underlinePeriod = PropertyValue.getIntValue(run.getOrDefault(22,
                    PropertyValue.of(0)));
            int linethroughPeriod = PropertyValue.getIntValue(run.getOrDefault(23,
                    PropertyValue.of(0)));

            IRenderable renderContext = null;
            // Margins and spacing from the font settings are only defaults; keys 9 and 10 below
            // may override the margins, and key 11 always replaces spaceAbove.
            if (options.getFont() != null) {
                indentLeft = options.getFont().getLeftMargin();
                indentRight = options.getFont().getRightMargin();

                spaceBelow = options.getFont().getSpaceBelow() * 3;
                spaceAbove = options.getFont().getSpaceAbove() * 3;
            }

            int nodeLevel = 0;

            int[] defaultValue5 = new int[]{0};
            run.getInt(6, defaultValue5);
            nodeLevel = defaultValue5[0];

            float[] defaultValue6 = new float[]{indentLeft};
            run.getFloat(9, defaultValue6);
            indentLeft = defaultValue6[0];

            float[] defaultValue7 = new float[]{indentRight};
            run.getFloat(10, defaultValue7);
            indentRight = defaultValue7[0];

            float[] defaultValue9 = new float[]{0};
            run.getFloat(11, defaultValue9);
            spaceAbove = defaultValue9[0];

            // nextSpaceBelow is held back and only becomes currentSpaceBelow when a new level
            // starts, so it separates this paragraph from the next one.
            float[] defaultValue8 = new float[]{0};
            run.getFloat(8, defaultValue8);
            float nextSpaceBelow = defaultValue8[0];

            FormValueMapper.Alignment align = FormValueMapper.Alignment.LEFT;
            FormValueMapper.VerticalAlign vertAlign = FormValueMapper.VerticalAlign.TOP;

            FormValueMapper.VerticalAlign[] defaultValue11 = new FormValueMapper.VerticalAlign[]{vertAlign};
            run.getVerticalAlign(18, defaultValue11);
            vertAlign = defaultValue11[0];

            FormValueMapper.Alignment[] defaultValue10 = new FormValueMapper.Alignment[]{align};
            run.getAlignment(17, defaultValue10);
            align = defaultValue10[0];

            // Key 27 overrides the color taken from the options for this run only, since color is
            // reset at the top of each iteration.
            if (run.containsIndex(27)) {
                color = PropertyValue.getColorValue(run.get(27));
            }

            // Key 7 sets all four spacing values to the same amount, overriding the separate keys
            // read above.
            if (run.containsIndex(7)) {
                float indent = PropertyValue.getFloatValue(run.get(7));

                nextSpaceBelow = indent;
                spaceAbove = indent;
                indentRight = indent;
                indentLeft = indent;
            }
            boolean forceBreak = false;

            // A change of level starts a new paragraph: writeY advances by the spacing sums. The
            // pen is reset and a break is queued only for a positive level on a run other than the
            // first, and only that branch records the new level.
            if (nodeLevel != currentLevel) {
                lineNumber = 1;

                writeY += spaceBelow + spaceAbove + currentSpaceBelow;

                if (nodeLevel > 0 && runs.indexOf(run) != 0) {
                    writeX = indentLeft;
                    forceBreak = true;
                    currentLevel = nodeLevel;
                    currentSpaceBelow = nextSpaceBelow;
                    // The last line height is kept so the queued break can advance by it when it
                    // is at least the new font size.
                    previousLineHeight = lineHeight;
                    lineHeight = 0;
                }
            }

            float indentFirst = 0;
            defaultValue = new float[]{indentFirst};
            run.getFloat(12, defaultValue);
            indentFirst = defaultValue[0];

            // The line height carries over from the previous run unless key 4 supplies one, and a
            // non-zero line spacing in the font settings overrides both.
            defaultValue = new float[]{lineHeight};
            run.getFloat(4, defaultValue);
            lineHeight = defaultValue[0];

            if (options.getFont() != null && options.getFont().getLineSpacing() != 0) {
                lineHeight = options.getFont().getLineSpacing();
            }

            // fontFlags are passed to the font loader, while styleFlags become extra flags on the
            // loaded style; a period value of 1 selects a font flag and 2 selects a style flag.
            int fontFlags = 0;
            short styleFlags = 0;

            if (style.equals(FormValueMapper.AutoState.BOLD)) {
                fontFlags |= 2;
            }
            if (spacing.equals(FormValueMapper.SlideDirection.ITALIC)) {
                fontFlags |= 1;
            }
            if (underlinePeriod == 1) {
                fontFlags |= 4;
            } else if (underlinePeriod == 2) {
                styleFlags |= 32;
            }
            if (linethroughPeriod == 1) {
                fontFlags |= 8;
            } else if (linethroughPeriod == 2) {
                styleFlags |= 16;
            }

            // The run text is handed to the loader together with the name, size and flags.
            TextStyle font = FontLoader
                    .loadFont(options.getContext().getXfaRoot().getScope(),
                            fontName, fontSize,
                            fontFlags, runText);
            if (styleFlags != 0) {
                font.setExtraFlags(styleFlags);
            }
            renderContext = TypeConverter.asType(options.getContext(), IRenderable.class);
            // lineHeightOrig is the font's natural line height, baseline minus descender; for
            // example baseline 9 and descender -2 give 11.
            float lineHeightOrig = TextFont.measureBaseline(font) - TextFont.measureDescender(font);

            // When the loaded font reports no height, the height is measured from Arial at the
            // same size and flags instead, and the requested font is then loaded again for
            // drawing.
            if (DoubleComparer.isEqual(lineHeightOrig, 0)) {
                TextStyle transFont = FontLoader.loadFont(options.getContext().getXfaRoot().getScope(),
                        "Arial", fontSize, fontFlags, runText);
                lineHeightOrig = TextFont.measureBaseline(transFont) - TextFont.measureDescender(transFont);
                font = FontLoader.loadFont(options.getContext().getXfaRoot().getScope(),
                        fontName, fontSize, fontFlags, runText);
            }

            float shiftAmount = 0;

            // A run left at TOP inherits the vertical alignment of the font settings when they
            // exist.
            if (vertAlign.equals(FormValueMapper.VerticalAlign.TOP)) {
                vertAlign = (options.getFont() != null) ? options.getFont().getVerticalAlign() :
                        FormValueMapper.VerticalAlign.TOP;
            }

            // Without an explicit line height the font size is used. For vertical values 0 and 3
            // with keep-together set, the first line is pushed down by the excess of the natural
            // height over the font size when that natural height fits inside the box minus insets;
            // e.g. natural 12 and size 10 add 2 to writeY.
            if (FloatUtil.isEqual(lineHeight, 0)) {
                lineHeight = fontSize;

                switch (vertAlign.getValue()) {
                    case 0:
                    case 3:
                        float insetHeight = 0;

                        if (options.getAlignment() != null) {
                            insetHeight = options.getAlignment().getLeftInset() +
                                    options.getAlignment().getRightInset();
                        }

                        if (options.isKeepTogether() &&
                                MathHelper.max(options.getLayout().getFixedHeight(), options.getLayout().getHeight()) - insetHeight > lineHeightOrig &&
                                lineHeightOrig > fontSize) {
                            writeY += lineHeightOrig - fontSize;
                        }
                        break;
                }
            }

            // When a fixed height is smaller than the natural line height, values 0 and 3 centre
            // the line by shifting it half the overflow; natural 14 in a fixed height of 10 gives
            // a shiftAmount of 2.
            if (!FloatUtil.isEqual(options.getLayout().getFixedHeight(), 0) && lineHeightOrig > options.getLayout().getFixedHeight()) {
                switch (vertAlign.getValue()) {
                    case 0:
                    case 3:
                        shiftAmount = (lineHeightOrig - options.getLayout().getFixedHeight()) / 2;
                        break;
                }

            } else if (lineHeightOrig < lineHeight) {
                switch (vertAlign.getValue()) {
                    case 0:
                    case 2:
                    case 3:
                        float lineHeightTmp = lineHeight;

                        if (options.getLayout().getFixedHeight() != 0 && options.getLayout().getFixedHeight() < lineHeight) {
                            lineHeightTmp = options.getLayout().getFixedHeight();
                        }
                        break;
                }
            }


            // A positive maximum height on the render context caps the line height.
            if (renderContext != null && renderContext.getMaxHeight() > 0 && renderContext.getMaxHeight() < lineHeight) {
                lineHeight = renderContext.getMaxHeight();
            }

            // A run holding key 15 is a line-break marker: the pen returns to the first-line
            // indent position, writeY and textWidth grow by one line, and no text is placed.
            if (run.containsIndex(15)) {
                writeX = indentLeft - indentFirst;
                textWidth += lineHeight;
                writeY = writeY + lineHeight + shiftAmount;

                lineNumber++;
                continue;
            }

            // Only the very first run starts at the left indent; later runs continue from the
            // current pen position.
            if (runs.indexOf(run) == 0) {
                writeX = indentLeft;
            }

            // A run holding key 13 is a tab marker and places no text; the pen moves to the next
            // tab position, and a queued break adds one line to writeY.
            if (run.containsIndex(13)) {
                if (run.containsIndex(28)) {
                    GenericList<TabStop> tabStops = PropertyValue.getValuesList(run.get(28));

                    if (tabStops.get_Item(0).getPosition() == 0) {
                        // With an explicit tab stop at position 0, the pen moves to its leader
                        // width less the remainder; pen 50, tab width 36 and leader 40 give 50 +
                        // 40 - 14 = 76.
                        writeX += tabStops.get_Item(0).getLeaderWidth() - writeX % tabWidth;
                    }
                } else {
                    // Without tab stops the pen advances by the tab count times the tab width,
                    // minus the distance already past the last tab column; pen 50, count 1 and
                    // width 36 give 50 + 36 - 14 = 72.
                    writeX += PropertyValue.getIntValue(run.get(13)) * tabWidth - writeX % tabWidth;
                }

                if (forceBreak) {
                    writeY += lineHeight;
                }
                continue;
            }

            // A single short run gets a little extra width so that measuring differences do not
            // wrap it; at font size 10 the line gains 0.5.
            if (runText.length() < 30 && runs.size() == 1) {
                remainingWidth += 0.05f * fontSize;
            }
            // Both CR-LF and LF-CR pairs collapse to a single CR so the split below produces one
            // break per pair, and tabs become four spaces.
            runText = StringHelper.replace(runText, "\r\n", "\r");
            runText = StringHelper.replace(runText, "\n\r", "\r");
            runText = StringHelper.replace(runText, "\t", "    ");
            runText = StringHelper.replace(runText, "", "&");

            // The text is split at CR, LF and the paragraph separator; each piece is wrapped on
            // its own and ends with a queued break except as noted at the end of the loop.
            String[] lines = StringHelper.split(runText, '\r', '\n', '\u2029');
            for (int i = 0; i < lines.length;  i++) {
                String line = lines[i];

                if (StringHelper.contains(line, "")) {
                    font = FontLoader.loadFont(options.getContext().getXfaRoot().getScope(),
                            "Arial", fontSize, 1, runText);
                }

                // An empty piece adds no fragment but still pushes textWidth to the bottom of the
                // current line, so blank lines count toward the height.
                if (line.length() == 0)
                {
                    textWidth = MathHelper.max(textWidth, new FloatPoint(writeX, lineHeight + writeY).getY());
                }

                boolean firstWord = false;

                // The loop places the line in one or more pieces; each pass either emits
                // everything that fits or emits a prefix and keeps the rest in line for the next
                // pass.
                while (line.length() > 0) {
                    // A queued break is resolved only when text is actually placed, so trailing
                    // breaks at the end of the runs do not add height.
                    if (forceBreak) {
                        writeY += (previousLineHeight < fontSize) ? lineHeight : previousLineHeight;
                        lineNumber++;

                        forceBreak = false;
                    }

                    FormValueMapper.VerticalAlign runAlign = FormValueMapper.VerticalAlign.TOP;

                    // When the run contains a CR and the text after the first CR does not end with
                    // this line, the fragment is marked BOTTOM instead of TOP.
                    if (StringHelper.contains(runText, "\r") &&
                            !StringHelper.endsWith(
                                    StringHelper.substring(runText, StringHelper.indexOf(runText, "\r") + 1),
                                    line)) {
                        runAlign = FormValueMapper.VerticalAlign.BOTTOM;
                    }

                    // The spaced width is compared with the width of one plain space to spot fonts
                    // that measure every string alike.
                    float spaceWidth = TextFont.measureSpacedWidth(font, line, letterSpacing);
                    float spaceWidthInline = TextFont.measureSpacedWidth(font, " ", 0);

                    // If the measured width equals a single space or is zero, it is estimated as
                    // the space width times the character count; three characters with a 2.5 space
                    // give 7.5.
                    if (spaceWidth == spaceWidthInline || spaceWidth == 0) {
                        spaceWidth = TextFont.measureSpacedWidth(font, " ", 0) * line.length();
                    }

                    // The line does not fit between the pen and the right indent, so a break point
                    // is searched from the end backwards.
                    if (!(writeX + spaceWidth <= remainingWidth - indentRight)) {
                        int lineLength = line.length();
                        short[] beforeMarked = null;
                        short[] afterMarked = null;

                        // The marks are only needed to test hyphenation points, so they are built
                        // only when hyphenation is enabled.
                        if (snap) {
                            // for each character: length of its word and its 1-based position within that word
                            beforeMarked = new short[lineLength];
                            afterMarked = new short[lineLength];

                            int splitPoint = 0;
                            short count = 0;

                            // For "ab cd", positions 0 and 1 get length 2 and positions 1 and 2,
                            // the space gets 0 and 0, and 'c' and 'd' get length 2 and positions 1
                            // and 2.
                            for (int j = 0; j < lineLength; j++) {
                                if (line.charAt(j) == ' ' || line.charAt(j) == '/') {
                                    beforeMarked[j] = 0;
                                    afterMarked[j] = 0;
                                    short mark = 1;

                                    for (int k = splitPoint; k < j; k++) {
                                        beforeMarked[k] = count;
                                        afterMarked[k] = mark++;
                                    }

                                    splitPoint = j + 1;
                                    count = 0;
                                } else {
                                    count++;
                                }
                            }
                            // A line that does not end in a space or slash leaves its last word
                            // unmarked in the loop, so that word is filled in here.
                            if (count != 0) {
                                short mark = 1;
                                for (int j = splitPoint; j < lineLength; j++) {
                                    beforeMarked[j] = count;
                                    afterMarked[j] = mark++;
                                }
                            }
                        }

                        // Going backwards finds the longest prefix that fits. A space or slash at
                        // j makes j a break candidate; once set, firstWord stays true for every
                        // smaller j unless a prefix is rejected.
                        int splitStart = 0;
                        for (int j = lineLength - 1; j >= 0; j--) {
                            if (line.charAt(j) == ' ' || line.charAt(j) == '/') {
                                firstWord = true;
                            }

                            boolean hyphenate = false;
                            // Between letters a break is allowed only if the word is long enough
                            // and both parts have enough characters. For "hyphenation" with
                            // defaults 7, 3, 3, breaking before index 5 tests length 11 at
                            // position 5, leaves 6 trailing, and is accepted as "hyphe-".
                            if (snap && !firstWord && j > 0) {
                                firstWord = beforeMarked[j - 1] >= minWordLength &&
                                        afterMarked[j - 1] >= minWordFraction &&
                                        beforeMarked[j - 1] - afterMarked[j - 1] >= maxWordEnd;
                                hyphenate = true;
                            }

                            // Index 0 never breaks here, since an empty prefix would place
                            // nothing; it is handled by the j == 0 branch below.
                            if (firstWord && j != 0) {
                                String lineFragment = StringHelper
                                        .substring(line, 0, j);

                                if (hyphenate) {
                                    lineFragment = StringHelper.concat(lineFragment, "-");
                                }

                                float lineFragmentWidth = TextFont.measureSpacedWidth(font,
                                        lineFragment, letterSpacing);
                                // The prefix, including any added hyphen, must fit between the pen
                                // and the right indent; otherwise the candidate is dropped and the
                                // search moves further left.
                                if (writeX + lineFragmentWidth <= remainingWidth - indentRight) {
                                    FloatPoint lineFragmentPosition = new FloatPoint(writeX, lineHeight + writeY +
                                            shiftAmount);
                                    addFragment(lineFragment, font, lineFragmentPosition.copy(), new SizeF2(
                                            lineFragmentWidth, lineHeightOrig), nodeLevel, align, runAlign, color, lineNumber,
                                            letterSpacing);

                                    textWidth = MathHelper.max(textWidth, lineFragmentPosition.getY() + lineHeight);
                                    fragmentWidth = MathHelper.max(fragmentWidth, writeX + lineFragmentWidth);

                                    // If characters remain after the break, the rest becomes the
                                    // new line. A space at the break is dropped, while a slash
                                    // starts the next line, and the pen returns to the first-line
                                    // indent with a break queued.
                                    if (j < line.length() - 1) {
                                        int startIndex = line.charAt(j) == ' ' ? (j + 1) : j;
                                        line = StringHelper.substring(line, startIndex, line.length() - startIndex);
                                        forceBreak = true;
                                        writeX = indentLeft - indentFirst;
                                        break;
                                    } else {
                                        writeX += lineFragmentWidth;
                                        line = StringHelper.EMPTY;
                                        break;
                                    }
                                } else {
                                    // The prefix was too wide, so the candidate is cleared to keep
                                    // smaller indexes from reusing it unless they are break points
                                    // themselves.
                                    firstWord = false;
                                }
                            }

                            // No break point fit. If the pen is already at the line start, the
                            // whole line is placed and overflows, with fragmentWidth capped at
                            // remainingWidth; otherwise nothing is placed and the line is retried
                            // on a new line.
                            if (j == 0) {
                                float lineFragmentWidth = TextFont.measureSpacedWidth(font, line, letterSpacing);
                                if (writeX + lineFragmentWidth > remainingWidth - indentRight) {
                                    if (Float.compare(writeX, indentLeft - indentFirst) == 0) {
                                        FloatPoint location = new FloatPoint(writeX, lineHeight + writeY +
                                                shiftAmount);
                                        addFragment(line, font, location.copy(), new SizeF2(
                                                lineFragmentWidth, lineHeightOrig), nodeLevel, align, runAlign, color, lineNumber,
                                                letterSpacing);

                                        textWidth = MathHelper.max(textWidth, location.getY() + lineHeight);
                                        fragmentWidth = MathHelper.max(fragmentWidth, remainingWidth);
                                        line = StringHelper.EMPTY;
                                    }
                                } else if (StringHelper.indexOf(line, " ") == -1) {
                                    firstWord = true;
                                } else {
                                    line = StringHelper.EMPTY;
                                }

                                // Every path through this branch moves to a fresh line; the while
                                // loop then runs again for whatever remains in line.
                                writeX = indentLeft - indentFirst;
                                forceBreak = true;
                            }
                        }
                        continue;

                    } else {
                        // The whole line fits, so it becomes one fragment and the pen advances by
                        // its width, letting the next run continue on the same line.
                        FloatPoint wordPosition = new FloatPoint(writeX, lineHeight + writeY + shiftAmount);
                        addFragment(line, font, wordPosition.copy(), new SizeF2(spaceWidth, lineHeightOrig),
                                nodeLevel, align, runAlign, color, lineNumber, letterSpacing);

                        // Unlike the wrapped paths, textWidth here is raised to the line's y
                        // position without adding the line height.
                        textWidth = MathHelper.max(textWidth, wordPosition.getY());
                        writeX += spaceWidth;
                        fragmentWidth = MathHelper.max(fragmentWidth, writeX);

                        break;
                    }
                }
                // A break is queued when the line was used up or another split piece follows, so
                // the next placed text starts on a new line.
                boolean softBreak = line.length() == 0 || (i + 1) <= lines.length - 1;

                if (softBreak) {
                    writeX = indentLeft - indentFirst;
                    forceBreak = true;
                }
            }
        }

        // Justified font alignment turns the hyphenated flag off, so the width below then depends
        // only on the layout width.
        if (options.getFont() != null &&
                options.getFont().getAlignment().equals(FormValueMapper.Alignment.JUSTIFY)) {
            options.setHyphenated(false);
        }

        // The result width is the larger of the layout top and either the widest fragment extent
        // or the fixed layout width; a zero layout width always uses the content extent.
        float width = MathHelper.max(options.getLayout().getTop(), options.isHyphenated() ? getContentWidth() :
                (FloatUtil.isEqual(options.getLayout().getWidth(), 0) ? getContentWidth() : options.getLayout().getWidth()));

        // An enabled line style in the right-indent slot narrows the width by its own width, but
        // only when a layout width is set.
        LineStyle lineStyle = TypeConverter.asType(options.getIndentRight(), LineStyle.class);
        if (lineStyle != null && !FloatUtil.isEqual(options.getLayout().getWidth(), 0) && lineStyle.isEnabled()) {
            width -= options.getIndentRight().getWidth();
        }

        float deltaHeight = 0;

        // A caption's reserve is taken off the layout height before it is compared with the line
        // height and the fixed height.
        CaptionElement2 caption = TypeConverter.asType(options.getContext().getChildren()
                .getByName(CaptionElement2.getElementName9()), CaptionElement2.class);
        if (caption != null) {
            deltaHeight = caption.getReserve();
        }
        float height = MathHelper.max(options.getLayout().getHeight() - deltaHeight,
                MathHelper.max(lineHeight, options.getLayout().getFixedHeight()));

        // With a fixed height, the two insets of the alignment object are subtracted from the
        // height whenever either of them is non-zero.
        if (!FloatUtil.isEqual(options.getLayout().getFixedHeight(), 0) && options.getAlignment() != null &&
                (!FloatUtil.isEqual(options.getAlignment().getRightInset(), 0) ||
                        !FloatUtil.isEqual(options.getAlignment().getLeftInset(), 0))) {
            height -= options.getAlignment().getRightInset() + options.getAlignment().getLeftInset();
        }

        GenericList<TextFragment2> lineFragments = new GenericList<TextFragment2>();
        GenericList<TextFragment2> alignedLineFragments = new GenericList<TextFragment2>();

        // Consecutive fragments of the same level form one block that is aligned on its own;
        // levels 0, 0, 1, 1, 0 give three blocks.
        for (int i = 0; i < fragments.size(); i++) {
            if (i > 0 && fragments.get_Item(i).level != fragments.get_Item(i - 1).level) {
                alignedLineFragments.addRange(alignLines(lineFragments, width, height, textWidth, options));
                lineFragments.clear();
            }
            lineFragments.addItem(fragments.get_Item(i));
        }
        if (lineFragments.size() > 0) {
            alignedLineFragments.addRange(alignLines(lineFragments, width, height, textWidth, options));
        }

        fragments = alignedLineFragments;
        // Without a fixed height the returned height is the text extent plus insets, but never
        // less than the layout height minus the caption reserve.
        if (FloatUtil.isEqual(options.getLayout().getFixedHeight(), 0)) {
            if (options.getAlignment() != null) {
                textWidth += options.getAlignment().getLeftInset() + options.getAlignment().getRightInset();
            }
            return new SizeF2(width, MathHelper.max(textWidth, options.getLayout().getHeight() - deltaHeight));
        } else if (options.getIndent() > 0 && options.getLayout().getWidth() > 0 && fragments.size() == 1 &&
                fragments.get_Item(0).text.length() > 1) {
            GenericList<TextFragment2> expandedFragments = new GenericList<TextFragment2>();
            float fw = width;

            if (options.getAlignment() != null)
                fw -= options.getAlignment().getTopInset() + options.getAlignment().getBottomInset();

            // If the fragment already fills the width minus insets, it is left unchanged.
            if (fragments.get_Item(0).size.getWidth() >= fw)
                return new SizeF2(width, height);

            // The free width is split by the indent count; with 100 available, a 40-wide fragment
            // and an indent of 6, each gap is 10.
            float indd = ((float) (fw - fragments.get_Item(0).size.getWidth()) / (float) (options.getIndent()));

            TextFragment2 f = fragments.get_Item(0);

            // The first character starts half a gap in, and each later one follows the previous
            // character's width plus one gap; in the example above, at x 5.
            float cx = indd * (float) (0.5f);
            for (int i = 0; i < f.text.length(); i++) {
                char ch = f.text.charAt(i);
                float w = TextFont.measureWidth(f.style, CharUtil.charToString(ch));
                expandedFragments.addItem(new TextFragment2(CharUtil.charToString(ch), f.style, new FloatPoint(cx, f.position.getY()),
                        new SizeF2(w, f.size.getHeight()), f.level, f.alignment, f.verticalAlign, f.color, f.scale));
                cx += w + indd;
            }
            fragments = expandedFragments;
        }
        // The fixed-height case returns the computed width and height; any inset reduction above
        // is already included.
        return new SizeF2(width, height);
    }


    /**
     * Places text whose positions are already stored in render-cache elements. Each element
     * becomes one fragment at its stored advance and descent values, and the returned size comes
     * from the bounds elements rather than from the fragments.
     */
    final SizeF2 layoutItems(GenericList<AttributeStore> runs, ParagraphSettings options,
                             AbstractXmlElement[] logicalLines) {

        fragments.clear();
        laidOut = true;

        int n = 0;
        int lineNumber = 0;
        float lastY = 0;

        float m_indentLeft = 0;
        float m_indentRight = 0;

        // Two alignment insets are subtracted from every x and y below; without options or
        // alignment the stored positions are used unchanged.
        if (options != null && options.getAlignment() != null) {
            m_indentLeft = options.getAlignment().getTopInset();
            m_indentRight = options.getAlignment().getLeftInset();
        }


        // Elements that are not render caches are skipped here; measureItems reads the bounds
        // elements from the same array.
        for (int j = 0; j < logicalLines.length; j++) {
            TextRunRenderCache renderCache = TypeConverter.asType(logicalLines[j], TextRunRenderCache.class);

            if (renderCache != null) {
                String content = renderCache.getFontName();
                String font = renderCache.getFontFamily();
                float fontSize = (float) renderCache.getSpacing();

                int fontFlags = 0;
                if (renderCache.isItalic()) {
                    fontFlags |= 2;
                }
                if (renderCache.isBold()) {
                    fontFlags |= 1;
                }

                TextStyle textFont = FontLoader.loadFont(options.getContext().getXfaRoot().getScope(), font, fontSize,
                        fontFlags, content);
                float width = TextFont.measureSpacedWidth(textFont, content, 0);
                float y = (float) renderCache.getDescentValue();
                float descent = TextFont.measureDescender(textFont);
                FloatPoint location = new FloatPoint((float) renderCache.getAdvanceWidth() - m_indentLeft,
                        y - descent - m_indentRight);
                DrColor color = renderCache.getColor();

                if (n != 0 && !CharClassifier.isNear(y, lastY, 1.0)) {
                    lineNumber++;
                }

                // Fragments are added at level 0 with left and top alignment and no letter
                // spacing; these fragments are not passed through alignLines.
                addFragment(content, textFont, location.copy(), new SizeF2(width, fontSize), 0, FormValueMapper.Alignment.LEFT,
                        FormValueMapper.VerticalAlign.TOP, color, lineNumber, 0);
                n++;
                lastY = y;
            }
        }
        // The size comes only from bounds elements in logicalLines; a list without them yields a
        // new, unset SizeF2.
        return measureItems(logicalLines).duplicate();
    }

    /**
     * Each bounds element overwrites the size, so the last one in the array decides the result.
     */
    private SizeF2 measureItems(AbstractXmlElement[] logicalLines) {
        SizeF2 size = new SizeF2();

        for (int i = 0; i < logicalLines.length; i++) {
            XslRenderCacheBounds elementSize = TypeConverter.asType(logicalLines[i], XslRenderCacheBounds.class);

            if (elementSize != null) {
                size.setWidth((float) elementSize.getX1());
                size.setHeight((float) elementSize.getY1());
            }
        }

        return size;
    }

    /**
     * Returns the rightmost edge over all fragments, or 0 when there are none.
     */
    private float getContentWidth() {
        float width = 0;

        for (TextFragment2 fragment : fragments) {
            width = MathHelper.max(width, fragment.position.getX() + fragment.size.getWidth());
        }
        return width;
    }

    /**
     * Moves the fragments of one level block horizontally and vertically in place and returns
     * them, or a new list when justification splits them. The alignment comes from the first
     * fragment, falling back to the font settings when it is LEFT or TOP.
     */
    private static GenericList<TextFragment2> alignLines(GenericList<TextFragment2> lines, float w, float h, float textWidth,
                                                         ParagraphSettings options) {
        TextFragment2 firstFragment = lines.get_Item(0);

        FormValueMapper.Alignment hAlign = firstFragment.alignment.equals(FormValueMapper.Alignment.LEFT) ?
                ((options.getFont() != null) ? options.getFont().getAlignment() :
                        FormValueMapper.Alignment.LEFT) : firstFragment.alignment;
        FormValueMapper.VerticalAlign vAlign = firstFragment.verticalAlign.equals(FormValueMapper.VerticalAlign.TOP) ?
                ((options.getFont() != null) ? options.getFont().getVerticalAlign() : FormValueMapper.VerticalAlign.TOP)
                : firstFragment.verticalAlign;

        // With keep-together and an alignment object, both insets shrink the width used for
        // centring and right placement.
        if (options.isKeepTogether() && options.getAlignment() != null) {
            w -= options.getAlignment().getTopInset() + options.getAlignment().getBottomInset();
        }

        // A caption placed LEFT with a positive reserve takes that reserve off the width when
        // centring.
        float deltaWidth = 0;
        CaptionElement2 caption = TypeConverter.asType(options.getContext().getChildren()
                .getByName("caption"), CaptionElement2.class);
        if (caption != null && caption.getAttributes().containsKey("reserve")) {
            LengthProperty lengthAttr = TypeConverter.asType(caption.getAttributes().get_Item("reserve"),
                    LengthProperty.class);
            float reserve = 0;
            if (lengthAttr != null) {
                reserve = TypeConverter.cast(lengthAttr.getValue(), float.class).floatValue();
            }

            if (caption.getPlacement().equals(FormValueMapper.RefType.LEFT) && reserve > 0) {
                deltaWidth = reserve;
            }
        }

        float dx = 0;
        float dy = 0;

        FloatPoint origin;

        // Value 1 centres, values 2 and 3 go through word justification, and value 5 shifts each
        // line; any other value leaves x unchanged.
        switch (hAlign.getValue()) {
            case 1:
                for (TextFragment2 lineFragment : lines) {
                    // Each fragment is shifted by half the width left over after the widths of all
                    // fragments sharing its line; a width of 200 with 120 used shifts by 40.
                    float shift = (w - deltaWidth - getOverlapWidth(lines, lineFragment)) / 2;

                    origin = lineFragment.position;
                    lineFragment.position = new FloatPoint(origin.getX() + shift, origin.getY());
                }
                break;
            case 2:
            case 3:
                // Fragments are gathered into groups that end when the line number changes on the
                // same level or the y changes across levels.
                GenericList<TextFragment2> justifiedLines = new GenericList<TextFragment2>();
                GenericList<TextFragment2> groupLines = new GenericList<TextFragment2>();

                for (TextFragment2 lineFragment : lines) {
                    if (groupLines.size() == 0) {
                        groupLines.addItem(lineFragment);
                    } else {
                        float lastY = groupLines.get_Item(groupLines.size() - 1).position.getY();

                        int lastLineNumber = groupLines.get_Item(groupLines.size() - 1).lineNumber;
                        int lastLevel = groupLines.get_Item(groupLines.size() - 1).level;
                        // A group closed by a line-number change on the same level is justified; a
                        // group closed by a level change is copied unchanged.
                        if ((lastLevel == lineFragment.level && lastLineNumber != lineFragment.lineNumber) ||
                                (lastLevel != lineFragment.level && lastY != lineFragment.position.getY())) {

                            if (lastLevel == lineFragment.level) {
                                justifyWords(w, groupLines, justifiedLines);
                            } else {
                                for (TextFragment2 fragment : groupLines) {
                                    justifiedLines.addItem(fragment);
                                }
                            }
                            groupLines.clear();
                        }
                        groupLines.addItem(lineFragment);
                    }
                }

                // The trailing group goes through justifyWords only when the alignment equals
                // RIGHT and is copied unchanged otherwise.
                if (groupLines.size() > 0) {
                    if (hAlign.equals(FormValueMapper.Alignment.RIGHT)) {
                        justifyWords(w, groupLines, justifiedLines);
                    } else {
                        for (TextFragment2 fragment : groupLines) {
                            justifiedLines.addItem(fragment);
                        }
                    }
                }
                lines = justifiedLines;
                break;
            // Fragments are collected per line number; when the number changes, or after the last
            // fragment, the collected line is shifted by the width minus its extent.
            case 5:
                int line = 1;

                GenericList<TextFragment2> rtlLine = new GenericList<TextFragment2>();
                // The loop runs one index past the end so the last collected line is flushed when
                // i equals the size.
                for (int i = 0; i <= lines.size(); i++) {
                    if (i == 0) {
                        rtlLine.addItem(lines.get_Item(i));
                    } else {
                        if (i == lines.size() || line != lines.get_Item(i).lineNumber) {
                            if (rtlLine.size() > 0) {
                                float lineStart = rtlLine.get_Item(0).position.getX();
                                float lineEnd = rtlLine.get_Item(rtlLine.size() - 1).position.getX() +
                                        rtlLine.get_Item(rtlLine.size() - 1).size.getWidth();
                                // With width 200 and a line running from 10 to 110, the shift is
                                // 200 - 110 + 10 = 100.
                                float shift = w - lineEnd + lineStart;

                                if (options.isKeepTogether() && options.getAlignment() != null) {
                                    shift -= options.getAlignment().getBottomInset();
                                }
                                for (TextFragment2 rtlFragment : rtlLine) {
                                    if (options.getFont() != null) {
                                        shift -= options.getFont().getRightMargin();
                                    }

                                    origin = rtlFragment.position;
                                    rtlFragment.position = new FloatPoint(origin.getX() + shift, origin.getY());
                                }
                                rtlLine.clear();
                            }
                            if (i < lines.size()) {
                                line = lines.get_Item(i).lineNumber;
                            }
                        }
                        if (i < lines.size()) {
                            rtlLine.addItem(lines.get_Item(i));
                        }
                    }
                }
                break;
        }

        // Vertical value 1 moves the block down by the space left below the text; value 2 moves
        // each fragment by half that space and up by half its descender.
        switch (vAlign.getValue()) {
            case 1:
                // textWidth is the bottom extent from layoutText; a height of 100 with text
                // reaching 60 gives dy 40, and a zero height leaves the block in place.
                if (h != 0 && !FloatUtil.isEqual(h, textWidth)) {
                    dy = h - MathHelper.min(textWidth, h);
                }
                break;
            case 2:
                if (h != 0 && !FloatUtil.isEqual(h, textWidth)) {
                    float shift = (h - MathHelper.min(textWidth, h)) / 2;

                    for (TextFragment2 lineFragment : lines) {
                        float desc = TextFont.measureDescender(lineFragment.style) / 2;
                        lineFragment.position = new FloatPoint(lineFragment.position.getX(),
                                lineFragment.position.getY() + shift - desc);
                    }
                }
                break;
        }

        // The font's space below is added to the vertical shift on every block, whatever the
        // vertical alignment.
        if (options.getFont() != null) {
            dy += options.getFont().getSpaceBelow();
        }

        // dx is never changed in this method, so the final loop moves fragments vertically only.
        if (dx != 0 || dy != 0) {
            for (TextFragment2 fragment : lines) {
                fragment.position = new FloatPoint(fragment.position.getX() + dx, fragment.position.getY() + dy);
            }
        }
        return lines;
    }

    /**
     * Spreads the words of one line so they end near the right edge, emitting one fragment per
     * character. If the needed gap change is too large or negative, the fragments are copied
     * unchanged.
     */
    private static void justifyWords(float right, GenericList<TextFragment2> line, GenericList<TextFragment2> alignedLine) {

        float lineWidth = 0;

        GenericList<String> lineSplit = new GenericList<String>();
        GenericList<Float> lineWordWidths = new GenericList<Float>();
        GenericList<Integer> lineNumbers = new GenericList<Integer>();

        float spaceWidth = 0;

        String[] words;
        String w;

        // Words are split at single spaces and remember their source fragment index so each
        // character keeps its fragment's style and y.
        for (int i = 0; i < line.size(); i++) {
            TextFragment2 fragment = line.get_Item(i);
            spaceWidth += TextFont.measureWidth(fragment.style, " ");
            words = StringHelper.split(fragment.text, ' ');

            for (String word : words) {
                lineSplit.addItem(word);
                w = word;

                float ww = TextFont.measureWidth(fragment.style, w);
                lineWordWidths.addItem(ww);
                lineWidth += ww;

                lineNumbers.addItem(i);
            }
        }

        // The starting x is counted into lineWidth so the gap is computed against the right edge
        // measured from zero.
        if (line.size() > 0 && lineSplit.size() > 0) {
            float startX = line.get_Item(0).position.getX();
            lineWidth += startX;
            float averageSpaceWidth = spaceWidth / line.size();
            // The spare width is divided by the word count. For right 200, start 0, two words 10
            // wide and an average space of 5: (200 - 25) / 2 = 87.5, giving gaps of 92.5.
            float lineDiff = (right - (lineWidth + averageSpaceWidth * (lineSplit.size() - 1))) / lineSplit.size();

            // Justification runs when the line has spare room, or when the change is smaller than
            // half an average space, which also lets slight shrinking through.
            if ((!FloatUtil.isEqual(lineDiff, 0) && lineDiff > 0) ||
                    MathHelper.abs(lineDiff) < averageSpaceWidth / 2) {

                float justifiedSpaceWidth = averageSpaceWidth + lineDiff;
                for (int i = 0; i < lineSplit.size(); i++) {
                    String word = lineSplit.get_Item(i);
                    TextFragment2 fragment = line.get_Item(lineNumbers.get_Item(i));

                    // Characters are laid end to end from startX using their own widths, and the
                    // justified gap is added after each word, including the last.
                    for (int c = 0; c < word.length(); c++) {
                        char ch = word.charAt(c);
                        float chWidth = TextFont.measureWidth(fragment.style, CharUtil.charToString(ch));

                        alignedLine.addItem(new TextFragment2(CharUtil.charToString(ch), fragment.style,
                                new FloatPoint(startX, fragment.position.getY()), new SizeF2(chWidth,
                                fragment.size.getHeight()), fragment.level, fragment.alignment, fragment.verticalAlign,
                                fragment.color, fragment.scale));
                        startX += chWidth;
                    }
                    startX += justifiedSpaceWidth;
                }
                return;
            }
        }
        // A line that could not be justified, or that has no fragments or words, is passed on with
        // its fragments unchanged.
        for (TextFragment2 fragment : line) {
            alignedLine.addItem(fragment);
        }
    }

    /**
     * Sums the widths of all fragments whose y is within half of compareTo's height of its y,
     * including compareTo itself; centring uses the sum as the line's occupied width.
     */
    private static float getOverlapWidth(GenericList<TextFragment2> line, TextFragment2 compareTo) {
        if (line.size() == 0) {
            return 0;
        }

        float overlapWidth = 0;
        float y = compareTo.position.getY();
        float height = compareTo.size.getHeight();

        Iterator<TextFragment2> iterator = line.iterator();
        try {
            while (iterator.hasNext()) {
                TextFragment2 lineFragment = iterator.next();
                float dy = MathHelper.abs(lineFragment.position.getY() - y);
                // A height of 12 accepts fragments up to 6 above or below the reference y.
                if (dy > height * 0.5) {
                    continue;
                }
                overlapWidth += lineFragment.size.getWidth();
            }
        } finally {
            // The iterator is disposed only when it implements Disposable, and the finally block
            // runs even if a fragment throws while being read.
            if (TypeConverter.isType(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return overlapWidth;
    }
}
