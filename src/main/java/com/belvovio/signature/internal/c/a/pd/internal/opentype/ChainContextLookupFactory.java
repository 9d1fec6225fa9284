/*
 * Turns each subtable of a chained context lookup into a LookupAction, choosing the matcher by
 * subtable format. Format 2 becomes a ChainClassSubstitution and format 3 a
 * ChainCoverageSubstitution; both get the lookup, its index and the subtable factory. Any other
 * format, or a null result from castTo, stops loading with an exception.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/// <summary>
/// Represents chain context lookup
/// </summary>
class ChainContextLookupFactory extends AbstractLookupSubtable {
    /**
     * Handed unchanged to every matcher built in loadSubtables.
     */
    private TableFactory subtableFactory;

    /// <summary>
    /// Initializes a new instance of the <see cref="ChainContextLookupFactory"/> class.
    /// </summary>
    /// <param name="font">The font.</param>
    /// <param name="lookupIndex">Index of the lookup.</param>
    /// <param name="subtableFactory">The subtable factory.</param>
    ChainContextLookupFactory(GsubLookupReader font, int lookupIndex, TableFactory subtableFactory) {
        super(font, lookupIndex);
        this.subtableFactory = subtableFactory;

    }

    /// <summary>
    /// Loads subtables
    /// </summary>
    @Override
    protected void loadSubtables() {
        // One slot per subtable, filled in list order, so slot j holds the action for the lookup's
        // subtable j.
        subtables = new LookupAction[lookup.getLookups().size()];

        for (int j = 0; j < lookup.getLookups().size(); j++) {
            // Each entry is cast to LookupSubtable to read its format, so an entry of another type
            // raises ClassCastException here.
            switch (((LookupSubtable) lookup.getLookups().get_Item(j)).getFormat()) {
                case 2:
                    ChainClassTable fmt2 = (ChainClassTable) TypeConverter.castTo(lookup.getLookups().get_Item(j),
                            ChainClassTable.class);
                    // A null result stops loading with FontParseException, leaving this and later
                    // slots empty; the message reports lookup.getLength().
                    if (fmt2 == null) {
                        throw new FontParseException(StringHelper.format(
                                "Incorrect table passed for lookup {0}", TypeConverter.toText(lookup.getLength())));
                    }
                    subtables[j] = new ChainClassSubstitution(fmt2, lookup, lookupIndex, subtableFactory);
                    break;
                case 3:
                    ChainCoverageSubstitutionTable fmt3 = (ChainCoverageSubstitutionTable) TypeConverter.castTo(
                            lookup.getLookups().get_Item(j), ChainCoverageSubstitutionTable.class);
                    // Same check as for format 2, applied to the coverage-based table type.
                    if (fmt3 == null) {
                        throw new FontParseException(StringHelper.format(
                                "Incorrect table passed for lookup {0}", TypeConverter.toText(lookup.getLength())));
                    }
                    subtables[j] = new ChainCoverageSubstitution(fmt3, lookup,
                            lookupIndex, subtableFactory);
                    break;
                default:
                    // Formats other than 2 and 3 raise FontFormatException2, with the lookup
                    // length placed at {0} and the format at {1}.
                    throw new FontFormatException2(StringHelper.format("Unsupported format {1} for lookup type: {0}",
                            TypeConverter.toText(lookup.getLength()),
                            TypeConverter.toText(((LookupSubtable) lookup.getLookups().get_Item(j)).getFormat())));
            }
        }
    }
}
