/*
 * Picks the handler for a drawing shape: shapes not named "conn" get a FillApplier, while "conn"
 * shapes get a ShapeOutlineStyler when the options report no dimension and a NullContentHandler
 * otherwise.
 */
package com.belvovio.signature.internal.layout5;

abstract class ContentHandler
{
    public static ContentHandler create(final ConnectorOptions connectorOptions, final DrawingShape ds) {
        if (!"conn".equals(ds.getName())) {
            return new FillApplier(ds);
        }
        if (connectorOptions.isDimensionNone()) {
            return new ShapeOutlineStyler(connectorOptions);
        }
        return new NullContentHandler();
    }
    
    public abstract void handle(final DmlShape2 p0);
    
    public abstract boolean isPersistent();
}
