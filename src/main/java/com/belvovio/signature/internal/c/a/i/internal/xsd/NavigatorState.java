/*
 * Holds six integer link fields and supports copying, value equality and hashing over them. A
 * static initializer registers a factory with TypeHelper, so instances can be created through the
 * registered ObjectCreator. clone and Clone both return a fresh instance filled by copyTo.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

class NavigatorState extends com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase {
    static {
        com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.register(NavigatorState.class, new com.belvovio.signature.internal.c.a.i.internal.hashing.ObjectCreator() 
        {
            public NavigatorState newInstance() {
                return new NavigatorState();
            }
            
            @Override
            public Object create() {
                return newInstance();
            }
        });
    }
    
    public int parent;
    public int nextSibling;
    public int firstChild;
    public int lastChild;
    public int firstAttribute;
    public int firstNamespace;

    public NavigatorState() {
    }

    public void copyTo(NavigatorState target) {
        target.parent = this.parent;
        target.nextSibling = this.nextSibling;
        target.firstChild = this.firstChild;
        target.lastChild = this.lastChild;
        target.firstAttribute = this.firstAttribute;
        target.firstNamespace = this.firstNamespace;
    }

    public NavigatorState copy() {
        NavigatorState loc1 = new NavigatorState();
        this.copyTo(loc1);
        return loc1;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        // target must be a NavigatorState, or the cast throws ClassCastException.
        this.copyTo((NavigatorState) target);
    }

    private boolean equalsFields(NavigatorState rv) {
        return rv.parent == this.parent && rv.nextSibling == this.nextSibling && rv.firstChild == this.firstChild && rv.lastChild == this.lastChild && rv.firstAttribute == this.firstAttribute && rv.firstNamespace == this.firstNamespace;
    }

    @Override
    public boolean equals(Object obj) {
        // Two states are equal when all six fields match, and other types give false. A null
        // argument trips the assert first when assertions are enabled, and returns false
        // otherwise.
        boolean rv = false;

        assert obj != null;
        if (com.belvovio.signature.internal.array.TypeUtils.referenceEquals(null, obj)) {
            rv = false;
        } else if (com.belvovio.signature.internal.array.TypeUtils.referenceEquals(this, obj)) {
            rv = true;
        }
        else if (!(obj instanceof NavigatorState)) {
            rv = false;
        } else {
            rv = this.equalsFields((NavigatorState) ((obj instanceof NavigatorState) ? obj : null));
        }
        return rv;
    }

    /**
     * Delegates to a.equals, so a must not be null.
     */
    public static boolean equal(NavigatorState a, NavigatorState b) {
        return a.equals(b);
    }

    @Override
    public int hashCode() {
        // Folds the six fields in declaration order with multiplier 31, wrapping on int overflow.
        // For example, parent 1 with all others 0 gives 31^5 = 28629151. Equal states always
        // produce the same hash.
        int h = 0;

        h = h * 31 + this.parent;
        h = h * 31 + this.nextSibling;
        h = h * 31 + this.firstChild;
        h = h * 31 + this.lastChild;
        h = h * 31 + this.firstAttribute;
        h = h * 31 + this.firstNamespace;

        return h;
    }
}
