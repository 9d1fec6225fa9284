/*
 * Resolves the EntityWriter for an entity from its runtime type, using the writers map keyed by
 * RuntimeType.
 */
package com.belvovio.signature.internal.cad.engine.core.runtime.entitywriters;

import com.belvovio.signature.internal.cad.entities.CadEntity;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;

public class EntityWriterLookup
{
    private FontIndex writers;
    
    /**
     * Returns null when the type that ObjectUtil.getType reports for the entity has no entry in
     * writers. The containsKey check runs before getItem.
     */
    public final EntityWriter findWriter(final CadEntity entity) {
        final RuntimeType type = ObjectUtil.getType(entity);
        if (this.writers.containsKey(type)) {
            return (EntityWriter)this.writers.getItem(type);
        }
        return null;
    }
}
