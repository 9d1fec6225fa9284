/*
 * Base for character cursors: subclasses supply hasNext and nextChar, and the defaults here route
 * peekChar and getValue through nextChar, reject removal with NotSupportedException2 and ignore
 * replacement. deepClone copies through Object.clone via cloneCursor, which subclasses can
 * override.
 */
package com.belvovio.signature.internal.c.a.pd.internal.delegating;

import com.belvovio.signature.internal.html.rendering.TextIterator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

public abstract class CharCursor implements TextIterator, DeepCloneable, Cloneable {
    
    @Override
    public abstract boolean hasNext();
    
    public abstract char nextChar();
    
    public Character peekChar() {
        return this.nextChar();
    }
    
    @Override
    public void removeChar() {
        throw new NotSupportedException2();
    }
    
    public void replaceChar(char ch) {
        
    }
    
    @Override
    public Object deepClone() {
        return this.cloneCursor();
    }
    
    protected Object cloneCursor() {
        try {
            return this.clone();
        } 
        catch (CloneNotSupportedException e) {
            // Not expected because the class implements Cloneable; it is rethrown unchecked so
            // deepClone needs no throws clause.
            throw new IllegalStateException(e);
        }
    }

    
    @Override
    public Object getValue() {
        return this.peekChar();
    }
}
