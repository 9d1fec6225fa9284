/*
 * Holds the parsing shared by positioning layout tables. readFrom seeks to the table start, then
 * reads a Fixed version and three 16-bit offsets for the script, feature and lookup lists. It
 * loads the script and feature lists at the table offset plus their offsets and leaves the lookup
 * list to the subclass through readLookupList. DuplicateGlyphException and the two format
 * exceptions stop parsing quietly, keeping whatever lists were read before the failure.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

abstract class PosTableBase extends TableRecord2 implements LayoutTable {
    protected float version;
    protected ScriptList scriptList;
    protected FeatureList featureList;

    protected boolean parsed = false;

    PosTableBase(OpenTypeFont owner, TrueTypeFont font) {
        super(owner, font);
    }

    PosTableBase(FontSource3 source, long offset, long length, long fontIndex) {
        super(source, offset, length, fontIndex);
    }

    /**
     * Returns the version read as Fixed from the header, not a tag.
     */
    public float getTag() {
        return version;
    }

    public ScriptList getScriptList() {
        return scriptList;
    }

    public FeatureList getFeatureList() {
        return featureList;
    }

    @Override
    public boolean isParsed() {
        return parsed;
    }

    @Override
    void readFrom(FontDataReader reader) {
        reader.seek(com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.castToLong(Long.valueOf(this.getOffset()), 10));

        try {
            version = reader.readFixed();
            int scriptListOffset = reader.readUShort();
            int featureListOffset = reader.readUShort();
            int lookupListOffset = reader.readUShort();

            scriptList = OtTable.readTable(new ScriptList(
                com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.castToLong(Long.valueOf(
                    com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.convertToLong(Long.valueOf(this.getOffset()), 10) +
                    com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.convertToLong(Integer.valueOf(scriptListOffset), 8)), 10)),
                reader);
            featureList = OtTable.readTable(new FeatureList(
                com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.castToLong(Long.valueOf(
                    com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.convertToLong(Long.valueOf(this.getOffset()), 10) +
                    com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.convertToLong(Integer.valueOf(featureListOffset), 8)), 10)),
                reader);

            readLookupList(lookupListOffset, reader);

            // The superclass read runs only after all three lists have loaded, and parsed is set
            // last, so a failure at any earlier step leaves it false.
            super.readFrom(reader);

            parsed = true;
        } catch (DuplicateGlyphException | FontFormatException2 | FontFormatException3 ex) {
            // A malformed table is left unparsed.
        } catch (RuntimeException ex) {
            throw ex;
        }
    }

    abstract void readLookupList(int offset, FontDataReader reader);
}
