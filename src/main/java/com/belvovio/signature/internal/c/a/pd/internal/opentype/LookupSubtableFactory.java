/*
 * Maps a table kind and a lookup index to a ready LookupSubtable, choosing the class from the
 * lookup's type number. Kind 0 builds positioning subtables from the GPOS lookup list, and any
 * other kind builds substitution lookups from the GSUB lookup list. Lookup types with no case
 * throw FontFormatException2. getLookupTable lazily creates one FeatureAccessor per kind and keeps
 * it in a field. The factory passes itself to the accessors and to the contextual lookups so they
 * can resolve nested lookups through it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class LookupSubtableFactory implements LookupResolver, GlyphClassResolver {
    private TrueTypeFontProgram fontTable;
    private FeatureAccessor gsubSubtableCache = null;
    private FeatureAccessor gposSubtableCache = null;

    public LookupSubtableFactory(TrueTypeFontProgram fontTable) {
        this.fontTable = fontTable;
    }

    @Override
    public LookupSubtable createSubtable(int tableKind, int idx) {


        // Kind 0 yields positioning subtables read from the GPOS lookup list; every other kind
        // yields substitution lookups from the GSUB list.
        if (tableKind == 0) {
            return createGsubSubtable(idx, tableKind);
        } else {
            return createGposSubtable(idx, tableKind);
        }
    }

    @Override
    public LookupTable getLookupTable(int tableKind) {


        // Each kind builds its FeatureAccessor once and reuses it afterwards; kind 0 reads the
        // GPOS feature list, and any other kind reads the GSUB one.
        if (tableKind == 0) {
            if (this.gsubSubtableCache == null) {
                this.gsubSubtableCache = new FeatureAccessor(this.fontTable.getContext().getGpos().getFeatureList(), tableKind, this);
            }

            return this.gsubSubtableCache;
        } else {
            if (this.gposSubtableCache == null) {
                this.gposSubtableCache = new FeatureAccessor(this.fontTable.getContext().getGsub().getFeatureList(), tableKind, this);
            }

            return this.gposSubtableCache;
        }
    }


    private LookupSubtable createGsubSubtable(int lookupIndex, int lookupTableType) {
        SubtableReaderFactory lookup = this.fontTable.getContext().getGpos().getLookupList().getItem(lookupIndex);

        // Types 4 and 6 both map to ContextPositioningSubtables, while types 3, 5 and 7 have no
        // case and throw like any unknown type.
        switch (lookup.getLookupType()) {

            case 1:
                return new SinglePositioningSubtables(lookup, lookupTableType);

            case 2:
                return new PairPositioningSubtables(lookup, lookupTableType);

            case 4:
                return new ContextPositioningSubtables(lookup, lookupTableType);

            case 6:
                return new ContextPositioningSubtables(lookup, lookupTableType);

            case 8:
                return new ChainContextPositioningSubtables(lookup, lookupTableType, this);

            default:

                throw new FontFormatException2(StringHelper.format("Unsupported lookup type: {0}", new Object[]{TypeConverter.toDisplay(lookup.getLookupType())}));
        }
    }


    private LookupSubtable createGposSubtable(int lookupIndex, int lookupTableType) {
        GsubLookupReader lookup = this.fontTable.getContext().getGsub().getLookupList().getItem(lookupIndex);

        // Type 2 has no case and throws; the contextual and chained types receive this factory so
        // they can resolve the lookups they reference.
        switch (lookup.getLookupType()) {

            case 1:
                return new SingleSubstitutionLookup(lookup, lookupTableType);

            case 3:
                return new AlternateSubstitutionLookupList(lookup, lookupTableType);

            case 4:
                return new AlternateSubstitutionLookup(lookup, lookupTableType);

            case 5:
                return new ContextualLookupList(lookup, lookupTableType, this);

            case 6:
                return new ChainContextLookupFactory(lookup, lookupTableType, this);

            default:

                throw new FontFormatException2(StringHelper.format("Unsupported lookup type: {0}", new Object[]{TypeConverter.toDisplay(lookup.getLookupType())}));
        }
    }
}
