/*
 * Computes a list of Equal, Delete and Insert operations that turns string a into string b, using
 * Myers' bidirectional search for a middle snake. computeDiff handles empty and equal inputs,
 * trims the shared prefix and suffix with DiffUtils, and hands the middle to diffRecursive, which
 * runs a forward search over prefix matches and a backward search over suffix matches until their
 * furthest points overlap. splitDiff cuts both strings at that point and calls computeDiff on each
 * half, so the work recurses down to trivial halves. The instance fields hold the search state of
 * one diffRecursive call, and initialize rewrites them at each level; this holds up because a
 * level's search has ended before splitDiff starts the nested calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.diff;

import com.belvovio.signature.internal.c.a.pd.internal.processing.DefaultDiffProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.processing2.DiffProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.diffoptions.DiffOptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 The myers diff engine.
 */
public final class MyersDiffEngine {
    /**
     The length of a.
     @return The length of a.
     */
    private int lengthA;

    /**
     The length of b.
     @return The length of b.
     */
    private int lengthB;

    /**
     The max edit distance.
     @return The max edit distance.
     */
    private int maxEditDistance;

    /**
     The length of the vector.
     @return The length of the vector.
     */
    private int vectorLength;

    /**
     The diag index.
     @return The diag index.
     */
    private int diagIndex;

    /**
     The forward vector.
     @return The forward vector.
     */
    private int[] forwardVector;

    /**
     The reverse vector.
     @return The reverse vector.
     */
    private int[] reverseVector;

    /**
     The delta.
     @return The delta.
     */
    private int delta;

    /**
     A value indicating whether delta odd.
     @return true if delta odd; otherwise, false.
     */
    private boolean deltaOdd;

    /**
     The custom counters.
     */
    private Counters forwardCounters = new Counters();

    /**
     The custom counters.
     */
    private Counters reverseCounters = new Counters();

    private final DiffOptions options;

    /**
     The diff log.
     */
    private DiffProcessor diffLog;

    /**
     Initializes a new instance of the MyersDiffEngine class.

     @param options The options.
     */
    public MyersDiffEngine(DiffOptions options) {
        this.options = options;
        // The processor is built once per engine from the options' edit operations order; a null
        // options throws NullPointerException here.
        this.diffLog = new DefaultDiffProcessor(options.getEditOperationsOrder());
    }

    /**
     Diffs the given a.

     @param a A.

     @param b The b value.
     */
    public GenericList<DiffOperation> diff(String a, String b) {
        GenericList<DiffOperation> ops = computeDiff(a, b);
        // The processor receives the same list that is then returned, so the caller gets the list
        // as it stands after process has run.
        diffLog.process(ops);
        return ops;
    }

    /**
     Compute diff.

     @param a A.

     @param b The b value.
     */
    private GenericList<DiffOperation> computeDiff(String a, String b) {
        GenericList<DiffOperation> ops = null;
        GenericList<DiffOperation>[] output;
        String prefix;
        String suffix = "";
        // An empty a with a non-empty b is one Insert of all of b, and the next check is the
        // mirror case; two empty strings fall through to tryTrivialEqual, which gives an empty
        // list.
        if (a.length() == 0 && b.length() > 0) {
            ops = new GenericList<DiffOperation>();
            ops.addItem(new DiffOperation(Operation.Insert, b));
            return ops;
        }

        if (a.length() > 0 && b.length() == 0) {
            ops = new GenericList<DiffOperation>();
            ops.addItem(new DiffOperation(Operation.Delete, a));
            return ops;
        }

        // A one-element array serves as an out parameter for the list tryTrivialEqual builds.
        output = new GenericList[1];
        if (tryTrivialEqual(a, b, output)) {
            ops = output[0];
            return ops;
        }

        prefix = DiffUtils.commonPrefix(a, b);

        // The suffix is searched on the remainders after the prefix, so prefix and suffix never
        // share characters; if the prefix covers all of either string, one remainder is empty and
        // the suffix would be empty anyway.
        if (prefix.length() != a.length() && prefix.length() != b.length()) {
            suffix = DiffUtils.commonSuffix(StringHelper.substringFrom(a, prefix.length()), StringHelper.substringFrom(b, prefix.length()));
        }

        if (prefix.length() != 0 || suffix.length() != 0) {
            int commonOffset = suffix.length() + prefix.length();
            // The third argument is the middle's length, the total minus prefix and suffix: for
            // "abXcd" and "abYcd" the prefix is "ab", the suffix "cd", commonOffset is 4, and a
            // and b shrink to "X" and "Y".
            a = StringHelper.substring(a, prefix.length(), a.length() - commonOffset);
            b = StringHelper.substring(b, prefix.length(), b.length() - commonOffset);
        }

        ops = diffRecursive(a, b);

        // The trimmed ends return as Equal operations around the middle's result, so the example
        // yields Equal "ab", Delete "X", Insert "Y", Equal "cd".
        if (prefix.length() != 0) {
            ops.insertItem(0, new DiffOperation(Operation.Equal, prefix));
        }

        if (suffix.length() != 0) {
            ops.addItem(new DiffOperation(Operation.Equal, suffix));
        }

        return ops;
    }

