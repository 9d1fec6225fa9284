/*
 * Records selected formatting changes of one style as tagged entries and later replays them onto
 * another style. collectModifications appends entries in a fixed order: indent, font, fill, then
 * borders, or borders alone in borders-only mode. Each entry is gated by the style's modified
 * flags and by isBorderNeeded. applyModifications walks the list in insertion order and assigns
 * each value by its tag, so a later entry with the same tag wins. Tags 4 and 5 are fill formats, 6
 * a gradient, 7 to 10 single borders, 11 the diagonal, 13 and 14 font, and 15 indent.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.collections.ListUtil;

class StyleModifierList extends CollectionBase {
    /**
     * Returns the new entry's position, for example 0 for the first one added.
     */
    public int add(TaggedValue value) {
        ListUtil.add(this.InnerList, value);
        return this.getCount() - 1;
    }

    public int addEntry(int tag, Object value) {
        TaggedValue entry = new TaggedValue();
        entry.tag = tag;
        entry.value = value;
        ListUtil.add(this.InnerList, entry);
        return this.getCount() - 1;
    }

    public TaggedValue getEntry(int index) {
        return (TaggedValue) this.InnerList.get(index);
    }

    /**
     * Decides by kind whether a format is worth recording: kind 2 only when its resolved value is
     * not among the worksheets' default values, kind 4 always, and any other kind never.
     */
    boolean isBorderNeeded(WorksheetCollection worksheets, LineFormat2 format) {
        switch(format.getKind()) {
            case 2:
                return !worksheets.getDefaultValues().contains(format.resolve(worksheets.getSettings()));
            case 4:
                return true;
            default:
                return false;
        }
    }

    void collectModifications(Style style, boolean bordersOnly) {
        WorksheetCollection worksheets = style.getWorksheets();
        // Borders-only mode repeats the border block of the full mode and records nothing else.
        if (bordersOnly) {
            if (style.isModified(16224)) {
                if (style.isModified(256) && this.isBorderNeeded(worksheets, style.getBorders().getByBorderType(1).lineFormat)) {
                    this.addEntry(9, style.getBorders().getByBorderType(1).lineFormat);
                }

                if (style.isModified(512) && this.isBorderNeeded(worksheets, style.getBorders().getByBorderType(2).lineFormat)) {
                    this.addEntry(10, style.getBorders().getByBorderType(2).lineFormat);
                }

                if (style.isModified(1024) && this.isBorderNeeded(worksheets, style.getBorders().getByBorderType(4).lineFormat)) {
                    this.addEntry(7, style.getBorders().getByBorderType(4).lineFormat);
                }

                if (style.isModified(2048) && this.isBorderNeeded(worksheets, style.getBorders().getByBorderType(8).lineFormat)) {
                    this.addEntry(8, style.getBorders().getByBorderType(8).lineFormat);
                }

                // The one diagonal format is recorded under tag 11; applying it later writes it to
                // both border types 16 and 32.
                if (style.isModified(12288) && this.isBorderNeeded(worksheets, style.getBorders().getDiagonalFormat())) {
                    this.addEntry(11, style.getBorders().getDiagonalFormat());
                }
            }
        } else {
            // Indent is recorded only when the level is above 15.
            if (style.isModified(131072) && style.getIndentLevel() > 15) {
                this.addEntry(15, style.getIndentLevel());
            }

            if (style.isModified(3) && this.isBorderNeeded(worksheets, style.getFont().getFormat())) {
                this.addEntry(13, style.getFont().getFormat());
            }

            GradientFill fill;
            // A gradient style records one GradientFill built from both formats and skips the
            // separate foreground and background entries, so one call never yields both tag 6 and
            // tags 4 or 5.
            if (style.isGradient()) {
                fill = new GradientFill(null, null);
                fill.configure(3, style.foregroundFormat, 0.0D, style.backgroundFormat, style.getGradientShading(), style.getGradientVariant());
                this.addEntry(6, fill);
            } else if (style.isModified(29360128)) {
                if (style.isModified(8388608) && this.isBorderNeeded(worksheets, style.foregroundFormat)) {
                    this.addEntry(4, style.foregroundFormat);
                }

                if (style.isModified(16777216) && this.isBorderNeeded(worksheets, style.backgroundFormat)) {
                    this.addEntry(5, style.backgroundFormat);
                }
            }

            if (style.isModified(16224)) {
                if (style.isModified(256) && this.isBorderNeeded(worksheets, style.getBorders().getByBorderType(1).lineFormat)) {
                    this.addEntry(9, style.getBorders().getByBorderType(1).lineFormat);
                }

                if (style.isModified(512) && this.isBorderNeeded(worksheets, style.getBorders().getByBorderType(2).lineFormat)) {
                    this.addEntry(10, style.getBorders().getByBorderType(2).lineFormat);
                }

                if (style.isModified(1024) && this.isBorderNeeded(worksheets, style.getBorders().getByBorderType(4).lineFormat)) {
                    this.addEntry(7, style.getBorders().getByBorderType(4).lineFormat);
                }

                if (style.isModified(2048) && this.isBorderNeeded(worksheets, style.getBorders().getByBorderType(8).lineFormat)) {
                    this.addEntry(8, style.getBorders().getByBorderType(8).lineFormat);
                }

                if (style.isModified(12288) && this.isBorderNeeded(worksheets, style.getBorders().getDiagonalFormat())) {
                    this.addEntry(11, style.getBorders().getDiagonalFormat());
                }
            }
        }

    }

    /**
     * Returns true when any entry touched the font (tag 13 or 14), even a tag 14 whose scheme
     * value is neither 1 nor 2 and changes nothing. Unknown tags are ignored.
     */
    boolean applyModifications(Style style, String majorFontName, String minorFontName) {
        boolean fontChanged = false;

        for(int i = 0; i < this.getCount(); ++i) {
            TaggedValue entry = this.getEntry(i);
            switch(entry.tag) {
                case 4:
                    style.foregroundFormat = (LineFormat2)entry.value;
                    break;
                case 5:
                    style.backgroundFormat = (LineFormat2)entry.value;
                    break;
                case 6:
                    GradientFill fill = (GradientFill)entry.value;
                    // The gradient entry is not assigned as a value; it configures itself against
                    // the target style and that style's worksheet settings.
                    fill.configure(style, style.getWorksheets().getSettings());
                    break;
                case 7:
                    style.getBorders().getByBorderType(4).lineFormat = (LineFormat2)entry.value;
                    break;
                case 8:
                    style.getBorders().getByBorderType(8).lineFormat = (LineFormat2)entry.value;
                    break;
                case 9:
                    style.getBorders().getByBorderType(1).lineFormat = (LineFormat2)entry.value;
                    break;
                case 10:
                    style.getBorders().getByBorderType(2).lineFormat = (LineFormat2)entry.value;
                    break;
                case 11:
                    style.getBorders().getByBorderType(16).lineFormat = (LineFormat2)entry.value;
                    style.getBorders().getByBorderType(32).lineFormat = (LineFormat2)entry.value;
                    break;
                case 13:
                    fontChanged = true;
                    style.getFont().setFormat((LineFormat2)entry.value);
                    break;
                case 14:
                    fontChanged = true;
                    // Tag 14 holds a scheme number, and collectModifications does not create it. 1
                    // selects the major font name and 2 the minor; a null name keeps the current
                    // font name, but the scheme type still changes.
                    switch((Integer)entry.value) {
                        case 1:
                            style.getFont().setSchemeType(1);
                            if (majorFontName != null) {
                                style.getFont().applyName(majorFontName, false, 1);
                            }
                            break;
                        case 2:
                            style.getFont().setSchemeType(2);
                            if (minorFontName != null) {
                                style.getFont().applyName(minorFontName, false, 2);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 15:
                    style.setIndentLevel(((Short)entry.value).shortValue());
                    break;
                default:
                    break;
            }
        }

        return fontChanged;
    }

    @Override
    public Object get(int index) {
        // Returns the typed entry, so indexed access through the base collection yields
        // TaggedValue objects.
        return this.getEntry(index);
    }
}
