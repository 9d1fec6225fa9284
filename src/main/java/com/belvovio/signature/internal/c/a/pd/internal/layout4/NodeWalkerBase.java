/*
 * Base class for walkers that visit an IndexedRun, with a static driver that steps through the run
 * and reports whether it finished. walk has the same shape as the builder walk: walkers are tried
 * in array order at each position. Unmatched or unhandled positions reset the run instead of
 * flushing it, and the outcome is the run's isFinished flag rather than a new Context. run builds
 * the IndexedRun from the subtable index, localizations and polarizations.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout4;

import com.belvovio.signature.internal.c.a.pd.internal.textmodel.Context;
import com.belvovio.signature.internal.c.a.pd.internal.textmodel.Resource;

abstract class NodeWalkerBase extends Element2 implements Visitable {

    protected NodeWalkerBase(String key, int baseTypeNameIndex, int polarity, int lookupIndex, PatternList sequenceEndPatterns) {
        super(key, baseTypeNameIndex, polarity, lookupIndex, sequenceEndPatterns);
    }

    @Override
    public int getKind() {
        return Lookup.KIND_WALKER;
    }

    @Override
    public String getName() {
        return WalkerTypeNames.nameOf(this.getTypeIndex());
    }

    @Override
    public boolean isCompatible(Element2 element) {
        return (element instanceof NodeWalkerBase);
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    /**
     * Declines by default, so only overriding walkers can match.
     */
    public boolean visit(IndexedRun r) {
        return false;
    }


    public static boolean walk(IndexedRun r, NodeWalkerBase[] walkers, int endSequenceIndex) {

        int anchorIndex = r.getIndex();
        boolean retry = false;
        while (r.hasRemaining()) {
            boolean found = false;

            if (!retry && r.isMatchable()) {
                for (NodeWalkerBase traverser : walkers) {
                    if (found) break;
                    // With a negative index every matchable position is tried. Otherwise only the
                    // single position at the anchor plus the index is tried, and a match there
                    // stops all later attempts.
                    if (endSequenceIndex < 0) {
                        found = r.accept(traverser);
                    } else {
                        if (r.getIndex() == anchorIndex + endSequenceIndex) {
                            found = r.accept(traverser);
                            if (found) retry = true;
                        }
                    }
                }
            }

            if (!found || !r.isHandled()) {
                // The run is reset when no walker accepted or the accepting walker left the
                // position unhandled.
                r.reset();

            }
            r.flip();
        }
        // The outcome depends only on the run's final state, not on how many walkers matched.
        return r.isFinished();
    }

    public static boolean run(Context context, String key, String baseTypeName, String containerName, int subtableIndex, NodeWalkerBase[] traversers, int[] localizations, int[][] polarizations, Resource font) {
        return walk(new IndexedRun(context, key, baseTypeName, containerName, subtableIndex, localizations, polarizations, font), traversers, -1);
    }


}