    private boolean tryTrivialEqual(String a, String b, GenericList<DiffOperation>[] output) {
        GenericList<DiffOperation> ops;

        if (StringHelper.areEqual(a, b)) {
            ops = new GenericList<DiffOperation>();
            // Equal non-empty strings give one Equal operation; two empty strings give an empty
            // list, never an Equal with empty text.
            if (a.length() != 0) {
                ops.addItem(new DiffOperation(Operation.Equal, a));
            }
            output[0] = ops;
            return true;
        }

        output[0] = null;
        return false;
    }

    /**
     * -1 marks a diagonal no search has reached yet, and both overlap tests check for it before
     * trusting an entry.
     */
    private void initializeArrays(int[] forwardVector, int[] reverseVector) {
        for (int i = 0; i < forwardVector.length; i++) {
            forwardVector[i] = -1;
            reverseVector[i] = -1;
        }
    }

    private void setSentinel(int[] vector, int i) {
        // Setting the slot right of the centre to 0 gives the first step (edit distance 0,
        // diagonal 0) a start x of 0, because chooseDirection reads vector[diagIndex + 1] there.
        vector[i + 1] = 0;
    }

    private GenericList<DiffOperation> diffRecursive(String a, String b) {
        GenericList<DiffOperation> ops = null;

        // After trimming, one side can be empty; "ab" and "abc" leave "" and "c", which becomes a
        // single Insert.
        if (a.length() == 0) {
            ops = new GenericList<DiffOperation>();
            ops.addItem(new DiffOperation(Operation.Insert, b));
            return ops;
        }

        if (b.length() == 0) {
            ops = new GenericList<DiffOperation>();
            ops.addItem(new DiffOperation(Operation.Delete, a));
            return ops;
        }

        // Two single characters that reach here always differ, since computeDiff returns equal
        // strings through tryTrivialEqual before calling diffRecursive, so they become one Delete
        // and one Insert.
        if (a.length() == 1 && b.length() == 1) {
            ops = new GenericList<DiffOperation>();
            ops.addItem(new DiffOperation(Operation.Delete, a));
            ops.addItem(new DiffOperation(Operation.Insert, b));
            return ops;
        }

        initialize(a, b);

        // Each round extends the forward search (reversePass) and then the backward one
        // (forwardPass) by one more edit; if no round finds an overlap, replaceAll is the result.
        for (int editDistance = 0; editDistance < maxEditDistance; editDistance++) {
            GenericList<DiffOperation>[] output = new GenericList[1];

            if (reversePass(a, b, editDistance, output)) {
                return output[0];
            }

            output = new GenericList[1];
            if (forwardPass(a, b, editDistance, output)) {
                return output[0];
            }
        }

        return replaceAll(a, b);
    }

