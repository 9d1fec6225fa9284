/*
 * Creates a new entity for one of three fixed type codes chosen at construction, and each create
 * call returns a new instance. The constructor accepts any integer. A code other than 43, 44 or 45
 * is reported only when create runs, by throwing ArgumentOutOfRangeException.
 */
package com.belvovio.signature.internal.c.a.i.internal.factories;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadEntityType;
import com.belvovio.signature.internal.c.a.i.internal.entities.Type43Entity;
import com.belvovio.signature.internal.c.a.i.internal.entities.Type44Entity;
import com.belvovio.signature.internal.c.a.i.internal.entities.Type45Entity;

public class EntityFactory implements EntityCreator {
    private int entityType;

    public EntityFactory(int entityType) {
        this.entityType = entityType;
    }

    @Override
    public final CadEntityType create() {
        switch (entityType) {
            case 43:
                return new Type43Entity();
            case 44:
                return new Type44Entity();
            case 45:
                return new Type45Entity();
            default:
                throw new ArgumentOutOfRangeException();
        }
    }
}
