/*
 * Single float check; the shown implementations throw rather than return false.
 */
package com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.helpers;

public interface FloatValidator
{
    boolean validate(float value);
}
