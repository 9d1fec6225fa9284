/*
 * Spline entity whose only own member reports type code 132.
 */
package com.belvovio.signature.internal.cad.entities;

public class Spline extends UnderlayEntity {
    @Override
    public int getTypeCode() {
        return 132;
    }
}
