package com.belvovio.signature.internal.layout5;

/**
 * Checks whether the condition is true for element.
*/
interface ElementCondition
{
    /**
     * Evaluation may throw, and callers must pass the exception on.
     */
    boolean matches(ActionContext context, ConditionTarget element) throws Exception;
}
