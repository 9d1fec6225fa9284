/*
 * Looks up a named FormulaFunction once, at construction, and wraps what it returns. resolve,
 * literal and alternate turn the returned Declaration into a FontPropertyList; resolve and
 * alternate give null when the function returns none. The ownership flag is only stored and
 * reported back.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.ref.RefInt;

/**
 * Lightweight wrapper that pairs a PropertyRegistry handle with an ownership flag.
 */
final class NamedHandle 
{
	private FormulaFunction handle;
    private boolean ownsHandle;
    
    NamedHandle(String name, boolean ownsHandle)
    {
        this.handle = PropertyRegistry.lookup(name);
        this.ownsHandle = ownsHandle;
    }
    
    final FontPropertyList resolve(ValueList values, int start, boolean inherits, boolean custom, RefInt consumed)
    {
    	Declaration decl;
        // consumed is handed straight to the function, so anything it records there reaches the
        // caller.
        if ((decl = handle.evaluate(values, start, inherits, custom, consumed)) != null)
            return new FontPropertyList(decl);
        return null;
    }
    
    final FontPropertyList literal(boolean inherits) 
    { 
    	return new FontPropertyList(handle.resolveLiteral(inherits)); 
    }
    
    final FontPropertyList alternate(boolean inherits)
    {
    	Declaration decl;
        if ((decl = handle.resolveAlternate(inherits)) != null)
            return new FontPropertyList(decl);
        return null;
    }
    
    final boolean isOwned() 
    { 
    	return ownsHandle; 
    }
    
    final String getHandleName() 
    { 
    	FormulaFunction f; 
    	return (f = handle).getName();
    }
}
