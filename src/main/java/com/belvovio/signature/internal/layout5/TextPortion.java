package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

class TextPortion extends ShapeTransform {
    private String title;
    private String description;
    private String screenTip;
    protected long cachedOffset = 0L;
    protected boolean cached;
    protected String text;
    private Font font;

    TextPortion(NodeBase sourceNode) throws Exception {
        this(sourceNode, null);
    }

    TextPortion(NodeBase sourceNode, String textValue) throws Exception {
        super(sourceNode);
        this.text = normalizeText(textValue);
        if (this.text != null) {
            StringUtil.registerText(this.text, com.belvovio.signature.internal.document.layout.internal.StringUtil2.computeOffset(this.text));
        }
        this.loadProperties();
    }

    final String getText() throws Exception {
        if (this.text == null) {
            this.text = normalizeText(this.getPortion().getText());
        }
        return this.text;
    }

    boolean hasCustomLayout() {
        return false;
    }

    final String getTitle() {
        return this.title;
    }

    final String getDescription() {
        return this.description;
    }

    final String getScreenTip() {
        return this.screenTip;
    }

    final FontMetrics2 getColorInfo() {
        return this.getPortion().getFormat().getMetrics();
    }

    final float getLineHeight() throws Exception {
        int lineHeightRaw;
        return (lineHeightRaw = this.getPortion().getLineHeightRaw()) / 1000.0f;
    }

    final float getTopOffset() throws Exception {
        int topOffsetRaw;
        return (topOffsetRaw = this.getPortion().getTopOffsetRaw()) / 1000.0f;
    }

    RectF getTextRect() throws Exception {
        return ObjectUtil.toRect(this.getPortion().getBoundsRaw());
    }

    final RectF getBounds32() throws Exception {
        return new RectF(this.getScaleX(), this.getLeftInset(), this.getWidth(), this.getRightInset());
    }

    private float getLeftInset() throws Exception {
        int leftInsetRaw;
        return (leftInsetRaw = this.getPortion().getLeftInsetRaw()) / 1000.0f;
    }

    private float getRightInset() throws Exception {
        int rightInsetRaw;
        return (rightInsetRaw = this.getPortion().getRightInsetRaw()) / 1000.0f;
    }

    final Font getFont() {
        if (this.font == null) {
            this.font = this.createFont();
        }
        return this.font;
    }

    private Font createFont() {
        int fontType;
        if (!this.getPortion().hasLayout()) {
            fontType = 2;
        } else if (this.getPortion().getParentComposite().getStory().getTheme().isCompact()) {
            if (((LineComposite) this.getPortion().getParentComposite()).isRightToLeft()) {
                fontType = 1;
            } else {
                fontType = 2;
            }
        } else {
            fontType = 0;
        }
        if (this.getPortion().getFontInfo() == null || this.getPortion().getFontInfo().isDefault()) {
            return this.getPortion().getFormat().createDefaultFont((byte) fontType);
        }
        return this.getPortion().getFormat().createNamedFont(this.getPortion().getFontInfo().getFontName(), (byte) fontType);
    }

    final boolean isOverlapping() throws Exception {
        if (this.getPortion().hasLayout() && this.getPortion().getStartPosition() <= ((LineComposite) this.getPortion().getParentComposite()).getLineHeightRaw() && this.getPortion().getStartPosition() + this.getPortion().getLineHeightRaw() > ((LineComposite) this.getPortion().getParentComposite()).getLineHeightRaw()) {
            return true;
        }
        return false;
    }

    private boolean isBeyondEnd() throws Exception {
        if (this.getPortion().hasLayout() && this.getPortion().getStartPosition() > ((LineComposite) this.getPortion().getParentComposite()).getLineHeightRaw()) {
            return true;
        }
        return false;
    }

    private boolean isTrailingSpace() {
        final boolean b = this.getPortion().getParagraphIndex() == ((LineComposite) this.getPortion().getParentComposite()).getFirstIndex();
        if (this.getPortion().hasLayout() && !this.getPortion().getTheme().isCompact() && b) {
            return true;
        }
        return false;
    }

    final float getRemainingWidth() throws Exception {
        if (this.isBeyondEnd()) {
            return 0.0f;
        }
        if (this.isOverlapping()) {
            int n;
            return (n = ((LineComposite) this.getPortion().getParentComposite()).getLineHeightRaw() - this.getPortion().getStartPosition()) / 1000.0f;
        }
        return this.getLineHeight();
    }

