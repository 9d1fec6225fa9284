/*
 * Converts between a GraphicsPath3 and an array of PathResource2 records, handing each figure's
 * conversion to FigureConverter at a given render size. toResources numbers and names every
 * resource it produces. fromResources skips resources that have no figure list. The class has only
 * static members and a private constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l57h;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.l59h.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.l59n.ResettableIterable;

import java.util.Iterator;

public final class PathResources
{
	/**
	 * Index given to the first resource made by toResources; the figure at position i gets
	 * FIRST_PATH_INDEX + i, so the third figure gets 2002.
	 */
	private static final short FIRST_PATH_INDEX = 2000;

	public static GraphicsPath3 fromResources(PathResource2[] pathResources, Size2 renderSize)
	{
		if (pathResources == null)
		{
			throw new ArgumentNullException("pathResources");
		}

		GraphicsPath3 graphicsPath = new GraphicsPath3();

		addFigures(graphicsPath, ArrayUtils.<PathResource2>toIterable(pathResources), renderSize);

		return graphicsPath;
	}
	
	public static PathResource2[] toResources(GraphicsPath3 graphicsPath, Size2 renderSize)
	{
		if (graphicsPath == null)
		{
			throw new ArgumentNullException("graphicsPath");
		}

		GraphicsPath2[] figures = graphicsPath.getFigures();

		PathResource2[] resources = new PathResource2[figures.length];

		for (int i = 0; i < figures.length; i++)
		{
			PathResource2 resource = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paths.FigureConverter.toPathResource(figures[i], renderSize);
			resource.setIndex((short) (FIRST_PATH_INDEX + i));
			// Names count from 1 while indices count from the constant, e.g. i = 0 yields index
			// 2000 and the name "Path 1".
			resource.setName(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils.format("Path {0}", i+1));
			resources[i] = resource;
		}

		return resources;
	}

	private static void addFigures(GraphicsPath3 graphicsPath, ResettableIterable<PathResource2> resources, Size2 renderSize)
	{
		Iterator iterator = resources.iterator();
		// The finally block disposes the iterator when it implements Disposable, even if a
		// conversion throws partway through the loop.
		try
		{
			while (iterator.hasNext())
			{
				PathResource2 res = (PathResource2) iterator.next();
				// Resources whose figure list is null add nothing, so the path can end up with
				// fewer figures than the input array has entries.
				if (res.getFiguresNative() != null)
				{
					graphicsPath.addFigure(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paths.FigureConverter.toFigure(res, renderSize.Clone()));
				}
			}
		}
		finally
		{
			// The iterator may hold resources of its own
			if (TypeHelper.is(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
	}

	private PathResources()
	{
		;
	}
}
