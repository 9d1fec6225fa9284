/*
 * Picks which particle of an XML schema choice applies when a value is read or written, trying
 * three strategies in a fixed order: a lone particle, a discriminator member read from the target
 * by reflection, or the runtime type of the value. Discriminator reads and writes go through the
 * static member helpers inherited from SchemaObject. isComplex combines the particles' own
 * answers.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.Enum;

import java.util.Iterator;

class SchemaChoice extends SchemaObject {
    private ParticleList particles;
    private String discriminator;
    private boolean anyOrder;
    private SchemaTypeInfo discriminatorType;

    public SchemaChoice() {
    }

    /**
     * Creates an empty list on the first call, so callers can add particles without calling
     * setParticles first.
     */
    public ParticleList getParticles() {
        if (this.particles == null) {
            this.particles = new ParticleList();
        }
        return this.particles;
    }

    public void setParticles(ParticleList value) {
        this.particles = value;
    }

    public String getDiscriminator() {
        return this.discriminator;
    }

    public void setDiscriminator(String value) {
        this.discriminator = value;
    }

    public SchemaTypeInfo getDiscriminatorType() {
        return this.discriminatorType;
    }

    public void setDiscriminatorType(SchemaTypeInfo value) {
        this.discriminatorType = value;
    }

    /**
     * Returns null when no strategy finds a particle. With a discriminator, each particle's
     * discriminated value is compared with the member's current value in list order. For example,
     * a discriminator holding an enum whose underlying value is 2 selects the first particle whose
     * discriminated value equals 2.
     */
    public SchemaParticle findMatchingParticle(Object target, Object value) {
        if (this.particles.size() == 1) {
            return (SchemaParticle) this.particles.get(0);
        }
        if (this.discriminator != null) {
            Object discriminatorValue = getMemberValue(target, this.discriminator);
            Iterator it = this.particles.iterator();
            while (it.hasNext()) {
                SchemaParticle schemaParticle = (SchemaParticle) it.next();
                // Enums are compared by their underlying value, not by the enum object itself.
                if (TypeHelper.getType(discriminatorValue.getClass()).isEnumType()) {
                    if (schemaParticle.getDiscriminatedValue() != null && schemaParticle.getDiscriminatedValue().equals(((Enum) discriminatorValue).get_Value())) {
                        return schemaParticle;
                    }
                } else if (schemaParticle.getDiscriminatedValue() != null && schemaParticle.getDiscriminatedValue().equals(discriminatorValue)) {
                    return schemaParticle;
                }
            }
        } else if (value == null) {
            return (SchemaParticle) this.particles.get(0);
        } else {
            Iterator it = this.particles.iterator();
            while (it.hasNext()) {
                SchemaParticle schemaParticle = (SchemaParticle) it.next();
                if (schemaParticle.getSchemaInfo().getReflectedType().isInstanceOfObject(value)) {
                    return schemaParticle;
                }
            }
        }
        return null;
    }

    /**
     * Goes through setMemberValue, so an enum-typed discriminator field gets its number converted,
     * and a number the enum does not define is rejected.
     */
    public void setDiscriminatedValue(Object target, Object value) {
        setMemberValue(target, this.discriminator, value);
    }

    public boolean isAnyOrder() {
        return this.anyOrder;
    }

    public void setAnyOrder(boolean value) {
        this.anyOrder = value;
    }

    /**
     * True as soon as one particle is complex; an empty list yields false.
     */
    @Override
    public boolean isComplex() {
        Iterator it = getParticles().iterator();
        while (it.hasNext()) {
            if (((SchemaParticle) it.next()).isComplex()) {
                return true;
            }
        }
        return false;
    }
}