    private void initialize(String a, String b) {
        lengthA = a.length();
        lengthB = b.length();
        // Each search needs at most half the total edit count, which is at most lengthA + lengthB,
        // rounded up; lengths 3 and 4 give 4.
        maxEditDistance = (lengthA + lengthB + 1) / 2;
        // Diagonal k is stored at index k + maxEditDistance. On the outermost diagonals
        // chooseDirection reads only the inner neighbour, so indexes stay inside 0 to vectorLength
        // - 1.
        vectorLength = 2 * maxEditDistance;
        diagIndex = 0;
        forwardVector = new int[vectorLength];
        reverseVector = new int[vectorLength];
        initializeArrays(forwardVector, reverseVector);
        setSentinel(forwardVector, maxEditDistance);
        setSentinel(reverseVector, maxEditDistance);
        delta = lengthA - lengthB;
        // The parity of delta decides which search tests for overlap: the forward search in
        // reversePass tests only when delta is odd, the backward one in forwardPass only when it
        // is even.
        deltaOdd = (delta % 2) != 0;
        // The counters restart at zero at each recursion level because they narrow the diagonal
        // range of this level's search only.
        forwardCounters.reset();
        reverseCounters.reset();
    }

    private boolean forwardPass(String a, String b, int editDistance, GenericList<DiffOperation>[] output) {
        output[0] = null;

        // iterate diagonals
        for (int diagonal = -editDistance + reverseCounters.insertCost; diagonal <= editDistance -
                reverseCounters.deleteCost; diagonal += 2) {
            // This method runs the backward search: reverseVector holds, per diagonal, how many
            // characters have been consumed from the end of a.
            diagIndex = diagonal + maxEditDistance;
            int[] ab = new int[1];
            // The start comes from a neighbouring diagonal; dRev is the matching count from the
            // end of b, and countCommonSuffix then slides over equal trailing characters.
            ab[0] = chooseDirection(diagonal, editDistance, reverseVector, diagIndex);
            int[] dRev = new int[1];
            dRev[0] = ab[0] - diagonal;
            countCommonSuffix(a, b, ab, dRev);
            reverseVector[diagIndex] = ab[0];

            // check budget
            if (markOutOfRange(ab[0], dRev[0], reverseCounters) || deltaOdd) {
                // A point past the end of a or b narrows later rounds through reverseCounters and
                // is not tested; with odd delta this search never tests, since reversePass does.
                continue;
            }

            // check if the curve has intersected with the other search
            // determine middle snakes
            int diagOther = (maxEditDistance + delta);
            // diagOther - diagonal is the forward vector index of the same diagonal seen from the
            // start, (delta - diagonal) + maxEditDistance. The first two tests keep that index in
            // range; the last two require the forward search to have reached at least as far along
            // a as the part this search has not yet consumed.
            if (diagonal <= diagOther &&
                    diagonal > diagOther - vectorLength &&
                    forwardVector[diagOther - diagonal] != -1 &&
                    forwardVector[diagOther - diagonal] >= lengthA - reverseVector[diagIndex]) {
                // The split point is the forward x on that diagonal, with y = x - (delta -
                // diagonal).
                output[0] = splitDiff(a, forwardVector[diagOther - diagonal], b, forwardVector[diagOther - diagonal]
                        + diagonal - delta);
                return true;
            }
        }

        return false;

    }

    private boolean reversePass(String a, String b, int editDistance, GenericList<DiffOperation>[] output) {
        output[0] = null;

        // iterate diagonals
        for (int diagonal = -editDistance + forwardCounters.insertCost; diagonal <= editDistance - forwardCounters.deleteCost; diagonal += 2) {
            diagIndex = diagonal + maxEditDistance;
            int[] a2 = new int[1];
            // This method runs the forward search over forwardVector; b2 is y = x - diagonal, and
            // countCommonPrefix extends both over equal leading characters.
            a2[0] = chooseDirection(diagonal, editDistance, forwardVector, diagIndex);
            int[] b2 = new int[1];
            b2[0] = a2[0] - diagonal;
            countCommonPrefix(a, b, a2, b2);
            forwardVector[diagIndex] = a2[0];

            // check budget
            if (markOutOfRange(a2[0], b2[0], forwardCounters) || !deltaOdd) {
                // Only odd delta is tested here; even delta is handled by forwardPass.
                continue;
            }

            // check if the curve has intersected with the other search
            // determine middle snakes
            int diagOther = (maxEditDistance + delta);
            // The backward entry for the same diagonal sits at diagOther - diagonal; overlap means
            // this x plus the characters the backward search consumed from the end cover all of a.
            if (diagonal <= diagOther &&
                    diagonal > diagOther - vectorLength &&
                    reverseVector[diagOther - diagonal] != -1 &&
                    a2[0] >= lengthA - reverseVector[diagOther - diagonal]) {
                // Splits at this search's own point (x, y).
                output[0] = splitDiff(a, a2[0], b, b2[0]);
                return true;
            }
        }

        return false;

    }

