package com.belvovio.signature.internal.shapes4;

//Hold data to internally process shape anchors
class ShapeAnchor {
	Worksheet worksheet;
	int index;
	// Holds anchored shape x and y coordinates and width and height
	double x;
    double y;
    double width;
    double height;
	String name;
	Shape shape;
	
	/**
	 * Only the worksheet is set here. The other fields keep 0 or null until they are assigned.
	 */
	ShapeAnchor(Worksheet worksheet) {
		this.worksheet = worksheet;
	}
}
