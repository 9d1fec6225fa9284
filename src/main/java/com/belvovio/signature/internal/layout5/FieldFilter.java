/*
 * Predicate that decides whether a FieldChar is accepted.
 */
package com.belvovio.signature.internal.layout5;

interface FieldFilter
{
    boolean accept(FieldChar paramFieldMark);
}
