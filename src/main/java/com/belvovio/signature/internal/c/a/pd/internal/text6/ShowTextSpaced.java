/*
 * Rewrites a content-stream show-text command, in both its plain form and the
 * SetSpacingMoveToNextLineShowText form that carries two leading operands before the text. The
 * constructor reads the text operand into the source text through setupText. showTextWithOptions
 * shapes the new text and, when the current font cannot be used, picks a replacement through
 * FontResolver; it then writes the new operands with emitOperands and re-applies any underline or
 * strike paths taken from the source. adjustPositions splits the text at spaces into move and show
 * operator pairs when a text rise is set. Width queries sum glyph box values over a range clamped
 * by computeRange, which resets the text run first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text6;

import com.belvovio.signature.internal.c.a.pd.Font;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.TextEditOptions;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontFilter;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontMetricsCache;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.font7.FontEditor;
import com.belvovio.signature.internal.c.a.pd.internal.font7.NamedFontEditor;
import com.belvovio.signature.internal.c.a.pd.internal.fontconfig.FontSettings;
import com.belvovio.signature.internal.c.a.pd.internal.fonts4.FontResolver;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs2.MappingState;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs2.Subpath;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.textoperators.ShowText2;
import com.belvovio.signature.internal.c.a.pd.internal.textposition.MoveTextPositionOperator;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.operators.SetSpacingMoveToNextLineShowText;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents text show operator with character spacing
 */
public class ShowTextSpaced extends ContentGlyphOp {
    /**
     * Written to only by computeRange, which logs and swallows exceptions from the range check at
     * INFO level.
     */
    private static final Logger logger = DebugLog.getLogger(ShowTextSpaced.class.getName());

    ShowTextSpaced(String currentText, TextContext.FontRef currentFont, TextContext.FontRef parentFont, TextContext context,
                   ResourceDictionary currentContainer, FontSettings fontSettings, double parentParameter, double recentParameter, TextState2 state,
                   TextRenderSettings textData) {
        super(currentText, currentFont, parentFont, context, currentContainer, fontSettings, parentParameter, recentParameter, state, textData);
        // Runs after the superclass constructor, because setupText reads the content run's
        // operator and currentText, which super sets up.
        setupText();
    }

    @Override
    public void showText(MappingState mappingState) {
        // Delegates with the underline flag set to true.
        showTextWithFlag(mappingState, true);
    }

    public void showTextWithFlag(MappingState mappingState, boolean underline) {
        // Passes a copy of the mapping state with options that use the default language
        // transformation.
        showTextWithOptions(mappingState.copy(), new TextEditOptions(TextEditOptions.LanguageTransformation.Default));
    }

