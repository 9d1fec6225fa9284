/*
 * Maps path-figure elements to a PathFigure tag whose only attribute is IsClosed, written from the
 * element and read back into a new PathFigureElement.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PathFigureElement;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Ser/der for PathFigure elements.
 *
 */
public class PathFigureSerializer extends ElementHandler {
    @Override
    protected String getTagName() {
        return "PathFigure";
    }

    @Override
    public boolean canHandle(Node2 instance) {
        return TypeConverter.isInstance(instance, PathFigureElement.class);
    }

    @Override
    protected void writeContent(Node2 instance, ElementWriter elementWriter) {
        PathFigureElement pathFigureElement = TypeConverter.cast(instance, PathFigureElement.class);

        elementWriter.getAttributes().writeBoolEntry("IsClosed", pathFigureElement.isClosed());
    }

    /**
     * Always returns a new element. A missing IsClosed leaves the element's default closed state
     * rather than forcing false, since the setter is only called when the attribute is found.
     */
    @Override
    protected Node2 createElement(AttributeReader attributeReader) {
        PathFigureElement instance = new PathFigureElement();

        boolean _isClosed = false;

        boolean[] tempIsClosed = {_isClosed};
        boolean hasIsClosed = attributeReader.tryGetBoolean("IsClosed", tempIsClosed);
        _isClosed = tempIsClosed[0];
        if (hasIsClosed) {
            instance.setClosed(_isClosed);
        }

        return instance;
    }
}
