/*
 * Describes a coordination model entity with a string parameter, a list of double parameters and a
 * scale. The constructor gives it entity type code 8 and registers the code-340 parameter under
 * "AcDbNavisworksModel". writeTo emits the header, the subclass marker, that parameter, each
 * vertex and, last, the scale.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public class CadNavisworksModel extends CadEntityType {
    private StringParameter lowerBound;

    public final StringParameter getLowerBound() {
        return lowerBound;
    }

    public final void setLowerBound(StringParameter value) {
        lowerBound = value;
    }

    private List<DoubleParameter> vertices;

    public final List<DoubleParameter> getVertices() {
        return vertices;
    }

    public final void setVertices(List<DoubleParameter> value) {
        vertices = value;
    }

    private DoubleParameter scale;

    public final DoubleParameter getScale() {
        return scale;
    }

    public final void setScale(DoubleParameter value) {
        scale = value;
    }

    public CadNavisworksModel() {
        setEntityTypeCode(8);
        lowerBound = (StringParameter) ParameterFactory.createAndRegister(340, this, "AcDbNavisworksModel");
        vertices = new List<DoubleParameter>();
        // Unlike lowerBound, scale is built directly and never passed to ParameterFactory or
        // addProperty, so writeTo is the only shown path that outputs it.
        scale = new DoubleParameter(40);
    }

    @Override
    public void accept(DocumentVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public void writeTo(DxfWriter writer, StreamContainer stream) {
        // "Coordination Model" is also the name DocumentLoader maps to code 8, the code this
        // constructor sets.
        writeHeader(writer, stream, "Coordination Model");
        writer.write(stream, "100", "AcDbNavisworksModel");
        writer.write(stream, lowerBound);
        Iterator<DoubleParameter> iterator = vertices.iterator();
        try {
            // Vertices are written in list order; an empty list writes nothing between lowerBound
            // and scale.
            while (iterator.hasNext()) {
                DoubleParameter parameter = iterator.next();
                writer.write(stream, parameter);
            }
        } finally {
            // The iterator is disposed if it implements IDisposable, even when a write throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.write(stream, scale);
    }
}
