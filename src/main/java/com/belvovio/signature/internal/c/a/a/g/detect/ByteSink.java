/*
 * Abstract sink that receives byte arrays inside blocks opened and closed with a nesting level.
 */
package com.belvovio.signature.internal.c.a.a.g.detect;

public abstract class ByteSink {
    public abstract void beginBlock(int level);
    
    public abstract void writeBytes(byte[] data);
    
    public abstract void endBlock(int level);
}
