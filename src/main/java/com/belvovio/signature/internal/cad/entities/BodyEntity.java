/*
 * Underlay entity variant whose only own behaviour is reporting type code 134.
 */
package com.belvovio.signature.internal.cad.entities;

public class BodyEntity extends UnderlayEntity {
    @Override
    public int getTypeCode() {
        return 134;
    }
}