    @Override
    public void showTextWithOptions(MappingState mappingState, TextEditOptions settings) {
        // A null argument is replaced with default options, so the later getNoCharacterBehavior
        // and decoration checks always have an object to read.
        if (settings == null) {
            settings = new TextEditOptions(TextEditOptions.LanguageTransformation.Default);
        }
        Subpath underline = null;
        Subpath strikethrough = null;

        // Decorations are taken from the source only when the options ask for it; the underline
        // path is searched only while the font is unresolved, the strike path always, and the
        // decorationsFromSource flag set here gates their use near the end.
        if (settings.getToAttemptGetUnderlineFromSource()) {
            GenericList<PdfObject> grid = findFontOperands(getResources().getFontNames(), false);
            if (!isFontResolved()) {
                underline = findUnderlinePath(grid);
            }
            strikethrough = findStrikePath(grid);
            decorationsFromSource = true;
        }
        LocalizedText checked = new LocalizedText();
        // The value from mappingState.getFontName() is the text shaped here; it is also what the
        // font-metrics check and the error message use.
        checked.setTextWithTransformation(mappingState.getFontName(), settings.getLanguageTransformationBehavior());
        // With no language transformation the source text is set to the untransformed input, so
        // source and shaped text come from the same value.
        if (settings.getLanguageTransformationBehavior() == TextEditOptions.LanguageTransformation.None) {
            checked.setSourceText(mappingState.getFontName());
        }

        // One-element array used as an out parameter: canRenderText and the resolvers may store a
        // name in it, and that NameObject is later emitted as the text operand.
        NameObject[] fontNames = {null};
        // Because && binds tighter than ||, a font change is needed when the font is embedded but
        // not loaded, or when canRenderText fails for the shaped text under the UseStandardFont
        // action.
        boolean fontChanged = textState.getFont().isEmbedded() && !textState.getFont().isLoaded()
                || !canRenderText(new MappingState(checked.getShapedText(), mappingState.getCodes()), TextEditOptions.NoCharacterAction.UseStandardFont, fontNames);
        NameObject fontName = fontNames[0];
        if (fontChanged) {
            // Handle font replacing for the text operator
            FontEditor[] type0Fonts;
            FontObject result = null;
            // Character not found. Font substitution / font fallback algorithm
            String embeddingStatus = StringHelper.EMPTY;
            // CID Type0 fonts get a first attempt; the cast yields null for any other font type,
            // which skips this branch.
            Type0Font type0Font = TypeConverter.cast(textState.getFont(), Type0Font.class);
            if (type0Font != null && type0Font.isCidFont()) {
                TrueTypeFontProgram trueTypeFontProgram = TypeConverter.cast(type0Font.getFontProgram(), TrueTypeFontProgram.class);
                if (!FontMetricsCache.hasFontFor(trueTypeFontProgram, mappingState.getFontName())) {
                    // When the cache offers a font for the shaped text, only that font is tried,
                    // through a single NamedFontEditor; otherwise the regular editors are tried
                    // with a FontFilter.
                    Font internalFont = FontMetricsCache.findIndicFont(checked.getShapedText());
                    if (internalFont != null) {
                        type0Fonts = new FontEditor[1];
                        type0Fonts[0] = new NamedFontEditor(internalFont.getFontName());
                        FontEditor[] editors = type0Fonts;

                        // The out arrays are seeded with the current name, result and status and
                        // read back after the call, because the resolver reports through them.
                        fontNames[0] = fontName;
                        FontObject[] fontList = {result};
                        String[] strings = {embeddingStatus};
                        FontResolver.tryHandlers(editors, checked.getShapedText(), getFontContext(), TextEditOptions.NoCharacterAction.UseStandardFont,
                                true, true, fontNames, fontList, strings);

                        fontName = fontNames[0];
                        result = fontList[0];
                        embeddingStatus = strings[0];
                    } else {
                        type0Fonts = getFontEditors();
                        fontNames[0] = fontName;
                        FontObject[] fontList = {result};
                        String[] strings = {embeddingStatus};

                        FontResolver.tryHandlersWithFilter(type0Fonts, checked.getShapedText(), getFontContext(), TextEditOptions.NoCharacterAction.UseStandardFont,
                                true, true, new FontFilter(true), fontNames, fontList, strings);

                        fontName = fontNames[0];
                        result = fontList[0];
                        embeddingStatus = strings[0];
                    }
                }
            }
            // Runs when the CID branch was skipped or found no font; unlike that branch, it
            // honours the caller's NoCharacterAction, and the result array starts out empty.
            if (result == null) {
                TextEditOptions.NoCharacterAction noCharacterAction = TextEditOptions.NoCharacterAction.UseStandardFont;
                if (settings != null) {
                    noCharacterAction = settings.getNoCharacterBehavior();
                }

                type0Fonts = getFontEditors();

                fontNames[0] = fontName;
                FontObject[] fontList = new FontObject[1];
                String[] strings = {embeddingStatus};
                FontResolver.tryHandlers(type0Fonts, checked.getShapedText(), getFontContext(), noCharacterAction, true, true, fontNames, fontList, strings);

                fontName = fontNames[0];
                result = fontList[0];
                embeddingStatus = strings[0];
            }

            //Exception is thrown if flag is set
            if (settings.getNoCharacterBehavior() == TextEditOptions.NoCharacterAction.ThrowException && !StringHelper.areEqual(textState.getFont().getBaseFontName(), result.getBaseFontName())) {
                // The message is built from the old font, the resolved font and the text, and is
                // thrown only when the base font names differ.
                String msg = buildErrorMessage(textState.getFont(), result, mappingState.getFontName());
                throw new InvalidOperationException2(msg);
            }

            // Reference comparison: applyFont runs only when the resolver returned a different
            // font object.
            if (textState.getFont() != result) {
                applyFont(result, embeddingStatus);
            }
        }

        // In the spacing form, operands 0 and 1 are kept and the name becomes the third operand,
        // matching index 2, which setupText reads; otherwise the name is the only operand.
        if (TypeConverter.isInstance(getContentRun().getOperator(), SetSpacingMoveToNextLineShowText.class)) {
            GenericList<PdfObject> operator = new GenericList<PdfObject>();
            operator.addItem(getContentRun().getOperator().getCommand().getParameterAt(0).getValue());
            operator.addItem(getContentRun().getOperator().getCommand().getParameterAt(1).getValue());
            operator.addItem(fontName);
            emitOperands(operator, 0.0);
        } else {
            GenericList<PdfObject> set = new GenericList<PdfObject>();
            set.addItem(fontName);
            emitOperands(set, 0.0);
        }
        // Each captured path is applied to this text, removed from the content and its local
        // reference cleared; only the underline also sets the visible flag.
        if (decorationsFromSource) {
            if (underline != null) {
                applyUnderline(underline);
                removePath(underline);
                setUnderlineVisible(true);
                underline = null;
            }

            if (strikethrough != null) {
                // The strike takes its text state from the operator that owns the found path, not
                // from this operator.
                applyStrike(strikethrough.getOwner().getSource().getTextState(), true);
                removePath(strikethrough);
                strikethrough = null;
            }
        }
        // Layout is refreshed last, after the operands and decorations have been replaced.
        refreshLayout();
    }

