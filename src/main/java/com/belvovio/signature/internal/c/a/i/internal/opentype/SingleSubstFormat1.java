package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/// <summary>
/// SingleSubstFormat1: a coverage table and a delta value
/// </summary>
class SingleSubstFormat1 extends LookupSubtable {

    SingleSubstFormat1(long baseOffset, int lookupType) {
        super(baseOffset, lookupType);
    }

    private CoverageTable coverage;

    //The delta value read from the subtable
    private int delta;

    public CoverageTable getCoverage() {
        return coverage;
    }

    public int getDelta() {
        return delta;
    }

    @Override
    String getFormatName() {
        return "Single substitution Format1";
    }

    /// <summary>
    /// Reads and parses the record into the data structure.
    /// </summary>
    @Override
    void readFrom(FontDataReader reader) {
        // back to begin + 2
        if (reader.getPosition() != TypeHelper.castToInt64(Long.valueOf(TypeHelper.castToInt64(Long.valueOf(offset), 10) + 2L), 10)) {
            reader.seek(TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToInt64(Long.valueOf(offset), 10) + 2L), 10));
        }

        //Offset to Coverage table, from beginning of substitution subtable
        int coverageOffset = TypeHelper.castToUInt16(Integer.valueOf(reader.readUShort()), 8);
        delta = reader.readUShort();
        coverage = OtTable.readTable(new CoverageTable(TypeHelper.castToUInt32(Long.valueOf(offset), 10), coverageOffset), reader);
    }
}
