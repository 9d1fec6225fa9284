/*
 * Mutable holder of three public fields, with copy, clone and field-by-field equality. copy, clone
 * and Clone each return a new instance filled by copyTo, and CloneTo copies into an existing one.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

public class Settings extends CloneBase {
    
    public boolean enabled;
    
    public int index;
    
    public String label;
    
    public void copyTo(Settings destination){
        if (destination == null) {
            destination = new Settings();
        }
        
        destination.enabled = enabled;
        destination.index = index;
        // The copy shares the label reference rather than duplicating it.
        destination.label = label;
    }
    
    public Settings copy(){
        Settings dest = new Settings();
        this.copyTo(dest);
        return dest;
    }
    
    @Override
    public Object clone(){
        return copy();
    }
    
    private boolean equalsFields(Settings other){
        if (other.enabled != this.enabled) return false;
        if (other.index != this.index) return false;
        if (!ObjectTypes.areEqual(other.label, this.label)) return false;
        return true;
    }
    
    @Override
    public boolean equals(Object object){
        if (ObjectTypes.referenceEquals(null, object)) {
            return false;
        }
        if (ObjectTypes.referenceEquals(this, object)) {
            return true;
        }
        // instanceof also admits subclasses, and only the three fields decide equality.
        if (!(object instanceof Settings)) {
            return false;
        }
        return equalsFields((Settings)object);
    }
    
    public static boolean equal(Settings left, Settings right){
        // left must not be null, or the call throws NullPointerException.
        return left.equals(right);
    }
    
    @Override
    public void CloneTo(Object dest) {
        // dest must be a Settings, or the cast throws ClassCastException.
        copyTo((Settings)dest);
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

}
