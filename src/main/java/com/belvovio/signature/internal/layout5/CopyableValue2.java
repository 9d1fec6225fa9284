/*
 * Makes shallow memberwise copies through Object.clone. Implementing Cloneable lets clone succeed,
 * and any CloneNotSupportedException is rethrown unchecked.
 */
package com.belvovio.signature.internal.layout5;

final class CopyableValue2 implements Cloneable
{
    final CopyableValue2 copy() {
        return (CopyableValue2)memberwiseClone();
    }
    
    private Object memberwiseClone() {
        try {
            return this.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
