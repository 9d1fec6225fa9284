package com.belvovio.signature.internal.c.a.t;

/**
  Base class for algorithms which are applied to a whole tree.
*/
public abstract class TreeAlgorithmBase<T> implements ITreeAlgorithm<T> {
    /**
     Method invoked before having processed all sub-nodes (children) of tree node.
     
     @param item The tree node.
     @param state The state of tree.
    */
    @Override
    public void preAlg(T item, int state) {
    }
    
    /**
     Method invoked after having processed all sub-nodes (children) of tree node.
     
     @param item The tree node.
     @param state The state of tree.
    */
    @Override
    public void postAlg(T item, int state) {
    }
    
    /**
     Method invoked after having called preAlg() and prior to having called postAlg() for current tree node.
     
     @param item The tree node.
     @param state The state of tree.
    */
    @Override
    public abstract void alg(T item, int state);
}