    @Override
    public void showTextOperand(NameObject operand) {
        // Same operand layout as at the end of showTextWithOptions, but the given name is written
        // without any font check.
        if (TypeConverter.isInstance(getContentRun().getOperator(), SetSpacingMoveToNextLineShowText.class)) {
            GenericList<PdfObject> operator = new GenericList<PdfObject>();
            operator.addItem(getContentRun().getOperator().getCommand().getParameterAt(0).getValue());
            operator.addItem(getContentRun().getOperator().getCommand().getParameterAt(1).getValue());
            operator.addItem(operand);
            emitOperands(operator, 0.0);
        } else {
            GenericList<PdfObject> states = new GenericList<PdfObject>();
            states.addItem(operand);
            emitOperands(states, 0.0);
        }
    }

    @Override
    protected void setupText() {
        // Stays empty when the command has no operands; the text operand is at index 2 in the
        // spacing form and at index 0 otherwise.
        String current = StringHelper.EMPTY;
        if (getContentRun().getOperator().getCommand().getParameterCount() > 0) {
            PdfObject source;

            if (TypeConverter.isInstance(getContentRun().getOperator(), SetSpacingMoveToNextLineShowText.class)) {
                source = getContentRun().getOperator().getCommand().getParameterAt(2).getValue();
            } else {
                source = getContentRun().getOperator().getCommand().getParameterAt(0).getValue();
            }

            if (source != null) {
                if (source.isName()) {
                    current = nameToString(source.getName());
                } else {
                    // Non-name operands use the string form of the command parameter itself, not
                    // of its value.
                    current = getContentRun().getOperator().getCommand().getParameterAt(
                            TypeConverter.isInstance(getContentRun().getOperator(), SetSpacingMoveToNextLineShowText.class) ? 2 : 0).toString();
                }
            }
        }
        // When the read text differs from currentText, only the source text is replaced; when it
        // matches, applyText gets both values.
        if (!StringHelper.areEqual(currentText, current)) {
            getText().setSourceText(current);
        } else {
            applyText(currentText, current);
        }
    }

    @Override
    protected GenericList<PdfObject> getGlyphs(int start, int length) {
        // length acts as an inclusive end index: start 2, length 5 gives 4 characters (indexes 2
        // to 5), and an end below start gives an empty substring.
        int len = (length >= start) ? (length - start + 1) : 0;
        // The shaped substring becomes the state's text and the matching source substring its
        // name, so both cover the same index range.
        MappingState engine = new MappingState(StringHelper.substring(getText().getShapedText(), start, len));
        engine.setName(StringHelper.substring(getText().getSourceText(), start, len));

        return toGlyphList(engine.copy());
    }

    @Override
    protected GenericList<PdfObject> toGlyphList(MappingState mappingState) {
        // The whole mapping state becomes a single PdfObject, so the list always holds exactly one
        // item.
        return new GenericList<PdfObject>(ArrayHelper.asList(new PdfObject[]{toPdfObject(mappingState.copy())}));
    }

    @Override
    protected Operator createOperator() {
        return InternalHelper.wrap(-1, (CommandContainer) new ShowText2());
    }

