package com.belvovio.signature.internal.c.a.a.b.a.a.b.condition;

/**
 * Tests one long value; each implementation decides what counts as a match.
 */
public interface LongPredicate {
    /** 
 A function that decides whether it’s correct or not for the specified argument.
 
 @param arg The argument to test.
 @return If the specified argument matches the condition it’s return <b>True</b>, otherwise returns <b>False</b>.
*/
    boolean isMatch(long arg);
}
