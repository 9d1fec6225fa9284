package com.belvovio.signature.internal.ported.core.imaging.internal.raster;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.MathUtils;

/**
* Represents the left, right, top, bottom of a rectangular bounds.
*/

public class Bounds {
	
	/**
	 * RightEdge
	 */
    private int right;
    
    /**
	 * LeftEdge
	 */
    private int left;
    
    /**
	 * BottomEdge
	 */
    private int bottom;
    
    /**
	 * TopEdge
	 */
    private int top;

    public Bounds() {
        this.bottom = 0;
        this.top = 0;
        this.right = 0;
        this.left = 0;
    }

	/**
	 * Takes a size, not a far corner. For example, (2, 3, 4, 5) stores right 6 and bottom 8. Sums
	 * that pass the int range wrap around.
	 */
	public Bounds(int left, int top, int width, int height) {
        this.setLeftEdge(left);
        this.setTopEdge(top);
        this.setRightEdge(left + width);
        this.setBottomEdge(top + height);
    }
	
	/*
	 * Gets or sets the X coordinate of the right bounds of this bounds.
	 */
	public int getRight() {
		return this.getRightEdge();
	}
	
	/**
	 * setRight/setRightEdge and the other pairs write the same field. The guard only skips writing
	 * an equal value.
	 */
	public void setRight(int value) {
		if (this.right != value) {
			this.setRightEdge(value);
		}
	}
	
	/*
	 * Gets or sets the X coordinate of the right bounds of this bounds.
	 */
	public int getRightEdge() {
		return right;
	}

	public void setRightEdge(int value) {
		if (this.getRightEdge() != value) {
			this.right = value;
		}
	}

	/*
	 * Gets or sets the X coordinate of the left bounds of this bounds.
	 */
	public int getLeft() {
		return this.getLeftEdge();
	}
	
	public void setLeft(int value) {
		if (this.left != value) {
			this.setLeftEdge(value);
		}
	}
	
	/*
	 * Gets or sets the X coordinate of the left bounds of this bounds.
	 */
	public int getLeftEdge() {
		return left;
	}

	public void setLeftEdge(int value) {
		if (this.getLeftEdge() != value) {
			this.left = value;
		}
	}

	/*
	 * Gets or sets the Y coordinate of the bottom bounds of this bounds.
	 */
	public int getBottom() {
		return this.getBottomEdge();
	}
	
	public void setBottom(int value) {
		if (this.bottom != value) {
			this.setBottomEdge(value);
		}
	}
	
	/*
	 * Gets or sets the Y coordinate of the bottom bounds of this bounds.
	 */
	public int getBottomEdge() {
		return bottom;
	}

	public void setBottomEdge(int value) {
		if (this.getBottomEdge() != value) {
			this.bottom = value;
		}
	}

	/*
	 * Gets or sets the Y coordinate of the top bounds of this bounds.
	 */
	public int getTop() {
		return this.getTopEdge();
	}
	
	public void setTop(int value) {
		if (this.top != value) {
			this.setTopEdge(value);
		}
	}

	/*
	 * Gets or sets the Y coordinate of the top bounds of this bounds.
	 */
	public int getTopEdge() {
		return top;
	}

	public void setTopEdge(int value) {
		if (this.getTopEdge() != value) {
			this.top = value;
		}
	}
	
	/*
	 * Tests whether this {@link Bounds} encloses no area.
	 */
	public boolean isEmpty() {
		// A zero or negative width or height counts as empty, e.g. left 5 with right 5.
		return (this.getLeftEdge() >= this.getRightEdge()) || (this.getTopEdge() >= this.getBottomEdge());
	}
	
	/*
	 * Area
	 */
	public long area() {
		// The height is masked to an unsigned long before multiplying, so the product is long and
		// does not wrap at the int range, e.g. 70000 by 70000 gives 4900000000.
		return (this.getRightEdge() - this.getLeftEdge()) * (this.getBottomEdge() - this.getTopEdge() & 0xFFFFFFFFL);
	}
	
	/*
	 * Gets height of bottom of a rectangular bounds.
	 */
	public int getHeight() {
		return getBottomEdge() - getTopEdge();
	}
	
	/*
	 * Gets the width of the right bounds of a rectangular bounds.
	 */
	public int getWidth() {
		return getRightEdge() - getLeftEdge();
	}
	
	/*
	 * Converts bounds to rectangle.
	 * <p>
	 * return - {@link Rectangle}
	 */
    public static Rectangle toRectangle(final Bounds RHS) {
        return new Rectangle(RHS.getLeftEdge(), RHS.getTopEdge(), RHS.getWidth(), RHS.getHeight());
    }
    
    /*
     * Copy.
     */
    public Bounds copy()
    {
    	 // Passes width and height so the constructor rebuilds the same right and bottom edges.
    	 return new Bounds(getLeftEdge(), getTopEdge(), getWidth(), getHeight()); 
    }
    
	public void clear() {
		this.setBottomEdge(0);
		this.setLeftEdge(0);
		this.setRightEdge(0);
		this.setTopEdge(0);
	}
	
