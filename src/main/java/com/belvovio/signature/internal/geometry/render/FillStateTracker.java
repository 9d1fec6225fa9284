/*
 * Builds a clip region from the paths met while walking an effect subtree, and reuses the base
 * recorder for figures and segments. A path node entered while another path is open first parks
 * the outer path on a stack. On leaving a node, its path is transformed by the node's matrix. It
 * then either becomes the region or is excluded from it, and the parked path is restored. Visit
 * and leave calls must pair up.
 */
package com.belvovio.signature.internal.geometry.render;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ClipRegion;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GeometryFactory;
import com.belvovio.signature.internal.engine.imaging.core.geometry.imaging2.GraphicsPath2;
import com.belvovio.signature.internal.engine.imaging.core.geometry.imaging2.Matrix2;
import com.belvovio.signature.internal.engine.imaging.core.geometry.lists.PclList;
import com.belvovio.signature.internal.engine.imaging.core.geometry.nodes.PathNode;

public class FillStateTracker extends PathRecorder
{
    private final PclList<GraphicsPath2> savedStates;

    /**
     * Null until the first path node is left, so a subtree without path nodes yields a null clip.
     */
    private ClipRegion clipState;

    public ClipRegion getClipState()
    {
        return clipState;
    }

    public FillStateTracker()
    {
        this.savedStates = new PclList<GraphicsPath2>();
    }

    @Override
    public void visit(PathNode node)
    {
        if (getCurrentPath() != null)
        {
            this.savedStates.push(this.getCurrentPath());
        }
        super.visit(node);
    }

    @Override
    public void leave(PathNode path)
    {
        if (path.getMatrix() != null)
        {
            Matrix2 matrix = GeometryFactory.convertMatrix(path.getMatrix());
            this.getCurrentPath().transform(matrix);
        }
        if (clipState == null)
        {
            clipState = new ClipRegion(this.getCurrentPath());
        }
        else
        {
            clipState.excludePath(getCurrentPath());
        }

        if (savedStates.size() != 0)
        {
            this.setCurrentPath(savedStates.pop());
        }

    }
}
