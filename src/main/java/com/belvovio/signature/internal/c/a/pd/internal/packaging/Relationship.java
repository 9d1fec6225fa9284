package com.belvovio.signature.internal.c.a.pd.internal.packaging;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;

/**
 * Represents a relationship.
 */
public class Relationship {

    private final String relationId;
    private final String relationType;
    private final String relationTarget;
    private final boolean external;

    /**
     *
     * @param id          The relation id
     * @param target      The target
     * @param type        The type
     * @param external    indicating if the target points to a part in the package ({@code false})
     *                    or to another package ({@code true}).
     */
    public Relationship(String id, String type, String target, boolean external) {
        BitTest.requireNotNull(id, "");
        BitTest.requireNotNull(type, "type");
        BitTest.requireNotNull(target, "target");
        this.relationId = id;
        this.relationTarget = target;
        this.relationType = type;
        this.external = external;
    }


    /**
     * Gets the relation id/
     *
     * @return The relation Id.
     */
    public String getId() {
        return this.relationId;
    }

    /**
     * Gets the type of this relation.
     *
     * @return The relation type.
     */
    public String getType() {
        return this.relationType;
    }

    /**
     * Gets the relation target.
     *
     * @return The relation target.
     */
    public String getTarget() {
        return this.relationTarget;
    }

    /**
     * Gets a value indicating whether the target points to a part in the package ({@code false})
     * or to another package ({@code true}).
     *
     * @return {@code true} if the target points to another package ({@code true}).
     */
    public boolean isExternal() {
        return this.external;
    }
}
