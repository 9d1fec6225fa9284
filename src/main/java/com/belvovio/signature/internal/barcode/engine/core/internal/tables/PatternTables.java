/*
 * Holds a set of pattern and code tables as process-wide objects and exposes them through static
 * getters. The four static holders are created in declaration order the first time the class is
 * initialized. Each getter returns the holder's field itself, so every caller shares one object,
 * and a change made through one getter is seen by all others. getMaxRank scans the shared code
 * table. The nested TableBuilder fills its registry through a fixed sequence of steps that starts
 * with one hundred literal codeword rows.
 */
package com.belvovio.signature.internal.barcode.engine.core.internal.tables;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.barcode.engine.core.internal.runtime.TypeCheck;
import java.util.Iterator;

public class PatternTables {

    /**
     * These public constants are not read by the code shown here. Callers elsewhere depend on
     * their exact values, so changing one changes every table size built from it.
     */
    public static final int LENGTH_A = 21;
    /**
     * blockSize (6) and BLOCK_SIZE (8) differ only in letter case but hold different values, so
     * check which one a caller means before editing either. The arrays passed in addRows have
     * eight values, the same count as BLOCK_SIZE.
     */
    public static final int blockSize = 6;
    public static final int BLOCK_SIZE = 8;
    public static final int LENGTH_D = 10;
    public static final int LENGTH_E = 17;
    /**
     * Static initializers run in textual order, so tableBuilder, and with it the whole
     * TableBuilder sequence, is built last. Reordering these lines changes what exists when each
     * constructor runs.
     */
    private static final PatternSets patternSets = new PatternSets();
    private static final CodeTableLoader codeTables = new CodeTableLoader();
    private static final WidthTable widthTable = new WidthTable();
    private static final TableBuilder tableBuilder = new TableBuilder();

    /**
     * No copy is made: the same table instance is handed to every caller for the life of the
     * class.
     */
    public static RowPatternTable getAllPatterns() {
        return patternSets.allPatterns;
    }

    public static RowPatternTable getParityZeroPatterns() {
        return patternSets.parityZero;
    }

    public static RowPatternTable getParityOnePatterns() {
        return patternSets.parityOne;
    }

    /**
     * getMaxRank reads this same list, so entries added or removed through it change that method's
     * answers.
     */
    public static GenericList<Dimensions> getCodeTable() {
        return codeTables.entries;
    }

    // Highest rank among the code table entries of the given group, or -1 if there is none.
    public static int getMaxRank(int group) {
        // Starting at -1 makes -1 the result when the list is empty or no entry has the requested
        // group. For example, entries of group 2 with ranks 0, 3 and 1 give 3, while asking for
        // group 5 gives -1.
        int maxRank = -1;
        // A raw Iterator is used, so each element is cast to Dimensions below. An element of
        // another type would throw ClassCastException, and the finally block would still release
        // the iterator.
        Iterator iterator = getCodeTable().getListEnumerator();
        try {
            while (iterator.hasNext()) {
                Dimensions dim = (Dimensions) iterator.next();
                // The strict comparison keeps the first maximum found. Duplicate ranks do not
                // change the result, since only the value is returned.
                if (dim.getGroup() == group && maxRank < dim.getRank()) {
                    maxRank = dim.getRank();
                }
            }
        } finally {
            // The enumerator is released only when it implements Releasable. Because this sits in
            // finally, release happens whether the loop finishes or throws.
            if (TypeCheck.isInstanceOf(iterator, Releasable.class)) {
                ((Releasable) iterator).release();
            }
        }
        return maxRank;
    }

    /**
     * This returns the shared list of layouts directly, like the other getters.
     */
    public static GenericList<ClusterLayout> getWidthTable() {
        return widthTable.entries;
    }

    /**
     * This returns the registry that initTables creates and fills. It is never null once the class
     * has been initialized.
     */
    public static PatternTable getRegistry() {
        return tableBuilder.registry;
    }

    /**
     * registry2 starts as null in TableBuilder. Whatever the constructor leaves there is what
     * every caller sees.
     */
    public static PatternTable getRegistry2() {
        return tableBuilder.registry2;
    }

    /**
     * table also starts as null. This getter returns whatever TableBuilder's constructor has left
     * in it.
     */
    public static PatternTable getTable() {
        return tableBuilder.table;
    }

    /**
     * Built once, as the last static field of PatternTables. Its three public fields are read only
     * through the static getters above.
     */
    private static class TableBuilder {

	    /**
	     * registry is the only one of the three that initTables assigns, before any rows are added
	     * to it.
	     */
	    public PatternTable registry = null;
        public PatternTable registry2 = null;
        public PatternTable table = null;

