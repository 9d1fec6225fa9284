/*
 * Answers membership questions about a particle group by scanning its particles in list order.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.array.StringFormatter;

import java.util.Iterator;

class SchemaGroup extends ParticleGroup {
    /**
     * A wildcard particle accepts every name, so the scan returns true at the first one. Otherwise
     * both the name and the namespace URI must match on the same particle.
     */
    public boolean hasMatchingParticle(String name, String namespaceUri) {
        Iterator it = getParticles().iterator();
        while (it.hasNext()) {
            SchemaParticle schemaParticle = (SchemaParticle) it.next();
            if (schemaParticle.isAny()) {
                return true;
            }
            if (StringFormatter.stringEquals(schemaParticle.getName(), name) && StringFormatter.stringEquals(schemaParticle.getNamespaceUri(), namespaceUri)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasAnyParticle() {
        Iterator it = getParticles().iterator();
        while (it.hasNext()) {
            if (((SchemaParticle) it.next()).isAny()) {
                return true;
            }
        }
        return false;
    }

    /**
     * False for an empty group; otherwise only the first particle's isSingle decides.
     */
    public boolean isFirstSingle() {
        return getParticles().size() > 0 && ((SchemaParticle) getParticles().get(0)).isSingle();
    }
}