    @Override
    public void adjustPositions() {
        // A rise below 0.01 in absolute value is treated as none, and the operator stays as it is.
        if (MathHelper.abs(textState.getTextRise()) < 0.01) {
            return;
        }

        String allText = getText().getSourceText();

        // beginUpdate and endUpdate are paired in try/finally, so the update also ends on the
        // early return below.
        getResources().beginUpdate();
        try {
            GenericList<KeyValuePair2<Double, String>> words = splitByChar(allText, ' ');
            // splitByChar returns an empty list when there is no space, so text without spaces, or
            // with a single group, leaves the content unchanged.
            if (words.size() < 2) {
                return;
            }

            // The first group is emitted into this operator; each later group writes a move and
            // then a show operator at consecutive indexes, so with three groups they go to start,
            // start+1, start+2 and start+3.
            int next = getStartIndex();
            emitOperand(toOperand(words.get_Item(0).getValue()));
            for (int i = 1; i < words.size(); i++) {
                KeyValuePair2<Double, String> entry = words.get_Item(i).copy();

                // Keys hold the width measured up to where each group starts, so keys 0 and 12.5
                // give computeOffset(12.5) for the second group.
                double additional = computeOffset(words.get_Item(i).getKey() - words.get_Item(i - 1).getKey());
                PdfObject cref = TypeConverter.cast(((CommandParameter) getContentRun().getOperator().getParameters().get(0)).getValue(), NameObject.class);
                // Only when the first parameter is a name holding encoded text is the text rise
                // added to the offset.
                if ((cref != null) && isEncodedValue(TypeConverter.cast(cref, EncodedText.class))) {
                    additional += textState.getTextRise();
                }

                // The move is purely horizontal; its vertical component is 0.
                MoveTextPositionOperator move = new MoveTextPositionOperator(additional, 0.0);
                getResources().setAt(next++, InternalHelper.wrap(move));

                ShowText2 show = new ShowText2(toOperand(entry.getValue()));
                getResources().setAt(next++, InternalHelper.wrap(show));
            }
        } finally {
            getResources().endUpdate();
        }
    }

    @Override
    public boolean tryGetIndexes(ArrayList<Integer>[] tag) {
        // Always clears the out slot and returns false, so no index list is ever supplied.
        tag[0] = null;
        return false;
    }

    @Override
    public ContentGlyphOp getSubOperator(int index) {
        // Returns null for every index.
        return null;
    }

    /**
     * Returns set of records, consisting of pairs [group width; group text]
     *
     * @param input     String to parse
     * @param delimeter Delimeter symbol
     * @return Set of [key width; value string] pairs
     */
    private GenericList<KeyValuePair2<Double, String>> splitByChar(String input, char delimeter) {
        // No delimiter in the input gives an empty list rather than one group holding the whole
        // string.
        GenericList<KeyValuePair2<Double, String>> result = new GenericList<KeyValuePair2<Double, String>>();
        if (StringHelper.indexOf(input, delimeter) < 0) {
            return result;
        }

        double length = 0;
        int start = 0;
        KeyValuePair2<Double, String> word = new KeyValuePair2<Double, String>();
        TextBuilder2 sb = new TextBuilder2();
        for (int i = 0; i < input.length(); i++) {
            char s = input.charAt(i);
            sb.append(s);
            // Each group keeps its trailing delimiter; the next group's key is the width from
            // index 0 through this delimiter. For "ab cd ef" the keys are 0, measureWidth(0, 2)
            // and measureWidth(0, 5).
            if (s == delimeter) {
                // start of next group
                result.addItem(new KeyValuePair2<Double, String>(length, sb.toString()).copy());
                start = i;
                // Passing true makes measureWidth also count the right-hand box value of the glyph
                // at the end index.
                length = measureWidth(0, start, true);
                sb = new TextBuilder2();
            }
        }
        // A trailing remainder is added only when non-empty, so input ending in the delimiter
        // produces no empty final group.
        if (!StringHelper.isNullOrEmpty(sb.toString())) {
            result.addItem(new KeyValuePair2<Double, String>(length, sb.toString()).copy());
        }
        return result;
    }

