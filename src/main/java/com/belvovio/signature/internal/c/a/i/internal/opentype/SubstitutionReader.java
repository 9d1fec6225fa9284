/*
 * Parses the subtables of one GSUB lookup, choosing a subtable class from this lookup's version
 * value and the unsigned 16-bit value at the start of each subtable. loadEntries adds exactly one
 * parsed table per offset to entries, so entries keep the order of the offsets. Any combination
 * not singled out is loaded as SubstLookupSapTable.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.lib.base.system.collections.Generic.List;

/// <summary>
/// GSUB reader implementation
/// </summary>
class SubstitutionReader extends LayoutTable2 {
    public SubstitutionReader() {
        super();
    }

    @Override
    void loadEntries(List<Integer> subtables, FontDataReader reader) {
        for (int i = 0; i < subtables.size(); i++) {
            // Subtable offsets are relative to this lookup's offset, and the sum is held as
            // unsigned 32-bit; for example, a lookup at 500 with subtable offset 20 gives 520,
            // which is also the offset passed to the subtable constructor.
            long offset = TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToInt64(Long.valueOf(this.offset), 10) + TypeHelper.castToInt64(subtables.get_Item(i), 8)), 10);
            reader.seek(offset);
            // This read leaves the reader two bytes past the subtable start, which is the position
            // the single-substitution readFrom methods check before deciding to seek.
            int lookupType = TypeHelper.castToUInt16(Integer.valueOf(reader.readUShort()), 8);
            // Versions 2, 3 and 4 map to MultipleSubstFormat1, AlternateSubst and LigatureSubst
            // whatever the value just read.
            switch (this.version) {
                case 1: {
                    switch (lookupType) {
                        case 1:
                            //read single
                            this.entries.addItem(LayoutTable2.loadTable(new SingleSubstFormat1(offset, lookupType), reader));
                            // continue ends this loop iteration directly; a break here would leave
                            // only the inner switch and fall through into case 2, adding a second
                            // entry. For example, version 1 with value 2 yields a single
                            // SingleSubstFormat2.
                            continue;
                        case 2:
                            //read single
                            this.entries.addItem(LayoutTable2.loadTable(new SingleSubstFormat2(offset, lookupType), reader));
                            continue;
                        default:
                            this.entries.addItem(LayoutTable2.loadTable(new SubstLookupSapTable(offset, lookupType), reader));
                            continue;
                    }
                }
                case 2: {
                    this.entries.addItem(LayoutTable2.loadTable(new MultipleSubstFormat1(offset, lookupType), reader));
                    break;
                }

                case 3: {
                    this.entries.addItem(LayoutTable2.loadTable(new AlternateSubst(offset, lookupType), reader));
                    break;
                }

                case 4: {
                    this.entries.addItem(LayoutTable2.loadTable(new LigatureSubst(offset, lookupType), reader));
                    break;
                }

                case 5: {
                    // Only value 2 under version 5 has its own class; any other value uses
                    // SubstLookupSapTable.
                    if (lookupType == 2) {
                        this.entries.addItem(LayoutTable2.loadTable(new ContextSubstFormat2(offset, lookupType), reader));
                    }
                    else {
                        this.entries.addItem(LayoutTable2.loadTable(new SubstLookupSapTable(offset, lookupType), reader));
                    }
                    break;
                }
                case 6: {
                    // Under version 6, values 2 and 3 get the class-based and coverage-based chain
                    // tables; continue again keeps control from falling into the default case.
                    switch (lookupType) {
                        case 2:
                            this.entries.addItem(LayoutTable2.loadTable(new ChainClassTable(offset, lookupType), reader));
                            continue;
                        case 3:
                            this.entries.addItem(LayoutTable2.loadTable(new ChainCoverageFormat3(offset, lookupType), reader));
                            continue;
                        default:
                            this.entries.addItem(LayoutTable2.loadTable(new SubstLookupSapTable(offset, lookupType), reader));
                            continue;
                    }
                }
                default: {
                    this.entries.addItem(LayoutTable2.loadTable(new SubstLookupSapTable(offset, lookupType), reader));
                    break;
                }
            }
        }
    }

    SubstitutionReader newReader() {
        return new SubstitutionReader();
    }

    /**
     * The copy is built by newReader, which returns the same kind of fresh instance the public
     * constructor gives.
     */
    @Override
    LayoutTable2 copy() {
        return newReader();
    }
}
