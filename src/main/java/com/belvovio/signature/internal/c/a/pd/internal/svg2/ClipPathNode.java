/*
 * Builds a clip region from the paths of all descendant SVG nodes, merging them into one cached
 * path that getRegion wraps in a new Region2 on each call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Region2;
import com.belvovio.signature.internal.external.engine.pd.internal.svgdom.SvgNode;

import java.util.Map;

public class ClipPathNode extends SvgNode
{
	private boolean dirty = true;
	private VectorPath combinedPath = null;
	private int depthValue = 0;
	private VectorPath path = new VectorPath();

	@Override
	public int getDepth()
	{
		return depthValue;
	}

    @Override
	public VectorPath getStyleContext()
	{
		return path;
	}

	/**
	 * Walks a subtree depth first: each node with a path has every matrix in its objectMap applied
	 * to that path before it is appended, and each such node resets the combined fill mode, so the
	 * last one visited decides it.
	 */
	private void collectPaths(SvgNode node, VectorPath combinedPath)
	{
		if ((node != null) && (node.getStyleContext() != null))
		{
            combinedPath.setFillMode(node.getDepth() == 0 ? 1 : 0);
			VectorPath toAppend = node.getStyleContext();

			if (node.objectMap != null)
			{
				for (Map.Entry trans : node.objectMap.entrySet())
				{
					toAppend.transform((Matrix) trans.getValue());
				}
			}

			combinedPath.addPath(toAppend, false);
		}

		for (Object child : node.getChildren())
		{
			collectPaths((SvgNode) child, combinedPath);
		}
	}

    public Region2 getRegion(SvgNode element)
    {
		// The path is rebuilt only while dirty is set; dirty starts true and is cleared here, so
		// later calls reuse the first combined path.
		if (combinedPath == null || dirty) 
		{
			combinedPath = new VectorPath();

			for (Object child : getChildren())
            {
				collectPaths((SvgNode) child, combinedPath);
			}
			dirty = false;
		}
		return new Region2(combinedPath);
    }

}
