/*
 * Abstract handler contract: subclasses handle values, process key and value segments with
 * writers, supply a handler for each HandlerKind and report whether they are enabled; isOptional
 * defaults to false.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

public abstract class TypeHandler {

    public abstract void handle(AsyncPredicate predicate, ValueContext context, HandlerKind destinationType);

    public abstract void handleAll(Segment keySegment, Segment valueSegment, Segment[] writers);

    public abstract TypeHandler forType(HandlerKind destinationType);

    public abstract boolean isEnabled();

    public boolean isOptional() {
        return false;
    }
}
