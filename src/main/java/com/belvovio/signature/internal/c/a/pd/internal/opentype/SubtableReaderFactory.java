/*
 * Builds the subtables of a positioning lookup. For each subtable offset it reads the format word
 * and creates the subtable class that matches the lookup kind and format. When nothing matches it
 * falls back to a placeholder, so each offset produces exactly one entry in lookups. createEmpty
 * returns a new factory.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class SubtableReaderFactory extends LayoutTable {

    public SubtableReaderFactory() {
    }

    @Override
    void parseLookups(GenericList<Integer> lookupOffsets, FontDataReader fontDataBin) {
        for (int i = 0; i < lookupOffsets.size(); i++) {
            // Subtable offsets are relative to this table's offset, so 200 plus 16 seeks to 216.
            long lookupOffset = TypeConverter.toUInt32(TypeConverter.toInt64(this.offset, 10)
                    + TypeConverter.toInt64(lookupOffsets.get_Item(i), 8), 10);
            fontDataBin.seek(lookupOffset);
            // Reading the format leaves the reader two bytes into the subtable, which is the
            // position each subtable's parse method checks for.
            int format = TypeConverter.toUInt16(fontDataBin.readUInt16(), 8);

            // The inherited length field selects the lookup kind. The case comments name 1 single
            // adjustment, 2 pair adjustment, 4 and 6 mark, and 8 chained context.
            switch (this.length) {
                case 0x01://Single Adjustment Positioning Subtable
                    if (format == 1) {
                        lookups.addItem(loadSubtable(new SinglePositioningFormat1(lookupOffset, format), fontDataBin));
                    } else {
                        //Unknown Format
                        lookups.addItem(loadSubtable(new UnsupportedLookupSubtable(lookupOffset, format), fontDataBin));
                    }
                    break;
                case 0x02://Pair Adjustment Positioning Subtable
                    if (format == 2) {
                        lookups.addItem(loadSubtable(new PairPositioningFormat2(lookupOffset, format), fontDataBin));
                    } else {
                        //Unknown Format
                        lookups.addItem(loadSubtable(new UnsupportedLookupSubtable(lookupOffset, format), fontDataBin));
                    }
                    break;
                // Kinds 4 and 6 both build a mark-to-base subtable, whatever their format.
                case 0x04://Mark Subtable
                case 0x06://Mark Subtable
                    lookups.addItem(loadSubtable(new MarkToBaseLookup(lookupOffset, format), fontDataBin));
                    break;

                case 0x08://Chained Contexts Positioning Subtable
                    if (format == 2) {
                        lookups.addItem(loadSubtable(new ChainContextPositioningFormat2(lookupOffset, format), fontDataBin));
                    } else {
                        //Unknown Format
                        lookups.addItem(loadSubtable(new UnsupportedLookupSubtable(lookupOffset, format), fontDataBin));
                    }
                    break;
                default:
                    // Any other kind still adds a placeholder, keeping lookups in step with the
                    // offset list.
                    lookups.addItem(loadSubtable(new UnsupportedLookupSubtable(lookupOffset, format), fontDataBin));
                    break;
            }
        }
    }

    SubtableReaderFactory newInstance() {
        return new SubtableReaderFactory();
    }

    @Override
    LayoutTable createEmpty() {
        return newInstance();
    }
}
