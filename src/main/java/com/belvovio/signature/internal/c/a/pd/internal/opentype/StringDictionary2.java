/*
 * Keeps a set of strings as a dictionary that maps each string to itself. A read-only flag is
 * toggled by makeReadOnly and makeWritable and reported by isReadOnly; add and the other methods
 * here never check the flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

class StringDictionary2 extends Dictionary2<String, String>
{
    private boolean readOnly;
    
    public StringDictionary2() {
    }
    
    public void add(final String item) {
        super.addItem(item, item);
    }
    
    public boolean contains(final String item) {
        return super.containsKey(item);
    }
    
    public int count() {
        return super.getKeys().size();
    }
    
    @Override
    public boolean isReadOnly() {
        return this.readOnly;
    }
    
    void makeWritable() {
        this.readOnly = false;
    }
    
    void makeReadOnly() {
        this.readOnly = true;
    }
}
