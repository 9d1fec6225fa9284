/*
 * Contract for records that report their byte length and a single-byte code.
 */
package com.belvovio.signature.internal.shapes4;

interface SizedRecord
{
    int getLength();
    
    byte getCode();
}
