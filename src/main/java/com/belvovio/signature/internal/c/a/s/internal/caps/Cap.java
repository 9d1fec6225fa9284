/*
 * Contract for caps: prepare sets up the geometry and trims the outline, stroke adds the joining
 * points, and fill draws the cap shape.
 */
package com.belvovio.signature.internal.c.a.s.internal.caps;

public interface Cap
{
	void prepare();
	void stroke();
	void fill();
}
