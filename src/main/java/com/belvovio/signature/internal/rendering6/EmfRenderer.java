/*
 * Tracks the active metafile mode and the saved states for it. Switching mode moves baseTransform:
 * EMF keeps it in currentTransform with an identity worldTransform, while EMF+ moves it into
 * worldTransform and clears the page transform. Every matrix passed to applyTransform is composed
 * with worldTransform before it reaches the device. The paths map keeps saved device states,
 * containers and clip snapshots under caller-chosen ids until they are restored.
 */
package com.belvovio.signature.internal.rendering6;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.DeviceState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathHolder;
import com.belvovio.signature.internal.c.a.s.internal.records3.ContainerRecord;

import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.Map;

/**
 * EMF renderer.
 */
public class EmfRenderer extends AbstractRenderer {

    /**
     * Starts null, so the first call to beginEmf or beginEmfPlus always resets.
     */
    private MetafileMode mode;
    private Map<Integer, ContainerRecord> objects = new HashMap<Integer, ContainerRecord>();
    private Map<Integer, PathHolder> paths = new HashMap<Integer, PathHolder>();

    public EmfRenderer(GraphicsContext surface, Matrix2 initialTransform) {
        super(surface, initialTransform);
    }

    public void beginEmf() {
        // Repeated calls in the same mode keep the current state; only a switch of mode resets it.
        if (mode != MetafileMode.EMF) {
            resetEmf();
            mode = MetafileMode.EMF;
        }
    }

    public void beginEmfPlus() {
        if (mode != MetafileMode.EMF_PLUS) {
            resetEmfPlus();
            mode = MetafileMode.EMF_PLUS;
        }
    }

    private void resetEmf() {
        currentTransform = new AffineTransform(baseTransform);
        worldTransform = new AffineTransform();
        resetState();
    }

    private void resetEmfPlus() {
        currentTransform = new AffineTransform();
        worldTransform = new AffineTransform(baseTransform);
        device.setPageTransform(Matrix2.IDENTITY.copy());
    }

    /**
     * A repeated id replaces the earlier record, and getObject returns null for an unknown id.
     */
    public void putObject(int id, ContainerRecord obj) {
        objects.put(id, obj);
    }

    public ContainerRecord getObject(int id) {
        return objects.get(id);
    }

    public void resetTransform() {
        graphics.setTransform(new AffineTransform());
        // A copy is passed because applyTransform appends worldTransform onto the matrix it
        // receives; in EMF+ mode the device therefore ends up with baseTransform.
        applyTransform(Matrix2.IDENTITY.copy());
    }

    public void applyTransform(Matrix2 transform) {
        transform.appendWithOrder(Matrix2.wrap(worldTransform), 1);
        device.setTransform(transform);
    }

    public void saveState(int stateId) {
        PathHolder pathHolder = device.save();
        // saveState, createPath and saveClip share this map, so reusing an id overwrites whatever
        // was stored under it.
        paths.put(stateId, pathHolder);
        resetTransform();
    }


    public void createPath(int id, RectangleF2 srcbnds, RectangleF2 dstbnds, int align) {
        PathHolder pathHolder = device.beginContainer(srcbnds, dstbnds, align);
        paths.put(id, pathHolder);
        resetTransform();
    }


    public void releasePath(int id) {
        PathHolder pathHolder = paths.get(id);
        // Unknown or already released ids are ignored, and removing the entry makes each saved
        // state usable only once.
        if (pathHolder != null) {
            device.restore(pathHolder);
            paths.remove(id);
        }
    }

    public void saveClip(int stateId) {
        DeviceState state = device.getState();
        paths.put(stateId, new PathHolder(state));
    }

    public void restorePath(int stateId) {
        PathHolder pathHolder = paths.get(stateId);
        if (pathHolder != null) {
            device.setState(pathHolder.getPath());
            paths.remove(stateId);
        }
    }

    private enum MetafileMode {
        EMF,
        EMF_PLUS,
    }
}
