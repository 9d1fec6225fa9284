/*
 * Records a name, index and flags; the three is-methods return fixed answers. copy builds a new
 * run holding the same three fields, while assign overwrites this run's fields from another, which
 * must not be null.
 */
package com.belvovio.signature.internal.shapes4;

class StyleRun
{
    String name;
    int index;
    int flags;
    
    StyleRun() {
    }
    
    StyleRun(final String name, final int index) {
        this.name = name;
        this.index = index;
    }
    
    boolean isSimple() {
        return true;
    }
    
    boolean isComplex() {
        return false;
    }
    
    boolean isEmpty() {
        return false;
    }
    
    StyleRun copy() {
        final StyleRun run = new StyleRun(this.name, this.index);
        run.flags = this.flags;
        return run;
    }
    
    void assign(final StyleRun source) {
        this.name = source.name;
        this.index = source.index;
        this.flags = source.flags;
    }
}
