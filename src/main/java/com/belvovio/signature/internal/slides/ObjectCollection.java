/*
 * Declares a TObj collection with bulk add, lookup, action-taking insert and empty value.
 */
package com.belvovio.signature.internal.slides;

interface ObjectCollection<TObj, TNoValue>
{
    void addRange(final TObj[] p0);
    
    boolean contains(final TObj p0);
    
    void insert(final TObj p0, final ActionBase<TObj> p1);
    
    TNoValue getEmptyValue();
}
