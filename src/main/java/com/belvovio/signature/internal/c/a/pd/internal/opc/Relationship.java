package com.belvovio.signature.internal.c.a.pd.internal.opc;

import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;

public class Relationship {
    private final String relationshipId;

    private final String relationshipType;

    private final String target;

    private final boolean external;

    /**
     * Id, type and target must each be non-null and non-empty. All fields are final, so a
     * relationship never changes after construction.
     */
    public Relationship(String id, String type, String target, boolean external) {
        CommonUtils.checkNotNullOrEmpty(id, "id");
        CommonUtils.checkNotNullOrEmpty(type, "type");
        CommonUtils.checkNotNullOrEmpty(target, "target");
        relationshipId = id;
        this.target = target;
        relationshipType = type;
        this.external = external;
    }

    public String getRelationshipId() {
        return relationshipId;
    }

    /**
     * Returns the relationship type.
     */
    public String getRelationshipType() {
        return relationshipType;
    }

    /**
     * Returns URI pointing to part. If the target mode is internal, a part name
     * is returned. If the target mode is external, an external reference (http://,
     * file:// etc.) is returned
     */
    public String getTarget() {
        return target;
    }

    /**
     * Set from a TargetMode of exactly "External" when read from a relationships part;
     * addRelationship always passes false.
     */
    public boolean isExternal() {
        return external;
    }
}
