/*
 * Holds one text master style record: a header whose instance field carries a text type, plus an
 * ordered list of TextMasterStyleLevel entries that each carry paragraph and character style. The
 * list is filled in one of two ways. loadDefaults clears it and builds hard-coded levels for the
 * type. read takes a 16-bit count and decodes that many levels from a stream. write and getLength
 * both walk the current list and pass the header instance to each level, so the type must be in
 * the header before levels are read, written or sized. mergeFrom copies levels from another atom
 * by index, and toString renders the header and all levels as indented text.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Both constructors fix the record type at 4003 and the version at 0. The header instance is what
 * tells one atom's text type from another's, and every per-level call below receives it.
 */
public class TextMasterStyleAtom extends Record
{
    /**
     * True after construction and after loadDefaults, false after read. Apart from those and the
     * setter, nothing here changes it. mergeFrom leaves it untouched, so an atom that was read
     * keeps false even after another atom's levels are merged into it.
     */
    boolean useDefaults = true;

    
    /**
     * Count taken from the stream by read, kept as an int holding a 16-bit value. The constructors
     * set it to the 0xffff sentinel, and only read replaces it. loadDefaults and mergeFrom change
     * the list but not this field, so after a read it can differ from getLevels().size().
     */
    private int levelCount;
    
    // 0xffff marks a count that was not read from a stream
    public final int getLevelCount() {
        // The value is masked to 16 bits before the comparison, so a sign-extended all-ones value
        // also counts as the sentinel. Example: a new atom built with five default levels returns
        // 5, taken from the list. After read took a count of 3 it returns 3, and still 3 if
        // mergeFrom later grows the list to five.
        return (levelCount & 0xffff) == 0xffff ? (getLevels().size() & 0xffff) : levelCount;
    }
    
    /**
     * True means the levels came from a constructor or loadDefaults rather than from read, unless
     * the setter overrode it.
     */
    public final boolean isUseDefaults() {
        return this.useDefaults;
    }
    
    /**
     * Changes the flag only; it neither reloads nor clears the levels.
     */
    public final void setUseDefaults(final boolean value) {
        this.useDefaults = value;
    }
    
    /**
     * The reference is final, so the list object is never replaced. loadDefaults and read clear
     * and refill it in place, and anyone holding the result of getLevels sees those changes. A
     * level's position in this list is the index that write passes to it.
     */
    private final List<TextMasterStyleLevel> levels;
    
    /**
     * Returns the live list, not a copy. Adding or removing entries directly changes what write
     * emits and what getLength reports. It also changes getLevelCount while levelCount still holds
     * the sentinel.
     */
    public final List<TextMasterStyleLevel> getLevels() {
        return this.levels;
    }
    
    /**
     * Leaves the level list empty and does not call loadDefaults. Until levels are added or read,
     * this atom writes a zero count and getLength reports 2. useDefaults is still true from its
     * initializer.
     */
    public TextMasterStyleAtom() {
        // Sentinel telling getLevelCount to fall back to the list size, because nothing has been
        // read yet.
        this.levelCount = 0xffff;
        this.levels = new List<TextMasterStyleLevel>();
        // Same record type and version as the other constructor, so both produce the same kind of
        // header; only the instance differs.
        this.getHeader().setRecordType(4003);
        this.getHeader().setVersion((byte)0);
        // Instance 4 is set directly here, without building the levels that loadDefaults would
        // give type 4.
        this.getHeader().setInstance((short)4);
    }
    
    /**
     * Builds a complete default atom for textType. After the fixed header fields it hands off to
     * loadDefaults with full set to true, which also writes textType into the header instance.
     */
    public TextMasterStyleAtom(final int textType) {
        this.levelCount = 0xffff;
        this.levels = new List<TextMasterStyleLevel>();
        this.getHeader().setRecordType(4003);
        this.getHeader().setVersion((byte)0);
        // Full mode is used here. A textType outside the switch cases still becomes the instance,
        // but the list stays empty.
        this.loadDefaults(textType, true);
    }
    
