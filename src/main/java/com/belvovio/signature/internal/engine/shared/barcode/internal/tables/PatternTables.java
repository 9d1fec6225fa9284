/*
 * Registers one hundred fixed eight-element width patterns, keyed by the numeric codes 600 through
 * 699, into a PatternTable. The nested builder holds the target table in its registry field;
 * registerEntries then adds one TiffRasterWriter per code, built from the code, a zero and the
 * eight widths. The widths of every entry add up to 17, so all of the patterns span the same total
 * width. The outer class also holds a public numeric constant and one CharUtils instance that is
 * created when the class is initialized.
 */
package com.belvovio.signature.internal.engine.shared.barcode.internal.tables;

/**
 * Has no instance state; what it owns is static and set up at class initialization, and its
 * builder lives as a private nested class, so only code inside this class can create one.
 */
public class PatternTables
{

    /**
     * This is a compile-time constant, so classes that read it get the value 21 copied in when
     * they are compiled; after a change here they must be recompiled to see the new value.
     */
    public static final int LENGTH_A = 21;

    /**
     * Built once when the class is initialized and shared by every use of the class; final stops
     * the reference from being replaced, but any state inside the CharUtils object can still
     * change.
     */
    private static final CharUtils resultsHolder = new CharUtils();

    /**
     * Fills a PatternTable with its pattern entries.
     */
    private static class TableBuilder
    {
        /**
         * Starts out null, and every add call in registerEntries dereferences it, so a
         * PatternTable must be assigned here before registerEntries runs or the first call throws
         * a NullPointerException.
         */
        public PatternTable registry = null;


