package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;

/**
 * A for loop that runs sequential.
 */
public class SequentialForLoop implements IForLoop
{
    /**
     * Executes an action sequentially for values passed to it.
     * @param at Initial value.
     * @param to Final value.
     * @param action Action to execute.
     */
    @Override
    public void forRange(int at, int to, Action<Integer> action) {
        forRangeStep(at, to, 1, action);
    }

    /**
     * Executes an action sequentially for values passed to it.
     * @param at Initial value.
     * @param to Final value.
     * @param step Step.
     * @param action Action to execute.
     */
    @Override
    public void forRangeStep(int at, int to, int step, Action<Integer> action) {
        // Runs on the calling thread in ascending order. There is no call when at >= to, and the
        // step must be positive for the loop to end.
        for (int i = at; i < to; i += step) {
            action.invoke(i);
        }
    }
}
