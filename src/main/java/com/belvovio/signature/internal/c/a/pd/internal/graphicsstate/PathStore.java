/*
 * Keeps numbered paths of PclCommand segments. beginPath starts an entry under the current path
 * id, addSegment appends to it, and commitPath stores it in a map keyed by that id, replacing any
 * earlier entry with the same id. The map is created on the first commit, so lookups, clearing,
 * pruning and removal treat a missing map as empty. Each entry carries a visible flag, and prune
 * drops the entries whose flag is set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphicsstate;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.le;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.lf;

public class PathStore {

    private le<Integer, PathEntry> paths;

    private PathEntry currentPath;
    private int currentPathId;
    /**
     * -1 marks that there is no current stroke, and clearStrokeId returns to it.
     */
    private int currentStrokeId = -1;

    public int getCurrentPathId() {
        return currentPathId;
    }

    public void setCurrentPathId(int value) {
        this.currentPathId = value;
    }

    public int getCurrentStrokeId() {
        return currentStrokeId;
    }

    public void setCurrentStrokeId(int value) {
        this.currentStrokeId = value;
    }

    public void clearStrokeId() {
        this.currentStrokeId = -1;
    }

    /**
     * The entry takes the id current at this call, but commitPath files it under the id current at
     * commit time.
     */
    public void beginPath() {
        this.currentPath = new PathEntry(this.getCurrentPathId());
    }

    public void commitPath() {
        if (paths == null)
            paths = new lf<>();

        if (paths.containsKey(this.getCurrentPathId()))
            paths.set_Item(this.getCurrentPathId(), this.currentPath);
        else
            paths.addItem(Integer.valueOf(this.getCurrentPathId()), this.currentPath);

        this.currentPath = null;
    }

    /**
     * Needs a beginPath since the last commit or removal, because currentPath is null otherwise.
     */
    public void addSegment(PclCommand segment) {
        this.currentPath.addSegment(segment);
    }

    /**
     * Returns null both before any commit and for an unknown id; otherwise it returns the entry's
     * own list.
     */
    public IGenericList<PclCommand> getPathSegments(int pathId) {
        if ((paths != null) && paths.containsKey(pathId)) {
            return paths.get_Item(pathId).getSegments();
        }

        return null;
    }

    /**
     * With no map yet it returns before resetting currentPath, so an uncommitted path survives.
     */
    public void clear() {
        if (paths == null)
            return;

        paths.clear();
        currentPath = null;
    }

    // Drops every stored path whose flag is still set, and the current path if its flag is set.
    public void prune() {
        if (paths == null)
            return;

        Iterable<Integer> keys = paths.getKeys();
        IGenericList<Integer> visibleKeys = new l0t<>(paths.size());

        // Matching keys are collected first and removed in a second loop, so the map is not
        // changed while its keys are being walked.
        for(int id : keys) {
            if(paths.get_Item(id).isVisible())
                visibleKeys.addItem(id);
        }

        for(Integer id : visibleKeys)
            paths.removeItemByKey(id);

        // The current path may be null, for example right after a commit.
        if (currentPath != null && currentPath.isVisible())
            currentPath = null;
    }

    /**
     * The current path is dropped whenever the id matches currentPathId, even if it was never
     * committed.
     */
    public void removePath(int pathId) {
        if ((paths != null) && paths.containsKey(pathId))
            paths.removeItemByKey(pathId);

        if (currentPathId == pathId)
            currentPath = null;
    }

    /**
     * A stored entry takes precedence over an uncommitted current path with the same id.
     */
    public void setPathVisible(int pathId, boolean visible) {
        if (paths.containsKey(pathId)) {
            paths.get_Item(pathId).setVisible(visible);
        } else if (this.currentPathId == pathId) {
            currentPath.setVisible(visible);
        }
    }

    private static class PathEntry {
        private int pathId;

        public int getPathId() {
            return pathId;
        }

        public void setPathId(int value) {
            this.pathId = value;
        }

        private IGenericList<PclCommand> segments;

        public IGenericList<PclCommand> getSegments(){ return segments;  }

        public void addSegment(PclCommand cmd) {
            this.segments.addItem(cmd);
        }

        private boolean visible = true;

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean isVisible) {
            visible = isVisible;
        }

        public PathEntry(int pathId) {
            this.setPathId(pathId);
            this.segments = new l0t<>();
        }
    }
}
