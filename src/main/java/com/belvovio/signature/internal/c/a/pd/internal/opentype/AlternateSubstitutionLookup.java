package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/// <summary>
/// Represents alternate substitution lookup
/// </summary>
class AlternateSubstitutionLookup extends AbstractLookupSubtable {
    /// <summary>
    /// Initializes a new instance of the <see cref="AlternateSubstitutionLookup"/> class.
    /// </summary>
    /// <param name="font">The font.</param>
    /// <param name="lookupIndex">Index of the lookup.</param>
    AlternateSubstitutionLookup(final GsubLookupReader font, final int lookupIndex) {
        super(font, lookupIndex);
    }

    /// <summary>
    /// Loads subtables for current instance
    /// </summary>
    @Override
    protected void loadSubtables() {
        // One action per subtable, at the same index. No format is checked. Every entry must be a
        // LigatureSubstitution and is wrapped in an AlternateSubstitution. A null cast result
        // throws FontParseException and fails the whole lookup.
        subtables = new LookupAction[lookup.getLookups().size()];
        for (int j = 0; j < lookup.getLookups().size(); j++) {
            LigatureSubstitution fmt2 =
                    TypeConverter.castTo(lookup.getLookups().get_Item(j), LigatureSubstitution.class);
            if (fmt2 == null) {
                throw new FontParseException(StringHelper.format(
                        "Incorrect table passed for lookup {0}", TypeConverter.toText(lookup.getLength())));
            }
            subtables[j] = new AlternateSubstitution(fmt2, lookup);
        }
    }
}
