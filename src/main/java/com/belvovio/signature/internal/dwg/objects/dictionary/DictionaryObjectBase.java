package com.belvovio.signature.internal.dwg.objects.dictionary;

import com.belvovio.signature.internal.cad.entities.OwnedObjectEntity;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

/**
 * Provides methods and properties for dwg dictionary object base type
 */
public abstract class DictionaryObjectBase extends OwnedObjectEntity {
    /**
     * The hard owner flag
     */
    private short hardOwnerFlag;
    /**
     * The cloning flag
     */
    private short cloningFlag;
    
    /**
     * Initializes a new instance of the DictionaryObjectBase class.
     */
    public DictionaryObjectBase() {
        // Both lists are installed here so getReactors3 and getXDictionaryEntries return an empty
        // list, not null, before any setter runs. Subclass constructors run after this one.
        setReactors2(new ItemList2<String>());
        setXDictionaryEntries(new ItemList2<DictionaryEntry2<Integer, String>>());
    }
    
    /**
     * Gets the hard owner flag
     *
     * @return the hard owner flag
     */
    @EntityLabel(name = "getHardOwnerFlag")
    public final short getHardOwnerFlag() {
        return hardOwnerFlag;
    }
    
    /**
     * Sets the hard owner flag
     *
     */
    @EntityLabel(name = "setHardOwnerFlag")
    public final void setHardOwnerFlag(short value) {
        // Stored as given, with no range check.
        this.hardOwnerFlag = value;
    }
    
    /**
     * Gets the cloning flag
     *
     * @return the cloning flag
     */
    @EntityLabel(name = "getCloningFlag")
    public final short getCloningFlag() {
        return cloningFlag;
    }
    
    /**
     * Sets the cloning flag
     *
     */
    @EntityLabel(name = "setCloningFlag")
    public final void setCloningFlag(short value) {
        this.cloningFlag = value;
    }
    
    /**
     * The Container for reactors
     */
    private ItemList2<String> reactors3;
    
    /**
     * Gets the reactors
     *
     * @return the reactors
     */
    public final ItemList2<String> getReactors3() {
        // Returns the live list, so items the caller adds change this object.
        return reactors3;
    }
    
    /**
     * Sets the reactors
     *
     */
    public final void setReactors2(ItemList2<String> value) {
        // Keeps the reference as given; passing null makes getReactors3 return null.
        this.reactors3 = value;
    }
    
    /**
     * The container for x dictionary entries
     */
    private ItemList2<DictionaryEntry2<Integer, String>> xDictionaryEntries;
    
    /**
     * Gets the x dictionary entries
     *
     * @return the x dictionary entries
     */
    public final ItemList2<DictionaryEntry2<Integer, String>> getXDictionaryEntries() {
        return xDictionaryEntries;
    }
    
    /**
     * Sets the x dictionary entries
     *
     */
    public final void setXDictionaryEntries(ItemList2<DictionaryEntry2<Integer, String>> value) {
        // Same rule: the reference is stored as is, and null is accepted.
        this.xDictionaryEntries = value;
    }
}
