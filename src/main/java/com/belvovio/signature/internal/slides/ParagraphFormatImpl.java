/*
 * Holds one paragraph's formatting, where -1 (for integer and byte properties) and NaN (for float
 * properties) mean "not set", so formats can be layered on one another. mergeFrom overwrites with
 * the source's set values, fillFrom fills only this format's unset values, applyTo pushes this
 * format's set values onto another format, and isDefault reports whether no scalar property or tab
 * is set. Each public setter bumps a private counter only when the value actually changes.
 * getVersion sums that counter with the versions of the owned tabs, default portion format, bullet
 * and root style info, plus the enclosing cell's row size provider when there is one. The copy
 * paths accept either a ParagraphFormat or another ParagraphFormatImpl and read the indent and
 * text-extra flags from whichever kind is passed.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.Nullable;
import com.belvovio.signature.internal.slides.ms.System.Single;

/// <summary>
/// Paragraph format implementation.
/// </summary>
class ParagraphFormatImpl implements IChartParagraphFormat, IParagraphFormat, IPathSource, IVersioned {
    /**
     * Raw nesting level, where -1 means unset; getDepth reports -1 as 0, while getDepthField and
     * copyFrom see the raw value.
     */
    private short depth;
    private int alignment;
    /**
     * spaceWithin and the float fields below use NaN as "unset", which the merge, fill and apply
     * methods test for.
     */
    private float spaceWithin;
    private float spaceBefore;
    private float spaceAfter;
    /**
     * These byte flags use -1 as "unset", like alignment and fontAlignment.
     */
    private byte eastAsianLineBreak;
    private byte rightToLeft;
    private byte latinLineBreak;
    private byte hangingPunctuation;
    private float marginLeft;
    private float marginRight;
    private float indent;
    private float defaultTabSize;
    private int fontAlignment;
    /**
     * Set once the cell lookup has run, so a lookup that finds no cell is not repeated.
     */
    private boolean cellsResolved;
    private Cell cell;
    /**
     * Cleared to empty by setAlignment and re-filled with false by isBooleanFlagSet.
     */
    private Nullable<Boolean> booleanHolder = new Nullable<Boolean>();

    private BulletFormat bullet;

    private PortionFormat defaultPortionFormat;

    // tabs
    private TabCollection tabs;

    /**
     * Its enabled and locked flags are copied to and from a ParagraphFormat's indent format by
     * copyFrom, mergeFrom and fillFrom.
     */
    private ParagraphFormatWrapper paragraphInfo;

    /**
     * Supplies the flag and value that correspond to a ParagraphFormat's text extras, and
     * contributes its version to getVersion.
     */
    private RootStyleInfo rootStyleInfo;

    // back reference to parent
    private ParentNode parent;

    /**
     * Found lazily in getParent_IPresentationComponent by walking up from parent; it stays null
     * until then.
     */
    private IPresentationComponent presentationParent;

    // version support
    private long version;

    ParagraphFormatImpl(ParentNode parent, BulletFormat bulletFormat, PortionFormat defaultPortionFormat,
                        TabCollection tabs, ParagraphFormatWrapper paragraphInfo, RootStyleInfo rootStyleInfo) {
        init(parent, bulletFormat, defaultPortionFormat, tabs, paragraphInfo, rootStyleInfo);
    }

    /**
     * Starts from all-unset values and then overwrites every property from the given format. The
     * passed bullet, portion format and tabs objects receive the copied data, so they must not be
     * shared with the source.
     */
    ParagraphFormatImpl(IParagraphFormat paragraphFormat, ParentNode parent, BulletFormat bulletFormat,
                        PortionFormat defaultPortionFormat, TabCollection tabs,
                        ParagraphFormatWrapper paragraphInfo, RootStyleInfo rootStyleInfo) {
        init(parent, bulletFormat, defaultPortionFormat, tabs, paragraphInfo, rootStyleInfo);
        copyFrom(paragraphFormat);
    }

    private void init(ParentNode parent, BulletFormat bulletFormat, PortionFormat defaultPortionFormat,
                      TabCollection tabs, ParagraphFormatWrapper paragraphInfo, RootStyleInfo rootStyleInfo) {
        // Every scalar starts unset, so a fresh instance passes isDefault and contributes nothing
        // through applyTo.
        depth = -1;
        alignment = -1;
        spaceWithin = Float.NaN;
        spaceBefore = Float.NaN;
        spaceAfter = Float.NaN;
        eastAsianLineBreak = -1;
        rightToLeft = -1;
        latinLineBreak = -1;
        hangingPunctuation = -1;
        marginLeft = Float.NaN;
        marginRight = Float.NaN;
        indent = Float.NaN;
        defaultTabSize = Float.NaN;
        fontAlignment = -1;

        this.parent = parent;
        this.bullet = bulletFormat;
        this.defaultPortionFormat = defaultPortionFormat;
        booleanHolder = new Nullable<Boolean>(false);
        this.tabs = tabs;
        this.paragraphInfo = paragraphInfo;
        this.rootStyleInfo = rootStyleInfo;
    }

    @Override
    public final NumberingLevel getPath() {
        // A new adapter wraps the shared bullet on every call, so changes through the adapter
        // reach this format's bullet.
        return new BulletFormatAdapter(bullet);
    }

    @Override
    public final short getFlags() {
        // Uses the clamped depth, so an unset depth reports 0 here.
        return getDepth();
    }

    @Override
    public final IBulletFormat getBullet() {
        return bullet;
    }

    @Override
    public final short getDepth() {
        // An unset depth (-1) reads as 0, so callers cannot tell unset from level 0 through this
        // getter.
        return depth < 0 ? (short) 0 : depth;
    }

    @Override
    public final void setDepth(short value) {
        // Normalize value
        if (value < 0)
            value = 0;
        else if (value > 9)
            value = 9;

        if (depth != value) {
            depth = value;
            markChanged();
        }
    }

    @Override
    public final int getAlignment() {
        return alignment;
    }


    @Override
    public final void setAlignment(int value) {
        // An actual alignment change also empties booleanHolder, which isBooleanFlagSet later
        // re-fills with false.
        if (alignment != value) {
            alignment = value;
            markChanged();
            booleanHolder = new Nullable<Boolean>();
        }
    }

    @Override
    public final float getSpaceWithin() {
        return spaceWithin;
    }

    @Override
    public final void setSpaceWithin(float value) {
        // The comparison uses Java's !=, for which NaN never equals NaN, so assigning NaN over NaN
        // still counts as a change and bumps the version.
        if (spaceWithin != value) {
            spaceWithin = value;
            markChanged();
        }
    }

    @Override
    public final float getSpaceBefore() {
        return spaceBefore;
    }

    @Override
    public final void setSpaceBefore(float value) {
        if (spaceBefore != value) {
            spaceBefore = value;
            markChanged();
        }
    }

    @Override
    public final float getSpaceAfter() {
        return spaceAfter;
    }

    @Override
    public final void setSpaceAfter(float value) {
        if (spaceAfter != value) {
            spaceAfter = value;
            markChanged();
        }
    }

    @Override
    public final byte getEastAsianLineBreak() {
        return eastAsianLineBreak;
    }

    @Override
    public final void setEastAsianLineBreak(byte value) {
        if (eastAsianLineBreak != value) {
            eastAsianLineBreak = value;
            markChanged();
        }
    }

    @Override
    public final byte getRightToLeft() {
        return rightToLeft;
    }

    @Override
    public final void setRightToLeft(byte value) {
        if (rightToLeft != value) {
            rightToLeft = value;
            markChanged();
        }
    }

    @Override
    public final byte getLatinLineBreak() {
        return latinLineBreak;
    }

    @Override
    public final void setLatinLineBreak(byte value) {
        if (latinLineBreak != value) {
            latinLineBreak = value;
            markChanged();
        }
    }

    @Override
    public final byte getHangingPunctuation() {
        return hangingPunctuation;
    }

    @Override
    public final void setHangingPunctuation(byte value) {
        if (hangingPunctuation != value) {
            hangingPunctuation = value;
            markChanged();
        }
    }

    @Override
    public final float getMarginLeft() {
        return marginLeft;
    }

    @Override
    public final void setMarginLeft(float value) {
        if (marginLeft != value) {
            marginLeft = value;
            markChanged();
        }
    }

    @Override
    public final float getMarginRight() {
        return marginRight;
    }

    @Override
    public final void setMarginRight(float value) {
        if (marginRight != value) {
            marginRight = value;
            markChanged();
        }
    }

    @Override
    public final float getIndent() {
        return indent;
    }

    @Override
    public final void setIndent(float value) {
        if (indent != value) {
            indent = value;
            markChanged();
        }
    }

    @Override
    public final float getDefaultTabSize() {
        return defaultTabSize;
    }

    @Override
    public final void setDefaultTabSize(float value) {
        if (defaultTabSize != value) {
            defaultTabSize = value;
            markChanged();
        }
    }

    @Override
    public final ITabCollection getTabs() {
        return tabs;
    }

    @Override
    public final int getFontAlignment() {
        return fontAlignment;
    }

    @Override
    public final void setFontAlignment(int value) {
        if (fontAlignment != value) {
            fontAlignment = value;
            markChanged();
        }
    }

    @Override
    public final IPortionFormat getDefaultPortionFormat() {
        return defaultPortionFormat;
    }

    @Override
    public final IParagraphFormatEffectiveData getEffective() {
        // Always throws, so callers must resolve effective values elsewhere.
        throw new InvalidOperationException("Impl classes don't need GetEffective() method.");
    }

    final ParagraphFormatWrapper getParagraphInfo() {
        return paragraphInfo;
    }

    final RootStyleInfo getRootStyleInfo() {
        return rootStyleInfo;
    }

    //region "Internal"
    final TabCollection getTabsInternal() {
        return tabs;
    }

    final PortionFormat getPortionFormatInternal() {
        return defaultPortionFormat;
    }

    final short getDepthField() {
        return depth;
    }

    final void setDepthField(short value) {
        depth = value;
    }

    final Cell getCell() {
        // The cell is resolved on the first call only and cached, even when the lookup yields
        // null.
        if (!cellsResolved) {
            // A single-element array serves as an out-parameter that findAncestor fills in.
            Cell[] refCell = new Cell[]{cell};
            ComponentFactory.findAncestor(Cell.class, parent, refCell);
            cell = refCell[0];
            cellsResolved = true;
        }
        return cell;
    }

    final boolean isBooleanFlagSet() {
        // An empty default portion format always yields true. Otherwise, a holder left empty by
        // setAlignment is re-filled with false before it is read.
        if (getPortionFormatInternal().isEmpty()) return true;
        if (!booleanHolder.getHasValue()) {
            booleanHolder = new Nullable<Boolean>(false);
        }

        return booleanHolder.getValue();
    }

    //endregion

    final void copyFrom(IParagraphFormat source) {
        // copyFrom overwrites every property, unset sentinels included, by writing fields
        // directly, so no setter clamps or bumps the version. The source must be a ParagraphFormat
        // or a ParagraphFormatImpl, or the casts throw ClassCastException.
        bullet.setFrom(source.getBullet());

        // Taking the raw depth field from an Impl source keeps an unset -1 as unset instead of
        // turning it into 0.
        depth = TypeHelper.isInstance(source, ParagraphFormat.class) ? ((ParagraphFormat) source).getLevel() : ((ParagraphFormatImpl) source).getDepthField();
        alignment = source.getAlignment();
        spaceWithin = source.getSpaceWithin();
        spaceBefore = source.getSpaceBefore();
        spaceAfter = source.getSpaceAfter();
        eastAsianLineBreak = source.getEastAsianLineBreak();
        rightToLeft = source.getRightToLeft();
        latinLineBreak = source.getLatinLineBreak();
        hangingPunctuation = source.getHangingPunctuation();
        marginLeft = source.getMarginLeft();
        marginRight = source.getMarginRight();
        indent = source.getIndent();

        defaultTabSize = source.getDefaultTabSize();
        // Replaces this format's tab list with the source's tabs rather than appending to it.
        tabs.assign((TabCollection) source.getTabs());
        fontAlignment = source.getFontAlignment();
        // The source's default portion format must be a PortionFormat for these casts to succeed.
        defaultPortionFormat.applyData((BasePortionFormat) (PortionFormat) source.getDefaultPortionFormat());

        // The flag and value come from the text extras of a ParagraphFormat, or from the root
        // style info of an Impl.
        getRootStyleInfo().setFlag(TypeHelper.isInstance(source, ParagraphFormat.class) ? ((ParagraphFormat) source).getTextExtras().getFlag() : ((ParagraphFormatImpl) source).getRootStyleInfo().getFlag());
        getRootStyleInfo().setValue(TypeHelper.isInstance(source, ParagraphFormat.class) ? ((ParagraphFormat) source).getTextExtras().getValue() : ((ParagraphFormatImpl) source).getRootStyleInfo().getValue());

        // Enabled and locked come from the indent format of a ParagraphFormat, or from the
        // paragraph info of an Impl.
        getParagraphInfo().setEnabled(TypeHelper.isInstance(source, ParagraphFormat.class) ? ((ParagraphFormat) source).getIndentFormat().isEnabled() : ((ParagraphFormatImpl) source).getParagraphInfo().isEnabled());
        getParagraphInfo().setLocked(TypeHelper.isInstance(source, ParagraphFormat.class) ? ((ParagraphFormat) source).getIndentFormat().isLocked() : ((ParagraphFormatImpl) source).getParagraphInfo().isLocked());

        // A single bump at the end stands in for the setters that the direct field writes skipped.
        markChanged();
    }

    final void mergeFrom(IParagraphFormat source) {
        // mergeFrom takes only the source's set values, and the source must be a ParagraphFormat.
        // Unlike copyFrom, the portion data is set rather than applied.
        bullet.copyFrom(source.getBullet());

        defaultPortionFormat.setPortionData((BasePortionFormat) (PortionFormat) source.getDefaultPortionFormat());

        // A source level of 0 counts as unset here, so merging can never bring depth back to 0.
        if (((ParagraphFormat) source).getLevel() != 0) {
            depth = ((ParagraphFormat) source).getLevel();
        }
        if (source.getAlignment() != -1) {
            alignment = source.getAlignment();
        }
        if (source.getFontAlignment() != -1) {
            fontAlignment = source.getFontAlignment();
        }

        // NaN is the unset marker for float values here, as in the rest of this class.
        if (!PptHelper.floatEquals(source.getSpaceWithin(), Float.NaN)) {
            spaceWithin = source.getSpaceWithin();
        }
        if (!PptHelper.floatEquals(source.getSpaceBefore(), Float.NaN)) {
            spaceBefore = source.getSpaceBefore();
        }
        if (!PptHelper.floatEquals(source.getSpaceAfter(), Float.NaN)) {
            spaceAfter = source.getSpaceAfter();
        }

        if (source.getEastAsianLineBreak() != -1) {
            eastAsianLineBreak = source.getEastAsianLineBreak();
        }
        if (source.getRightToLeft() != -1) {
            rightToLeft = source.getRightToLeft();
        }
        if (source.getLatinLineBreak() != -1) {
            latinLineBreak = source.getLatinLineBreak();
        }
        if (source.getHangingPunctuation() != -1) {
            hangingPunctuation = source.getHangingPunctuation();
        }

        if (!PptHelper.floatEquals(source.getMarginLeft(), Float.NaN)) {
            marginLeft = source.getMarginLeft();
        }
        if (!PptHelper.floatEquals(source.getMarginRight(), Float.NaN)) {
            marginRight = source.getMarginRight();
        }
        if (!PptHelper.floatEquals(source.getIndent(), Float.NaN)) {
            indent = source.getIndent();
        }

        if (!PptHelper.floatEquals(source.getDefaultTabSize(), Float.NaN)) {
            defaultTabSize = source.getDefaultTabSize();
        }

        // An empty source tab list keeps this format's tabs; a non-empty one replaces them
        // entirely rather than merging stop by stop.
        if (((TabCollection) source.getTabs()).size() != 0) {
            tabs.assign((TabCollection) source.getTabs());
        }
        // Only true flags are copied and only non-null values, so a merge can set these but never
        // clear them.
        if (((ParagraphFormat) source).getTextExtras().getFlag())
            getRootStyleInfo().setFlag(((ParagraphFormat) source).getTextExtras().getFlag());
        if (((ParagraphFormat) source).getTextExtras().getValue() != null)
            getRootStyleInfo().setValue(((ParagraphFormat) source).getTextExtras().getValue());

        // As with the flags above, a merge can enable or lock the paragraph info but never undo
        // either.
        if (((ParagraphFormat) source).getIndentFormat().isEnabled()) getParagraphInfo().setEnabled(((ParagraphFormat) source).getIndentFormat().isEnabled());
        if (((ParagraphFormat) source).getIndentFormat().isLocked()) getParagraphInfo().setLocked(((ParagraphFormat) source).getIndentFormat().isLocked());

        markChanged();
    }

    final void copyFromState(ParagraphFormatState state) {
        // Restores every property from a saved state, unset values included.
        bullet.setFrom(state.bulletFormat);
        depth = state.getDepth();

        alignment = state.alignment;
        spaceWithin = state.spaceWithin;
        spaceBefore = state.spaceBefore;
        spaceAfter = state.spaceAfter;
        eastAsianLineBreak = state.eastAsianLineBreak;
        rightToLeft = state.rightToLeft;
        latinLineBreak = state.latinLineBreak;
        hangingPunctuation = state.hangingPunctuation;
        marginLeft = state.marginLeft;
        marginRight = state.marginRight;
        indent = state.indent;

        defaultTabSize = state.defaultTabSize;

        // Just a copy
        tabs.clear();
        // Each saved TabStop is rebuilt as a new Tab with the same position and alignment, so
        // later edits to these tabs leave the state untouched.
        for (int i = 0; i < state.tabs.size(); i++) {
            TabStop ts = (TabStop) state.tabs.getValues().get_Item(i);
            tabs.add(new Tab(ts.getPosition(), ts.getAlignment()));
        }

        fontAlignment = state.fontAlignment;

        // The whole default portion format is replaced from the state, not merged.
        defaultPortionFormat.assignPortion(state.defaultPortionFormat);

        markChanged();
    }

    final boolean matchesFormat(IParagraphFormat format) {
        // Compares the raw fields, so unset sentinels must match exactly. For example, an unset
        // alignment (-1) does not match 0. The format must be a ParagraphFormat because depth is
        // compared against getLevel.
        if (bullet.isEqualTo(format.getBullet())
                && (depth == ((ParagraphFormat) format).getLevel())
                && (alignment == format.getAlignment())
                && PptHelper.floatEquals(spaceWithin, format.getSpaceWithin())
                && PptHelper.floatEquals(spaceBefore, format.getSpaceBefore())
                && PptHelper.floatEquals(spaceAfter, format.getSpaceAfter())
                && (eastAsianLineBreak == format.getEastAsianLineBreak())
                && (rightToLeft == format.getRightToLeft())
                && (latinLineBreak == format.getLatinLineBreak())
                && (hangingPunctuation == format.getHangingPunctuation())
                && PptHelper.floatEquals(marginLeft, format.getMarginLeft())
                && PptHelper.floatEquals(marginRight, format.getMarginRight())
                && PptHelper.floatEquals(indent, format.getIndent())
                && PptHelper.floatEquals(defaultTabSize, format.getDefaultTabSize())
                && (tabs.equals(format.getTabs()))
                && (fontAlignment == format.getFontAlignment())
                && (defaultPortionFormat.equals(format.getDefaultPortionFormat()))) {
            return true;
        }

        return false;
    }

    final boolean isDefault() {
        // Depth, bullet and default portion format are not checked, so a format that has only
        // those set still counts as default.
        if (!((alignment == -1)
                && PptHelper.floatEquals(spaceWithin, Float.NaN)
                && PptHelper.floatEquals(spaceBefore, Float.NaN)
                && PptHelper.floatEquals(spaceAfter, Float.NaN)
                && (eastAsianLineBreak == -1)
                && (rightToLeft == -1)
                && (latinLineBreak == -1)
                && (hangingPunctuation == -1)
                && PptHelper.floatEquals(marginLeft, Float.NaN)
                && PptHelper.floatEquals(marginRight, Float.NaN)
                && PptHelper.floatEquals(indent, Float.NaN)
                && PptHelper.floatEquals(defaultTabSize, Float.NaN)
                && (tabs.size() == 0)
                && (fontAlignment == -1))) {
            return false;
        }

        return true;
    }

    final void applyTo(IParagraphFormat paragraphFormat) {
        // Pushes only this format's set values into the target through its setters, so the
        // target's versions change only where values differ.
        bullet.mergeFrom(paragraphFormat.getBullet());

        // Depth is passed to the target's scale method rather than a setter, and the target must
        // be a ParagraphFormat.
        if (depth != -1) {
            ((ParagraphFormat) paragraphFormat).scale(depth);
        }
        if (alignment != -1) {
            paragraphFormat.setAlignment(alignment);
        }
        if (!Single.isNaN(spaceWithin)) {
            paragraphFormat.setSpaceWithin(spaceWithin);
        }
        if (!Single.isNaN(spaceBefore)) {
            paragraphFormat.setSpaceBefore(spaceBefore);
        }
        if (!Single.isNaN(spaceAfter)) {
            paragraphFormat.setSpaceAfter(spaceAfter);
        }
        if (eastAsianLineBreak != -1) {
            paragraphFormat.setEastAsianLineBreak(eastAsianLineBreak);
        }
        if (rightToLeft != -1) {
            paragraphFormat.setRightToLeft(rightToLeft);
        }
        if (latinLineBreak != -1) {
            paragraphFormat.setLatinLineBreak(latinLineBreak);
        }
        if (hangingPunctuation != -1) {
            paragraphFormat.setHangingPunctuation(hangingPunctuation);
        }
        if (!Single.isNaN(marginLeft)) {
            paragraphFormat.setMarginLeft(marginLeft);
        }
        if (!Single.isNaN(marginRight)) {
            paragraphFormat.setMarginRight(marginRight);
        }
        if (!Single.isNaN(indent)) {
            paragraphFormat.setIndent(indent);
        }
        if (!Single.isNaN(defaultTabSize)) {
            paragraphFormat.setDefaultTabSize(defaultTabSize);
        }

        // Tabs are appended as new Tab objects after whatever tabs the target already has.
        for (int i = 0; i < tabs.size(); i++) {
            paragraphFormat.getTabs().add(new Tab(tabs.get_Item(i).getPosition(), tabs.get_Item(i).getAlignment()));
        }
        if (fontAlignment != -1) {
            paragraphFormat.setFontAlignment(fontAlignment);
        }

        ((PortionFormat) paragraphFormat.getDefaultPortionFormat()).assignPortion(defaultPortionFormat);
    }

    /// <summary>
    /// Fills in the properties of this format that are not assigned
    /// from the given paragraph format.
    /// </summary>
    final void fillFrom(IParagraphFormat paragraphFormat) {

        // fillFrom inherits values only where this format is unset. For example, an alignment of
        // -1 with a source alignment of 2 becomes 2, while an alignment of 1 stays 1.
        bullet.inheritFrom(paragraphFormat.getBullet());

        if (depth == -1) depth = ((ParagraphFormat) paragraphFormat).getLevel();
        if (alignment == -1) alignment = paragraphFormat.getAlignment();
        if (Single.isNaN(spaceWithin)) spaceWithin = paragraphFormat.getSpaceWithin();
        if (Single.isNaN(spaceBefore)) spaceBefore = paragraphFormat.getSpaceBefore();
        if (Single.isNaN(spaceAfter)) spaceAfter = paragraphFormat.getSpaceAfter();
        if (eastAsianLineBreak == -1) eastAsianLineBreak = paragraphFormat.getEastAsianLineBreak();
        if (rightToLeft == -1) rightToLeft = paragraphFormat.getRightToLeft();
        if (latinLineBreak == -1) latinLineBreak = paragraphFormat.getLatinLineBreak();
        if (hangingPunctuation == -1) hangingPunctuation = paragraphFormat.getHangingPunctuation();
        if (Single.isNaN(marginLeft)) marginLeft = paragraphFormat.getMarginLeft();
        if (Single.isNaN(marginRight)) marginRight = paragraphFormat.getMarginRight();
        if (Single.isNaN(indent)) indent = paragraphFormat.getIndent();
        if (Single.isNaN(defaultTabSize)) defaultTabSize = paragraphFormat.getDefaultTabSize();

        // The source's tabs are appended even when this format already has tabs, and the count
        // comes from getTabCount, which needs a ParagraphFormat.
        for (int i = 0; i < ((ParagraphFormat) paragraphFormat).getTabCount(); i++) {
            tabs.add(new Tab(paragraphFormat.getTabs().get_Item(i).getPosition(), paragraphFormat.getTabs().get_Item(i).getAlignment()));
        }
        if (fontAlignment == -1) fontAlignment = paragraphFormat.getFontAlignment();
        // Unlike the scalars above, the portion data, style flags and paragraph info below are
        // taken from the source whether or not they were set here.
        defaultPortionFormat.setPortionData((PortionFormat) paragraphFormat.getDefaultPortionFormat());

        getRootStyleInfo().setFlag(TypeHelper.isInstance(paragraphFormat, ParagraphFormat.class) ? ((ParagraphFormat) paragraphFormat).getTextExtras().getFlag() : ((ParagraphFormatImpl) paragraphFormat).getRootStyleInfo().getFlag());
        getRootStyleInfo().setValue(TypeHelper.isInstance(paragraphFormat, ParagraphFormat.class) ? ((ParagraphFormat) paragraphFormat).getTextExtras().getValue() : ((ParagraphFormatImpl) paragraphFormat).getRootStyleInfo().getValue());

        getParagraphInfo().setEnabled(TypeHelper.isInstance(paragraphFormat, ParagraphFormat.class) ? ((ParagraphFormat) paragraphFormat).getIndentFormat().isEnabled() : ((ParagraphFormatImpl) paragraphFormat).getParagraphInfo().isEnabled());
        getParagraphInfo().setLocked(TypeHelper.isInstance(paragraphFormat, ParagraphFormat.class) ? ((ParagraphFormat) paragraphFormat).getIndentFormat().isLocked() : ((ParagraphFormatImpl) paragraphFormat).getParagraphInfo().isLocked());
    }

    @Override
    public final long getVersion() {
        // versions are summed as unsigned 32-bit values
        return (((((version & 0xffffffffL) + (tabs.getVersion() & 0xffffffffL) & 0xffffffffL) + (defaultPortionFormat.getVersion() & 0xffffffffL)
                & 0xffffffffL) + (bullet.getVersion() & 0xffffffffL) & 0xffffffffL) + (rootStyleInfo.getVersion() & 0xffffffffL) & 0xffffffffL)
                + ((getCell() != null ? getCell().getRow().getSizeProvider().getVersion() : 0L) & 0xffffffffL) & 0xffffffffL;
    }

    /**
     * Only the 32 low bits count, because getVersion masks the counter.
     */
    private void markChanged() {
        version++;
    }

    @Override
    public final ParentNode getParent_Immediate() {
        return parent;
    }

    @Override
    public final IPresentationComponent getParent_IPresentationComponent() {
        // The parent is looked up only while the cached value is null.
        if (presentationParent == null) {
            IPresentationComponent[] refParent = new IPresentationComponent[]{presentationParent};
            ComponentFactory.findAncestor(IPresentationComponent.class, this.parent, refParent);
            presentationParent = refParent[0];
        }
        return presentationParent;
    }

    @Override
    public boolean equals(Object obj) {

        // Anything that is not an IParagraphFormat is unequal, including null.
        IParagraphFormat param = TypeHelper.tryCast(obj, IParagraphFormat.class);
        if (param == null)
            return false;

        // Indent and style flags are compared only when the other object is a ParagraphFormatImpl
        // or a ParagraphFormat; other implementations skip this check.
        if (TypeHelper.isInstance(param, ParagraphFormatImpl.class)) {
            if ((getParagraphInfo().isEnabled()
                    != ((ParagraphFormatImpl) param).getParagraphInfo().isEnabled())
                    || (getParagraphInfo().isLocked()
                    != ((ParagraphFormatImpl) param).getParagraphInfo().isLocked())
                    || (getRootStyleInfo().getFlag()
                    != ((ParagraphFormatImpl) param).getRootStyleInfo().getFlag())) {
                return false;
            }
        } else if (TypeHelper.isInstance(param, ParagraphFormat.class)) {
            if ((getParagraphInfo().isEnabled()
                    != ((ParagraphFormat) param).getIndentFormat().isEnabled())
                    || (getParagraphInfo().isLocked() != ((ParagraphFormat) param).getIndentFormat().isLocked())
                    || (getRootStyleInfo().getFlag()
                    != ((ParagraphFormat) param).getTextExtras().getFlag())) {
                return false;
            }
        }
        // Integer and byte properties are widened to float for floatEquals. Depth goes through
        // getDepth, so an unset depth equals depth 0. Tabs are compared by count only.
        if (PptHelper.floatEquals((float) getDepth(), (float) param.getDepth())
                && PptHelper.floatEquals((float) getAlignment(), (float) param.getAlignment())
                && PptHelper.floatEquals(getSpaceAfter(), param.getSpaceAfter())
                && PptHelper.floatEquals(getSpaceBefore(), param.getSpaceBefore())
                && PptHelper.floatEquals(getSpaceWithin(), param.getSpaceWithin())
                && PptHelper.floatEquals((float) getEastAsianLineBreak(), (float) param.getEastAsianLineBreak())
                && PptHelper.floatEquals((float) getRightToLeft(), (float) param.getRightToLeft())
                && PptHelper.floatEquals((float) getLatinLineBreak(), (float) param.getLatinLineBreak())
                && PptHelper.floatEquals((float) getHangingPunctuation(), (float) param.getHangingPunctuation())
                && PptHelper.floatEquals(getMarginLeft(), param.getMarginLeft())
                && PptHelper.floatEquals(getMarginRight(), param.getMarginRight())
                && PptHelper.floatEquals(getIndent(), param.getIndent())
                && PptHelper.floatEquals(getDefaultTabSize(), param.getDefaultTabSize())
                && PptHelper.floatEquals((float) getFontAlignment(), (float) param.getFontAlignment())
                && PptHelper.floatEquals((float) getTabs().size(), (float) param.getTabs().size())
                && PptHelper.objectEquals(getBullet(), param.getBullet())
                && PptHelper.objectEquals(getDefaultPortionFormat(), param.getDefaultPortionFormat())) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {

        return super.hashCode();
    }
}