    /**
     * Replaces all levels with a hard-coded set for textType and records that type as the header
     * instance. With full true, types 0, 1, 2, 5, 6 and 8 get one fully specified level, and types
     * 4 and 7 get five levels. With full false, types 0 and 6 get one level, and types 1, 2, 4, 5,
     * 7 and 8 get five. Any other value, including 3, clears the list and adds nothing. Levels
     * built with only a few setters keep whatever a fresh TextMasterStyleLevel holds for the
     * remaining properties.
     */
    public final void loadDefaults(final int textType, final boolean full) {
        // The type is stored before the levels are built, so write, read and getLength see the
        // same type these levels were built for; all three pass getInstance() to each level.
        this.getHeader().setInstance((short)textType);
        // Clearing first keeps repeated calls from accumulating levels. It also discards anything
        // read from a stream, although levelCount keeps the value read.
        this.getLevels().clear();
        TextMasterStyleLevel l = null;
        // The two branches build different level sets for the same type. For example, type 1 gets
        // one level when full but five when not. Type 6 gets one fully set level when full but one
        // untouched level when not.
        if (full) {
            // Only the listed type values are handled. There is no default branch, so an unlisted
            // type leaves the list empty.
            switch (textType) {
                // Type 0 in full mode gives one level: bullets off, alignment value 1, font size
                // 44 and colour value 50331648. The non-full branch builds an identical level for
                // this type.
                case 0: {
                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setHasBullet((byte)0);
                    l.getParaStyle().setBulletHasFont((byte)1);
                    l.getParaStyle().setBulletHasColor((byte)1);
                    l.getParaStyle().setBulletHasSize((byte)1);
                    // Bullet character, font reference, size and colour are filled in, and the
                    // three Has* bullet flags are 1, even though HasBullet is 0 on this level.
                    l.getParaStyle().setBulletChar(new Nullable<Short>((short)8226));
                    l.getParaStyle().setBulletFontRef(new Nullable<Integer>((int)0));
                    // Every fully specified level in this method uses 100 for both bullet size and
                    // line spacing.
                    l.getParaStyle().setBulletSize(new Nullable<Short>((short)100));
                    l.getParaStyle().setBulletColor(new ColorIndexStruct(4278190080L));
                    l.getParaStyle().setTextAlignment(new Nullable<Integer>((int)1));
                    l.getParaStyle().setLineSpacing(new Nullable<Short>((short)100));
                    l.getParaStyle().setSpaceBefore(new Nullable<Short>((short)0));
                    l.getParaStyle().setSpaceAfter(new Nullable<Short>((short)0));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)0));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)0));
                    l.getParaStyle().setDefaultTabSize(new Nullable<Short>((short)576));
                    l.getParaStyle().setTabStops(new TabStopCollection());
                    l.getParaStyle().setFontAlign(new Nullable<Integer>((int)0));
                    l.getParaStyle().setCharWrap((byte)1);
                    l.getParaStyle().setWordWrap((byte)1);
                    l.getParaStyle().setOverflow((byte)1);
                    l.getParaStyle().setTextDirection(new Nullable<Integer>((int)0));
                    // Every fully specified level in this method sets all seven character flags,
                    // bold through emboss, to 0 and sets position to 0.
                    l.getCharStyle().setBold((byte)0);
                    l.getCharStyle().setItalic((byte)0);
                    l.getCharStyle().setUnderline((byte)0);
                    l.getCharStyle().setShadow((byte)0);
                    l.getCharStyle().setFeHint((byte)0);
                    l.getCharStyle().setKumi((byte)0);
                    l.getCharStyle().setEmboss((byte)0);
                    // This type sets three font references to 65535 but sets no FontRef at all. In
                    // this branch, types 2, 4, 7 and 8 set FontRef to 0.
                    l.getCharStyle().setOldEaFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setAnsiFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setSymbolFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)44));
                    l.getCharStyle().setColor(new ColorIndexStruct(50331648L));
                    l.getCharStyle().setPosition(new Nullable<Short>((short)0));
                    // A single level only; the loop after the switch numbers it 0.
                    this.getLevels().addItem(l);
                    break;
                }
                // Type 1 in full mode gives one bulleted level with space-before 20, left margin
                // 216 and font size 32. It sets neither FontRef nor the three other font
                // references, while the non-full type 1 level sets all four.
                case 1: {
                    l = new TextMasterStyleLevel();
                    // In full mode, only types 1, 2, 7 and 8 start with a level whose HasBullet is
                    // 1.
                    l.getParaStyle().setHasBullet((byte)1);
                    l.getParaStyle().setBulletHasFont((byte)1);
                    l.getParaStyle().setBulletHasColor((byte)1);
                    l.getParaStyle().setBulletHasSize((byte)1);
                    l.getParaStyle().setBulletChar(new Nullable<Short>((short)8226));
                    l.getParaStyle().setBulletFontRef(new Nullable<Integer>((int)0));
                    l.getParaStyle().setBulletSize(new Nullable<Short>((short)100));
                    l.getParaStyle().setBulletColor(new ColorIndexStruct(4278190080L));
                    l.getParaStyle().setTextAlignment(new Nullable<Integer>((int)0));
                    l.getParaStyle().setLineSpacing(new Nullable<Short>((short)100));
                    l.getParaStyle().setSpaceBefore(new Nullable<Short>((short)20));
                    l.getParaStyle().setSpaceAfter(new Nullable<Short>((short)0));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)216));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)0));
                    l.getParaStyle().setDefaultTabSize(new Nullable<Short>((short)576));
                    l.getParaStyle().setTabStops(new TabStopCollection());
                    l.getParaStyle().setFontAlign(new Nullable<Integer>((int)0));
                    l.getParaStyle().setCharWrap((byte)1);
                    l.getParaStyle().setWordWrap((byte)1);
                    l.getParaStyle().setOverflow((byte)1);
                    l.getParaStyle().setTextDirection(new Nullable<Integer>((int)0));
                    l.getCharStyle().setBold((byte)0);
                    l.getCharStyle().setItalic((byte)0);
                    l.getCharStyle().setUnderline((byte)0);
                    l.getCharStyle().setShadow((byte)0);
                    l.getCharStyle().setFeHint((byte)0);
                    l.getCharStyle().setKumi((byte)0);
                    l.getCharStyle().setEmboss((byte)0);
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)32));
                    l.getCharStyle().setColor(new ColorIndexStruct(16777216L));
                    l.getCharStyle().setPosition(new Nullable<Short>((short)0));
                    this.getLevels().addItem(l);
                    break;
                }
                // Type 2 in full mode gives one bulleted level with space-before 30, default tab
                // size 576 and font size 12. The non-full type 2 differs in its first level and
                // adds four margin-only levels.
                case 2: {
                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setHasBullet((byte)1);
                    l.getParaStyle().setBulletHasFont((byte)1);
                    l.getParaStyle().setBulletHasColor((byte)1);
                    l.getParaStyle().setBulletHasSize((byte)1);
                    l.getParaStyle().setBulletChar(new Nullable<Short>((short)8226));
                    l.getParaStyle().setBulletFontRef(new Nullable<Integer>((int)0));
                    l.getParaStyle().setBulletSize(new Nullable<Short>((short)100));
                    l.getParaStyle().setBulletColor(new ColorIndexStruct(4278190080L));
                    l.getParaStyle().setTextAlignment(new Nullable<Integer>((int)0));
                    l.getParaStyle().setLineSpacing(new Nullable<Short>((short)100));
                    l.getParaStyle().setSpaceBefore(new Nullable<Short>((short)30));
                    l.getParaStyle().setSpaceAfter(new Nullable<Short>((short)0));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)0));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)0));
                    l.getParaStyle().setDefaultTabSize(new Nullable<Short>((short)576));
                    l.getParaStyle().setTabStops(new TabStopCollection());
                    l.getParaStyle().setFontAlign(new Nullable<Integer>((int)0));
                    l.getParaStyle().setCharWrap((byte)1);
                    l.getParaStyle().setWordWrap((byte)1);
                    l.getParaStyle().setOverflow((byte)1);
                    l.getParaStyle().setTextDirection(new Nullable<Integer>((int)0));
                    l.getCharStyle().setBold((byte)0);
                    l.getCharStyle().setItalic((byte)0);
                    l.getCharStyle().setUnderline((byte)0);
                    l.getCharStyle().setShadow((byte)0);
                    l.getCharStyle().setFeHint((byte)0);
                    l.getCharStyle().setKumi((byte)0);
                    l.getCharStyle().setEmboss((byte)0);
                    l.getCharStyle().setFontRef(new Nullable<Integer>((int)0));
                    l.getCharStyle().setOldEaFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setAnsiFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setSymbolFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)12));
                    l.getCharStyle().setColor(new ColorIndexStruct(16777216L));
                    l.getCharStyle().setPosition(new Nullable<Short>((short)0));
                    this.getLevels().addItem(l);
                    break;
                }
                // Type 4 in full mode: the first level is fully specified, with bullets off and
                // font size 18. Four more levels follow that set only left margin and indent, both
                // stepping by 288: 288, 576, 864 and 1152.
                case 4: {
                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setHasBullet((byte)0);
                    l.getParaStyle().setBulletHasFont((byte)1);
                    l.getParaStyle().setBulletHasColor((byte)1);
                    l.getParaStyle().setBulletHasSize((byte)1);
                    l.getParaStyle().setBulletChar(new Nullable<Short>((short)8226));
                    l.getParaStyle().setBulletFontRef(new Nullable<Integer>((int)0));
                    l.getParaStyle().setBulletSize(new Nullable<Short>((short)100));
                    l.getParaStyle().setBulletColor(new ColorIndexStruct(4278190080L));
                    l.getParaStyle().setTextAlignment(new Nullable<Integer>((int)0));
                    l.getParaStyle().setLineSpacing(new Nullable<Short>((short)100));
                    l.getParaStyle().setSpaceBefore(new Nullable<Short>((short)0));
                    l.getParaStyle().setSpaceAfter(new Nullable<Short>((short)0));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)0));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)0));
                    l.getParaStyle().setDefaultTabSize(new Nullable<Short>((short)576));
                    l.getParaStyle().setTabStops(new TabStopCollection());
                    l.getParaStyle().setFontAlign(new Nullable<Integer>((int)0));
                    l.getParaStyle().setCharWrap((byte)1);
                    l.getParaStyle().setWordWrap((byte)1);
                    l.getParaStyle().setOverflow((byte)1);
                    l.getParaStyle().setTextDirection(new Nullable<Integer>((int)0));
                    l.getCharStyle().setBold((byte)0);
                    l.getCharStyle().setItalic((byte)0);
                    l.getCharStyle().setUnderline((byte)0);
                    l.getCharStyle().setShadow((byte)0);
                    l.getCharStyle().setFeHint((byte)0);
                    l.getCharStyle().setKumi((byte)0);
                    l.getCharStyle().setEmboss((byte)0);
                    l.getCharStyle().setFontRef(new Nullable<Integer>((int)0));
                    l.getCharStyle().setOldEaFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setAnsiFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setSymbolFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)18));
                    l.getCharStyle().setColor(new ColorIndexStruct(16777216L));
                    l.getCharStyle().setPosition(new Nullable<Short>((short)0));
                    this.getLevels().addItem(l);

                    // On this and the next three levels only margin and indent are set. Their
                    // other properties are those of a new TextMasterStyleLevel, not copies of the
                    // first level.
                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)288));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)288));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)576));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)576));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)864));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)864));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)1152));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)1152));
                    this.getLevels().addItem(l);
                    break;
                }
                // Type 5 in full mode gives one level: bullets off, alignment value 1,
                // space-before 20, font size 32, and the same colour value as type 0.
                case 5: {
                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setHasBullet((byte)0);
                    l.getParaStyle().setBulletHasFont((byte)1);
                    l.getParaStyle().setBulletHasColor((byte)1);
                    l.getParaStyle().setBulletHasSize((byte)1);
                    l.getParaStyle().setBulletChar(new Nullable<Short>((short)8226));
                    l.getParaStyle().setBulletFontRef(new Nullable<Integer>((int)0));
                    l.getParaStyle().setBulletSize(new Nullable<Short>((short)100));
                    l.getParaStyle().setBulletColor(new ColorIndexStruct(4278190080L));
                    l.getParaStyle().setTextAlignment(new Nullable<Integer>((int)1));
                    l.getParaStyle().setLineSpacing(new Nullable<Short>((short)100));
                    l.getParaStyle().setSpaceBefore(new Nullable<Short>((short)20));
                    l.getParaStyle().setSpaceAfter(new Nullable<Short>((short)0));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)0));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)0));
                    l.getParaStyle().setDefaultTabSize(new Nullable<Short>((short)576));
                    l.getParaStyle().setTabStops(new TabStopCollection());
                    l.getParaStyle().setFontAlign(new Nullable<Integer>((int)0));
                    l.getParaStyle().setCharWrap((byte)1);
                    l.getParaStyle().setWordWrap((byte)1);
                    l.getParaStyle().setOverflow((byte)1);
                    l.getParaStyle().setTextDirection(new Nullable<Integer>((int)0));
                    l.getCharStyle().setBold((byte)0);
                    l.getCharStyle().setItalic((byte)0);
                    l.getCharStyle().setUnderline((byte)0);
                    l.getCharStyle().setShadow((byte)0);
                    l.getCharStyle().setFeHint((byte)0);
                    l.getCharStyle().setKumi((byte)0);
                    l.getCharStyle().setEmboss((byte)0);
                    l.getCharStyle().setOldEaFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setAnsiFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setSymbolFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)32));
                    l.getCharStyle().setColor(new ColorIndexStruct(50331648L));
                    l.getCharStyle().setPosition(new Nullable<Short>((short)0));
                    this.getLevels().addItem(l);
                    break;
                }
                // Type 6 in full mode builds a level with the same properties as the type 0 level:
                // alignment 1, font size 44 and no FontRef. In non-full mode, type 6 instead gets
                // one level with nothing set.
                case 6: {
                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setHasBullet((byte)0);
                    l.getParaStyle().setBulletHasFont((byte)1);
                    l.getParaStyle().setBulletHasColor((byte)1);
                    l.getParaStyle().setBulletHasSize((byte)1);
                    l.getParaStyle().setBulletChar(new Nullable<Short>((short)8226));
                    l.getParaStyle().setBulletFontRef(new Nullable<Integer>((int)0));
                    l.getParaStyle().setBulletSize(new Nullable<Short>((short)100));
                    l.getParaStyle().setBulletColor(new ColorIndexStruct(4278190080L));
                    l.getParaStyle().setTextAlignment(new Nullable<Integer>((int)1));
                    l.getParaStyle().setLineSpacing(new Nullable<Short>((short)100));
                    l.getParaStyle().setSpaceBefore(new Nullable<Short>((short)0));
                    l.getParaStyle().setSpaceAfter(new Nullable<Short>((short)0));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)0));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)0));
                    l.getParaStyle().setDefaultTabSize(new Nullable<Short>((short)576));
                    l.getParaStyle().setTabStops(new TabStopCollection());
                    l.getParaStyle().setFontAlign(new Nullable<Integer>((int)0));
                    l.getParaStyle().setCharWrap((byte)1);
                    l.getParaStyle().setWordWrap((byte)1);
                    l.getParaStyle().setOverflow((byte)1);
                    l.getParaStyle().setTextDirection(new Nullable<Integer>((int)0));
                    l.getCharStyle().setBold((byte)0);
                    l.getCharStyle().setItalic((byte)0);
                    l.getCharStyle().setUnderline((byte)0);
                    l.getCharStyle().setShadow((byte)0);
                    l.getCharStyle().setFeHint((byte)0);
                    l.getCharStyle().setKumi((byte)0);
                    l.getCharStyle().setEmboss((byte)0);
                    l.getCharStyle().setOldEaFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setAnsiFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setSymbolFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)44));
                    l.getCharStyle().setColor(new ColorIndexStruct(50331648L));
                    l.getCharStyle().setPosition(new Nullable<Short>((short)0));
                    this.getLevels().addItem(l);
                    break;
                }
                // Type 7 in full mode starts like the type 1 level, adds FontRef 0 with the other
                // references at 65535, and uses font size 28. Four more levels then set bullet
                // character, left margin, indent and font size. Left margins run 216, 468, 720,
                // 1008, 1296, steps of 252, 252, 288, 288. Indents run 0 to 1152 in steps of 288.
                case 7: {
                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setHasBullet((byte)1);
                    l.getParaStyle().setBulletHasFont((byte)1);
                    l.getParaStyle().setBulletHasColor((byte)1);
                    l.getParaStyle().setBulletHasSize((byte)1);
                    l.getParaStyle().setBulletChar(new Nullable<Short>((short)8226));
                    l.getParaStyle().setBulletFontRef(new Nullable<Integer>((int)0));
                    l.getParaStyle().setBulletSize(new Nullable<Short>((short)100));
                    l.getParaStyle().setBulletColor(new ColorIndexStruct(4278190080L));
                    l.getParaStyle().setTextAlignment(new Nullable<Integer>((int)0));
                    l.getParaStyle().setLineSpacing(new Nullable<Short>((short)100));
                    l.getParaStyle().setSpaceBefore(new Nullable<Short>((short)20));
                    l.getParaStyle().setSpaceAfter(new Nullable<Short>((short)0));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)216));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)0));
                    l.getParaStyle().setDefaultTabSize(new Nullable<Short>((short)576));
                    l.getParaStyle().setTabStops(new TabStopCollection());
                    l.getParaStyle().setFontAlign(new Nullable<Integer>((int)0));
                    l.getParaStyle().setCharWrap((byte)1);
                    l.getParaStyle().setWordWrap((byte)1);
                    l.getParaStyle().setOverflow((byte)1);
                    l.getParaStyle().setTextDirection(new Nullable<Integer>((int)0));
                    l.getCharStyle().setBold((byte)0);
                    l.getCharStyle().setItalic((byte)0);
                    l.getCharStyle().setUnderline((byte)0);
                    l.getCharStyle().setShadow((byte)0);
                    l.getCharStyle().setFeHint((byte)0);
                    l.getCharStyle().setKumi((byte)0);
                    l.getCharStyle().setEmboss((byte)0);
                    l.getCharStyle().setFontRef(new Nullable<Integer>((int)0));
                    l.getCharStyle().setOldEaFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setAnsiFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setSymbolFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)28));
                    l.getCharStyle().setColor(new ColorIndexStruct(16777216L));
                    l.getCharStyle().setPosition(new Nullable<Short>((short)0));
                    this.getLevels().addItem(l);

                    // The bullet characters of the second, third and fourth levels alternate
                    // (8211, 8226, 8211), and the fifth uses 187. Each of these levels sets only
                    // four properties, leaving HasBullet and everything else as a new level has
                    // them.
                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setBulletChar(new Nullable<Short>((short)8211));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)468));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)288));
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)24));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setBulletChar(new Nullable<Short>((short)8226));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)720));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)576));
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)20));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setBulletChar(new Nullable<Short>((short)8211));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)1008));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)864));
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)18));
                    this.getLevels().addItem(l);

                    // The fifth level repeats the font size 18 of the fourth; it differs from them
                    // only in bullet character, margin and indent.
                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setBulletChar(new Nullable<Short>((short)187));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)1296));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)1152));
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)18));
                    this.getLevels().addItem(l);
                    break;
                }
                // Type 8 in full mode gives one bulleted level like the first type 7 level, but
                // with font size 24.
                case 8: {
                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setHasBullet((byte)1);
                    l.getParaStyle().setBulletHasFont((byte)1);
                    l.getParaStyle().setBulletHasColor((byte)1);
                    l.getParaStyle().setBulletHasSize((byte)1);
                    l.getParaStyle().setBulletChar(new Nullable<Short>((short)8226));
                    l.getParaStyle().setBulletFontRef(new Nullable<Integer>((int)0));
                    l.getParaStyle().setBulletSize(new Nullable<Short>((short)100));
                    l.getParaStyle().setBulletColor(new ColorIndexStruct(4278190080L));
                    l.getParaStyle().setTextAlignment(new Nullable<Integer>((int)0));
                    l.getParaStyle().setLineSpacing(new Nullable<Short>((short)100));
                    l.getParaStyle().setSpaceBefore(new Nullable<Short>((short)20));
                    l.getParaStyle().setSpaceAfter(new Nullable<Short>((short)0));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)216));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)0));
                    l.getParaStyle().setDefaultTabSize(new Nullable<Short>((short)576));
                    l.getParaStyle().setTabStops(new TabStopCollection());
                    l.getParaStyle().setFontAlign(new Nullable<Integer>((int)0));
                    l.getParaStyle().setCharWrap((byte)1);
                    l.getParaStyle().setWordWrap((byte)1);
                    l.getParaStyle().setOverflow((byte)1);
                    l.getParaStyle().setTextDirection(new Nullable<Integer>((int)0));
                    l.getCharStyle().setBold((byte)0);
                    l.getCharStyle().setItalic((byte)0);
                    l.getCharStyle().setUnderline((byte)0);
                    l.getCharStyle().setShadow((byte)0);
                    l.getCharStyle().setFeHint((byte)0);
                    l.getCharStyle().setKumi((byte)0);
                    l.getCharStyle().setEmboss((byte)0);
                    l.getCharStyle().setFontRef(new Nullable<Integer>((int)0));
                    l.getCharStyle().setOldEaFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setAnsiFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setSymbolFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)24));
                    l.getCharStyle().setColor(new ColorIndexStruct(16777216L));
                    l.getCharStyle().setPosition(new Nullable<Short>((short)0));
                    this.getLevels().addItem(l);
                    break;
                }
            }
        }
        else {
            // In non-full mode, the first level of types 0 to 4 is still fully specified. The
            // levels of types 5, 7 and 8 set only a few properties each, and the single type 6
            // level sets none.
            switch (textType) {
                case 0: {
                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setHasBullet((byte)0);
                    l.getParaStyle().setBulletHasFont((byte)1);
                    l.getParaStyle().setBulletHasColor((byte)1);
                    l.getParaStyle().setBulletHasSize((byte)1);
                    l.getParaStyle().setBulletChar(new Nullable<Short>((short)8226));
                    l.getParaStyle().setBulletFontRef(new Nullable<Integer>((int)0));
                    l.getParaStyle().setBulletSize(new Nullable<Short>((short)100));
                    l.getParaStyle().setBulletColor(new ColorIndexStruct(4278190080L));
                    l.getParaStyle().setTextAlignment(new Nullable<Integer>((int)1));
                    l.getParaStyle().setLineSpacing(new Nullable<Short>((short)100));
                    l.getParaStyle().setSpaceBefore(new Nullable<Short>((short)0));
                    l.getParaStyle().setSpaceAfter(new Nullable<Short>((short)0));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)0));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)0));
                    l.getParaStyle().setDefaultTabSize(new Nullable<Short>((short)576));
                    l.getParaStyle().setTabStops(new TabStopCollection());
                    l.getParaStyle().setFontAlign(new Nullable<Integer>((int)0));
                    l.getParaStyle().setCharWrap((byte)1);
                    l.getParaStyle().setWordWrap((byte)1);
                    l.getParaStyle().setOverflow((byte)1);
                    l.getParaStyle().setTextDirection(new Nullable<Integer>((int)0));
                    l.getCharStyle().setBold((byte)0);
                    l.getCharStyle().setItalic((byte)0);
                    l.getCharStyle().setUnderline((byte)0);
                    l.getCharStyle().setShadow((byte)0);
                    l.getCharStyle().setFeHint((byte)0);
                    l.getCharStyle().setKumi((byte)0);
                    l.getCharStyle().setEmboss((byte)0);
                    l.getCharStyle().setOldEaFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setAnsiFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setSymbolFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)44));
                    l.getCharStyle().setColor(new ColorIndexStruct(50331648L));
                    l.getCharStyle().setPosition(new Nullable<Short>((short)0));
                    this.getLevels().addItem(l);
                    break;
                }
                // Type 1 in non-full mode: a fully specified first level with font size 32 and
                // FontRef 0. Four levels follow that set bullet character, left margin and indent.
                // The second to fourth also set font sizes 28, 24 and 20; the fifth sets no font
                // size.
                case 1: {
                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setHasBullet((byte)1);
                    l.getParaStyle().setBulletHasFont((byte)1);
                    l.getParaStyle().setBulletHasColor((byte)1);
                    l.getParaStyle().setBulletHasSize((byte)1);
                    l.getParaStyle().setBulletChar(new Nullable<Short>((short)8226));
                    l.getParaStyle().setBulletFontRef(new Nullable<Integer>((int)0));
                    l.getParaStyle().setBulletSize(new Nullable<Short>((short)100));
                    l.getParaStyle().setBulletColor(new ColorIndexStruct(4278190080L));
                    l.getParaStyle().setTextAlignment(new Nullable<Integer>((int)0));
                    l.getParaStyle().setLineSpacing(new Nullable<Short>((short)100));
                    l.getParaStyle().setSpaceBefore(new Nullable<Short>((short)20));
                    l.getParaStyle().setSpaceAfter(new Nullable<Short>((short)0));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)216));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)0));
                    l.getParaStyle().setDefaultTabSize(new Nullable<Short>((short)576));
                    l.getParaStyle().setTabStops(new TabStopCollection());
                    l.getParaStyle().setFontAlign(new Nullable<Integer>((int)0));
                    l.getParaStyle().setCharWrap((byte)1);
                    l.getParaStyle().setWordWrap((byte)1);
                    l.getParaStyle().setOverflow((byte)1);
                    l.getParaStyle().setTextDirection(new Nullable<Integer>((int)0));
                    l.getCharStyle().setBold((byte)0);
                    l.getCharStyle().setItalic((byte)0);
                    l.getCharStyle().setUnderline((byte)0);
                    l.getCharStyle().setShadow((byte)0);
                    l.getCharStyle().setFeHint((byte)0);
                    l.getCharStyle().setKumi((byte)0);
                    l.getCharStyle().setEmboss((byte)0);
                    l.getCharStyle().setFontRef(new Nullable<Integer>((int)0));
                    l.getCharStyle().setOldEaFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setAnsiFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setSymbolFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)32));
                    l.getCharStyle().setColor(new ColorIndexStruct(16777216L));
                    l.getCharStyle().setPosition(new Nullable<Short>((short)0));
                    this.getLevels().addItem(l);

                    // These levels have the same bullet characters, margins and indents as the
                    // type 7 full levels. Their font sizes sit one step larger: 28, 24, 20 instead
                    // of 24, 20, 18.
                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setBulletChar(new Nullable<Short>((short)8211));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)468));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)288));
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)28));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setBulletChar(new Nullable<Short>((short)8226));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)720));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)576));
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)24));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setBulletChar(new Nullable<Short>((short)8211));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)1008));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)864));
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)20));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setBulletChar(new Nullable<Short>((short)187));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)1296));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)1152));
                    this.getLevels().addItem(l);
                    break;
                }
                // Type 2 in non-full mode: the first level has HasBullet and the three Has* bullet
                // flags at 0, default tab size 288, and CharWrap and Overflow at 0. Four
                // margin-and-indent levels follow, stepping by 288 as in type 4.
                case 2: {
                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setHasBullet((byte)0);
                    l.getParaStyle().setBulletHasFont((byte)0);
                    l.getParaStyle().setBulletHasColor((byte)0);
                    l.getParaStyle().setBulletHasSize((byte)0);
                    l.getParaStyle().setBulletChar(new Nullable<Short>((short)8226));
                    l.getParaStyle().setBulletFontRef(new Nullable<Integer>((int)0));
                    l.getParaStyle().setBulletSize(new Nullable<Short>((short)100));
                    l.getParaStyle().setBulletColor(new ColorIndexStruct(4278190080L));
                    l.getParaStyle().setTextAlignment(new Nullable<Integer>((int)0));
                    l.getParaStyle().setLineSpacing(new Nullable<Short>((short)100));
                    l.getParaStyle().setSpaceBefore(new Nullable<Short>((short)30));
                    l.getParaStyle().setSpaceAfter(new Nullable<Short>((short)0));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)0));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)0));
                    // This is the only default tab size of 288 in this method; every other fully
                    // specified level uses 576.
                    l.getParaStyle().setDefaultTabSize(new Nullable<Short>((short)288));
                    l.getParaStyle().setTabStops(new TabStopCollection());
                    l.getParaStyle().setFontAlign(new Nullable<Integer>((int)0));
                    l.getParaStyle().setCharWrap((byte)0);
                    l.getParaStyle().setWordWrap((byte)1);
                    l.getParaStyle().setOverflow((byte)0);
                    l.getParaStyle().setTextDirection(new Nullable<Integer>((int)0));
                    l.getCharStyle().setBold((byte)0);
                    l.getCharStyle().setItalic((byte)0);
                    l.getCharStyle().setUnderline((byte)0);
                    l.getCharStyle().setShadow((byte)0);
                    l.getCharStyle().setFeHint((byte)0);
                    l.getCharStyle().setKumi((byte)0);
                    l.getCharStyle().setEmboss((byte)0);
                    l.getCharStyle().setFontRef(new Nullable<Integer>((int)0));
                    l.getCharStyle().setOldEaFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setAnsiFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setSymbolFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)12));
                    l.getCharStyle().setColor(new ColorIndexStruct(16777216L));
                    l.getCharStyle().setPosition(new Nullable<Short>((short)0));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)288));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)288));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)576));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)576));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)864));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)864));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)1152));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)1152));
                    this.getLevels().addItem(l);
                    break;
                }
                // Type 4 in non-full mode builds the same five levels as in full mode, except that
                // FontRef on the first level is 65535 instead of 0.
                case 4: {
                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setHasBullet((byte)0);
                    l.getParaStyle().setBulletHasFont((byte)1);
                    l.getParaStyle().setBulletHasColor((byte)1);
                    l.getParaStyle().setBulletHasSize((byte)1);
                    l.getParaStyle().setBulletChar(new Nullable<Short>((short)8226));
                    l.getParaStyle().setBulletFontRef(new Nullable<Integer>((int)0));
                    l.getParaStyle().setBulletSize(new Nullable<Short>((short)100));
                    l.getParaStyle().setBulletColor(new ColorIndexStruct(4278190080L));
                    l.getParaStyle().setTextAlignment(new Nullable<Integer>((int)0));
                    l.getParaStyle().setLineSpacing(new Nullable<Short>((short)100));
                    l.getParaStyle().setSpaceBefore(new Nullable<Short>((short)0));
                    l.getParaStyle().setSpaceAfter(new Nullable<Short>((short)0));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)0));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)0));
                    l.getParaStyle().setDefaultTabSize(new Nullable<Short>((short)576));
                    l.getParaStyle().setTabStops(new TabStopCollection());
                    l.getParaStyle().setFontAlign(new Nullable<Integer>((int)0));
                    l.getParaStyle().setCharWrap((byte)1);
                    l.getParaStyle().setWordWrap((byte)1);
                    l.getParaStyle().setOverflow((byte)1);
                    l.getParaStyle().setTextDirection(new Nullable<Integer>((int)0));
                    l.getCharStyle().setBold((byte)0);
                    l.getCharStyle().setItalic((byte)0);
                    l.getCharStyle().setUnderline((byte)0);
                    l.getCharStyle().setShadow((byte)0);
                    l.getCharStyle().setFeHint((byte)0);
                    l.getCharStyle().setKumi((byte)0);
                    l.getCharStyle().setEmboss((byte)0);
                    l.getCharStyle().setFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setOldEaFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setAnsiFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setSymbolFontRef(new Nullable<Integer>((int)65535));
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)18));
                    l.getCharStyle().setColor(new ColorIndexStruct(16777216L));
                    l.getCharStyle().setPosition(new Nullable<Short>((short)0));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)288));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)288));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)576));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)576));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)864));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)864));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)1152));
                    l.getParaStyle().setIndent(new Nullable<Short>((short)1152));
                    this.getLevels().addItem(l);
                    break;
                }
                // Type 5 in non-full mode gives five partial levels. Each has alignment value 1
                // and a left margin stepping by 288 from 0 to 1152. No indent, font or size is
                // set. Four of them set HasBullet and the three Has* flags to 0.
                case 5: {
                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setHasBullet((byte)0);
                    l.getParaStyle().setBulletHasFont((byte)0);
                    l.getParaStyle().setBulletHasColor((byte)0);
                    l.getParaStyle().setBulletHasSize((byte)0);
                    l.getParaStyle().setTextAlignment(new Nullable<Integer>((int)1));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)0));
                    this.getLevels().addItem(l);

                    // Unlike its neighbours, this level sets only alignment and margin, leaving
                    // the bullet flags as a new level has them.
                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setTextAlignment(new Nullable<Integer>((int)1));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)288));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setHasBullet((byte)0);
                    l.getParaStyle().setBulletHasFont((byte)0);
                    l.getParaStyle().setBulletHasColor((byte)0);
                    l.getParaStyle().setBulletHasSize((byte)0);
                    l.getParaStyle().setTextAlignment(new Nullable<Integer>((int)1));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)576));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setHasBullet((byte)0);
                    l.getParaStyle().setBulletHasFont((byte)0);
                    l.getParaStyle().setBulletHasColor((byte)0);
                    l.getParaStyle().setBulletHasSize((byte)0);
                    l.getParaStyle().setTextAlignment(new Nullable<Integer>((int)1));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)864));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getParaStyle().setHasBullet((byte)0);
                    l.getParaStyle().setBulletHasFont((byte)0);
                    l.getParaStyle().setBulletHasColor((byte)0);
                    l.getParaStyle().setBulletHasSize((byte)0);
                    l.getParaStyle().setTextAlignment(new Nullable<Integer>((int)1));
                    l.getParaStyle().setLeftMargin(new Nullable<Short>((short)1152));
                    this.getLevels().addItem(l);
                    break;
                }
                // Type 6 in non-full mode gives a single level with no property set. It carries
                // only what the TextMasterStyleLevel constructor provides, plus the level number
                // assigned after the switch.
                case 6: {
                    l = new TextMasterStyleLevel();
                    this.getLevels().addItem(l);
                    break;
                }
                // Type 7 in non-full mode gives five levels that set only font size: 28, 24, 20,
                // 18, 18. These match the full type 7 sizes, with no margins, bullets or anything
                // else.
                case 7: {
                    l = new TextMasterStyleLevel();
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)28));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)24));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)20));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)18));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)18));
                    this.getLevels().addItem(l);
                    break;
                }
                // Type 8 in non-full mode gives five size-only levels: 24, 20, 18, 16, 16.
                case 8: {
                    l = new TextMasterStyleLevel();
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)24));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)20));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)18));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)16));
                    this.getLevels().addItem(l);

                    l = new TextMasterStyleLevel();
                    l.getCharStyle().setFontSize(new Nullable<Short>((short)16));
                    this.getLevels().addItem(l);
                    break;
                }
            }
        }
        // Numbers the levels by list position, starting at 0; a type with five levels gets 0 to 4.
        // The mask only matters for positions past 65535, which these cases never reach.
        for (int i = 0; i < this.getLevels().size(); ++i) {
            this.getLevels().get_Item(i).setLevel(i & 0xFFFF);
        }
        // Set after the switch, so it is true whichever branch ran, even for an unlisted type that
        // left the list empty.
        this.useDefaults = true;
    }
    
    /**
     * Decodes the record body: a 16-bit count followed by that many levels. Each level is read
     * with the header instance so its decoder receives the text type, which means the header must
     * be filled before this runs.
     */
    @Override
    protected void read(final BinaryReader reader) {
        // Kept as read, so from now on getLevelCount reports the stream's count rather than the
        // list size.
        this.levelCount = reader.readUInt16();
        this.getLevels().clear();
        // The mask keeps the loop bound within 0 to 65535 whether or not the reader's result
        // carries sign bits.
        for (int i = 0; i < (this.levelCount & 0xFFFF); ++i) {
            final TextMasterStyleLevel l = new TextMasterStyleLevel();
            // Each level consumes its own bytes from the shared reader in turn. Later levels start
            // where the previous one stopped, so each readRecord must consume exactly its own
            // level's bytes.
            l.readRecord(reader, this.getHeader().getInstance());
            this.getLevels().addItem(l);
        }
        // Marks the content as stream-derived. Only loadDefaults and the setter turn it back to
        // true.
        this.useDefaults = false;
    }
    
    /**
     * Encodes the current list, not levelCount: a 16-bit count, then each level with its list
     * position and the header instance. getLength walks the same list with the same instance, so
     * the two agree as long as each level's sizeOf matches what its writeRecord emits.
     */
    @Override
    public void write(final BinaryWriter writer) {
        final int cnt = this.getLevels().size();
        // The cast keeps only the low 16 bits. The list must hold at most 65535 levels for this
        // count to match the number of levels written after it.
        writer.writeUInt16((short)cnt);
        for (int i = 0; i < cnt; ++i) {
            // The list position i is passed with each level. For levels built by loadDefaults it
            // equals the level number set there.
            this.getLevels().get_Item(i).writeRecord(writer, i, this.getHeader().getInstance());
        }
    }
    
    /**
     * Returns the body size in bytes: 2 for the count plus each level's sizeOf under the header
     * instance. An atom with an empty list reports 2.
     */
    @Override
    public int getLength() {
        final int cnt = this.getLevels().size();
        // The 2 covers the 16-bit count that write emits first.
        int length = 2;
        for (int i = 0; i < cnt; ++i) {
            // The instance is passed so each level is sized for the same text type that write will
            // encode it with.
            length += this.getLevels().get_Item(i).sizeOf(this.getHeader().getInstance());
        }
        return length;
    }
    
    /**
     * Copies levels from atom into this atom by list index. With fullReduplication false, both
     * atoms must share a text type, and that type must be 0, 1 or 4; otherwise an exception is
     * thrown before any level is touched. With fullReduplication true, neither check runs and
     * levels of any type are copied.
     */
    public final void mergeFrom(final TextMasterStyleAtom atom, final boolean fullReduplication) {
        // A null source returns at once and leaves this atom unchanged.
        if (atom == null) {
            return;
        }
        // Both checks are skipped when fullReduplication is true.
        if (!fullReduplication) {
            // Compares header instances. Example: merging a type 1 atom into a type 4 atom throws
            // ArgumentException.
            if (this.getHeader().getInstance() != atom.getHeader().getInstance()) {
                throw new ArgumentException("Current and specified TextMasterStyle atoms have different text types.");
            }
            // Example: two type 7 atoms pass the equality check but fail here with
            // InvalidOperationException.
            if (this.getHeader().getInstance() != 0 && this.getHeader().getInstance() != 1 && this.getHeader().getInstance() != 4) {
                throw new InvalidOperationException("Only Title, Body and Other text tipes can be updated.");
            }
        }
        // The bound is the source's current list size, not the count it read from a stream.
        // Levels at the same index are copied in
        // place, source levels past the end of this list are appended, and levels this atom has
        // beyond the source count are kept. For example, with three levels here and five in the
        // source, indices 0 to 2 are overwritten and 3 and 4 are appended, giving five. This
        // atom's levelCount and useDefaults stay as they were.
        for (int i = 0; i < atom.getLevels().size(); ++i) {
            if (this.getLevels().size() > i) {
                this.getLevels().get_Item(i).copyFromLevel(atom.getLevels().get_Item(i));
            }
            else {
                // New levels are created with argument 0 and then filled by copyFromLevel. This
                // method itself never calls setLevel on them.
                final TextMasterStyleLevel l = new TextMasterStyleLevel(0);
                l.copyFromLevel(atom.getLevels().get_Item(i));
                this.getLevels().addItem(l);
            }
        }
    }
    
    /**
     * Produces a header line with the instance and list size, then one line per level in the form
     * "index: level", each level rendered by its own toString.
     */
    @Override
    public String toString() {
        final TextBuilder2 s = new TextBuilder2();
        // Reports the list size, not levelCount, so after a read followed by a merge it can differ
        // from getLevelCount.
        s.append(StringHelper.format("TextMasterStyleAtom: Header.Instance: {0}; Levels count: {1}", new Object[] { this.getHeader().getInstance(), this.getLevels().size() }));
        for (int i = 0; i < this.getLevels().size(); ++i) {
            // Each entry is preceded by a line break, so every level starts on its own line below
            // the header. With no levels the result is the header line alone.
            s.appendLine();
            s.append(StringHelper.format("{0}: {1}", new Object[] { i, this.getLevels().get_Item(i) }));
        }
        // Replacing each newline with a newline plus two spaces indents every line after the
        // header, including extra lines inside a level's own text. Example: "TextMasterStyleAtom:
        // ...\n0: X" becomes "TextMasterStyleAtom: ...\n  0: X".
        return StringHelper.replace(s.toString(), "\n", "\n  ");
    }
}
