/*
 * Maps Polygon nodes to a PolyLine tag holding one LineColor attribute followed by one Point entry
 * per vertex, in the polygon's point order. Reading requires LineColor, then walks every Point
 * entry, opening an ActiveContext on each before calling readPoint, and builds the polygon from
 * the points that could be read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Polygon;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.xmlresources.ActiveContext;
import com.belvovio.signature.internal.c.a.pd.internal.xmlresources.CustomDrawData;

import java.util.Iterator;

/**
 * Ser/der for PolyLine elements.
 *
 */
public class PolyLineSerializer extends ElementHandler {
    @Override
    protected String getTagName() {
        return "PolyLine";
    }

    @Override
    public boolean canHandle(Node2 instance) {
        return TypeConverter.isInstance(instance, Polygon.class);
    }

    @Override
    protected void writeContent(Node2 instance, ElementWriter elementWriter) {
        Polygon polyLine = TypeConverter.cast(instance, Polygon.class);

        elementWriter.getAttributes().writeObjectEntry("LineColor", polyLine.getLineColor());
        Iterator iterator = polyLine.getPoints().iterator();
        try {
            while (iterator.hasNext()) {
                FloatPoint point = (FloatPoint) iterator.next();
                elementWriter.getAttributes().writeObjectEntry("Point", point.copy());
            }
        } finally {
            // the iterator may hold resources of its own
            if (TypeConverter.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Returns null when LineColor is missing, otherwise always a Polygon. Points that fail to read
     * are dropped, so three Point entries with one unreadable yield a two-point polygon, and no
     * Point entries yield a polygon with no points.
     */
    @Override
    protected Node2 createElement(AttributeReader attributeReader) {
        Color2 _lineColor = null;
        GenericList<FloatPoint> _points = new GenericList<FloatPoint>();

        Color2[] tempColor = {_lineColor};
        boolean hasColor = attributeReader.tryGetColor("LineColor", tempColor);
        _lineColor = tempColor[0];
        if (hasColor) {
            Iterator iterator = attributeReader.getEntries("Point").iterator();
            try {
                while (iterator.hasNext()) {
                    CustomDrawData containerEntry = (CustomDrawData) iterator.next();
                    // readPoint takes no entry argument, so the entry is supplied by opening this
                    // context around it. The inner finally disposes the context before the next
                    // entry is opened.
                    IDisposable pointContext = new ActiveContext(containerEntry);
                    try {
                        FloatPoint floatPointStruct = new FloatPoint();
                        FloatPoint[] tempPoint = {floatPointStruct};
                        boolean hasPoint = attributeReader.readPoint(tempPoint);
                        tempPoint[0].copyTo(floatPointStruct);
                        if (hasPoint) {
                            _points.addItem(floatPointStruct.copy());
                        }
                    } finally {
                        if (pointContext != null) {
                            pointContext.dispose();
                        }
                    }
                }
            } finally {
                if (TypeConverter.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            // Points keep the order of their entries, because they are appended as the entries are
            // walked.
            return new Polygon(_points.toArray(new FloatPoint[0]), _lineColor);
        }
        return null;
    }
}