        // Registers the element widths of the patterns with codes 600 to 699.
        private void registerEntries()
        {
            // Every call below has the same shape: the code, a fixed 0, then eight widths. For
            // code 600 the widths give 1+4+1+1+1+5+1+3 = 17, and every other entry also totals 17,
            // with each single width between 1 and 6; a new or edited row should keep both
            // properties to match the rest.
            registry.add(new TiffRasterWriter(600, 0, new int[] 
            { 
              1, 4, 1, 1, 1, 5, 1, 3
            }));
            registry.add(new TiffRasterWriter(601, 0, new int[] 
            { 
              2, 4, 1, 1, 1, 5, 2, 1
            }));
            // In the run from 600 to 615 the second to fourth widths stay at 4, 1, 1 and only the
            // others vary; across 602, 603 and 604 the first width goes 1, 2, 3 and the seventh 2,
            // 3, 4, while the eighth drops 5, 3, 1, so the total holds at 17.
            registry.add(new TiffRasterWriter(602, 0, new int[] 
            { 
              1, 4, 1, 1, 2, 1, 2, 5
            }));
            registry.add(new TiffRasterWriter(603, 0, new int[] 
            { 
              2, 4, 1, 1, 2, 1, 3, 3
            }));
            registry.add(new TiffRasterWriter(604, 0, new int[] 
            { 
              3, 4, 1, 1, 2, 1, 4, 1
            }));
            registry.add(new TiffRasterWriter(605, 0, new int[] 
            { 
              1, 4, 1, 1, 2, 2, 2, 4
            }));
            registry.add(new TiffRasterWriter(606, 0, new int[] 
            { 
              2, 4, 1, 1, 2, 2, 3, 2
            }));
            registry.add(new TiffRasterWriter(607, 0, new int[] 
            { 
              1, 4, 1, 1, 2, 3, 2, 3
            }));
            registry.add(new TiffRasterWriter(608, 0, new int[] 
            { 
              2, 4, 1, 1, 2, 3, 3, 1
            }));
            registry.add(new TiffRasterWriter(609, 0, new int[] 
            { 
              1, 4, 1, 1, 2, 4, 2, 2
            }));
            registry.add(new TiffRasterWriter(610, 0, new int[] 
            { 
              1, 4, 1, 1, 2, 5, 2, 1
            }));
            registry.add(new TiffRasterWriter(611, 0, new int[] 
            { 
              1, 4, 1, 1, 3, 1, 3, 3
            }));
            registry.add(new TiffRasterWriter(612, 0, new int[] 
            { 
              2, 4, 1, 1, 3, 1, 4, 1
            }));
            registry.add(new TiffRasterWriter(613, 0, new int[] 
            { 
              1, 4, 1, 1, 3, 2, 3, 2
            }));
            registry.add(new TiffRasterWriter(614, 0, new int[] 
            { 
              1, 4, 1, 1, 3, 3, 3, 1
            }));
            registry.add(new TiffRasterWriter(615, 0, new int[] 
            { 
              1, 4, 1, 1, 4, 1, 4, 1
            }));
            // From here to 625 the second to fourth widths become 3, 2, 1. This row ends in a 6,
            // the widest value in the table; only 626, 629 and 641 also reach 6.
            registry.add(new TiffRasterWriter(616, 0, new int[] 
            { 
              2, 3, 2, 1, 1, 1, 1, 6
            }));
            registry.add(new TiffRasterWriter(617, 0, new int[] 
            { 
              3, 3, 2, 1, 1, 1, 2, 4
            }));
            registry.add(new TiffRasterWriter(618, 0, new int[] 
            { 
              4, 3, 2, 1, 1, 1, 3, 2
            }));
            registry.add(new TiffRasterWriter(619, 0, new int[] 
            { 
              2, 3, 2, 1, 1, 2, 1, 5
            }));
            registry.add(new TiffRasterWriter(620, 0, new int[] 
            { 
              3, 3, 2, 1, 1, 2, 2, 3
            }));
            registry.add(new TiffRasterWriter(621, 0, new int[] 
            { 
              2, 3, 2, 1, 1, 3, 1, 4
            }));
            registry.add(new TiffRasterWriter(622, 0, new int[] 
            { 
              3, 3, 2, 1, 1, 3, 2, 2
            }));
            registry.add(new TiffRasterWriter(623, 0, new int[] 
            { 
              2, 3, 2, 1, 1, 4, 1, 3
            }));
            registry.add(new TiffRasterWriter(624, 0, new int[] 
            { 
              3, 3, 2, 1, 1, 4, 2, 1
            }));
            registry.add(new TiffRasterWriter(625, 0, new int[] 
            { 
              2, 3, 2, 1, 1, 5, 1, 2
            }));
            // From 626 on, rows are ordered by code rather than by their width prefix: 628 has 4,
            // 1, 2 in positions two to four, but 629 goes back to 3, 2, 1. Anything scanning this
            // list therefore cannot assume that rows with the same prefix sit next to each other.
            registry.add(new TiffRasterWriter(626, 0, new int[] 
            { 
              1, 4, 1, 2, 1, 1, 1, 6
            }));
            registry.add(new TiffRasterWriter(627, 0, new int[] 
            { 
              2, 4, 1, 2, 1, 1, 2, 4
            }));
            registry.add(new TiffRasterWriter(628, 0, new int[] 
            { 
              3, 4, 1, 2, 1, 1, 3, 2
            }));
            registry.add(new TiffRasterWriter(629, 0, new int[] 
            { 
              1, 3, 2, 1, 2, 1, 1, 6
            }));
            registry.add(new TiffRasterWriter(630, 0, new int[] 
            { 
              1, 4, 1, 2, 1, 2, 1, 5
            }));
            registry.add(new TiffRasterWriter(631, 0, new int[] 
            { 
              3, 3, 2, 1, 2, 1, 3, 2
            }));
            registry.add(new TiffRasterWriter(632, 0, new int[] 
            { 
              3, 4, 1, 2, 1, 2, 3, 1
            }));
            registry.add(new TiffRasterWriter(633, 0, new int[] 
            { 
              1, 3, 2, 1, 2, 2, 1, 5
            }));
            registry.add(new TiffRasterWriter(634, 0, new int[] 
            { 
              2, 3, 2, 1, 2, 2, 2, 3
            }));
            registry.add(new TiffRasterWriter(635, 0, new int[] 
            { 
              3, 3, 2, 1, 2, 2, 3, 1
            }));
            registry.add(new TiffRasterWriter(636, 0, new int[] 
            { 
              1, 3, 2, 1, 2, 3, 1, 4
            }));
            registry.add(new TiffRasterWriter(637, 0, new int[] 
            { 
              1, 4, 1, 2, 1, 4, 1, 3
            }));
            registry.add(new TiffRasterWriter(638, 0, new int[] 
            { 
              2, 4, 1, 2, 1, 4, 2, 1
            }));
            registry.add(new TiffRasterWriter(639, 0, new int[] 
            { 
              1, 3, 2, 1, 2, 4, 1, 3
            }));
            registry.add(new TiffRasterWriter(640, 0, new int[] 
            { 
              2, 3, 2, 1, 2, 4, 2, 1
            }));
            // Here the 6 sits in sixth place, so the other seven widths must share the remaining
            // 11: 1+4+1+2+1+1+1 = 11, giving 17 in total.
            registry.add(new TiffRasterWriter(641, 0, new int[] 
            { 
              1, 4, 1, 2, 1, 6, 1, 1
            }));
            registry.add(new TiffRasterWriter(642, 0, new int[] 
            { 
              1, 4, 1, 2, 2, 1, 2, 4
            }));
            registry.add(new TiffRasterWriter(643, 0, new int[] 
            { 
              2, 4, 1, 2, 2, 1, 3, 2
            }));
            registry.add(new TiffRasterWriter(644, 0, new int[] 
            { 
              1, 3, 2, 1, 3, 1, 2, 4
            }));
            registry.add(new TiffRasterWriter(645, 0, new int[] 
            { 
              1, 4, 1, 2, 2, 2, 2, 3
            }));
            registry.add(new TiffRasterWriter(646, 0, new int[] 
            { 
              2, 4, 1, 2, 2, 2, 3, 1
            }));
            registry.add(new TiffRasterWriter(647, 0, new int[] 
            { 
              1, 3, 2, 1, 3, 2, 2, 3
            }));
            registry.add(new TiffRasterWriter(648, 0, new int[] 
            { 
              2, 3, 2, 1, 3, 2, 3, 1
            }));
            registry.add(new TiffRasterWriter(649, 0, new int[] 
            { 
              1, 3, 2, 1, 3, 3, 2, 2
            }));
            registry.add(new TiffRasterWriter(650, 0, new int[] 
            { 
              1, 4, 1, 2, 2, 4, 2, 1
            }));
            registry.add(new TiffRasterWriter(651, 0, new int[] 
            { 
              1, 4, 1, 2, 3, 1, 3, 2
            }));
            registry.add(new TiffRasterWriter(652, 0, new int[] 
            { 
              1, 3, 2, 1, 4, 1, 3, 2
            }));
            registry.add(new TiffRasterWriter(653, 0, new int[] 
            { 
              1, 4, 1, 2, 3, 2, 3, 1
            }));
            registry.add(new TiffRasterWriter(654, 0, new int[] 
            { 
              1, 3, 2, 1, 4, 2, 3, 1
            }));
            // Starts the rows whose second to fourth widths are 2, 3, 1. Two rows later, 657 opens
            // with a 5, the largest first width in the table, and is balanced by 2+3+1+1+1+3+1 =
            // 12 to reach 17.
            registry.add(new TiffRasterWriter(655, 0, new int[] 
            { 
              3, 2, 3, 1, 1, 1, 1, 5
            }));
            registry.add(new TiffRasterWriter(656, 0, new int[] 
            { 
              4, 2, 3, 1, 1, 1, 2, 3
            }));
            registry.add(new TiffRasterWriter(657, 0, new int[] 
            { 
              5, 2, 3, 1, 1, 1, 3, 1
            }));
            registry.add(new TiffRasterWriter(658, 0, new int[] 
            { 
              3, 2, 3, 1, 1, 2, 1, 4
            }));
            registry.add(new TiffRasterWriter(659, 0, new int[] 
            { 
              4, 2, 3, 1, 1, 2, 2, 2
            }));
            registry.add(new TiffRasterWriter(660, 0, new int[] 
            { 
              3, 2, 3, 1, 1, 3, 1, 3
            }));
            registry.add(new TiffRasterWriter(661, 0, new int[] 
            { 
              4, 2, 3, 1, 1, 3, 2, 1
            }));
            registry.add(new TiffRasterWriter(662, 0, new int[] 
            { 
              3, 2, 3, 1, 1, 4, 1, 2
            }));
            registry.add(new TiffRasterWriter(663, 0, new int[] 
            { 
              3, 2, 3, 1, 1, 5, 1, 1
            }));
            registry.add(new TiffRasterWriter(664, 0, new int[] 
            { 
              2, 3, 2, 2, 1, 1, 1, 5
            }));
            registry.add(new TiffRasterWriter(665, 0, new int[] 
            { 
              3, 3, 2, 2, 1, 1, 2, 3
            }));
            registry.add(new TiffRasterWriter(666, 0, new int[] 
            { 
              2, 2, 3, 1, 2, 1, 1, 5
            }));
            registry.add(new TiffRasterWriter(667, 0, new int[] 
            { 
              2, 3, 2, 2, 1, 2, 1, 4
            }));
            registry.add(new TiffRasterWriter(668, 0, new int[] 
            { 
              3, 3, 2, 2, 1, 2, 2, 2
            }));
            registry.add(new TiffRasterWriter(669, 0, new int[] 
            { 
              2, 2, 3, 1, 2, 2, 1, 4
            }));
            registry.add(new TiffRasterWriter(670, 0, new int[] 
            { 
              3, 2, 3, 1, 2, 2, 2, 2
            }));
            registry.add(new TiffRasterWriter(671, 0, new int[] 
            { 
              3, 3, 2, 2, 1, 3, 2, 1
            }));
            registry.add(new TiffRasterWriter(672, 0, new int[] 
            { 
              2, 2, 3, 1, 2, 3, 1, 3
            }));
            registry.add(new TiffRasterWriter(673, 0, new int[] 
            { 
              2, 3, 2, 2, 1, 4, 1, 2
            }));
            registry.add(new TiffRasterWriter(674, 0, new int[] 
            { 
              2, 2, 3, 1, 2, 4, 1, 2
            }));
            registry.add(new TiffRasterWriter(675, 0, new int[] 
            { 
              2, 3, 2, 2, 1, 5, 1, 1
            }));
            registry.add(new TiffRasterWriter(676, 0, new int[] 
            { 
              2, 2, 3, 1, 2, 5, 1, 1
            }));
            // The prefix 4, 1, 3 in positions two to four first appears here and, like the earlier
            // prefixes, is interleaved with 3, 2, 2 and 2, 3, 1 rows up to 699.
            registry.add(new TiffRasterWriter(677, 0, new int[] 
            { 
              1, 4, 1, 3, 1, 1, 1, 5
            }));
            registry.add(new TiffRasterWriter(678, 0, new int[] 
            { 
              2, 4, 1, 3, 1, 1, 2, 3
            }));
            registry.add(new TiffRasterWriter(679, 0, new int[] 
            { 
              1, 3, 2, 2, 2, 1, 1, 5
            }));
            registry.add(new TiffRasterWriter(680, 0, new int[] 
            { 
              1, 4, 1, 3, 1, 2, 1, 4
            }));
            registry.add(new TiffRasterWriter(681, 0, new int[] 
            { 
              3, 3, 2, 2, 2, 1, 3, 1
            }));
            registry.add(new TiffRasterWriter(682, 0, new int[] 
            { 
              1, 2, 3, 1, 3, 1, 1, 5
            }));
            registry.add(new TiffRasterWriter(683, 0, new int[] 
            { 
              1, 3, 2, 2, 2, 2, 1, 4
            }));
            // The most even row in the table: seven widths of 2 and a single 3, which still add up
            // to 17.
            registry.add(new TiffRasterWriter(684, 0, new int[] 
            { 
              2, 3, 2, 2, 2, 2, 2, 2
            }));
            registry.add(new TiffRasterWriter(685, 0, new int[] 
            { 
              2, 4, 1, 3, 1, 3, 2, 1
            }));
            registry.add(new TiffRasterWriter(686, 0, new int[] 
            { 
              1, 2, 3, 1, 3, 2, 1, 4
            }));
            registry.add(new TiffRasterWriter(687, 0, new int[] 
            { 
              2, 2, 3, 1, 3, 2, 2, 2
            }));
            registry.add(new TiffRasterWriter(688, 0, new int[] 
            { 
              1, 4, 1, 3, 1, 4, 1, 2
            }));
            registry.add(new TiffRasterWriter(689, 0, new int[] 
            { 
              1, 2, 3, 1, 3, 3, 1, 3
            }));
            registry.add(new TiffRasterWriter(690, 0, new int[] 
            { 
              1, 3, 2, 2, 2, 4, 1, 2
            }));
            registry.add(new TiffRasterWriter(691, 0, new int[] 
            { 
              1, 4, 1, 3, 1, 5, 1, 1
            }));
            registry.add(new TiffRasterWriter(692, 0, new int[] 
            { 
              1, 3, 2, 2, 2, 5, 1, 1
            }));
            registry.add(new TiffRasterWriter(693, 0, new int[] 
            { 
              1, 4, 1, 3, 2, 1, 2, 3
            }));
            registry.add(new TiffRasterWriter(694, 0, new int[] 
            { 
              2, 4, 1, 3, 2, 1, 3, 1
            }));
            registry.add(new TiffRasterWriter(695, 0, new int[] 
            { 
              1, 3, 2, 2, 3, 1, 2, 3
            }));
            registry.add(new TiffRasterWriter(696, 0, new int[] 
            { 
              1, 4, 1, 3, 2, 2, 2, 2
            }));
            registry.add(new TiffRasterWriter(697, 0, new int[] 
            { 
              1, 2, 3, 1, 4, 1, 2, 3
            }));
            registry.add(new TiffRasterWriter(698, 0, new int[] 
            { 
              1, 3, 2, 2, 3, 2, 2, 2
            }));
            // The last entry. Codes run from 600 to 699 with no gaps and no repeats, and each is
            // added exactly once, so this method registers no code outside that range.
            registry.add(new TiffRasterWriter(699, 0, new int[] 
            { 
              1, 4, 1, 3, 2, 3, 2, 1
            }));

        }
    }

}
