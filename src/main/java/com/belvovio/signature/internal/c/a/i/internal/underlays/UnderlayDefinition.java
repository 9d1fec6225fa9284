/*
 * Models an underlay definition as a non-graphic object with two string parameters. Both are made
 * by ParameterFactory.createForObject with the numbers 1 and 2, this object and the name
 * AcDbUnderlayDefinition, then cast to StringParameter.
 */
package com.belvovio.signature.internal.c.a.i.internal.underlays;

import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadNonGraphicObject;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;

public class UnderlayDefinition extends CadNonGraphicObject {
    /**
     * Protected, so subclasses can read or replace these parameters directly rather than through
     * the setters.
     */
    protected StringParameter definitionRef;
    protected StringParameter sourceRef;

    public UnderlayDefinition() {
        setFlags(76);
        this.definitionRef = (StringParameter) ParameterFactory.createForObject(1, this, "AcDbUnderlayDefinition");
        this.sourceRef = (StringParameter) ParameterFactory.createForObject(2, this, "AcDbUnderlayDefinition");
    }

    public final StringParameter getDefinitionRef() {
        return this.definitionRef;
    }

    public final void setDefinitionRef(StringParameter value) {
        this.definitionRef = value;
    }

    public final StringParameter getSourceRef() {
        return this.sourceRef;
    }

    public final void setSourceRef(StringParameter value) {
        this.sourceRef = value;
    }
}
