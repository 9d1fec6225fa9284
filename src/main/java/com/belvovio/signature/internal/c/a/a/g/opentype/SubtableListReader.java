/*
 * Loads each subtable of a lookup into children. Each subtable offset is resolved against the
 * inherited tableOffset, and its leading 16-bit format number is read. The inherited version
 * selects the lookup type, and the pair of type and format picks the concrete class. Combinations
 * without a dedicated class become UnsupportedSubtable entries, so children gets one entry per
 * offset unless a load throws.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Reads the subtables in the list, keeping track of their offsets;
 * the input type defines the type of the subtable.
 */
public class SubtableListReader extends LayoutTable {

    @Override
    void readBody(ItemList2<Integer> subtableOffsets, BinaryReader reader) {
        for(int i = 0; i < subtableOffsets.size(); i++)
        {
            // Offsets are unsigned 16-bit values relative to the lookup table; the sum is wrapped
            // to 32 bits.
            long subOff = (tableOffset & 0xFFFFFFFFL) + (subtableOffsets.get_Item(i) & 0xFFFF) & 0xFFFFFFFFL;
            reader.setPosition(subOff);
            // The format number is passed to the subtable constructor along with the subtable's
            // own offset.
            int suFormat = reader.readUInt16() & 0xFFFF;
            switch (version)
            {
                case 1: //gsub subtableType1 - Single Substitution
                    // Single substitution supports formats 1 and 2 only.
                    if (suFormat == 1)
                        children.addItem(loadTable(new SingleSubstFormat1(subOff, suFormat), reader));
                    else if (suFormat == 2)
                        children.addItem(loadTable(new SingleSubstFormat2(subOff, suFormat), reader));
                    else
                        children.addItem(LayoutTable.loadTable(new UnsupportedSubtable(subOff, suFormat), reader));
                    break;
                case 3: //gsub subtableType3 - Alternate Substitution
                    // Alternate and ligature substitution take any format number without checking
                    // it.
                    children.addItem(loadTable(new AlternateSubstitution(subOff, suFormat), reader));
                    break;
                case 4: //gsub subtableType4 - Ligature Substitution
                    children.addItem(loadTable(new LigatureSubstitution(subOff, suFormat), reader));
                    break;
                case 5: //gsub subtableType5 - Contextual Substitution
                    // For contextual substitution only format 2 has a dedicated reader.
                    if (suFormat == 2)
                        children.addItem(loadTable(new ContextSubstFormat2(subOff, suFormat), reader));
                    else
                        children.addItem(LayoutTable.loadTable(new UnsupportedSubtable(subOff, suFormat), reader));
                    break;
                case 6: //gsub subtableType6 - Chaining Contextual Substitution
                    // Chaining contextual substitution supports formats 2 and 3; format 1 falls to
                    // the default.
                    switch (suFormat)
                    {
                        case 2:
                            children.addItem(loadTable(new ChainContextSubstFormat2(subOff, suFormat), reader));
                            break;
                        case 3:
                            children.addItem(loadTable(new ChainContextSubstFormat3(subOff, suFormat), reader));
                            break;
                        default:
                            children.addItem(LayoutTable.loadTable(new UnsupportedSubtable(subOff, suFormat), reader));
                            break;
                    }
                    break;
                default:
                        // Every other type value, including 2, becomes an UnsupportedSubtable.
                        children.addItem(LayoutTable.loadTable(new UnsupportedSubtable(subOff, suFormat), reader));
                        break;
            }
        }


    }
}
