package com.belvovio.signature.internal.c.a.s.internal.actions;

import com.belvovio.signature.internal.c.a.s.internal.contracts.Marker;

/** 
 Base class for all actions.
*/
public abstract class Action
{
    private String name;
    
    /** 
     Name attribute is just and entity name, and it can be auto-generated if it's not defined.
     
    */
    public final void setName(String value)
    {
        name = value;
    }
    
    public final String getName()
    {
        return name;
    }
    
    private Marker owner;
    
    public final void setOwner(Marker value)
    {
        owner = value;
    }
    
    /**
     * The default null key makes ActionRegistry.generateKey throw, so unnamed actions need a
     * subclass that overrides this.
     */
    public String getKey()
    {
        return null;
    }
    
    /** 
     Action should know to compare itself with other action. It used to link actions in document.
     
     @param action The action.
     @return If actions matches, returns true
    */
    public abstract boolean matches(Action action);
    
    public final boolean hasName()
    {
        // An unnamed action gets a generated name when it is registered.
        return name != null;
    }
}
