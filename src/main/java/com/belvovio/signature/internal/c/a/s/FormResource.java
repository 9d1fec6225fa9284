/*
 * Builds a 3D mesh for an extruded chart path. The depth, scale, mirror mode and texture settings
 * come from PathExtruder. buildMesh either hands those settings straight to a Mesh constructor or,
 * when the flag is off, builds the shape once and lets the front and side face passes fill an
 * empty mesh. The mirror mode chooses both the rectangle used for the shape and the formulas that
 * place front and back vertices.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.geometry4.Bounds;
import com.belvovio.signature.internal.geometry4.Mesh;
import com.belvovio.signature.internal.c.a.s.internal.mesh.MeshFactory;
import com.belvovio.signature.internal.geometry4.Vector2;
import com.belvovio.signature.internal.geometry4.Vector3;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

/** 
 Creates a mesh from a form geometry.
 
*/

class FormResource extends PathExtruder
{
	/**
	 * Starts true, which sends buildMesh to the direct Mesh constructor.
	 */
	private boolean useDirectMesh = true;

	/** 
	 Initializes a new instance of the FormResource class.
	 
	*/
	public FormResource(GraphicsPath2 path, float depth, float scale, int mirrorMode, FloatPoint2 rotationCenter, Nullable<Vector2> texture)
	{
		super(path, depth, scale, mirrorMode, rotationCenter, texture);
	}

	/** 
	 Build a mesh from the form.
	 
	*/
	@Override
	public Mesh buildMesh()
	{
		if (useDirectMesh)
		{
			return new Mesh(this.path, this.depth, this.scale, 6, this.capMode, null, false, this.capped, this.texCoords.copy());
		}
		else
		{
			Mesh mesh = new Mesh();

			// Built before either face pass, since both read this shape.
			Bounds pathShape = createPathShape();

			addFrontFaces(mesh, pathShape);

			addSideFaces(mesh, pathShape);

			return mesh;
		}
	}

	@Override
	protected Bounds createPathShape()
	{
		GraphicsPath2 pathShape = new GraphicsPath2();

		//determine the method of creating path and ratio
		if (ChartStyleChecker.isHorizontalMirror(mirrorMode))
		{
			// The rectangle height is the absolute scale, so a scale of -2 still gives a height of
			// 2.
			pathShape.addRectangle(new RectangleF2(getLeft(), 0, getWidth(), MathUtil.abs(scale)));
			// Without texture coordinates the horizontal case falls through to the vertical check
			// instead of returning here.
			if (texCoords.getHasValue())
			{
				return MeshFactory.create(pathShape, capped, new Nullable<Vector2>(new Vector2(texCoords.getValue().getX(), depth)));
			}
		}
		if (ChartStyleChecker.isVerticalMirror(mirrorMode))
		{
			pathShape.addRectangle(new RectangleF2(getTop(), 0, getHeight(), MathUtil.abs(scale)));
			return MeshFactory.create(pathShape, capped, new Nullable<Vector2>(new Vector2(texCoords.getValue().getY(), depth)));
		}
		return MeshFactory.create(pathShape, capped, new Nullable<Vector2>());
	}

	/** 
	 Create vertex of the front face.
	 
	*/
	@Override
	protected Vector3 createFrontVertex(float x, float y)
	{
		if (ChartStyleChecker.isVerticalMirror(mirrorMode))
		{
			// Swaps the axes and takes depth from y: with depth 5, scale 2 and y 1, z is 10 - 2 -
			// 1 = 7.
			return new Vector3(getLeft() - texCoords.getValue().getX(), -x, 2 * depth - scale - y);
		}
		else
		{
			// Differs from the back vertex only in using the bottom edge rather than the top,
			// which separates the two faces along y.
			return new Vector3(x, texCoords.getValue().getY() - getBottom(), y);
		}
	}

	/** 
	 Create vertex of the back face.
	 
	*/
	@Override
	protected Vector3 createBackVertex(float x, float y)
	{
		if (ChartStyleChecker.isVerticalMirror(mirrorMode))
		{
			// Uses the right edge where the front vertex uses the left.
			return new Vector3(getRight() - texCoords.getValue().getX(), -x, 2 * depth - scale - y);
		}
		else
		{
			return new Vector3(x, texCoords.getValue().getY() - getTop(), y);
		}
	}
}
