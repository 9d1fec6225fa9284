/*
 * Walks a scene graph and hands mesh polygons to the rasterizers. rasterize starts each root from
 * the scene transform. rasterizeTree combines that transform with each node's own, draws the
 * meshes the node references, then recurses into its children. For each polygon, whether the mesh
 * has a valid light index, edges and normals picks the vertex list and fragment source, and
 * dispatchStrategy routes them by a numeric primitive code.
 */
package com.belvovio.signature.internal.rasterization;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.components.graphics.engine.render.colored.ShapeHandler;
import com.belvovio.signature.internal.components.graphics.engine.render.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.components.graphics.engine.render.fragments.Fragment;
import com.belvovio.signature.internal.components.graphics.engine.render.fragments.FragmentSource;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Figure2;
import com.belvovio.signature.internal.c.a.a.g.geometry4.IndexList;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Matrix4x4;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Node2;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Scene;
import com.belvovio.signature.internal.c.a.a.g.geometry4.SolverParams;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.transform.ShapeBlender;
import com.belvovio.signature.internal.c.a.a.g.transform.TransformHandler;

import java.util.Iterator;

/**
 * A starting point for all rendering operations.
 */
public final class ScanConverter
{
	/**
	 * Codes 0 to 4 select points, line list, line strip, triangle list and triangle strip; any
	 * other code throws NotSupportedException2.
	 */
	public static <TVIn, TFIn extends Fragment<TFIn>> void dispatchStrategy(RasterSurface target, int how, FragmentSource<TVIn, TFIn> interpolator, VertexList<TVIn> vertices)
	{

		switch (how)
		{
			case 0 :
				TriangleRasterizer.PointDrawing.drawAll(target, interpolator, vertices);
				break;
			case 1 :
				TriangleRasterizer.LineDrawing.LineList.draw(target, interpolator, vertices);
				break;
			case 2 :
				TriangleRasterizer.LineDrawing.LineStrip.draw(target, interpolator, vertices);
				break;
			case 3 :
				TriangleRasterizer.TriangleDrawing.TriangleList.draw(target, interpolator, vertices);
				break;
			case 4 :
				TriangleRasterizer.TriangleDrawing.TriangleStrip.draw(target, interpolator, vertices);
				break;
			default :
				throw new NotSupportedException2();
		}
	}

	private static void rasterizeTree(RasterSurface target, Node2 parent, Matrix4x4 composite, Scene scene)
	{
		// Computed once per node, then reused for its instances and passed on as the composite for
		// its children.
		Matrix4x4 world = Matrix4x4.multiply(composite, parent.transform).copy();

		Iterator stream0 = parent.instanceIndices.iterator();

		try
		{
			while (stream0.hasNext())
			{
				// instanceIndices holds indices into scene.meshes, not the meshes themselves.
				int instanceIndex = TypeUtils.<Integer>cast(stream0.next(), (int.class));

				Figure2 meshInstance = scene.meshes.get_Item(instanceIndex);

				// A mesh whose count is a valid index takes scene.lights at that index and follows
				// the ShapeBlender path. Otherwise the mesh needs edges to draw anything.
				if (scene.isValidIndex(meshInstance.count))
				{
					SolverParams lightParams = scene.lights.get_Item(meshInstance.count);

					// A new blender is created per mesh and set up with this node's world matrix.
					ShapeBlender interpolator = new ShapeBlender(lightParams);
					interpolator.initialize(scene.camera, world.copy(), scene.elements);

					for (int i = 0; i < meshInstance.polygons.size(); i++)
					{
						IndexList indices = meshInstance.polygons.get(i);

						// On this path, one- and two-index polygons are skipped, and every larger
						// polygon is drawn as a triangle list of PointVertices.
						switch (indices.indices.size())
						{
							case 1 :
							case 2 :
								// Points and lines are not drawn here.
								break;

							default :
								dispatchStrategy(target, 3, interpolator, new PointVertices(indices, meshInstance));
								break;
						}
					}
				}
				else
				{
					// Meshes that fail the light check and have no edges draw nothing.
					if (meshInstance.hasEdges())
					{

						for (int i = 0; i < meshInstance.polygons.size(); i++)
						{
							IndexList indices = meshInstance.polygons.get(i);

							int primitiveType;

							// The index count picks the primitive: 1 gives points, 2 gives a line
							// list, and any other count, including zero, gives a triangle list.
							switch (indices.indices.size())
							{
								case 1 :
									// points
									primitiveType = 0;
									break;
								case 2 :
									// lines
									primitiveType = 1;
									break;
								default :
									// triangles
									primitiveType = 3;
									break;
							}

							// Select between 1) just colored vertices without normals,
							// and 2) vertices with normals

							if (meshInstance.hasNormals())
							{
								// A fresh handler is built for each polygon; unlike the
								// ShapeHandler branch, this one also receives scene.elements.
								TransformHandler interpolator = new TransformHandler();
								interpolator.initialize(scene.camera, world.copy(), scene.elements);

								dispatchStrategy(target, primitiveType, interpolator, new AttributedVertices(indices, meshInstance));
							}
							else
							{
								ShapeHandler interpolator = new ShapeHandler();
								interpolator.initialize(scene.camera, world.copy());

								dispatchStrategy(target, primitiveType, interpolator, new ColoredVertices(indices, meshInstance));
							}
						}
					}
				}
			}
		}
		finally
		{
			// Disposable iterators are released even when drawing throws.
			if (TypeUtils.isInstance(stream0, Disposable.class))
			{
				((Disposable)stream0).dispose();
			}

		}

		Iterator stream1 = parent.children.iterator();

		try
		{
			while (stream1.hasNext())
			{
				Node2 child = (Node2) (stream1.next());

				rasterizeTree(target, child, world.copy(), scene);
			}
		}
		finally
		{
			if (TypeUtils.isInstance(stream1, Disposable.class))
			{
				((Disposable) stream1).dispose();
			}
		}
	}

	public static void rasterize(RasterSurface target, Scene scene)
	{
		Iterator stream2 = scene.roots.iterator();

		try {
			while (stream2.hasNext())
			{
				Node2 root = (Node2) (stream2.next());

				rasterizeTree(target, root, scene.transform.copy(), scene);
			}
		} finally {
			if (TypeUtils.isInstance(stream2, Disposable.class)) {
				((Disposable) stream2).dispose();
			}
		}
	}

}
