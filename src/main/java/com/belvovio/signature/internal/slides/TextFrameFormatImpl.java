/*
 * Holds the formatting of a text frame: margins, wrapping, anchoring, vertical text, autofit,
 * columns, rotation and a group of internal text properties, plus owned TextStyle, TextBodyFormat,
 * ThreeDFormat, TextFrameRuns and TextFrameFormatState parts. Unset values are NaN for floating
 * fields, (byte)0xFF, which is -1 as a Java byte, for byte fields, and 0 for the column count;
 * isDefault and mergeFrom test for these markers. Each setter of a local field bumps a local
 * counter, and getVersion adds it to the owned parts' versions so a change in any part changes the
 * total. copyFrom replaces all values from another format, mergeFrom takes only the set ones, and
 * both reset the cached vertical-or-columns flag.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

final class TextFrameFormatImpl implements IChartTextBlockFormat, ITextFrameFormat, VersionedPresentationComponent {
    /**
     * Local change counter; only incrementVersion changes it, and getVersion folds it into the
     * combined value.
     */
    private long version;

    /**
     * Owning node from the first constructor; the no-argument constructor leaves it null.
     */
    private ParentNode parent;
    /**
     * Cached result of the ancestor search in getParent_IPresentationComponent; null means not
     * found yet.
     */
    private IPresentationComponent presentationComponent;

    private final ThreeDFormat threeDFormat;

    /**
     * Reads the 3-D scene holder rather than keepTextFlatValue, so this pair and
     * getKeepTextFlatValue/setKeepTextFlatValue hold separate values, and setting here does not
     * bump this object's own counter.
     */
    @Override
    public final boolean getKeepTextFlat() {
        return threeDFormat.getSceneHolder().getKeepTextFlat();
    }

    @Override
    public final void setKeepTextFlat(boolean value) {
        threeDFormat.getSceneHolder().setKeepTextFlat(value);
    }

    @Override
    public final ITextStyle getTextStyle() {
        return getTextStyleInternal();
    }

    @Override
    public final IThreeDFormat getThreeDFormat() {
        return threeDFormat;
    }

    /**
     * Left, top, right and bottom are kept in first, second, third and fourth; after construction
     * the vector object is never replaced, values are copied into it.
     */
    private Vector4 margins = new Vector4();

    /**
     * Returns the live vector, so edits made through it change the margins without bumping the
     * version; setMargins or the per-side setters record the change.
     */
    public final Vector4 getMargins() {
        return margins;
    }

    /**
     * Copies the components into the existing vector, so the caller may keep reusing its argument.
     */
    public final void setMargins(Vector4 value) {
        value.copyTo(margins);
        incrementVersion();
    }

    @Override
    public final double getMarginLeft() {
        return margins.first;
    }

    @Override
    public final void setMarginLeft(double value) {
        // Works on a copy so the live vector is touched only inside setMargins, which bumps the
        // version once; e.g. margins (NaN, NaN, NaN, NaN) and setMarginLeft(7.2) leave (7.2, NaN,
        // NaN, NaN).
        Vector4 margins = this.margins.copy();
        margins.first = value;
        setMargins(margins.copy());
    }

    @Override
    public final double getMarginRight() {
        return margins.third;
    }

    @Override
    public final void setMarginRight(double value) {
        Vector4 margins = this.margins.copy();
        margins.third = value;
        setMargins(margins.copy());
    }

    @Override
    public final double getMarginTop() {
        return margins.second;
    }

    @Override
    public final void setMarginTop(double value) {
        Vector4 margins = this.margins.copy();
        margins.second = value;
        setMargins(margins.copy());
    }

    @Override
    public final double getMarginBottom() {
        return margins.fourth;
    }

    @Override
    public final void setMarginBottom(double value) {
        Vector4 margins = this.margins.copy();
        margins.fourth = value;
        setMargins(margins.copy());
    }

    private byte wrapText;

    @Override
    public final byte getWrapText() {
        return wrapText;
    }

    @Override
    public final void setWrapText(byte value) {
        wrapText = value;
        incrementVersion();
    }

    private byte anchoringType;

    @Override
    public final byte getAnchoringType() {
        return anchoringType;
    }

    @Override
    public final void setAnchoringType(byte value) {
        anchoringType = value;
        incrementVersion();
    }

    @Override
    public final byte getTransform() {
        return transformData.getKind();
    }

    /**
     * The kind lives in transformData, not in a local field; getVersion also counts
     * transformData's own version.
     */
    @Override
    public final void setTransform(byte value) {
        transformData.setKind(value);
        incrementVersion();
    }

    private byte centerText;

    @Override
    public final byte getCenterText() {
        return centerText;
    }

    @Override
    public final void setCenterText(byte value) {
        centerText = value;
        incrementVersion();
    }

    private byte textVerticalType;

    @Override
    public final byte getTextVerticalType() {
        return textVerticalType;
    }

    /**
     * Also clears cachedFlags, because the vertical type feeds getCachedFlags.
     */
    @Override
    public final void setTextVerticalType(byte value) {
        textVerticalType = value;
        incrementVersion();
        cachedFlags = new Nullable<>();
    }

    private byte autofitType;

    @Override
    public final byte getAutofitType() {
        return autofitType;
    }

    @Override
    public final void setAutofitType(byte value) {
        autofitType = value;
        incrementVersion();
    }

    private int columnCount;

    @Override
    public final int getColumnCount() {
        return columnCount;
    }

    /**
     * Clears cachedFlags too, since a column count above 1 sets that flag.
     */
    @Override
    public final void setColumnCount(int value) {
        columnCount = value;
        incrementVersion();
        cachedFlags = new Nullable<>();
    }

    private double columnSpacing;

    @Override
    public final double getColumnSpacing() {
        return columnSpacing;
    }

    @Override
    public final void setColumnSpacing(double value) {
        columnSpacing = value;
        incrementVersion();
    }

    private float rotationAngle;

    @Override
    public final float getRotationAngle() {
        return rotationAngle;
    }

    @Override
    public final void setRotationAngle(float value) {
        rotationAngle = value;
        incrementVersion();
    }

    /**
     * Always throws InvalidOperationException; effective values are not resolved at this level.
     */
    @Override
    public final ITextFrameFormatEffectiveData getEffective() {
        throw new InvalidOperationException("Impl classes don't need GetEffective() method.");
    }

    /**
     * Returns the TextFrameRuns part held in textEffects, not the margins vector; equals reads its
     * selected indices and text runs through this.
     */
    final TextFrameRuns getMarginsInternal() {
        return textEffects;
    }

    final TextFrameFormatState getExtraFormatInternal() {
        return extraFormat;
    }

    final TextStyle getTextStyleInternal() {
        return textStyle;
    }

    private byte textRotation;

    /**
     * Same store and version bump as setAutofitType.
     */
    final void setAutofitTypeInternal(byte value) {
        autofitType = value;
        incrementVersion();
    }

    final byte getTextRotationInternal() {
        return textRotation;
    }

    final void setTextRotationInternal(byte value) {
        textRotation = value;
        incrementVersion();
    }

    private byte textWrapMode;

    final byte getTextWrapModeInternal() {
        return textWrapMode;
    }

    final void setTextWrapModeInternal(byte value) {
        textWrapMode = value;
        incrementVersion();
    }

    final TextBodyFormat getTransformDataInternal() {
        return transformData;
    }

    final float getTextIndentInternal() {
        return textIndent;
    }

    final void setTextIndentInternal(float value) {
        textIndent = value;
        incrementVersion();
    }

    final float getTextSpacingInternal() {
        return textSpacing;
    }

    final void setTextSpacingInternal(float value) {
        textSpacing = value;
        incrementVersion();
    }

    private float textIndent;

    private float textSpacing;

    private byte textAlignment;

    final byte getTextAlignmentInternal() {
        return textAlignment;
    }

    final void setTextAlignmentInternal(byte value) {
        textAlignment = value;
        incrementVersion();
    }

    private byte textFlow;

    final byte getTextFlowInternal() {
        return textFlow;
    }

    final void setTextFlowInternal(byte value) {
        textFlow = value;
        incrementVersion();
    }

    private byte textDirection;

    final byte getTextDirectionInternal() {
        return textDirection;
    }

    final void setTextDirectionInternal(byte value) {
        textDirection = value;
        incrementVersion();
    }

    private byte textSize;

    final byte getTextSizeInternal() {
        return textSize;
    }

    final void setTextSizeInternal(byte value) {
        textSize = value;
        incrementVersion();
    }

    /**
     * Separate from the scene-holder flag used by getKeepTextFlat; copyFrom, mergeFrom and equals
     * use this field.
     */
    private boolean keepTextFlatValue;

    final boolean getKeepTextFlatValue() {
        return keepTextFlatValue;
    }

    final void setKeepTextFlatValue(boolean value) {
        keepTextFlatValue = value;
        incrementVersion();
    }

    private byte textUnits;

    final byte getTextUnitsInternal() {
        return textUnits;
    }

    final void setTextUnitsInternal(byte value) {
        textUnits = value;
        incrementVersion();
    }

    /**
     * Empty means not computed yet; the vertical type and column count setters, copyFrom and
     * mergeFrom reset it to empty.
     */
    private Nullable<Boolean> cachedFlags = new Nullable<>();

    // Lazily computed: true when the text is vertical or split into more than one column.
    final boolean getCachedFlags() {
        // Example: vertical type 1 and column count 1 give false || (1 > 0) = true, then true ||
        // (1 > 1) = true; with the defaults -1 and 0 both tests fail and the result is false.
        if (!cachedFlags.getHasValue())
        {
            // Seeded with false so each following line, whose branch always finds a value, ORs one
            // condition into it; the result stays cached until a setter or copy resets it.
            cachedFlags = new Nullable<>(false);

            (cachedFlags.getHasValue() ? new Nullable<Boolean>(cachedFlags.getValueOrDefaultOf(boolean.class) || (getTextVerticalType() > 0)) : new Nullable<Boolean>()).copyTo(cachedFlags);
            (cachedFlags.getHasValue() ? new Nullable<Boolean>(cachedFlags.getValueOrDefaultOf(boolean.class) || (getColumnCount() > 1)) : new Nullable<Boolean>()).copyTo(cachedFlags);
        }

        return cachedFlags.getValue();
    }

    /**
     * These parts are final: the first constructor takes them from the caller, the no-argument
     * constructor creates them with this object as owner.
     */
    private final TextFrameRuns textEffects;
    private final TextFrameFormatState extraFormat;
    private final TextStyle textStyle;
    private final TextBodyFormat transformData;

    /**
     * Every optional value starts unset; cachedFlags keeps its empty field initializer, so the
     * first getCachedFlags call computes it.
     */
    TextFrameFormatImpl(ParentNode parent, TextStyle textStyle, ThreeDFormat threeDFormat, TextBodyFormat transformData, TextFrameRuns textEffects, TextFrameFormatState extraFormat)
    {
        this.parent = parent;
        this.textStyle = textStyle;
        this.transformData = transformData;
        this.textEffects = textEffects;
        this.extraFormat = extraFormat;

        // defaultMargins is all NaN; copying rather than sharing keeps later margin edits from
        // changing the static default.
        defaultMargins.copyTo(margins);
        wrapText = (byte)0xFF;

        anchoringType = (byte)0xFF;
        centerText = (byte)0xFF;
        textVerticalType = (byte)0xFF;
        autofitType = (byte)0xFF;
        columnCount = 0;
        columnSpacing = Double.NaN;
        textRotation = (byte)0xFF;
        rotationAngle = Float.NaN;
        textWrapMode = (byte)0xFF;
        textIndent = Float.NaN;
        textSpacing = Float.NaN;
        textAlignment = (byte)0xFF;
        textFlow = (byte)0xFF;
        textDirection = (byte)0xFF;
        textSize = (byte)0xFF;
        keepTextFlatValue = false;
        textUnits = (byte)0xFF;
        this.threeDFormat = threeDFormat;
    }

    /**
     * Builds a standalone format with no parent and fresh owned parts; cachedFlags is set straight
     * to false, which matches the initial vertical type -1 and column count 0.
     */
    TextFrameFormatImpl() {
        // All four margins NaN, the same unset state the other constructor copies from
        // defaultMargins.
        margins = new Vector4(Double.NaN);
        wrapText = (byte)0xFF;
        anchoringType = (byte)0xFF;
        centerText = (byte)0xFF;
        textVerticalType = (byte)0xFF;
        autofitType = (byte)0xFF;
        columnCount = 0;
        columnSpacing = Double.NaN;
        textRotation = (byte)0xFF;
        rotationAngle = Float.NaN;
        textWrapMode = (byte)0xFF;
        textIndent = Float.NaN;
        textSpacing = Float.NaN;
        textAlignment = (byte)0xFF;
        textFlow = (byte)0xFF;
        textDirection = (byte)0xFF;
        textSize = (byte)0xFF;
        keepTextFlatValue = false;
        textUnits = (byte)0xFF;
        cachedFlags = new Nullable<>(false);

        // Each part is given this object as its owner.
        textStyle = new TextStyle(this);
        transformData = new TextBodyFormat(this);
        threeDFormat = new ThreeDFormat(this);
        textEffects = new TextFrameRuns(this);
        extraFormat = new TextFrameFormatState(this);
    }

    /**
     * Shared default; this class only copies from it and never writes to it.
     */
    static final Vector4 defaultMargins = new Vector4(Double.NaN);

    // Copies every value from the given format.
    final void copyFrom(ITextFrameFormat format) {
        // Precondition: format is a TextFrameFormat or a TextFrameFormatImpl and its getTextStyle
        // returns a TextStyle; from the transformData step on, any other implementation fails the
        // cast to TextFrameFormatImpl.
        threeDFormat.copyFrom(format.getThreeDFormat());
        textStyle.copyFrom((TextStyle) format.getTextStyle());
        // Margins come through TextFrameFormat.getMarginsOf and are copied into the existing
        // vector.
        TextFrameFormat.getMarginsOf(format).copyTo(margins);
        wrapText = format.getWrapText();
        anchoringType = format.getAnchoringType();
        centerText = format.getCenterText();
        textVerticalType = format.getTextVerticalType();
        autofitType = format.getAutofitType();
        rotationAngle = format.getRotationAngle();
        // Each ternary picks TextFrameFormat's data or Value accessor, or this class's Internal
        // accessor, for the same property.
        transformData.copyFrom(TypeHelper.isInstance(format, TextFrameFormat.class)
                ? ((TextFrameFormat) format).getTextBodyData() : ((TextFrameFormatImpl) format).getTransformDataInternal());
        columnCount = TypeHelper.isInstance(format, TextFrameFormat.class)
                ? ((TextFrameFormat) format).getColumnCount() : ((TextFrameFormatImpl) format).getColumnCount();
        columnSpacing = TypeHelper.isInstance(format, TextFrameFormat.class)
                ? ((TextFrameFormat) format).getColumnSpacing() : ((TextFrameFormatImpl) format).getColumnSpacing();
        textRotation = TypeHelper.isInstance(format, TextFrameFormat.class)
                ? ((TextFrameFormat) format).getTextRotationValue() : ((TextFrameFormatImpl) format).getTextRotationInternal();
        textIndent = TypeHelper.isInstance(format, TextFrameFormat.class)
                ? ((TextFrameFormat) format).getTextIndentValue() : ((TextFrameFormatImpl) format).getTextIndentInternal();
        textSpacing = TypeHelper.isInstance(format, TextFrameFormat.class)
                ? ((TextFrameFormat) format).getTextSpacingValue() : ((TextFrameFormatImpl) format).getTextSpacingInternal();
        textAlignment = TypeHelper.isInstance(format, TextFrameFormat.class)
                ? ((TextFrameFormat) format).getTextAlignmentValue() : ((TextFrameFormatImpl) format).getTextAlignmentInternal();
        textWrapMode = TypeHelper.isInstance(format, TextFrameFormat.class)
                ? ((TextFrameFormat) format).getTextWrapModeValue() : ((TextFrameFormatImpl) format).getTextWrapModeInternal();
        textFlow = TypeHelper.isInstance(format, TextFrameFormat.class)
                ? ((TextFrameFormat) format).getTextFlowValue() : ((TextFrameFormatImpl) format).getTextFlowInternal();
        textDirection = TypeHelper.isInstance(format, TextFrameFormat.class)
                ? ((TextFrameFormat) format).getTextDirectionValue() : ((TextFrameFormatImpl) format).getTextDirectionInternal();
        textSize = TypeHelper.isInstance(format, TextFrameFormat.class)
                ? ((TextFrameFormat) format).getTextSizeValue() : ((TextFrameFormatImpl) format).getTextSizeInternal();
        keepTextFlatValue = TypeHelper.isInstance(format, TextFrameFormat.class)
                ? ((TextFrameFormat) format).getKeepTextFlatValue() : ((TextFrameFormatImpl) format).getKeepTextFlatValue();
        textUnits = TypeHelper.isInstance(format, TextFrameFormat.class)
                ? ((TextFrameFormat) format).getTextUnitsValue() : ((TextFrameFormatImpl) format).getTextUnitsInternal();
        getExtraFormatInternal().copyFrom(TypeHelper.isInstance(format, TextFrameFormat.class)
                ? ((TextFrameFormat) format).getFormatStateData() : ((TextFrameFormatImpl) format).getExtraFormatInternal());
        // The copied vertical type and column count may differ, so the cached flag is dropped; one
        // version bump covers all local changes.
        cachedFlags = new Nullable<>();
        incrementVersion();
    }

    // Copies only the values that are set (not NaN, -1 or 0) in the given format.
    final void mergeFrom(ITextFrameFormat format) {
        // The 3-D format is replaced wholesale via copyFrom, while the text style is merged.
        threeDFormat.copyFrom(format.getThreeDFormat());
        textStyle.mergeFrom((TextStyle) format.getTextStyle());
        // Each margin side is taken only when PptHelper.doubleEquals does not match it to NaN;
        // e.g. an incoming left of 3.5 with other sides unset changes only margins.first.
        if (!PptHelper.doubleEquals(format.getMarginLeft(), Double.NaN)) {
            margins.first = format.getMarginLeft();
        }
        if (!PptHelper.doubleEquals(format.getMarginRight(), Double.NaN)) {
            margins.third = format.getMarginRight();
        }
        if (!PptHelper.doubleEquals(format.getMarginTop(), Double.NaN)) {
            margins.second = format.getMarginTop();
        }
        if (!PptHelper.doubleEquals(format.getMarginBottom(), Double.NaN)) {
            margins.fourth = format.getMarginBottom();
        }
        // Byte fields use -1 as unset: an incoming wrapText of 1 overwrites, an incoming -1 keeps
        // this object's value.
        if (format.getWrapText() != -1) {
            wrapText = format.getWrapText();
        }
        if (format.getAnchoringType() != -1) {
            anchoringType = format.getAnchoringType();
        }
        if (format.getCenterText() != -1) {
            centerText = format.getCenterText();
        }
        if (format.getTextVerticalType() != -1) {
            textVerticalType = format.getTextVerticalType();
        }
        if (format.getAutofitType() != -1) {
            autofitType = format.getAutofitType();
        }
        if (!PptHelper.floatEquals(format.getRotationAngle(), Float.NaN)) {
            rotationAngle = format.getRotationAngle();
        }
        // Requires format to be a TextFrameFormat from here on; these casts throw
        // ClassCastException for any other type.
        if (((TextFrameFormat) format).getTextBodyData().getKind() != -1) {
            transformData.copyFrom(((TextFrameFormat) format).getTextBodyData());
        }
        // Column count uses 0 rather than -1 as its unset marker.
        if (((TextFrameFormat) format).getColumnCount() != 0) {
            columnCount = ((TextFrameFormat) format).getColumnCount();
        }
        if (!PptHelper.doubleEquals(((TextFrameFormat) format).getColumnSpacing(), Double.NaN)) {
            columnSpacing = ((TextFrameFormat) format).getColumnSpacing();
        }
        if (((TextFrameFormat) format).getTextRotationValue() != -1) {
            textRotation = ((TextFrameFormat) format).getTextRotationValue();
        }
        if (!PptHelper.floatEquals(((TextFrameFormat) format).getTextIndentValue(), Float.NaN)) {
            textIndent = ((TextFrameFormat) format).getTextIndentValue();
        }
        if (!PptHelper.floatEquals(((TextFrameFormat) format).getTextSpacingValue(), Float.NaN)) {
            textSpacing = ((TextFrameFormat) format).getTextSpacingValue();
        }
        if (((TextFrameFormat) format).getTextAlignmentValue() != -1) {
            textAlignment = ((TextFrameFormat) format).getTextAlignmentValue();
        }
        if (((TextFrameFormat) format).getTextWrapModeValue() != -1) {
            textWrapMode = ((TextFrameFormat) format).getTextWrapModeValue();
        }
        if (((TextFrameFormat) format).getTextFlowValue() != -1) {
            textFlow = ((TextFrameFormat) format).getTextFlowValue();
        }
        if (((TextFrameFormat) format).getTextDirectionValue() != -1) {
            textDirection = ((TextFrameFormat) format).getTextDirectionValue();
        }
        if (((TextFrameFormat) format).getTextSizeValue() != -1) {
            textSize = ((TextFrameFormat) format).getTextSizeValue();
        }
        // Only a true value is copied, so a merge can turn the flag on but never clear it.
        if (((TextFrameFormat) format).getKeepTextFlatValue()) {
            keepTextFlatValue = ((TextFrameFormat) format).getKeepTextFlatValue();
        }
        if (((TextFrameFormat) format).getTextUnitsValue() != -1) {
            textUnits = ((TextFrameFormat) format).getTextUnitsValue();
        }
        // The extra state is taken only when the incoming state object is non-null, and it goes
        // through setState instead of the copyFrom used in copyFrom.
        if (((TextFrameFormat) format).getFormatStateData().getState() != null) {
            getExtraFormatInternal().setState(((TextFrameFormat) format).getFormatStateData().getState());
        }
        // The merged vertical type or column count may have changed, so the cached flag is
        // recomputed on next read.
        cachedFlags = new Nullable<>();
        incrementVersion();
    }

    /**
     * True only when every listed field holds its unset marker and the extra state is empty;
     * columnCount, columnSpacing, textRotation, textIndent, textSpacing, textDirection,
     * keepTextFlatValue and the style, body and 3-D parts are not consulted.
     */
    final boolean isDefault() {
        if (anchoringType == -1 && centerText == -1 && textVerticalType == -1 && SingleUtils.isNaN(rotationAngle) && textWrapMode == -1
                && textAlignment == -1 && textFlow == -1 && textSize == -1 && textUnits == -1 && wrapText == -1 && autofitType == -1
                && DoubleUtils.isNaN(margins.second)
                && DoubleUtils.isNaN(margins.third)
                && DoubleUtils.isNaN(margins.fourth)
                && DoubleUtils.isNaN(margins.first) && getExtraFormatInternal().isEmpty()) {
            return true;
        }
        return false;
    }

    // Sum of this and the nested components' versions, kept within 32 bits.
    @Override
    public final long getVersion() {
        // Each term is masked to 32 bits and each partial sum re-masked, so the total wraps modulo
        // 2^32; e.g. an own counter of 0xFFFFFFFF plus a style version of 2 gives 1 before the
        // next term is added.
        return (((((((this.version & 0xFFFFFFFFL) + (this.textStyle.getVersion() & 0xFFFFFFFFL)) & 0xFFFFFFFFL) + (this.transformData.getVersion() & 0xFFFFFFFFL)) & 0xFFFFFFFFL) + (this.extraFormat.getVersion() & 0xFFFFFFFFL)) & 0xFFFFFFFFL) + (this.threeDFormat.getVersion() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
    }

    /**
     * Called by the local setters, copyFrom and mergeFrom; getVersion masks the result, so growth
     * past 32 bits only wraps the combined value.
     */
    final void incrementVersion() {
        version += 1L;
    }

    @Override
    public final ParentNode getParent_Immediate() {
        return parent;
    }

    @Override
    public final IPresentationComponent getParent_IPresentationComponent() {
        // Searched once and cached; the one-element array is the slot findAncestor may fill, and
        // if it stays null the next call searches again.
        if(presentationComponent == null) {
            final IPresentationComponent[] item = new IPresentationComponent[] {this.presentationComponent};
            ComponentFactory.findAncestor(IPresentationComponent.class, this.parent, item);
            presentationComponent = item[0];
        }

        return this.presentationComponent;
    }

    @Override
    public boolean equals(Object obj) {
        // When tryCast yields null the result is false.
        ITextFrameFormat tff = TypeHelper.tryCast(obj, ITextFrameFormat.class);
        if (tff == null) {
            return false;
        }

        // For a TextFrameFormatImpl the run selection, 3-D format and text runs must be the same
        // objects by identity and the internal properties must match; byte properties are widened
        // to float for PptHelper.floatEquals.
        if (TypeHelper.isInstance(tff, TextFrameFormatImpl.class)) {
            if ((Nullable.nullableNotEquals(getMarginsInternal().getSelectedIndices(), (((TextFrameFormatImpl)tff).getMarginsInternal().getSelectedIndices()))
                    || this.threeDFormat != ((TextFrameFormatImpl)tff).getThreeDFormat()
                    || getMarginsInternal().getTextRuns() != ((TextFrameFormatImpl)tff).getMarginsInternal().getTextRuns()
                    || !PptHelper.floatEquals((float)getTextWrapModeInternal(), (float)((TextFrameFormatImpl)tff).getTextWrapModeInternal())
                    || !PptHelper.floatEquals((float)getTextFlowInternal(), (float)((TextFrameFormatImpl)tff).getTextFlowInternal())
                    || !PptHelper.floatEquals(getTextIndentInternal(), ((TextFrameFormatImpl)tff).getTextIndentInternal())
                    || !PptHelper.floatEquals(getTextSpacingInternal(), ((TextFrameFormatImpl)tff).getTextSpacingInternal())
                    || !PptHelper.floatEquals((float)getTextAlignmentInternal(), (float)((TextFrameFormatImpl)tff).getTextAlignmentInternal())
                    || !PptHelper.floatEquals((float)getTextDirectionInternal(), (float)((TextFrameFormatImpl)tff).getTextDirectionInternal())
                    || !PptHelper.floatEquals((float)getTextSizeInternal(), (float)((TextFrameFormatImpl)tff).getTextSizeInternal())
                    || !PptHelper.objectEquals(getKeepTextFlatValue(), ((TextFrameFormatImpl)tff).getKeepTextFlatValue())
                    || !PptHelper.floatEquals((float)getTextUnitsInternal(), (float)((TextFrameFormatImpl)tff).getTextUnitsInternal())
                    || !PptHelper.objectEquals(getTextStyleInternal(), ((TextFrameFormatImpl)tff).getTextStyleInternal())
                    || !PptHelper.objectEquals(getTransformDataInternal(), ((TextFrameFormatImpl)tff).getTransformDataInternal())))
            {
                return false;
            }
        } else if (TypeHelper.isInstance(tff, TextFrameFormat.class)) {
            // The same checks, reading the other side through TextFrameFormat's data and Value
            // accessors.
            if ((Nullable.nullableNotEquals(getMarginsInternal().getSelectedIndices(), (((TextFrameFormat)tff).getTextFrameData().getSelectedIndices()))
                    || this.threeDFormat != ((TextFrameFormat)tff).getThreeDFormat()
                    || getMarginsInternal().getTextRuns() != ((TextFrameFormat)tff).getTextFrameData().getTextRuns()
                    || !PptHelper.floatEquals((float)getTextWrapModeInternal(), (float)((TextFrameFormat)tff).getTextWrapModeValue())
                    || !PptHelper.floatEquals((float)getTextFlowInternal(), (float)((TextFrameFormat)tff).getTextFlowValue())
                    || !PptHelper.floatEquals(getTextIndentInternal(), ((TextFrameFormat)tff).getTextIndentValue())
                    || !PptHelper.floatEquals(getTextSpacingInternal(), ((TextFrameFormat)tff).getTextSpacingValue())
                    || !PptHelper.floatEquals((float)getTextAlignmentInternal(), (float)((TextFrameFormat)tff).getTextAlignmentValue())
                    || !PptHelper.floatEquals((float)getTextDirectionInternal(), (float)((TextFrameFormat)tff).getTextDirectionValue())
                    || !PptHelper.floatEquals((float)getTextSizeInternal(), (float)((TextFrameFormat)tff).getTextSizeValue())
                    || !PptHelper.objectEquals(getKeepTextFlatValue(), ((TextFrameFormat)tff).getKeepTextFlatValue())
                    || !PptHelper.floatEquals((float)getTextUnitsInternal(), (float)((TextFrameFormat)tff).getTextUnitsValue())
                    || !PptHelper.objectEquals(getTextStyleInternal(), ((TextFrameFormat)tff).getTextStyleData())
                    || !PptHelper.objectEquals(getTransformDataInternal(), ((TextFrameFormat)tff).getTextBodyData())))
            {
                return false;
            }
        }

        // Both branches, and any other ITextFrameFormat, end here: four margins, the byte
        // settings, column count and spacing, and rotation angle must all match.
        if (PptHelper.doubleEquals(getMarginLeft(), tff.getMarginLeft())
                && PptHelper.doubleEquals(getMarginTop(), tff.getMarginTop())
                && PptHelper.doubleEquals(getMarginRight(), tff.getMarginRight())
                && PptHelper.doubleEquals(getMarginBottom(), tff.getMarginBottom())
                && PptHelper.floatEquals((float)getWrapText(), (float)tff.getWrapText())
                && PptHelper.floatEquals((float)getAnchoringType(), (float)tff.getAnchoringType())
                && PptHelper.floatEquals((float)getCenterText(), (float)tff.getCenterText())
                && PptHelper.floatEquals((float)getTextVerticalType(), (float)tff.getTextVerticalType())
                && PptHelper.floatEquals((float)getAutofitType(), (float)tff.getAutofitType())
                && PptHelper.floatEquals((float)getColumnCount(), (float)tff.getColumnCount())
                && PptHelper.doubleEquals(getColumnSpacing(), tff.getColumnSpacing())
                && PptHelper.floatEquals(getRotationAngle(), tff.getRotationAngle()))  return true;

        return false;
    }

    @Override
    public int hashCode() {
        // Returns the identity-based hash inherited from Object.
        return super.hashCode();
    }
}
