/*
 * Exposes an insert revision and a delete revision, each readable and replaceable independently.
 */
package com.belvovio.signature.internal.layout5;

interface RevisionTrackable extends RevisionBase {
    TypedComplexAttr2 getInsertRevision();

    void setInsertRevision(TypedComplexAttr2 value);

    TypedComplexAttr2 getDeleteRevision();

    void setDeleteRevision(TypedComplexAttr2 value);
}
