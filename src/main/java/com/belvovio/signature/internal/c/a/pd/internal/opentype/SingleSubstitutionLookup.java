/*
 * Builds one SingleSubstitution for each subtable of a single substitution lookup. Only format 2
 * subtables are accepted. Any other format raises FontFormatException2, and a format 2 entry that
 * castTo cannot turn into SingleSubstFormat2 raises FontParseException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/// <summary>
/// Represents set of single substitutions
/// </summary>
class SingleSubstitutionLookup extends AbstractLookupSubtable {
    /// <summary>
    /// Initializes a new instance of the <see cref="SingleSubstitutionLookup"/> class.
    /// </summary>
    /// <param name="font">The font.</param>
    /// <param name="lookupIndex">Index of the lookup.</param>
    SingleSubstitutionLookup(final GsubLookupReader font, final int lookupIndex) {
        // Only passes the reader and the lookup index to the base class.
        super(font, lookupIndex);
    }

    /// <summary>
    /// Loads substitution actions
    /// </summary>
    @Override
    protected void loadSubtables() {
        // Sized to the subtable count, so each action sits at the index of its subtable.
        subtables = new LookupAction[lookup.getLookups().size()];
        for (int j = 0; j < lookup.getLookups().size(); j++) {
            // Each entry is cast to LookupSubtable to read its format; an entry of another type
            // raises ClassCastException.
            if (((LookupSubtable) lookup.getLookups().get_Item(j)).getFormat() == 2) {
                SingleSubstFormat2 fmt2 =
                        TypeConverter.castTo(lookup.getLookups().get_Item(j), SingleSubstFormat2.class);
                if (fmt2 == null) {
                    throw new FontParseException(StringHelper.format(
                            "Incorrect table passed for lookup {0}", TypeConverter.toText(lookup.getLength())));
                }
                // Every action gets the same lookup as its substitute table.
                subtables[j] = new SingleSubstitution(fmt2, lookup);
            } else {
                throw new FontFormatException2(StringHelper.format("Unsupported format {1} for lookup type: {0}",
                        TypeConverter.toText(lookup.getLength()),
                        TypeConverter.toText(((LookupSubtable) lookup.getLookups().get_Item(j)).getFormat())));
            }
        }
    }
}
