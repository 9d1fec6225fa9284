/*
 * Holds four separate lists of TypedValue items for a non-graphic CAD object and exposes each one
 * through a getter and setter pair. The constructor sets the base flags and starts every list
 * empty, so a getter returns null only after its setter has been given null. Visitors reach the
 * object through accept, which passes this instance to the visitor's visit overload.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/// <summary>
/// Entity collections
/// </summary>
public class EntityCollections extends CadNonGraphicObject {
    //'Entity collections' entity properties
    private List<TypedValue> primaryEntities;
    private List<TypedValue> secondaryEntities;
    private List<TypedValue> tertiaryEntities;
    private List<TypedValue> quaternaryEntities;

    /**
     * Each instance gets four new empty lists of its own, so adding to one object's list never
     * touches the lists of another object built by this constructor.
     */
    public EntityCollections() {
        setFlags(82);
        this.primaryEntities = new List<TypedValue>();
        this.secondaryEntities = new List<TypedValue>();
        this.tertiaryEntities = new List<TypedValue>();
        this.quaternaryEntities = new List<TypedValue>();
    }

    /**
     * Quaternary entities.
     */
    public final List<TypedValue> getQuaternaryEntities() {
        return quaternaryEntities;
    }

    /**
     * Replaces the list reference outright, and the same holds for the other setters: code still
     * holding the old list keeps editing a list this object no longer returns.
     */
    public final void setQuaternaryEntities(List<TypedValue> value) {
        quaternaryEntities = value;
    }

    /**
     * Tertiary entities.
     */
    public final List<TypedValue> getTertiaryEntities() {
        return tertiaryEntities;
    }

    public final void setTertiaryEntities(List<TypedValue> value) {
        tertiaryEntities = value;
    }

    /**
     * Secondary entities.
     */
    public final List<TypedValue> getSecondaryEntities() {
        return secondaryEntities;
    }

    public final void setSecondaryEntities(List<TypedValue> value) {
        secondaryEntities = value;
    }

    /**
     * Primary entities.
     */
    public final List<TypedValue> getPrimaryEntities() {
        return primaryEntities;
    }

    public final void setPrimaryEntities(List<TypedValue> value) {
        primaryEntities = value;
    }

    @Override
    public void accept(DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
