/*
 * Holds the paragraph formats of a text style: a default format plus nine level formats, any of
 * which may be null. Callers fill or replace slots through copyFrom, mergeFrom, overlay, setLevel
 * and resetLevel, and each of these bumps a local counter. getVersion adds that counter to the
 * versions of the non-null formats, so a change in any format yields a new style version. New
 * formats are bound to the source TextStyle given at construction.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class TextStyleImpl implements ITextStyle, IVersioned {
    private final IParentElement parent;
    private final TextStyle source;
    /**
     * Slot 0 holds the default format and slots 1 to 9 hold levels 0 to 8; the public level
     * methods shift by one, while resetLevel and setLevel take raw slot indexes.
     */
    private final ParagraphFormat[] levels;
    private Nullable<Integer> dirtyFlags = new Nullable();
    private IPresentationComponent presentationComponent;
    private long version;

    TextStyleImpl(IParentElement parent, ParagraphFormat defaults, TextStyle source) {
        this.parent = parent;
        this.source = source;
        this.dirtyFlags = new Nullable();
        this.levels = new ParagraphFormat[10];
        this.levels[0] = defaults;
    }

    @Override
    public final IParagraphFormat getLevel(int index) {
        // Level 0 reads slot 1, so valid indexes are 0 to 8, and an unset level returns null.
        return this.levels[index + 1];
    }

    @Override
    public final IParagraphFormat getDefaultParagraphFormat() {
        return this.levels[0];
    }

    @Override
    public final ITextStyleEffectiveData getEffective() {
        throw new InvalidOperationException("Impl classes don't need GetEffective() method.");
    }

    final ParagraphFormat[] getLevels() {
        return this.levels;
    }

    final Nullable<Integer> getDirtyFlags() {
        return this.dirtyFlags;
    }

    final void linkDirtyFlags(Nullable<Integer> element) {
        element.copyTo(this.dirtyFlags);
    }

    final void resetLevel(int level) {
        TextStyle source = this.source;
        // Replaces the slot with a fresh format bound to the source style, dropping any earlier
        // values.
        this.levels[level] = new ParagraphFormat(this.source);
        this.markChanged();
    }

    final void setLevel(int level, ParagraphFormat paragraphFormat) {
        TextStyle source = this.source;
        this.levels[level] = new ParagraphFormat(paragraphFormat, this.source);
        this.markChanged();
    }

    final void copyFrom(TextStyle texts) {
        TextStyle source = this.source;

        // Slots follow the incoming style's array: a null there clears the matching slot here, and
        // a set one is assigned into an existing or newly created format.
        for (int index = 0; index < texts.getLevelFormats().length; ++index) {
            if (texts.getLevelFormats()[index] != null) {
                if (this.levels[index] == null) {
                    this.levels[index] = new ParagraphFormat(this.source);
                }

                this.levels[index].assign(texts.getLevelFormats()[index]);
            } else {
                this.levels[index] = null;
            }
        }

        this.markChanged();
    }

    final void mergeFrom(TextStyle texts) {
        for (int index = 0; index < texts.getLevelFormats().length; ++index) {
            if (texts.getLevelFormats()[index] != null) {
                if (this.levels[index] == null) {
                    this.levels[index] = new ParagraphFormat(this.source);
                }

                // Unlike copyFrom, only the properties set on the incoming format are applied over
                // the existing ones.
                this.levels[index].assignIfSet((IParagraphFormat) texts.getLevelFormats()[index]);
            } else {
                this.levels[index] = null;
            }
        }

        this.markChanged();
    }

    final void overlay(TextStyle texts) {
        TextStyle source = this.source;

        // A null incoming slot leaves the local slot as it is; an existing format takes only the
        // incoming tabs, while an empty slot gets a full copy.
        for (int index = 0; index < texts.getLevelFormats().length; ++index) {
            if (texts.getLevelFormats()[index] != null) {
                if (this.levels[index] != null) {
                    this.levels[index].applyTabs(texts.getLevelFormats()[index]);
                } else {
                    this.levels[index] = new ParagraphFormat(texts.getLevelFormats()[index], this.source);
                }
            }
        }

        this.markChanged();
    }

    final IParagraphFormat getOrCreateLevel(int level) {
        if (this.levels[level + 1] == null) {
            // Passes the raw slot index, because resetLevel does not shift by one.
            this.resetLevel(level + 1);
        }

        return this.levels[level + 1];
    }

    final ParagraphFormat getMerged(IParagraphFormat element) {
        if (element == null) {
            // Level -1 maps to slot 0, so a null element yields a copy of the default format.
            return this.getLevelCopy(-1);
        } else {
            return this.levels[0].deepCopy(element);
        }
    }

    final IParagraphFormat getMergedLevel(int level, IParagraphFormat element) {
        if (element == null) {
            return this.getLevelCopy(level);
        } else {
            // When the level is unset, the caller's own element is returned rather than a copy.
            return this.levels[level + 1] != null ? this.levels[level + 1].deepCopy(element) : element;
        }
    }

    final ParagraphFormat getLevelCopy(int level) {
        return this.levels[level + 1] != null ? new ParagraphFormat(this.levels[level + 1], this.source) : null;
    }

    final void clearLevels() {
        // Clears only slots 1 to 9, so the default format in slot 0 stays.
        for (int index = 0; index < 9; ++index) {
            this.levels[index + 1] = null;
        }

    }

    private void markChanged() {
        ++this.version;
    }

    @Override
    public final IParentElement getParent_Immediate() {
        return this.parent;
    }

    @Override
    public final IPresentationComponent getParent_IPresentationComponent() {
        // A null search result is not cached, so the ancestor search runs again on the next call.
        if (this.presentationComponent == null) {
            IPresentationComponent[] components = new IPresentationComponent[]{this.presentationComponent};
            ComponentFactory.findAncestor(IPresentationComponent.class, this.parent, components);
            this.presentationComponent = components[0];
        }

        return this.presentationComponent;
    }

    @Override
    public final long getVersion() {
        long result = this.version;
        ParagraphFormat[] formats = this.levels;
        int count = formats.length;

        // versions are summed as unsigned 32-bit values
        for (int index = 0; index < count; ++index) {
            ParagraphFormat pf = formats[index];
            if (pf != null) {
                // Each addition wraps at 2^32: a running total of 4294967295 plus a format version
                // of 2 gives 1.
                result = (result & 4294967295L) + (pf.getVersion() & 4294967295L) & 4294967295L;
            }
        }

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares slot by slot against a TextStyle, and returns false for null or any other type.
        TextStyle ts = (TextStyle) TypeHelper.cast(obj, TextStyle.class);
        if (ts == null) {
            return false;
        } else {
            for (int index = 0; index < this.levels.length; ++index) {
                if (!ObjectUtils.safeEquals(this.levels[index], ts.getLevelFormats()[index])) {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return StringHelper.concat(new String[]{"TextStyle: ", this.dirtyFlags.toString()});
    }
}