    private void computeRange(int inputStart, int inputEnd, boolean flag, int[] param1, int[] param2) {
        // The text run for this flag is reset with the current source text, font and size before
        // any range check, so glyph lookups in the callers see up-to-date data.
        getTextRun(flag).reset(getText().getSourceText(), getVisitor().getFont(), getVisitor().getFontSize());

        param1[0] = inputStart;
        param2[0] = inputEnd;
        // Only a negative start and an end of Integer.MAX_VALUE are clamped; any other end is
        // passed through as given.
        if (param1[0] < 0) {
            param1[0] = 0;
        }
        if (param2[0] == Integer.MAX_VALUE) {
            param2[0] = (getText().getSourceText().length() - 1);
        }

        boolean outOfRange = false;
        try {
            // An exception here is logged and treated as in range, since outOfRange keeps its
            // false value.
            outOfRange = !getTextRun(flag).areFlagged(param1[0], param2[0]);
        } catch (Exception ex) {
            logger.log(Level.INFO, "Exception occur", ex);
        }

        // If some glyph is out of range, process the operands one by one
        if (outOfRange) {
            int index = 0;
            // Name operands get the current font dictionary and are updated one by one, with the
            // running index threaded through a one-element array between calls.
            for (int i = 0; i < getContentRun().getOperator().getCommand().getParameterCount(); i++) {
                PdfObject operand = getContentRun().getOperator().getCommand().getParameterAt(i).getValue();
                if (operand.isName()) {
                    NameObject nameObject = operand.getName();
                    nameObject.setFontRef(textState.getFont().getFontDictionary());

                    int[] indexPointer = new int[]{index};
                    updateNameOperand(nameObject, indexPointer, param1[0], param2[0], flag);
                    index = indexPointer[0];
                } else if (operand.isNumber()) {
                    double number = operand.getNumber().doubleValue();
                    // Numbers under 1e-3 in absolute value are skipped; non-zero numbers at
                    // operand 0 set the text rise and at operand 1 the line width, and other
                    // positions are ignored.
                    if (MathHelper.abs(number) < 1e-3) {
                        continue;
                    }
                    if (i == 0) {
                        textState.setTextRise((float) number);
                    } else if (i == 1) {
                        textState.setLineWidth((float) number);
                    }
                }
            }
        }
    }

    /**
     * Measures width of a character range in source text.
     *
     * @param start Start index
     * @param end   End index
     * @return Text width with spaces
     */
    @Override
    public double measureWidth(int start, int end, boolean flag) {
        // Returns before computeRange, so an empty source leaves the text run as it was.
        if (getText().getSourceText().length() == 0) {
            return 0;
        }

        int errorState = 0;
        int errorPos = 0;

        int[] param1 = new int[]{0};
        int[] param2 = new int[]{0};
        computeRange(start, end, flag, param1, param2);

        int first = param1[0];
        int last = param2[0];

        double width = 0;
        double left = 0;
        double right = 0;
        // Sums the left value of every glyph in the inclusive range, and the bottom value of all
        // but the requested end glyph unless flag is true; with start 0, end 2 and flag false that
        // is left of glyphs 0 to 2 plus bottom of glyphs 0 and 1.
        for (int i = first; i <= last; i++) {
            GlyphInfo.GlyphBox box = getTextRun(flag).getGlyph(i).getBox();
            left += box.getLeft();
            // compared with the requested end, not the clamped one
            if ((i != end) || flag) {
                // With end equal to Integer.MAX_VALUE the index never matches, so every glyph's
                // bottom value is counted.
                right += box.getBottom();
            }
        }
        width = left + right;
        return width;
    }

    @Override
    double measureWidthDetail(int start, int end, boolean flag, double[] left, double[] right, int[] spaceCount) {
        // Out values are zeroed first, so the empty-text return also reports zero parts and zero
        // spaces.
        left[0] = 0;
        right[0] = 0;
        spaceCount[0] = 0;
        if (getText().getSourceText().length() == 0) {
            return 0;
        }

        int errorState = 0;
        int errorPos = 0;

        int[] param1 = new int[]{0};
        int[] param2 = new int[]{0};
        computeRange(start, end, flag, param1, param2);

        int first = param1[0];
        int last = param2[0];

        double sum = 0;
        double leftSum = 0;
        double rightSum = 0;
        for (int i = first; i <= last; i++) {
            GlyphInfo.GlyphBox box = getTextRun(flag).getGlyph(i).getBox();
            leftSum += box.getLeft();
            // compared with the requested end, not the clamped one
            if ((i != end) || flag) {
                rightSum += box.getBottom();
                // Counts a space only for glyphs whose added bottom value is positive, so the
                // glyph skipped at the end is never counted.
                if (box.getBottom() > 0) {
                    spaceCount[0]++;
                }
            }
        }
        // The returned total equals the sum of the two parts written to left and right.
        sum = leftSum + rightSum;
        left[0] = leftSum;
        right[0] = rightSum;
        return sum;
    }
}
