/*
 * Mutable holder for a block reference: an int size, an int type and a long position, each with a
 * plain getter and setter and no validation.
 */
package com.belvovio.signature.internal.c.a.a.g.model;

public class BlockRef {
	 private int size;
    
	 public int getSize() {
	    	return size;
	 }
	    
	 public void setSize(int value) {
	    	 size=value;
	}
	 
    private int type;
    
    public int getType() {
        return type;
    }
    
    public void setType(int value) {
    	type=value;
    }
    
    private long position;
    public long getPosition() {
        return position;
    }
    
    public void setPosition(long value) {
    	position=value;
    }
}