    boolean hasUnderline() throws Exception {
        if (this.getPortion().getFormat().getUnderline() == 0 || this.isTrailingSpace() || this.isBeyondEnd()) {
            return false;
        }
        if (this.getPortion().getFormat().getUnderline() == 2 && (this.getPortion().getCharCode() == 10754 || this.getPortion().getCharCode() == 12803 || this.getPortion().getCharCode() == 9747 || this.getPortion().getCharCode() == 10770 || this.getPortion().getCharCode() == 10782)) {
            return false;
        }
        return true;
    }

    boolean hasVisibleText() throws Exception {
        if (this.getPortion().getFormat().getTextEffect() == 0) {
            return false;
        }
        if (this.getLineHeight() == 0.0f) {
            return false;
        }
        if (this.isTrailingSpace()) {
            return false;
        }
        if (this.isBeyondEnd()) {
            return false;
        }
        return true;
    }

    @Override
    long getScaleBits() throws Exception {
        if (!this.cached) {
            this.cachedOffset = ObjectUtil.toLongValue(ObjectUtil.combine(this.getPortion().getStartPosition(), this.getPortion().getOrigin()));
            this.cached = true;
        }
        return this.cachedOffset;
    }

    @Override
    final void setScaleBits(long cachedOffset) {
        this.cachedOffset = cachedOffset;
        this.cached = true;
    }

    @Override
    final float getWidth() throws Exception {
        if (this.sourceNode == null) {
            return 0.0f;
        }
        return super.getWidth();
    }

    @Override
    final float getHeight() throws Exception {
        if (this.sourceNode == null) {
            return 0.0f;
        }
        return super.getHeight();
    }

    final RunPart getPortion() {
        return ObjectUtil.castTo(this.sourceNode, RunPart.class);
    }

    final double getLengthPoints() throws Exception {
        int lengthRaw;
        return (lengthRaw = this.getPortion().getLengthRaw()) / 1000.0f;
    }

    final boolean isByteEncoded() throws Exception {
        if (this.getPortion().getEncodingType() == 5121) {
            return true;
        }
        return false;
    }

    private static String normalizeText(final String s) {
        if (s == null) {
            return null;
        }
        return StringUtil.replace(StringUtil.replace(StringUtil.replace(s, '\0', ' '), '\u0007', ' '), '\u00a0', ' ');
    }

    final boolean hasContent() {
        return this.getPortion().getFormat().hasContent();
    }

    final boolean needsSpacing(final boolean b) throws Exception {
        boolean b2 = false;
        if (b) {
            final ListProperty listProperty = ObjectUtil.<ListProperty>castTo(this.getPortion(), ListProperty.class);
            b2 = (listProperty != null && listProperty.isListEnabled());
        }
        final boolean b3 = !this.isHyperlink() && this.getPortion().getLengthRaw() != 0;
        return (this.getText().length() > 1 && (b3 || b2)) || this.hasContent();
    }

    private boolean isHyperlink() throws Exception {
        if (this.getPortion().isInLayout() && this.getPortion().getStory() != null && this.getPortion().getLayoutRoot() != null && this.getPortion().getLayoutRoot().getSettings() != null && this.getPortion().getLayoutRoot().getSettings().isEnabled()) {
            return true;
        }
        return false;
    }

    boolean canBreak() throws Exception {
        return true;
    }

    boolean canMerge() throws Exception {
        return true;
    }

    final ArrayList<TextPortion> getSegments() throws Exception {
        return new TextSplitter(this).splitWords();
    }

    private void loadProperties() throws Exception {
        final TextPortion self = this;
        String text = null;
        self.title = text;
        final TextPortion self2 = this;
        text = null;
        self2.description = text;
        FieldItem field;
        if ((field = findField(this.getPortion(), false)) == null) {
            field = ObjectUtil.<FieldItem>castTo(this.getPortion(), FieldItem.class);
        }
        if (field == null) {
            return;
        }
        if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(field.getDescription())) {
            final String description = field.getDescription();
            final TextPortion self3 = this;
            text = description;
            self3.title = text;
        }
        if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(field.getTitle())) {
            final String title = field.getTitle();
            final TextPortion self4 = this;
            text = title;
            self4.description = text;
        }
        if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(field.getScreenTip())) {
            this.screenTip = field.getScreenTip();
        }
        if (this.title == null) {
            final TextPortion self5 = this;
            text = null;
            self5.description = text;
        }
    }

    private static FieldRun findField(final RunPart runPart, final boolean b) {
        FieldRun fieldItem;
        if ((fieldItem = runPart.getFieldItem(b, 88, 3, 72, 37)) == null) {
            return null;
        }
        if (fieldItem.getField().getType() == 88) {
            return fieldItem;
        }
        if (findField(fieldItem, true) != null) {
            fieldItem = findField(fieldItem, true);
        }
        return fieldItem;
    }
}
