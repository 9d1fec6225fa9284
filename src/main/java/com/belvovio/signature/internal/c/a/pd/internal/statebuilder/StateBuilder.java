/*
 * Root state source that collects condition-to-selector-chain entries into an ordered list of
 * dictionaries. beginList starts a new dictionary and makes it the target for add. Chained
 * builders obtained through begin end up calling add here with their combined conditions.
 * getStateLists exposes the collected dictionaries, and reset empties them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.statebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.selectors.SelectorChain;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Condition;
import com.belvovio.signature.internal.c.a.pd.internal.traversal.TraversalContext;

public class StateBuilder implements StateSource {

    private final GenericList<Dictionary2<Condition<TraversalContext>, SelectorChain>> stateLists;
    /**
     * The dictionary that add writes into. It is null until beginList is called and again after
     * reset, so beginList must come before any add.
     */
    private Dictionary2<Condition<TraversalContext>, SelectorChain> currentList;

    public StateBuilder() {
        stateLists = new GenericList<Dictionary2<Condition<TraversalContext>, SelectorChain>>();
    }

    @Override
    public ChainedOperatorBuilder begin() {
        return new ChainedOperatorBuilder(this);
    }

    @Override
    public SelectorLink select(SelectorChain styler) {
        // The root has no pending condition and no parent, so select registers nothing and end
        // simply returns this builder.
        return this;
    }

    @Override
    public SelectorLink end() {
        return this;
    }

    @Override
    public SelectorLink add(Condition<TraversalContext> matcher, SelectorChain styler) {
        currentList.addItem(matcher, styler);
        return this;
    }

    public StateBuilder beginList() {
        currentList = new Dictionary2<Condition<TraversalContext>, SelectorChain>();
        // The dictionary is put in the list as soon as it is created, so entries added later
        // through currentList show up there with no further step.
        stateLists.addItem(currentList);
        return this;
    }

    public GenericList<Dictionary2<Condition<TraversalContext>, SelectorChain>> getStateLists() {
        return stateLists;
    }

    public void reset() {
        stateLists.clear();
        currentList = null;
    }
}
