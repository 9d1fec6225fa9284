/*
 * Base for functions that build a list of format settings from a fixed origin and direction. The
 * walk itself is delegated to a ShapeIteratorBuilder created from the navigator context.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

abstract class SelectorAxis extends FunctionBase
{
    private FormatSettings origin;
    private ListNumbering direction;
    protected DataModelNavigator context;
    protected ShapeIteratorBuilder helper;

    protected SelectorAxis(final DataModelNavigator context, final FormatSettings origin, final ListNumbering direction)
    {
        this.origin = origin;
        this.direction = direction;

        this.context = context;
        this.helper = new ShapeIteratorBuilder(context);
    }

    protected final ArrayList<FormatSettings> getResults()
    {
        // Calls the builder on every request; nothing is cached here.
        return helper.buildIterations(direction, origin);
    }
}
