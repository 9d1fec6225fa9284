/*
 * Holds mutable rendering state in package-visible fields that other classes read and write
 * directly. The constructor sets defaults and creates the transform objects. Before the path
 * fields are used, initialize must be called with a shape group.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;

class RenderState
{
	int baseValue;

	int offset = 0;
	int order;
	boolean flipped = false;
	double angle;
	double[] coefficients;
	PsOperandStack history = new PsOperandStack();
	Dictionary<Integer, Integer> indexMap = new Dictionary<Integer, Integer>();

	UnitVector transform;
	UnitVector inverse;
	Transform pathA;
	Transform pathB;
	UnitVector identity;

	double tolerance;
	double precision;
	boolean closed;
	int segmentCount;
	int retryCount;
	int stepIndex;
	int phase;

	BitmapException currentPath;
	BitmapException firstPath;
	BitmapException secondPath;
	BitmapException thirdPath;
	BitmapException fourthPath;

	public RenderState()
	{
		// Java already zero-fills new double arrays, so this loop only makes the starting values
		// explicit.
		coefficients = new double[4];
		for (int i = 0; i < 4; i++)
		{
			coefficients[i] = 0.0;
		}

		transform = new UnitVector();
		transform.normalize(1.0, 0.0);
		inverse = new UnitVector();
		inverse.normalize(1.0, 0.0);
		identity = new UnitVector();
		identity.normalize(1.0, 0.0);
		pathA = new MatrixTransform();
		pathB = new MatrixTransform();

		tolerance = 0.0;
		precision = 0.0;
		closed = true;
		segmentCount = 1;
		order = 1;
		baseValue = 1;
	}

	/**
	 * The path fields start out null, so this call must come before any code reads them.
	 */
	public void initialize(ShapeGroup shapeGroup)
	{
		// This cast throws ClassCastException if the group's source is not a GlyphOutline.
		firstPath = new BitmapException((GlyphOutline) shapeGroup.getSource());
		// All four path fields point to the same instance, so a change made through one is seen
		// through the others.
		currentPath = firstPath;
		secondPath = firstPath;
		thirdPath = firstPath;
		fourthPath = firstPath;
	}
}
