/*
 * Creates lookup objects for a font's OpenType substitution and positioning lookups. Feature type
 * 0 selects the GSUB tables and 1 the GPOS tables; any other value throws
 * ArgumentOutOfRangeException. getGlyph builds a new lookup object for a lookup index, choosing
 * its class by the lookup type. getLookup returns a LookupCache over the table's feature list,
 * which is created on first use, reused after that, and given this factory to call back into.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FeatureFactory implements GlyphLookup {
    private TrueTypeFont tables;
    private LookupCache gsubCache = null;
    private LookupCache gposCache = null;

    public FeatureFactory(TrueTypeFont tables) {
        this.tables = tables;
    }

    @Override
    public final GlyphDef getGlyph(int featType, int index) {
        switch (featType) {
            case 0:
                return createGsubLookup(index, featType);
            case 1:
                return createGposLookup(index, featType);
            default:
                throw new ArgumentOutOfRangeException("FeatType", featType, null);
        }
    }

    /**
     * Each table's cache is built once from that table's feature list and returned on every later
     * call. The local variable means the field is read only once per call.
     */
    public final ItemCallback getLookup(int featType) {
        switch (featType) {
            case 0:
                LookupCache gsubLookup = gsubCache;
                if (gsubLookup == null)
                    gsubLookup = gsubCache = new LookupCache(tables.getFontFile().getGsub().getFeatures(), featType, this);
                return gsubLookup;
            case 1:
                LookupCache gposLookup = gposCache;
                if (gposLookup == null)
                    gposLookup = gposCache = new LookupCache(tables.getFontFile().getGpos().getFeatures(), featType, this);
                return gposLookup;
            default:
                throw new ArgumentOutOfRangeException("featType", featType, null);
        }
    }

    private GlyphDef createGsubLookup(int lookupIndex, int featType) {
        // The lookup is cast to SubtableReader before its type is read, so a lookup of another
        // class fails with ClassCastException. Only GSUB types 1, 2, 4 and 8 are supported; any
        // other type throws FontParseException carrying the number.
        SubtableReader lookup = (SubtableReader) tables.getFontFile().getGsub().getLookupList().getLookupAt(lookupIndex);
        switch (lookup.getLookupType()) {
            case 1:
                return new LookupSubtableBuilder2(lookup, featType);
            case 2:
                return new SingleSubstitutionBuilder(lookup, featType);
            case 4:
                return new CoverageLookup(lookup, featType);
            case 8:
                // Unlike the other three builders, the type 8 builder also receives this factory.
                return new LookupSubtableBuilder(lookup, featType, this);

            default:
                throw new FontParseException(StringHelper.format("Unsupported lookup type: {0}", new Object[]{lookup.getLookupType()}));
        }
    }

    private GlyphDef createGposLookup(int lookupIndex, int featType) {
        // GPOS follows the same scheme. Lookups are cast to ItemListParser, types 1, 3, 4, 5 and 6
        // are supported, and types 5 and 6 also receive this factory.
        ItemListParser lookup = (ItemListParser) tables.getFontFile().getGpos().getLookupList().getLookupAt(lookupIndex);
        switch (lookup.getLookupType()) {
            case 1:
                return new LookupSubtableSet2(lookup, featType);
            case 3:
                return new LookupTableBuilder(lookup, featType);
            case 4:
                return new LookupSubtableSet(lookup, featType);
            case 5:
                return new ContextualSubtableSet(lookup, featType, this);
            case 6:
                return new ContextualLookupBuilder(lookup, featType, this);

            default:
                throw new FontParseException(StringHelper.format("Unsupported lookup type: {0}", new Object[]{lookup.getLookupType()}));
        }
    }
}