	public boolean contains(int x, int y) {
		return (x >= this.getLeftEdge()) && (x < this.getRightEdge()) && (y >= this.getTopEdge()) && (y < this.getBottomEdge());
	}
	
	public boolean containsBounds(Bounds bounds) {
		// An empty bounds is contained by any bounds, even an empty one. Otherwise the top-left
		// corner and the last pixel (right - 1, bottom - 1) must both be inside.
		return (bounds.isEmpty()) || ((this.contains(bounds.getLeftEdge(), bounds.getTopEdge())) && (this.contains(bounds.getRightEdge() - 1, bounds.getBottomEdge() - 1)));
	}
	
	@Override
	public boolean equals(Object obj) {
		if ((obj instanceof Bounds) == false)
			return false;
		
		Bounds bounds = (Bounds)obj;
		boolean isEmptyThis = this.isEmpty();
		boolean isEmptyBounds = bounds.isEmpty();
		
		// All empty bounds are equal whatever their coordinates. Non-empty ones must match on all
		// four edges.
		return ((isEmptyThis == true) && (isEmptyBounds == true)) || ((this.getLeftEdge() == bounds.getLeftEdge()) && (this.getRightEdge() == bounds.getRightEdge()) && (this.getTopEdge() == bounds.getTopEdge()) && (this.getBottomEdge() == bounds.getBottomEdge()));
	}
	
	@Override
	public int hashCode() {
		// All empty bounds are equal, so they share one hash.
		if (this.isEmpty())
			return 0;
		return ((this.getLeftEdge() * 31 + this.getTopEdge()) * 31 + this.getRightEdge()) * 31 + this.getBottomEdge();
	}
	
	/*
	 * Inflates.
	 */
	public boolean inflate(int x, int y) {
		// Negative x or y shrinks the bounds. If the result is empty, all edges are set to 0 and
		// false is returned, e.g. (0, 0, 4, 4) inflated by -2.
		this.setLeftEdge(this.getLeftEdge() - x);
		this.setRightEdge(this.getRightEdge() + x);
		this.setTopEdge(this.getTopEdge() - y);
		this.setBottomEdge(this.getBottomEdge() + y);
		
		if (this.isEmpty() == false)
			return true;
		else
		{
			bottom = 0;
			top = 0;
			right = 0;
			left = 0;
			return false;
		}
	}
	
	public boolean intersect(Bounds bounds1, Bounds bounds2) {
		// Each edge reads only the same edge of both inputs, so this may also be passed as bounds1
		// or bounds2. An empty result is zeroed and false is returned.
		this.setLeftEdge(MathUtils.max(bounds1.getLeftEdge(), bounds2.getLeftEdge()));
		this.setRightEdge(MathUtils.min(bounds1.getRightEdge(), bounds2.getRightEdge()));
		this.setTopEdge(MathUtils.max(bounds1.getTopEdge(), bounds2.getTopEdge()));
		this.setBottomEdge(MathUtils.min(bounds1.getBottomEdge(), bounds2.getBottomEdge()));
		
		if (this.isEmpty() == false) {
			return true;
		} else {
			bottom = 0;
			top = 0;
			right = 0;
			left = 0;
			return false;
		}
	}
	
	/*
     * Sets this bounds to the union of the two given bounds.
     * Returns whether the resulting bounds is not empty.
	 */
	public boolean unite(Bounds bounds1, Bounds bounds2) {
		// An empty input is skipped so its coordinates cannot stretch the union. If both are
		// empty, bounds2 is copied and false is returned.
		if (bounds1.isEmpty()) {
			this.setLeftEdge(bounds2.getLeftEdge());
			this.setRightEdge(bounds2.getRightEdge());
			this.setTopEdge(bounds2.getTopEdge());
			this.setBottomEdge(bounds2.getBottomEdge());
			return !this.isEmpty();
		} else if (bounds2.isEmpty()) {
			this.setLeftEdge(bounds1.getLeftEdge());
			this.setRightEdge(bounds1.getRightEdge());
			this.setTopEdge(bounds1.getTopEdge());
			this.setBottomEdge(bounds1.getBottomEdge());
			return !this.isEmpty();
		} else {
			this.setLeftEdge(MathUtils.min(bounds1.getLeftEdge(), bounds2.getLeftEdge()));
			this.setRightEdge(MathUtils.max(bounds1.getRightEdge(), bounds2.getRightEdge()));
			this.setTopEdge(MathUtils.min(bounds1.getTopEdge(), bounds2.getTopEdge()));
			this.setBottomEdge(MathUtils.max(bounds1.getBottomEdge(), bounds2.getBottomEdge()));
		}
		return true;
	}
	
	/*
	 * Moves.
	 */
    public boolean offset(int x, int y) { 
    	// Empty bounds are not moved; they are zeroed and false is returned.
    	if (this.isEmpty() == false) {
    		this.setLeftEdge(this.getLeftEdge() + x);
    		this.setRightEdge(this.getRightEdge() + x);
    		this.setTopEdge(this.getTopEdge() + y); 
    		this.setBottomEdge(this.getBottomEdge() + y);
    		return true;
    	} else {
			bottom = 0;
			top = 0;
			right = 0;
			left = 0;
    		return false;
    	}
    }
    
}
