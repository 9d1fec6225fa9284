/*
 * Holds three int coordinates, set by the constructor and left as package-visible, mutable fields.
 */
package com.belvovio.signature.internal.layout5;

    final class Vector32
    {
	    int xCoord;
	    int yCoord;
	    int zCoord;
	    Vector32(int xCoord, int yCoord, int zCoord)
	    {
	    	this.xCoord = xCoord;
	    	this.yCoord = yCoord;
	        this.zCoord = zCoord;
	    }
    }
