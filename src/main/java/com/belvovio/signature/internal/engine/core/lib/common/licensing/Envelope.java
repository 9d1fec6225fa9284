/*
 * Holds a checksum, a key object and a payload object that the licensing readers unpack.
 */
package com.belvovio.signature.internal.engine.core.lib.common.licensing;

public class Envelope {
    public int checksum;
    public Object key;
    public Object payload;
}
