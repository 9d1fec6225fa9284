/*
 * Gives typed read access to numbered property slots of an AbstractValueAccessor built over a
 * StyleProperties2. Each getter unboxes getValueAt for one fixed index. A slot holding null throws
 * NullPointerException, and a slot of another boxed type throws ClassCastException.
 */
package com.belvovio.signature.internal.layout5;

final class ShapeProperties2 extends AbstractValueAccessor
{
    public ShapeProperties2(final StyleProperties2 referencedProperties) {
        super(referencedProperties);
    }
    
    final int getIntProperty3() {
        // The casts are to wrapper types, so a slot holding Integer 5 read through a Double getter
        // fails with ClassCastException instead of widening to 5.0.
        return (Integer) this.getValueAt(3);
    }
    
    final double getDoubleProperty4() {
        return (Double) this.getValueAt(4);
    }
    
    final boolean getBoolProperty11() {
        return (Boolean) this.getValueAt(11);
    }
    
    final int getIntProperty21() {
        return (Integer) this.getValueAt(21);
    }
    
    final double getDoubleProperty26() {
        return (Double) this.getValueAt(26);
    }
    
    final int getIntProperty27() {
        return (Integer) this.getValueAt(27);
    }
    
    final double getDoubleProperty35() {
        return (Double) this.getValueAt(35);
    }
    
    final double getDoubleProperty37() {
        return (Double) this.getValueAt(37);
    }
    
    final int getIntProperty39() {
        return (Integer) this.getValueAt(39);
    }
    
    final boolean getBoolProperty43() {
        return (Boolean) this.getValueAt(43);
    }
    
    final boolean getBoolProperty58() {
        return (Boolean) this.getValueAt(58);
    }
    
    final boolean getBoolProperty59() {
        return (Boolean) this.getValueAt(59);
    }
    
    final boolean getBoolProperty60() {
        return (Boolean) this.getValueAt(60);
    }
    
    final boolean getBoolProperty61() {
        return (Boolean) this.getValueAt(61);
    }
    
    final boolean getVisible() {
        // getVisible follows the same pattern as the numbered getters and reads slot 65.
        return (Boolean) this.getValueAt(65);
    }
}
