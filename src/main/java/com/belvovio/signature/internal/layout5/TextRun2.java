/*
 * A text run that holds a string and hands length, offsets, splitting and joining to the object
 * returned by getTextSource. Its width in layout is the base extent plus the value from
 * getBidiLevel, which computeKerning derives from far-east spacing rules: spacing added before a
 * neighbouring run of another script, and the font indent subtracted before certain punctuation
 * pairs. That value is cached in bidiState when non-zero, and flag 512 records a zero result, so
 * later calls skip the computation. The getText result may be a code-page conversion of the stored
 * text when the owner is localized.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClipRect;
import com.belvovio.signature.internal.document.layout.internal.CodePageInfo;
import com.belvovio.signature.internal.document.layout.internal.ColorList;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.ResourceLoader;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.text.ref.Ref;

class TextRun2 extends RunPart {
    private String text;

    /**
     * Leaves text null; only splitAt uses it, creating the right-hand run before the text source's
     * splitRun is called on it.
     */
    private TextRun2() {
    }

    TextRun2(String text) {
        StringUtil2.validate(text);
        this.text = text;
    }

    TextRun2(String text, int type) {
        this(text);
        setTextType(type);
    }

    @Override
    final int getTypeCode() {
        return 9217;
    }

    @Override
    final boolean isSimple() {
        return true;
    }

    @Override
    final String getText() {
        if (getOwner() != null && getOwner().isLocalized()) {
            return getLocalizedText();
        }
        return text;
    }

    /**
     * The CodePageInfo is passed back through the Ref holder; because of the short-circuit,
     * tryLoad is only called when the name validates, and the stored text goes through
     * StringUtil.plain whenever no code page was found.
     */
    private String getLocalizedText() {
        String name = ColorList.getFormula(getOwner().getLocaleId());
        if (getContext() != null) {
            getContext().refresh();
        }
        boolean isPassword = false;
        if (isPassword) {
            name = "XOXO";
        }
        Ref<CodePageInfo> ref = new Ref<CodePageInfo>(null);
        boolean found = StringUtil2.validate(name) && ResourceLoader.tryLoad(name, ref);
        CodePageInfo codePage = ref.get();
        if (found) {
            return StringUtil.convertWith(text, codePage);
        }
        return StringUtil.plain(text);
    }

    @Override
    final int getTextType() {
        // Property 3072 slot 10 caches the type, with zero meaning unset; the type is then derived
        // from the first character and stored, so empty text makes charAt(0) throw, and a derived
        // class of zero is recomputed on each call.
        int value;
        if ((value = readProperty(3072, 10)) == 0) {
            value = MergeUtil.classOf(getText().charAt(0));
            setTextType(value);
        }
        return value;
    }

    private void setTextType(int type) {
        writeProperty(3072, 10, type);
    }

    @Override
    final RunPart splitAt(int offset) throws Exception {
        getTextLength();
        if (offset > 0) {
            getTextLength();
        }
        // The new run is handed to the text source before it has any formatting; the char code,
        // text type and format are copied only after the split.
        TextRun2 right = new TextRun2();
        getTextSource().splitRun(this, right, offset);
        right.setCharCode(getCharCode());
        right.setTextType(getTextType());
        copyFormatTo(right);
        return right;
    }

    @Override
    final boolean joinNext(boolean flag) throws Exception {
        // Property 1024 for the given flag gates the join; without it nothing changes and false
        // tells the caller the runs stay separate.
        if (!hasProperty(1024, flag)) {
            return false;
        }
        TextRun2 run = this;
        TextRun2 next = ObjectUtil.castTo((RunPart) getNextSibling(), TextRun2.class);
        getTextSource().joinRun(this, next);

        // When no next run is obtained the level already held by this run stays as it is.
        if (next != null) {
            setBidiLevel(next.getBidiLevel());
        }
        finishJoin();
        return true;
    }

    @Override
    final int getWidth() throws Exception {
        return CodePointCategories.classifyString(getText());
    }

    final void setText(String text) {
        this.text = text;
    }

    @Override
    final boolean isText() {
        return true;
    }

    @Override
    final int getLength() throws Exception {
        return getTextSource().lengthOf(this);
    }

    @Override
    final int getTextLength() throws Exception {
        return getTextSource().lengthOf(this);
    }

    @Override
    final int getEndPosition() throws Exception {
        return getTextSource().endOf(this);
    }

    private int mapRange(int start, int end) throws Exception {
        return getTextSource().mapOffsets(this, start, end);
    }

    final int measureRange(int start, int end) throws Exception {
        // The range is inclusive: start 2 and end 4 give length 3, and end one below start gives
        // length 0, which still goes on to measurement, while anything lower returns 0.
        int length;
        if ((length = end - start + 1) < 0) {
            return 0;
        }
        // A range covering the whole run uses getExtent, which includes the value from
        // getBidiLevel; partial ranges instead add spacingAt at both ends.
        if (start == 0 && length == getLength()) {
            return getExtent();
        }
        return measureChars(mapRange(start, end), length) + (spacingAt(start) + spacingAt(end));
    }

    @Override
    final int getCharPosition(int index) throws Exception {
        // A negative index counts back from the end: with length 5, index -1 becomes 4.
        if (index < 0) {
            index = getLength() + index;
        }
        return measureChars(getTextSource().charIndexAt(this, index), 1) + spacingAt(index);
    }

    @Override
    final char charAt3(int index) throws Exception {
        return getTextSource().charAt(this, index);
    }

    @Override
    final int getExtent() throws Exception {
        return super.getExtent() + getBidiLevel();
    }

    @Override
    final ClipRect getBounds() throws Exception {
        TextRun2 run = this;
        // Flag 512 marks a zero value from getBidiLevel, so only when it is clear is the right
        // edge widened by that value.
        if (!hasFlag((short) 512)) {
            ClipRect bounds = super.getBounds();
            return new ClipRect(bounds.getLeft(), bounds.getTop(), bounds.getRight() + getBidiLevel(), bounds.getBottom());
        }
        return super.getBounds();
    }

    @Override
    final boolean isEditable() {
        return true;
    }

    final void useArabicComma() {
        if (text != null) text.length();
        // Only a run whose whole text is a single comma is replaced, by U+060C.
        if (",".equals(text)) {
            text = "\u060C";
        }
    }

    final void applyDecimalSeparator() throws Exception {
        if (".".equals(text)) {
            // A run that is exactly "." becomes U+066B, or "," when ObjectUtil.matches reports
            // true for that character and the owner font's char set.
            text = ObjectUtil.matches("\u066b".charAt(0), getOwner().getFont().getCharSet()) ? "," : "\u066b";
        }
    }

    final int getBidiLevel() throws Exception {
        TextRun2 run = this;
        if (hasFlag((short) 512)) {
            return 0;
        }
        // A non-zero value computed earlier is served from the active bidiState instead of being
        // computed again.
        if (hasBidiState() && bidiState.isActive()) {
            return bidiState.getBidiLevel();
        }
        int kerning;
        // A zero result sets flag 512, so the next call returns 0 at once; a non-zero result
        // clears links and is stored in bidiState.
        if ((kerning = computeKerning()) == 0) {
            setRtlFlag(true);
        } else {
            clearLinks();
            bidiState.setBidiLevel(kerning);
        }
        return kerning;
    }

    final void setBidiLevel(int level) {
        // Zero is recorded only through flag 512; Integer.MIN_VALUE clears the flag without
        // clearing links, and a non-zero level is stored only if a bidiState already exists.
        if (level == 0) {
            setRtlFlag(true);
            return;
        }
        setRtlFlag(false);
        if (level != Integer.MIN_VALUE) {
            clearLinks();
        }
        if (hasBidiState()) {
            bidiState.setBidiLevel(level);
        }
    }

    private void setRtlFlag(boolean flag) {
        setFlag((short) 512, flag);
    }

    @Override
    final boolean needsSpacing() {
        if (getCharFormat() != null && getCharProps().getBalanceSingleByteDoubleByteWidth() && isSpaceAdjusted()) {
            return true;
        }
        return false;
    }

    @Override
    final boolean needsSpaceAfter() throws Exception {
        if (getCharFormat() == null) {
            return false;
        }
        // With width balancing on, false needs both conditions: the run is not space adjusted,
        // starts with a half-width form or uses a font scaled below 0.9, and the owner does not
        // allow a break.
        if (getCharProps().getBalanceSingleByteDoubleByteWidth() && (!isSpaceAdjusted() || isSingleByteStart() || !isWideFont()) && !getOwner().allowsBreak()) {
            return false;
        }
        return true;
    }

    private boolean isWideFont() {
        // A scale of 0.9 or more counts as wide; 0.85, for example, does not.
        if (getOwner().getFont().getScale() >= 0.9f) {
            return true;
        }
        return false;
    }

    private boolean isSingleByteStart() throws Exception {
        if (!getCharProps().getBalanceSingleByteDoubleByteWidth()) {
            return false;
        }
        return EastAsianPunctuation.isHalfWidthForm(getText().charAt(0));
    }

    @Override
    final RunPart copy() throws Exception {
        TextRun2 run;
        (run = new TextRun2(getText(), getTextType())).setCharCode(getCharCode());
        copyPropertiesTo(run);
        return run;
    }

    @Override
    final boolean isAsciiRun() throws Exception {
        if (getCharKind() == 5121) {
            return true;
        }
        return false;
    }

    private int computeKerning() throws Exception {
        // Both terms can apply: spacing 30 before and an indent of 10 give 20.
        int kerning = 0;
        if (hasSpaceBefore()) {
            kerning += computeSpacing();
        }
        if (needsSpaceWithNext()) {
            kerning -= getTrailingWidth();
        }
        return kerning;
    }

    private int computeSpacing() {
        boolean farEast = getCharFormat() != null && getCharProps().getBalanceSingleByteDoubleByteWidth();
        // The font key is multiplied by scale only when the run is neither space adjusted nor
        // far-east; padding counts twice for far-east; the sum is divided by 4 and truncated. Key
        // 200, scale 0.5, padding 20, plain run: (100 + 20) / 4 = 30; far-east: (200 + 40) / 4 =
        // 60.
        return (int) ((ObjectUtil.toHashKey(getOwner().getFont().getFontId()) * (!isSpaceAdjusted() && !farEast ? getOwner().getFont().getScale() : 1F) + (farEast ? 2 : 1) * getOwner().getPadding()) / 4F);
    }

    private boolean hasSpaceBefore() throws Exception {
        // Only non-ASCII runs with far-east spacing, a paragraph parent and a following run
        // qualify, and at least one of the two runs must not be space adjusted; both texts must be
        // non-empty since their last and first characters are read.
        if (!isAsciiRun() && hasFarEastSpacing()) {
            TextRun2 run = this;
            if ((ParagraphNode) getParentNode() != null) {
                RunPart nextRun;
                if ((nextRun = getNextRun()) != null && (!isSpaceAdjusted() || !nextRun.isSpaceAdjusted())) {
                    Paragraph para;
                    Paragraph para1;
                    return needsSpaceBetweenChars(
                            getText().charAt(getText().length() - 1),
                            nextRun.getText().charAt(0),
                            ((ParagraphFormat) (para = getParentParagraph()).getProperties()).getAddSpaceBetweenFarEastAndAlpha(),
                            ((ParagraphFormat) (para1 = getParentParagraph()).getProperties()).getAddSpaceBetweenFarEastAndDigit()
                    );
                }
                return false;
            }
        }
        return false;
    }

    private int getTrailingWidth() {
        return getOwner().getFont().getIndent();
    }

    final boolean needsSpaceWithNext() throws Exception {
        // Every guard must pass: owner compressed, far-east spacing, document char props enabled,
        // then a last character that is not half-width and has a non-zero punctuation class.
        if (getOwner().isCompressed()) {
            if (hasFarEastSpacing()) {
                if (getContext().getDocument().getCharProps().isEnabled()) {

                    StringUtil2.validate(getText());

                    char last;
                    if (EastAsianPunctuation.isHalfWidthForm(last = getText().charAt(getText().length() - 1))) {
                        return false;
                    }
                    int punctClass;
                    if ((punctClass = EastAsianPunctuation.getPunctuationClass(last, getCharCode())) != 0) {
                        RunPart nextRun;
                        if ((nextRun = getNextRun()) == null) {
                            return false;
                        }
                        Paragraph para;
                        // An unbreakable next char code under word wrap ends the check, as does
                        // either run being inseparable or using a no-wrap font.
                        if (!MergeUtil.isBreakable(nextRun.getCharCode()) && ((ParagraphFormat) (para = getParentParagraph()).getProperties()).getWordWrap()) {
                            return false;
                        }
                        if (!isSeparable() || !nextRun.isSeparable() || getOwner().getFont().isNoWrap() || nextRun.getOwner().getFont().isNoWrap()) {
                            return false;
                        }
                        char first;
                        if (EastAsianPunctuation.isHalfWidthForm(first = nextRun.getText().charAt(0))) {
                            return false;
                        }
                        int punctClass1 = EastAsianPunctuation.getPunctuationClass(first, nextRun.getCharCode());
                        // Class 2 followed by any non-zero class, or class 1 or 3 followed by
                        // class 1, is the only combination that returns true.
                        if (punctClass == 2 && punctClass1 != 0) {
                            return true;
                        }
                        if ((punctClass == 1 || punctClass == 3) && punctClass1 == 1) {
                            return true;
                        }
                    }
                    return false;
                }
            }
            return false;
        }
        return false;
    }

    private boolean hasFarEastSpacing() {
        if (getCharFormat() != null && getCharProps().hasFarEastSpacing()) {
            return true;
        }
        return false;
    }

    private static boolean needsSpaceBetweenChars(char left, char right, boolean afterAlpha, boolean afterDigit) {
        // Exactly one character must be East Asian; the other must not be a full-width form, the
        // East Asian one must not be katakana punctuation, and the other must be a letter with
        // afterAlpha set or a digit with afterDigit set.
        if (!afterAlpha && !afterDigit) {
            return false;
        }
        boolean leftEastAsian = EastAsianPunctuation.isEastAsian(left);
        boolean rightEastAsian = EastAsianPunctuation.isEastAsian(right);
        if (leftEastAsian == rightEastAsian) {
            return false;
        }
        char farEast = leftEastAsian ? left : right;
        char other = left == farEast ? right : left;
        if (EastAsianPunctuation.isFullWidthForm(other)) {
            return false;
        }
        if (EastAsianPunctuation.isKatakanaPunctuation(farEast)) {
            return false;
        } else if (afterAlpha && Character.isLetter(other)) {
            return true;
        } else if (afterDigit && Character.isDigit(other)) {
            return true;
        }
        return false;
    }

    final boolean isSameStyleAt(int index) {
        // Compares hash keys of the font id at the index and the run's font id rather than the ids
        // themselves.
        if (ObjectUtil.toHashKey(getOwner().getFont().getFontIdAt(index)) == ObjectUtil.toHashKey(getOwner().getFont().getFontId())) {
            return true;
        }
        return false;
    }

}
