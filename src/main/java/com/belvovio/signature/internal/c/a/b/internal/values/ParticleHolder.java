/*
 * Abstract schema component whose subclasses must supply a particle getter and setter, both marked
 * with XmlMarker.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.c.a.b.internal.metadata.XmlMarker;

public abstract class ParticleHolder extends SchemaComponent {
    @XmlMarker
    public abstract ComplexTypeBase2 getParticle();

    @XmlMarker
    public abstract void setParticle(ComplexTypeBase2 value);
}
