/*
 * Reads the subtables of one GSUB lookup. For each subtable offset it seeks to the subtable, reads
 * its format word and builds a subtable class picked from the inherited length value and that
 * format. Cases 1 to 6 go to the single, multiple, alternate, ligature, context and
 * chaining-context classes. Unhandled pairs become UnsupportedLookupSubtable, so lookups gains
 * exactly one entry per offset, in offset order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class GsubLookupReader extends LayoutTable {
    public GsubLookupReader() {
    }

    @Override
    void parseLookups(GenericList<Integer> offsets, FontDataReader reader) {
        for (int i = 0; i < offsets.size(); i++) {
            long lookupOffset = TypeConverter.toUInt64(TypeConverter.toLong(this.offset, 10) + TypeConverter.toLong(offsets.get_Item(i), 8), 10);
            reader.seek(lookupOffset);
            int format = TypeConverter.toNumber(reader.readUInt16(), 8);
            // Single substitution accepts formats 1 and 2, context only format 2, and chaining
            // context formats 2 and 3; cases 2, 3 and 4 build the same class for any format.
            switch (length) {
                case 1:
                    switch (format) {
                        case 1:
                            lookups.addItem(LayoutTable.<SingleSubstFormat1>loadSubtable(new SingleSubstFormat1(lookupOffset, format), reader));
                            break;
                        case 2:
                            lookups.addItem(LayoutTable.<SingleSubstFormat2>loadSubtable(new SingleSubstFormat2(lookupOffset, format), reader));
                            break;
                        default:
                            lookups.addItem(LayoutTable.<UnsupportedLookupSubtable>loadSubtable(new UnsupportedLookupSubtable(lookupOffset, format), reader));
                            break;
                    }
                     break;
                case 2:
                    lookups.addItem(LayoutTable.<MultipleSubstitutionFormat1>loadSubtable(new MultipleSubstitutionFormat1(lookupOffset, format), reader));
                     break;
                case 3:
                    lookups.addItem(LayoutTable.<AlternateSubstitutionSubtable>loadSubtable(new AlternateSubstitutionSubtable(lookupOffset, format), reader));
                     break;
                case 4:
                    lookups.addItem(LayoutTable.<LigatureSubstitution>loadSubtable(new LigatureSubstitution(lookupOffset, format), reader));
                     break;
                case 5:
                    if (format == 2) {
                        lookups.addItem(LayoutTable.<ContextSubstitutionFormat2>loadSubtable(new ContextSubstitutionFormat2(lookupOffset, format), reader));
                    } else lookups.addItem(LayoutTable.<UnsupportedLookupSubtable>loadSubtable(new UnsupportedLookupSubtable(lookupOffset, format), reader));
                    break;
                case 6:
                    switch (format) {
                        case 2:
                            lookups.addItem(LayoutTable.<ChainContextSubstitutionFormat2>loadSubtable(new ChainContextSubstitutionFormat2(lookupOffset, format), reader));
                            break;
                        case 3:
                            lookups.addItem(LayoutTable.<ChainContextSubstitutionFormat3>loadSubtable(new ChainContextSubstitutionFormat3(lookupOffset, format), reader));
                            break;
                        default:
                            lookups.addItem(LayoutTable.<UnsupportedLookupSubtable>loadSubtable(new UnsupportedLookupSubtable(lookupOffset, format), reader));
                            break;
                    }
                      break;
                default:
                    lookups.addItem(LayoutTable.<UnsupportedLookupSubtable>loadSubtable(new UnsupportedLookupSubtable(lookupOffset, format), reader));
                     break;
            }
        }
    }

    /**
     * createEmpty returns a new GsubLookupReader, matching the GsubLookupReader instance that
     * GsubTable passes to readWithFactory.
     */
    GsubLookupReader newInstance() {
        return new GsubLookupReader();
    }

    @Override
    LayoutTable createEmpty() {
        return newInstance();
    }
}
