/*
 * Holds a named group of particles built from property infos, records whether its content is
 * mixed, and exposes the particles by index.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

public class SchemaGroup extends SymbolUtils {
    private boolean mixed;
    private XmlPropertyInfo[] particles;

    SchemaGroup() {
    }

    SchemaGroup(XmlPropertyInfo[] xmlPropertyInfos) {
        // Unnamed, with no type name, not mixed and not a choice.
        this("", null, false, false, xmlPropertyInfos);
    }

    SchemaGroup(String name, String typeName, XmlPropertyInfo[] particles) {
        // Named groups built this way are always mixed and never a choice.
        this(name, typeName, true, false, particles);
    }

    /**
     * Each property info is turned into a particle and added, in array order, to a builder marked
     * as choice or sequence; the builder becomes the content.
     */
    SchemaGroup(String name, String typeName, boolean isMixed, boolean isChoice, XmlPropertyInfo[] xmlPropertyInfos) {
        super(name, typeName);
        mixed = isMixed;
        particles = xmlPropertyInfos;
        ParticleBuilder builder = new ParticleBuilder();
        builder.setChoice(isChoice);
        for (int i = 0; i < xmlPropertyInfos.length; i++) {
            builder.add(xmlPropertyInfos[i].toParticle());
        }
        setContent(builder);
    }

    public int particleCount(){
        return this.particles.length;
    }

    public XmlPropertyInfo getParticle(int index)
    {
        return particles[index];
    }

    boolean isMixed() {
        return mixed;
    }

    }
