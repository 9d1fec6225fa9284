/*
 * Declares a single yes-or-no test that implementations evaluate without arguments.
 */
package com.belvovio.signature.internal.shapes4;

interface BooleanCheck
{
    boolean isSatisfied();
}
