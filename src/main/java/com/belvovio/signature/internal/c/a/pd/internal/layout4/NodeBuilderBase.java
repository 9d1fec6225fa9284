/*
 * Base class for builders that visit an ItemSequence, with a static driver that walks the sequence
 * and returns the built Context. At each position, walk tries the builders in array order until
 * one accepts. Positions no builder handled are closed through the sequence's finish, and flip is
 * called before the loop test repeats. run starts a walk from a fresh sequence with no end index.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout4;

import com.belvovio.signature.internal.c.a.pd.internal.textmodel.Context;
import com.belvovio.signature.internal.c.a.pd.internal.textmodel.Resource;

abstract class NodeBuilderBase extends Element2 implements Builder {

    NodeBuilderBase(String key, int baseTypeName, int polarity, int glideBackTimes, PatternList shiftPatterns) {
        super(key, baseTypeName, polarity, glideBackTimes, shiftPatterns);
    }

    @Override
    public int getKind() {
        return Lookup.KIND_BUILDER;
    }

    @Override
    public String getName() {
        return IDoubleTimeline.nameOf(this.getTypeIndex());
    }

    @Override
    public boolean isCompatible(Element2 element) {
        return (element instanceof NodeBuilderBase);
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    /**
     * The default visit declines, so a subclass that does not override it never matches.
     */
    public boolean visit(ItemSequence r) {
        return false;
    }

    public static Context walk(ItemSequence r, NodeBuilderBase[] builders, int endSequenceIndex0) {

        int anchorIndex = r.getIndex();
        boolean retry = false;
        while (r.hasRemaining()) {

            boolean found = false;
            // Once retry is set, no builder is tried again for the rest of the walk.
            if (!retry && r.isMatchable()) {
                for (NodeBuilderBase builder : builders) {
                    if (found) break;
                    // A negative index means every position is tried; otherwise only the position
                    // at anchorIndex plus the index is tried, e.g. anchor 4 and index 2 tries only
                    // position 6.
                    if (endSequenceIndex0 < 0) {
                        found = r.accept(builder);
                    } else {
                        if (r.getIndex() == anchorIndex + endSequenceIndex0) {
                            found = r.accept(builder);
                            if (found) retry = true;
                        }
                    }
                }
            }
            // The current value is flushed when no builder matched or a match left the position
            // unhandled.
            if (!found || !r.isHandled()) {
                r.finish();
            }
            r.flip();

        }
        return r.build();
    }

    public static Context run(Context context, String key, String baseTypeName, String containerName, NodeBuilderBase[] builders, Resource font) {
        return walk(new ItemSequence(context, key, baseTypeName, containerName, font), builders, -1);
    }
}
