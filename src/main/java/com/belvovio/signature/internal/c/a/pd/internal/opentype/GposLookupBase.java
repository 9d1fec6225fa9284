/*
 * Provides the shared header parsing for a positioning-style layout table. The header is a version
 * followed by three 16-bit offsets relative to the table start. Two list tables are loaded from
 * the first two offsets, and the third offset goes to the subclass's parseSubtables. That call
 * runs after both lists and before the base class's own parse. The parsed flag is set only when
 * every step finishes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Common header of an OpenType layout table
 */
abstract class GposLookupBase extends FontTable2 implements Loadable {

    protected float version;
    protected ScriptListTable featureList;
    protected FeatureList scriptList;
    protected boolean parsed = false;

    GposLookupBase(FontTables fontTables, TrueTypeFontProgram font) {
        super(fontTables, font);
    }

    GposLookupBase(LookupContext context, long offset, long length, long flags) {
        super(context, offset, length, flags);
    }

    public float getVersion() {
        return version;
    }

    public ScriptListTable getFeatureList() {
        return featureList;
    }

    public FeatureList getScriptList() {
        return scriptList;
    }

    /**
     * Informs if structure is parsed
     */
    @Override
    public boolean isParsed() {
        return parsed;
    }

    @Override
    void parse(FontDataReader fontDataBin) {
        // The header is read from the table's own offset, wherever the reader was left.
        fontDataBin.seek(TypeConverter.toUInt32(getOffset(), 10));
        // The three font-specific exception kinds are swallowed and leave parsed false, so callers
        // need isParsed to tell a good table from a malformed one. Every other runtime exception
        // propagates.
        try {
            this.version = fontDataBin.readFixed();
            int scriptListOffset = fontDataBin.readUInt16();
            int featureListOffset = fontDataBin.readUInt16();
            int lookupListOffset = fontDataBin.readUInt16();

            // List offsets are added to the table start, so a table at 1000 with an offset of 10
            // loads that list from 1010.
            this.featureList = TableBase.load(new ScriptListTable(TypeConverter.toUInt32(TypeConverter.toInt64(getOffset(), 10) +
                    TypeConverter.toInt64(scriptListOffset, 8), 10)), fontDataBin);

            this.scriptList = TableBase.load(new FeatureList(TypeConverter.toUInt32(TypeConverter.toInt64(getOffset(), 10)
                    + TypeConverter.toInt64(featureListOffset, 8), 10)), fontDataBin);

            parseSubtables(lookupListOffset, fontDataBin);
            // An exception in any earlier step skips both this call and setting parsed.
            super.parse(fontDataBin);
            parsed = true;
        } catch (DuplicateGlyphException ex) {
            // malformed table: stays unparsed
        } catch (FontFormatException2 ex) {
            // malformed table: stays unparsed
        } catch (FontParseException ex) {
            // malformed table: stays unparsed
        } catch (RuntimeException ex) {
            throw ex;
        }
    }

    /**
     * Override this method to parse lookup tables
     */
    abstract void parseSubtables(int lookupListOffset, FontDataReader fontDataBin);
}
