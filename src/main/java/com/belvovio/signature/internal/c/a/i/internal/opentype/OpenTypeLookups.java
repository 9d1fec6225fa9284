/*
 * Builds lookup objects for positioning and substitution from the font's GPOS and GSUB tables. A
 * table tag of 0 selects GPOS and any other value selects GSUB. getFeatures creates one
 * FeatureApplier per table on first use and caches it. It passes this object to the applier, so
 * the applier can turn lookup indices back into lookups through getLookup.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class OpenTypeLookups implements LookupSource, LookupListReference
{
    private TrueTypeFont font;
    private FeatureApplier gposFeatures = null;
    private FeatureApplier gsubFeatures = null;

    public OpenTypeLookups(TrueTypeFont font)
    {
        this.font = font;
    }

    /**
     * The private builders take the index first and the tag second, the reverse of this method's
     * order.
     */
    @Override
    public GlyphLookup getLookup(int tableTag, int lookupIndex)
    {
        if (tableTag == 0)
            return buildGposLookup(lookupIndex, tableTag);
        else
            return buildGsubLookup(lookupIndex, tableTag);
    }

    @Override
    public FeatureAccessor getFeatures(int tableTag)
    {
        if (tableTag == 0)
        {
            if (gposFeatures == null)
                gposFeatures = new FeatureApplier(font.getTables().getGpos().getFeatureList(), tableTag, this);
            return gposFeatures;
        }
        else
        {
            if (gsubFeatures == null)
                gsubFeatures = new FeatureApplier(font.getTables().getGsub().getFeatureList(), tableTag, this);
            return gsubFeatures;
        }
    }

    /**
     * Fetches the lookup by index and casts it to PosSubtableListReader, so another type in the
     * list throws ClassCastException. Types 4 and 6 both map to MarkToBaseLookup, and type 8 gets
     * this object as its lookup source. Any other type, such as 3 or 5, throws
     * FontFormatException2.
     */
    private GlyphLookup buildGposLookup(int lookupIndex, int tableTag)
    {
        PosSubtableListReader lookup = (PosSubtableListReader)font.getTables().getGpos().getLookupList().getLookup(lookupIndex);
        switch (lookup.getLookupType())
        {
            case 0x0001:
                return new SingleAdjustmentLookup(lookup, tableTag);
            case 0x0002:
                return new PairPositioningLookup(lookup, tableTag);
            case 0x0004:
            case 0x0006:
                return new MarkToBaseLookup(lookup, tableTag);
            case 0x0008:
                return new ChainContextLookup(lookup, tableTag, this);
            default:
                throw new FontFormatException2(StringFormatter.format("Unsupported lookup type: {0}", new Object[] { TypeHelper.box(lookup.getLookupType()) }));
        }
    }

    /**
     * Follows the same shape for GSUB: only types 1, 3, 4, 5 and 6 are built, so a lookup of type
     * 2, 7 or 8 throws FontFormatException2. The two context lookups receive this object as their
     * lookup source.
     */
    private GlyphLookup buildGsubLookup(int lookupIndex, int tableTag)
    {
        SubstitutionReader lookup = (SubstitutionReader)font.getTables().getGsub().getLookupList().getLookup(lookupIndex);
        switch (lookup.getLookupType())
        {
            case 0x0001:
                return new SingleLookup(lookup, tableTag);
            case 0x0003:
                return new AlternateLookup(lookup, tableTag);
            case 0x0004:
                return new LigatureLookup(lookup, tableTag);
            case 0x0005:
                return new ContextLookup(lookup, tableTag, this);
            case 0x0006:
                return new ChainContextLookup2(lookup, tableTag, this);
            default:
                throw new FontFormatException2(StringFormatter.format("Unsupported lookup type: {0}", new Object[] { TypeHelper.box(lookup.getLookupType()) }));
        }
    }
}