    private boolean markOutOfRange(int a, int b, Counters counters) {
        // Going past lengthA adds 2 to deleteCost, lowering the top diagonal of that search's
        // later rounds by 2 and keeping diagonal parity; going past lengthB raises the lowest
        // diagonal the same way.
        if (a > lengthA) {
            counters.deleteCost += 2;
        } else if (b > lengthB) {
            counters.insertCost += 2;
        } else {
            return false;
        }
        return true;
    }

    private static void countCommonSuffix(String a, String b, int[] aStart, int[] bStart) {
        int n = a.length();
        int m = b.length();
        // aStart and bStart count characters taken from the ends, so each comparison reads the
        // next character inward from the end of each string; the arrays carry the updated counts
        // back to the caller.
        while (aStart[0] < n && bStart[0] < m &&
                a.charAt(n - aStart[0] - 1) == b.charAt(m - bStart[0] - 1)) {
            aStart[0]++;
            bStart[0]++;
        }
    }

    private static void countCommonPrefix(String a, String b, int[] a2, int[] b2) {
        int n = a.length();
        int m = b.length();
        while (a2[0] < n && b2[0] < m &&
                a.charAt(a2[0]) == b.charAt(b2[0])) {
            a2[0]++;
            b2[0]++;
        }
    }

    /**
     * On diagonal -editDistance the point comes from diagonal + 1 with the same x, an Insert step;
     * on +editDistance it comes from diagonal - 1 with x + 1, a Delete step. In between it extends
     * whichever neighbour reached further, preferring diagonal - 1 on ties.
     */
    private static int chooseDirection(int diagonal, int editDistance, int[] vector, int diagIndex) {
        // pick the neighbouring diagonal to continue from
        return (diagonal != -editDistance && (diagonal == editDistance ||
                vector[diagIndex - 1] >= vector[diagIndex + 1]))
                ? vector[diagIndex - 1] + 1
                : vector[diagIndex + 1];

    }

    private GenericList<DiffOperation> splitDiff(String a, int aSplit, String b, int bSplit) {
        // Each half goes back through computeDiff, so it gets its own empty, equal and
        // prefix/suffix handling before any further search, and the second half's operations are
        // appended after the first's.
        GenericList<DiffOperation> ops = computeDiff(StringHelper.substring(a, 0, aSplit), StringHelper.substring(b, 0, bSplit));
        ops.addRange(computeDiff(StringHelper.substringFrom(a, aSplit), StringHelper.substringFrom(b, bSplit)));
        return ops;
    }

    private GenericList<DiffOperation> replaceAll(String a, String b) {
        // Used when no overlap is found within maxEditDistance rounds: all of a is deleted, then
        // all of b is inserted.
        GenericList<DiffOperation> ops = new GenericList<DiffOperation>();
        ops.addItem(new DiffOperation(Operation.Delete, a));
        ops.addItem(new DiffOperation(Operation.Insert, b));
        return ops;
    }

    /**
     * Per-search costs that shift the diagonal bounds; markOutOfRange adds 2 at a time and
     * initialize resets them.
     */
    private static class Counters {
        public int insertCost;
        public int deleteCost;

        public final void reset() {
            insertCost = 0;
            deleteCost = 0;
        }
    }
}
