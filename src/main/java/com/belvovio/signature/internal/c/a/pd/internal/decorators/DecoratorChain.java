/*
 * Builds a nested chain of tree visitors. Each link creates a new visitor of the type argument its
 * subclass passes, then sets that visitor's listener to the target, or to whatever the inner
 * decorator builds around the target.
 */
package com.belvovio.signature.internal.c.a.pd.internal.decorators;

import com.belvovio.signature.internal.c.a.pd.internal.utils.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.visitors.NodeProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.visitors.TreeVisitor;

import java.lang.reflect.ParameterizedType;

public abstract class DecoratorChain<TDecoratorStrategy extends TreeVisitor> implements Decorator {
    /**
     * The decorator applied first, closer to the target. When it is null, this link is the
     * innermost one.
     */
    private Decorator innerStrategy;
    // resolved from the type argument the subclass passes to this class
    private Class<TDecoratorStrategy> decoratorType = (Class<TDecoratorStrategy>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    public DecoratorChain() {
    }

    public DecoratorChain(Decorator innerStrategy) {
        this.innerStrategy = innerStrategy;
    }

    @Override
    public NodeProcessor decorate(NodeProcessor target) {

        // For a chain A wrapping B over target T, B first wraps T, and the new A visitor listens
        // to that result, giving A→B→T.
        if (innerStrategy != null)
            return ArrayUtils.newInstance(decoratorType).setListener(innerStrategy.decorate(target));
        else
            return ArrayUtils.newInstance(decoratorType).setListener(target);

    }

    @Override
    public NodeProcessor decorateSelf() {
        // The null target leaves the innermost visitor without a listener, so DecoratorVisitorBase
        // only runs its own hooks.
        return decorate(null);
    }
}
