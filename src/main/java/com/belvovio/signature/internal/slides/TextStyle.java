/*
 * Holds paragraph formatting for one default slot plus nine outline levels, and puts off building
 * a heavier delegate until one is needed. Before a delegate exists, only a locally prepared
 * default format and a level array are kept. After ensureInitialized, level reads, writes and
 * copies go to the delegate, which createRealObject builds around that same default format. The
 * assign, merge and share paths stay local when the source carries only a default format, so
 * copying a simple style does not force a delegate. Effective data is cached across
 * getEffectiveData calls until clearEffectiveData drops it.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.functional.Func2;
import com.belvovio.signature.internal.slides.internal.runtime.MulticastEvent;
import com.belvovio.signature.internal.slides.ms.System.Nullable;

public class TextStyle extends PVIObject implements ITextStyle, IChildComponent {

    private ParagraphFormat.ParagraphFormatBase placeholderFormat;
    /**
     * Building this event also sets placeholderFormat, in its initializer block, to a new empty
     * ParagraphFormatBase as a side effect of field initialization.
     */
    final MulticastEvent<ParagraphFormat.ParagraphFormatBase> placeholderHolder =
            new MulticastEvent<ParagraphFormat.ParagraphFormatBase>() {
                {
                    placeholderFormat = new ParagraphFormat.ParagraphFormatBase() {
                    };
                }
            };
    /**
     * Factory handed to TextStyleEffectiveData.getOrCreate so that it can build effective data for
     * a style when no usable cached instance is supplied.
     */
    static final Func2<TextStyle, TextStyleEffectiveData, TextStyleEffectiveData> effectiveDataFactory =
            new Func2<TextStyle, TextStyleEffectiveData, TextStyleEffectiveData>() {
                @Override
                public String getDelegateId() {
                    return "Aspose.Slides.TextStyleEffectiveData.CreateEmpty(Aspose.Slides.TextStyle,Aspose.Slides.TextStyleEffectiveData)";
                }

                @Override
                public TextStyleEffectiveData invoke(TextStyle textStyle, TextStyleEffectiveData textStyleEffectiveData) {
                    return TextStyleEffectiveData.create(textStyle, textStyleEffectiveData);
                }
            };

    /**
     * Valid level indexes run 0..8, so MaxLevelCount - 1 is the highest index accepted by
     * getLevel, getWritableLevel and replaceLevel.
     */
    public static final byte MaxLevelCount = 9;
    static final TextStyle[] emptyStyles = new TextStyle[0];
    private ParagraphFormat defaultFormat;
    /**
     * Sized MaxLevelCount + 1: slot 0 holds the default format and slots 1..9 hold levels 0..8, so
     * level n lives at index n + 1.
     */
    private ParagraphFormat[] levelFormats;
    private TextStyleEffectiveData effectiveData;

    TextStyle(ParentNode parent) {
        super(parent);
    }

    @Override
    void onPrepare() {
        this.defaultFormat = new ParagraphFormat(this);
        // Only slot 0 is filled here; the level slots stay null until a delegate provides them.
        this.levelFormats = new ParagraphFormat[MaxLevelCount + 1];
        this.levelFormats[0] = this.defaultFormat;
    }

    @Override
    Object createRealObject() {
        return new TextStyleImpl(getParent_Immediate(), this.defaultFormat, this);
    }

    final TextStyleImpl getDelegate() {
        return (TextStyleImpl) getValue();
    }

    @Override
    public final IParagraphFormat getLevel(int level) {
        // Rejects anything outside 0..8, for example -1 or 9.
        if (level < 0 || level > MaxLevelCount - 1)
            throw new IndexOutOfRangeException("Level index must lay in 0..8 interval.");

        // Without a delegate, no level format is created and null is returned.
        return hasValue() ? getDelegate().getLevel(level) : null;
    }

    @Override
    public final IParagraphFormat getDefaultParagraphFormat() {
        if (hasValue()) return getDelegate().getDefaultParagraphFormat();
        // With no delegate, the local default is prepared on demand, so callers always get a
        // non-null format.
        ensurePrepared();
        return this.defaultFormat;
    }

    @Override
    public final ITextStyleEffectiveData getEffective() {
        return getEffectiveData();
    }

    final ParagraphFormat[] getLevelFormats() {
        // Index 0 is the default and n + 1 is level n in both the delegate's array and the local
        // one.
        if (hasValue()) return getDelegate().getLevels();
        ensurePrepared();
        return this.levelFormats;
    }

    final Nullable<Integer> getLevelIndexes() {
        // Returns an empty Nullable when no delegate exists.
        return hasValue() ? getDelegate().getDirtyFlags() : new Nullable<Integer>();
    }

    final void setLevelIndexes(Nullable<Integer> levelIndexes) {
        ensureInitialized();
        // A copy is linked, so the caller's Nullable is not shared with the delegate.
        getDelegate().linkDirtyFlags(levelIndexes.copy());
    }

    final void setLevelIndex(int levelIndex) {
        ensureInitialized();
        getDelegate().resetLevel(levelIndex);
    }

    final void setLevelFormat(int levelIndex, ParagraphFormat levelFormat) {
        ensureInitialized();
        getDelegate().setLevel(levelIndex, levelFormat);
    }

    final void assignFrom(TextStyle textStyle) {
        // When neither style has a delegate, there is nothing to copy and the call does nothing.
        if (hasValue() || textStyle.hasValue()) {
            // Local shortcut: this style has no delegate and the source has no level formats
            // beyond slot 0, so only the default format needs copying.
            if (!hasValue() && hasOnlyDefault(textStyle)) {
                ensurePrepared();
                // Slot 0 is set again so that the array keeps pointing at the live default format.
                this.defaultFormat.assign(textStyle.getLevelFormats()[0]);
                this.levelFormats[0] = this.defaultFormat;
            } else {
                ensureInitialized();
                getDelegate().copyFrom(textStyle);
            }
        }
    }

    final void mergeFrom(TextStyle textStyle) {
        if (hasValue() || textStyle.hasValue()) {
            if (!hasValue() && hasOnlyDefault(textStyle)) {
                ensurePrepared();
                // Unlike assignFrom, which overwrites the whole format, this copies only the
                // values the source has set.
                this.defaultFormat.assignIfSet((IParagraphFormat) textStyle.getLevelFormats()[0]);
                this.levelFormats[0] = this.defaultFormat;
            } else {
                ensureInitialized();
                getDelegate().mergeFrom(textStyle);
            }
        }
    }

    final void shareFrom(TextStyle textStyle) {
        if (hasValue() || textStyle.hasValue()) {
            if (!hasValue() && hasOnlyDefault(textStyle)) {
                ensurePrepared();

                // Replaces the default with a new format built from the source's default and
                // parented to this style, instead of copying into the existing object.
                this.defaultFormat = new ParagraphFormat(textStyle.getLevelFormats()[0], this);
                this.levelFormats[0] = this.defaultFormat;
            } else {
                ensureInitialized();
                getDelegate().overlay(textStyle);
            }
        }
    }

    final boolean hasAnyFlag() {
        boolean result = false;
        // True if the default or any level has an indent set; levels reported as null are skipped.
        result |= ((ParagraphFormat) getDefaultParagraphFormat()).isIndentSet();
        for (int i = 0; i <= MaxLevelCount - 1; i++) {
            ParagraphFormat formatBase = (ParagraphFormat) getLevel(i);
            if (formatBase != null) {
                result |= formatBase.isIndentSet();
            }
        }
        return result;
    }

    final IParagraphFormat getWritableLevel(int level) {
        if (level < 0 || level > MaxLevelCount - 1)
            throw new IndexOutOfRangeException("Level index must lay in 0..8 interval.");

        ensureInitialized();
        return getDelegate().getOrCreateLevel(level);
    }

    final ParagraphFormat setDefaultFormat(IParagraphFormat value) {
        ensureInitialized();
        return getDelegate().getMerged(value);
    }

    final IParagraphFormat replaceLevel(int level, IParagraphFormat value) {
        if (level < 0 || level > MaxLevelCount - 1)
            throw new IndexOutOfRangeException("Level index must lay in 0..8 interval.");

        // The delegate merges the value when it is null or when level has a stored format; for
        // example, level 2 checks slot 3.
        if (value == null || getLevelFormats()[level + 1] != null) {
            ensureInitialized();
            return getDelegate().getMergedLevel(level, value);
        }
        // Otherwise the value is returned as it is and nothing is stored.
        return value;
    }

    final void commitDelegate() {
        // Does nothing without a delegate.
        if (hasValue()) getDelegate().clearLevels();
    }

    private boolean hasOnlyDefault(TextStyle textStyle) {
        // Starts at 1 because slot 0 is the default format; any non-null level slot means the
        // source holds more than a default.
        for (int i = 1; i < textStyle.getLevelFormats().length; i++) {
            if (textStyle.getLevelFormats()[i] != null) {
                return false;
            }
        }
        return true;
    }

    final void scaleLevels(float scale) {
        ((ParagraphFormat) getDefaultParagraphFormat()).scale(scale);
        // The default format is scaled first, then levels 0..8; null levels are skipped.
        for (int i = 0; i <= MaxLevelCount - 1; i++) {
            ParagraphFormat formatBase = (ParagraphFormat) getLevel(i);
            if (formatBase != null) {
                formatBase.scale(scale);
            }
        }
    }

    final TextStyleEffectiveData getEffectiveData() {
        // A one-element array serves as an out parameter, so getOrCreate can replace the cached
        // instance, which is read back on the next line.
        TextStyleEffectiveData[] tmpData = new TextStyleEffectiveData[]{this.effectiveData};
        TextStyleEffectiveData effData = TextStyleEffectiveData.getOrCreate(TextStyleEffectiveData.class, tmpData, this, effectiveDataFactory);
        this.effectiveData = tmpData[0];
        if (this.effectiveData != null) {
            this.effectiveData.update(TextStyleEffectiveData.class);
        }
        return effData;
    }

    final void clearEffectiveData() {
        // The next getEffectiveData call then starts with no cached instance.
        this.effectiveData = null;
    }
}
