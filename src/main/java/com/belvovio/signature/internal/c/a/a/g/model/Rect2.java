/*
 * Rectangle stored as four int edges (left, top, right and bottom), each with a getter and setter.
 * No width or height is derived, and nothing checks that left is at most right or top at most
 * bottom.
 */
package com.belvovio.signature.internal.c.a.a.g.model;

public class Rect2 extends Record {

	    private int left;
	    public int getLeft()
	    {
	        return this.left;
	    }
	    public void setLeft(int value)
	    {
	        this.left = value;
	    }

	    private int top;
	    public int getTop()
	    {
	        return this.top;
	    }
	    public void setTop(int value)
	    {
	        this.top = value;
	    }

	    private int right;
	    public int getRight()
	    {
	        return this.right;
	    }
	    public void setRight(int value)
	    {
	        this.right= value;
	    }
	    
	    private int bottom;
	    public int getBottom()
	    {
	        return this.bottom;
	    }
	    public void setBottom(int value)
	    {
	        this.bottom = value;
	    }
}