        /**
         * initTables must run first, because every later step works on a registry that only
         * initTables creates.
         */
        public TableBuilder() {
        	initTables();
        	build();
        	build2();
        }

        private void initTables() {
        	// A new table must exist before addRows, since addRows calls registry.add. Without
        	// this line, the first add would throw a NullPointerException.
        	this.registry = new PatternTable();
	        // The rows go in before the populate and load steps that follow. Changing this order
	        // changes what those steps see in the registry.
	        addRows();
	        populate4();
            populate3();
            loadTables();
            populate5();
            populate6();
            registerEntries();
            registerAll();
            loadLowerPatterns();
            loadUpperPatterns();
        }

        /**
         * This adds one hundred codewords with ids 0 through 99 in ascending order, each with a
         * second argument of 0 and an eight-value array. For example, the values of row 0 add up
         * to 17, the same number as LENGTH_E.
         */
        private void addRows() {
        	// The literal values are table data, so edit them only together with whatever reads
        	// them. A changed digit is not caught by any check in this code.
        	registry.add(new Codeword(0, 0, new int[] { 3, 1, 1, 1, 1, 1, 3, 6 }));
            registry.add(new Codeword(1, 0, new int[] { 4, 1, 1, 1, 1, 1, 4, 4 }));
            registry.add(new Codeword(2, 0, new int[] { 5, 1, 1, 1, 1, 1, 5, 2 }));
            registry.add(new Codeword(3, 0, new int[] { 3, 1, 1, 1, 1, 2, 3, 5 }));
            registry.add(new Codeword(4, 0, new int[] { 4, 1, 1, 1, 1, 2, 4, 3 }));
            registry.add(new Codeword(5, 0, new int[] { 5, 1, 1, 1, 1, 2, 5, 1 }));
            registry.add(new Codeword(6, 0, new int[] { 2, 1, 1, 1, 1, 3, 2, 6 }));
            registry.add(new Codeword(7, 0, new int[] { 3, 1, 1, 1, 1, 3, 3, 4 }));
            registry.add(new Codeword(8, 0, new int[] { 2, 1, 1, 1, 1, 4, 2, 5 }));
            registry.add(new Codeword(9, 0, new int[] { 1, 1, 1, 1, 1, 5, 1, 6 }));
            registry.add(new Codeword(10, 0, new int[] { 2, 1, 1, 1, 1, 5, 2, 4 }));
            registry.add(new Codeword(11, 0, new int[] { 1, 1, 1, 1, 1, 6, 1, 5 }));
            registry.add(new Codeword(12, 0, new int[] { 2, 1, 1, 1, 2, 1, 3, 6 }));
            registry.add(new Codeword(13, 0, new int[] { 3, 1, 1, 1, 2, 1, 4, 4 }));
            registry.add(new Codeword(14, 0, new int[] { 4, 1, 1, 1, 2, 1, 5, 2 }));
            registry.add(new Codeword(15, 0, new int[] { 2, 1, 1, 1, 2, 2, 3, 5 }));
            registry.add(new Codeword(16, 0, new int[] { 3, 1, 1, 1, 2, 2, 4, 3 }));
            registry.add(new Codeword(17, 0, new int[] { 4, 1, 1, 1, 2, 2, 5, 1 }));
            registry.add(new Codeword(18, 0, new int[] { 1, 1, 1, 1, 2, 3, 2, 6 }));
            registry.add(new Codeword(19, 0, new int[] { 2, 1, 1, 1, 2, 3, 3, 4 }));
            registry.add(new Codeword(20, 0, new int[] { 1, 1, 1, 1, 2, 4, 2, 5 }));
            registry.add(new Codeword(21, 0, new int[] { 1, 1, 1, 1, 3, 1, 3, 6 }));
            registry.add(new Codeword(22, 0, new int[] { 2, 1, 1, 1, 3, 1, 4, 4 }));
            registry.add(new Codeword(23, 0, new int[] { 3, 1, 1, 1, 3, 1, 5, 2 }));
            registry.add(new Codeword(24, 0, new int[] { 1, 1, 1, 1, 3, 2, 3, 5 }));
            registry.add(new Codeword(25, 0, new int[] { 2, 1, 1, 1, 3, 2, 4, 3 }));
            registry.add(new Codeword(26, 0, new int[] { 3, 1, 1, 1, 3, 2, 5, 1 }));
            registry.add(new Codeword(27, 0, new int[] { 1, 1, 1, 1, 3, 3, 3, 4 }));
            registry.add(new Codeword(28, 0, new int[] { 2, 1, 1, 1, 3, 3, 4, 2 }));
            registry.add(new Codeword(29, 0, new int[] { 1, 1, 1, 1, 4, 1, 4, 4 }));
            registry.add(new Codeword(30, 0, new int[] { 2, 1, 1, 1, 4, 1, 5, 2 }));
            registry.add(new Codeword(31, 0, new int[] { 1, 1, 1, 1, 4, 2, 4, 3 }));
            registry.add(new Codeword(32, 0, new int[] { 2, 1, 1, 1, 4, 2, 5, 1 }));
            registry.add(new Codeword(33, 0, new int[] { 1, 1, 1, 1, 5, 1, 5, 2 }));
            // Row 34 breaks the run of its neighbours: its fifth value is 6 while rows 33 and 35
            // have 5 and 1 there. Keep it as is when editing nearby rows.
            registry.add(new Codeword(34, 0, new int[] { 5, 1, 1, 1, 6, 1, 1, 1 }));
            registry.add(new Codeword(35, 0, new int[] { 3, 1, 1, 2, 1, 1, 3, 5 }));
            registry.add(new Codeword(36, 0, new int[] { 4, 1, 1, 2, 1, 1, 4, 3 }));
            registry.add(new Codeword(37, 0, new int[] { 5, 1, 1, 2, 1, 1, 5, 1 }));
            registry.add(new Codeword(38, 0, new int[] { 2, 1, 1, 2, 1, 2, 2, 6 }));
            registry.add(new Codeword(39, 0, new int[] { 3, 1, 1, 2, 1, 2, 3, 4 }));
            registry.add(new Codeword(40, 0, new int[] { 4, 1, 1, 2, 1, 2, 4, 2 }));
            registry.add(new Codeword(41, 0, new int[] { 2, 1, 1, 2, 1, 3, 2, 5 }));
            registry.add(new Codeword(42, 0, new int[] { 3, 1, 1, 2, 1, 3, 3, 3 }));
            registry.add(new Codeword(43, 0, new int[] { 1, 1, 1, 2, 1, 4, 1, 6 }));
            registry.add(new Codeword(44, 0, new int[] { 2, 1, 1, 2, 1, 4, 2, 4 }));
            registry.add(new Codeword(45, 0, new int[] { 3, 1, 1, 2, 1, 4, 3, 2 }));
            registry.add(new Codeword(46, 0, new int[] { 1, 1, 1, 2, 1, 5, 1, 5 }));
            registry.add(new Codeword(47, 0, new int[] { 2, 1, 1, 2, 1, 5, 2, 3 }));
            registry.add(new Codeword(48, 0, new int[] { 1, 1, 1, 2, 1, 6, 1, 4 }));
            registry.add(new Codeword(49, 0, new int[] { 2, 1, 1, 2, 2, 1, 3, 5 }));
            registry.add(new Codeword(50, 0, new int[] { 3, 1, 1, 2, 2, 1, 4, 3 }));
            registry.add(new Codeword(51, 0, new int[] { 4, 1, 1, 2, 2, 1, 5, 1 }));
            registry.add(new Codeword(52, 0, new int[] { 1, 1, 1, 2, 2, 2, 2, 6 }));
            registry.add(new Codeword(53, 0, new int[] { 2, 1, 1, 2, 2, 2, 3, 4 }));
            registry.add(new Codeword(54, 0, new int[] { 3, 1, 1, 2, 2, 2, 4, 2 }));
            registry.add(new Codeword(55, 0, new int[] { 1, 1, 1, 2, 2, 3, 2, 5 }));
            registry.add(new Codeword(56, 0, new int[] { 2, 1, 1, 2, 2, 3, 3, 3 }));
            registry.add(new Codeword(57, 0, new int[] { 3, 1, 1, 2, 2, 3, 4, 1 }));
            registry.add(new Codeword(58, 0, new int[] { 1, 1, 1, 2, 2, 4, 2, 4 }));
            registry.add(new Codeword(59, 0, new int[] { 2, 1, 1, 2, 2, 4, 3, 2 }));
            registry.add(new Codeword(60, 0, new int[] { 1, 1, 1, 2, 3, 1, 3, 5 }));
            registry.add(new Codeword(61, 0, new int[] { 2, 1, 1, 2, 3, 1, 4, 3 }));
            registry.add(new Codeword(62, 0, new int[] { 3, 1, 1, 2, 3, 1, 5, 1 }));
            registry.add(new Codeword(63, 0, new int[] { 1, 1, 1, 2, 3, 2, 3, 4 }));
            registry.add(new Codeword(64, 0, new int[] { 2, 1, 1, 2, 3, 2, 4, 2 }));
            registry.add(new Codeword(65, 0, new int[] { 1, 1, 1, 2, 3, 3, 3, 3 }));
            registry.add(new Codeword(66, 0, new int[] { 2, 1, 1, 2, 3, 3, 4, 1 }));
            registry.add(new Codeword(67, 0, new int[] { 1, 1, 1, 2, 4, 1, 4, 3 }));
            registry.add(new Codeword(68, 0, new int[] { 2, 1, 1, 2, 4, 1, 5, 1 }));
            registry.add(new Codeword(69, 0, new int[] { 1, 1, 1, 2, 4, 2, 4, 2 }));
            registry.add(new Codeword(70, 0, new int[] { 1, 1, 1, 2, 4, 3, 4, 1 }));
            registry.add(new Codeword(71, 0, new int[] { 2, 1, 1, 3, 1, 1, 2, 6 }));
            registry.add(new Codeword(72, 0, new int[] { 3, 1, 1, 3, 1, 1, 3, 4 }));
            registry.add(new Codeword(73, 0, new int[] { 4, 1, 1, 3, 1, 1, 4, 2 }));
            registry.add(new Codeword(74, 0, new int[] { 2, 1, 1, 3, 1, 2, 2, 5 }));
            registry.add(new Codeword(75, 0, new int[] { 3, 1, 1, 3, 1, 2, 3, 3 }));
            registry.add(new Codeword(76, 0, new int[] { 4, 1, 1, 3, 1, 2, 4, 1 }));
            registry.add(new Codeword(77, 0, new int[] { 1, 1, 1, 3, 1, 3, 1, 6 }));
            registry.add(new Codeword(78, 0, new int[] { 2, 1, 1, 3, 1, 3, 2, 4 }));
            registry.add(new Codeword(79, 0, new int[] { 3, 1, 1, 3, 1, 3, 3, 2 }));
            registry.add(new Codeword(80, 0, new int[] { 1, 1, 1, 3, 1, 4, 1, 5 }));
            registry.add(new Codeword(81, 0, new int[] { 2, 1, 1, 3, 1, 4, 2, 3 }));
            registry.add(new Codeword(82, 0, new int[] { 1, 1, 1, 3, 1, 5, 1, 4 }));
            registry.add(new Codeword(83, 0, new int[] { 1, 1, 1, 3, 1, 6, 1, 3 }));
            registry.add(new Codeword(84, 0, new int[] { 1, 1, 1, 3, 2, 1, 2, 6 }));
            registry.add(new Codeword(85, 0, new int[] { 2, 1, 1, 3, 2, 1, 3, 4 }));
            registry.add(new Codeword(86, 0, new int[] { 3, 1, 1, 3, 2, 1, 4, 2 }));
            registry.add(new Codeword(87, 0, new int[] { 1, 1, 1, 3, 2, 2, 2, 5 }));
            registry.add(new Codeword(88, 0, new int[] { 2, 1, 1, 3, 2, 2, 3, 3 }));
            registry.add(new Codeword(89, 0, new int[] { 3, 1, 1, 3, 2, 2, 4, 1 }));
            registry.add(new Codeword(90, 0, new int[] { 1, 1, 1, 3, 2, 3, 2, 4 }));
            registry.add(new Codeword(91, 0, new int[] { 2, 1, 1, 3, 2, 3, 3, 2 }));
            registry.add(new Codeword(92, 0, new int[] { 1, 1, 1, 3, 2, 4, 2, 3 }));
            registry.add(new Codeword(93, 0, new int[] { 1, 1, 1, 3, 2, 5, 2, 2 }));
            registry.add(new Codeword(94, 0, new int[] { 1, 1, 1, 3, 3, 1, 3, 4 }));
            registry.add(new Codeword(95, 0, new int[] { 2, 1, 1, 3, 3, 1, 4, 2 }));
            registry.add(new Codeword(96, 0, new int[] { 1, 1, 1, 3, 3, 2, 3, 3 }));
            registry.add(new Codeword(97, 0, new int[] { 2, 1, 1, 3, 3, 2, 4, 1 }));
            registry.add(new Codeword(98, 0, new int[] { 1, 1, 1, 3, 3, 3, 3, 2 }));
            // Row 99 is the last one added here, so the registry holds ids 0 through 99 when
            // addRows returns and the populate steps begin.
            registry.add(new Codeword(99, 0, new int[] { 1, 1, 1, 3, 4, 1, 4, 2 }));
        }
    }

}
