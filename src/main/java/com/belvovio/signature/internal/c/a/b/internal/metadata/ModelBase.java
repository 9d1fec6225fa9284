/*
 * Base class in which every getter and type check throws NotSupportedException2, so a subclass
 * must override each member it means to support, and any call that reaches this class's version
 * fails.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.collections4.Hashtable2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;

public abstract class ModelBase {

    /**
     * Not abstract, so subclasses compile without overriding this, but calling the version here
     * always throws.
     */
    public StyleNode getTemplate() {
        throw new NotSupportedException2();
    }
    public Hashtable2 getSource() {
        throw new NotSupportedException2();
    }
    public Hashtable2 getTarget() {
        throw new NotSupportedException2();
    }
    public Hashtable2 getOutput() {
        throw new NotSupportedException2();
    }
    public Settings getSettings() {
        throw new NotSupportedException2();
    }

    public boolean supports(ManagedType type) {
        throw new NotSupportedException2();
    }

    public TypeBinding resolve(ManagedType type) {
        throw new NotSupportedException2();
    }


}
