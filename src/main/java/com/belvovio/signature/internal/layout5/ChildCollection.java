/*
 * Selector axis whose count is the size of the base class's result list; the constructor only
 * forwards its three arguments.
 */
package com.belvovio.signature.internal.layout5;

final class ChildCollection extends SelectorAxis
{
   
    public ChildCollection(final DataModelNavigator vertex, final FormatSettings edge, final ListNumbering predicate) {
        super(vertex, edge, predicate);
    }
    
    @Override
    public final int getCount() {
        return this.getResults().size();
    }
}
