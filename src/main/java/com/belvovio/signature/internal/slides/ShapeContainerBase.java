/*
 * Base for shape containers that add themselves to their owner's child list and build their record
 * container on demand. A new container starts dirty with no writer. getTargetContainer calls the
 * createContainer hook only while no container exists, and throws if none was made.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.ppt.records.ContainerRecord4;
import com.belvovio.signature.internal.util2.TypeHelper;

class ShapeContainerBase {
    private boolean dirty;
    private FillTarget writer;
    protected Object target;
    protected ContainerRecord4 targetContainer;
    protected ShapeGroupFlattener owner;

    ShapeContainerBase(ShapeGroupFlattener owner) {
        setDirty(true);
        this.owner = owner;

        setWriter(null);
        // Table shape owners do not get this container as a child; a null owner is allowed and
        // also skips registration.
        if (TypeHelper.isInstance(this.owner, TableShape.class)) {
            return;
        }

        if (this.owner != null) {
            this.owner.getChildren().addItem(this);
        }
    }

    /**
     * Does nothing here, so unless an override sets targetContainer, getTargetContainer throws
     * NullReferenceException.
     */
    void createContainer() {
    }

    final ContainerRecord4 getTargetContainer() {
        if (targetContainer == null) {
            createContainer();
        }

        if (targetContainer == null) {
            throw new NullReferenceException("TargetConteiner for shape serialization is not created!");
        }

        return targetContainer;
    }

    /**
     * Null without an owner; getBoundsRect returns the same value.
     */
    ShapeVisibilityContext getOwnerBounds() {
        return (owner != null) ? owner.getVisibilityContext() : null;
    }

    final ShapeGroupFlattener getOwner() {
        return owner;
    }

    final ShapeVisibilityContext getBoundsRect() {
        return getOwnerBounds();
    }

    final boolean isOwnerHidden() {
        // Reports true without an owner; otherwise returns the owner's hasSource result.
        if (owner == null) {
            return true;
        }

        return owner.hasSource();
    }

    final boolean isDirty() {
        return dirty;
    }

    final void setDirty(boolean value) {
        dirty = value;
    }

    final void setWriter(FillTarget value) {
        writer = value;
    }
}
