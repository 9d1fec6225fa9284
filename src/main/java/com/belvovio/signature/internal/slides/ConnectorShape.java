/*
 * Wraps a ShapeProperties2 and classifies it once in the constructor: a "conn" type marks a
 * connector, "none" gives no connection site, and any other type is parsed by ShapeTypeParser into
 * the site number. The remaining getters read values straight from getModel cast to
 * ShapeProperties2.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.IndexedValue2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties2;
import com.belvovio.signature.internal.slides.internal.shapes.ShapeTypeParser;

class ConnectorShape extends ChartElement
{
    private boolean connector;

    public final int getConnectionSite()
    {
       return connectionType;
    }
    private int connectionType;

    public final boolean isConnector()
    {
        return connector;
    }

    public final boolean isRotated()
    {
        return getConnectorProperties().isHideGeom();
    }

    public final double getAngle()
    {
        return getConnectorProperties().getRotation();
    }

    public final int getSiteIndex()
    {
        return getConnectorProperties().getBlip();
    }

    public final boolean isFlipped()
    {
        return getConnectorProperties().isBlipPlaceholder();
    }

    public final IndexedValue2[] getAdjustValues()
    {
        // Returns null, not an empty array, when the model has no adjust list, so callers must
        // check for null.
        return getConnectorProperties().getAdjustList() != null ? getConnectorProperties().getAdjustList()
                                                                                          .toArray()
                                                                : null;
    }

    public ConnectorShape(ShapeProperties2 properties)
    {
        // A "conn" type sets connector to true with site -1. Every other type leaves connector
        // false.
        if ("conn".equals(properties.getType()))
        {
            connector = true;
            connectionType = -1;
        }
        else
            connectionType = "none".equals(properties.getType()) ? -1 : ShapeTypeParser.parse(properties.getType());
    }

    private ShapeProperties2 getConnectorProperties()
    {
        // A model of any other type makes every getter that goes through here throw
        // ClassCastException.
        return (ShapeProperties2) getModel();
    }
}
