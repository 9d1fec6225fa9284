/*
 * Creates a new non-graphic object for the type code given at construction. Codes 40, 41 and 42
 * map to their numbered object classes and 76 maps to UnderlayDefinition. The constructor accepts
 * any other code, but then each create call throws ArgumentOutOfRangeException; each successful
 * call returns a new instance.
 */
package com.belvovio.signature.internal.c.a.i.internal.factories;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadNonGraphicObject;
import com.belvovio.signature.internal.c.a.i.internal.underlays.UnderlayDefinition;

public class ObjectFactory implements ObjectCreator {
    private int fileType;

    public ObjectFactory(int fileType) {
        this.fileType = fileType;
    }

    @Override
    public final CadNonGraphicObject create() {
        switch (fileType) {
            case 40:
                return new com.belvovio.signature.internal.c.a.i.internal.objects.Type40Object();
            case 41:
                return new com.belvovio.signature.internal.c.a.i.internal.objects.Type41Object();
            case 42:
                return new com.belvovio.signature.internal.c.a.i.internal.objects.Type42Object();
            case 76:
                return new UnderlayDefinition();
            default:
                throw new ArgumentOutOfRangeException();
        }
    }
}
