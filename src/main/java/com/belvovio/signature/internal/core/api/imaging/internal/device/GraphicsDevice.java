/*
 * Builds a tree of drawing containers on a page and tracks which container new paths and elements
 * go into. The constructor creates the page, an optional background layer and a first content
 * layer clipped to the outline. After that, save, restore, addPath and copy move the current layer
 * into a new child, or back to a parent kept on a stack. restore is accepted once after
 * construction and once after each save. Copies share the page, the properties map and the layer
 * stack with the device they were made from.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.device;

import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.i.internal.rendering2.EpsRenderContext;
import com.belvovio.signature.internal.core.api.imaging.internal.generics.ObjectStack;
import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.graphics.RectangleF2;

import java.util.HashMap;

public class GraphicsDevice implements DeepCloneable {
    private final Page2 surface;
    private DrawingContainer currentLayer;
    private int saveDepth;
    /**
     * Parents to return to on popState. A copy receives this same stack object, so pushes and pops
     * from either device act on it.
     */
    private ObjectStack<DrawingContainer> savedLayers;
    /**
     * Cleared by restore and set again by save, so a second restore in a row throws.
     */
    private boolean canRestore;
    private final RectangleF2 clipRegion;
    private final boolean antiAlias;
    /**
     * Holds the inverse of the settings transform, while the root content layer gets the forward
     * transform.
     */
    private final Matrix2 transform;
    /**
     * True from a save's push until the next save. That next save pops first if the pushed layer
     * has meanwhile gained a clip path.
     */
    private boolean clipPending;
    private final HashMap<String, String> properties;

    public GraphicsDevice(EpsRenderContext settings) {
        savedLayers = new ObjectStack<DrawingContainer>();
        canRestore = true;
        clipRegion = new RectangleF2();

        // The field initialisers above run before this check, so the exception leaves a partly
        // built object.
        if (settings == null) {
            throw new ArgumentNullException("settings");
        }

        // Only width and height are read, to size the page and the background rectangle.
        final SizeF size = settings.getPageSize().Clone();
        surface = new Page2(size.getWidth(), size.getHeight());

        final Matrix2 transform = settings.buildTransform();
        this.transform = transform.getInverse();

        currentLayer = new DrawingContainer();
        currentLayer.setTransform(transform);
        // The content layer is clipped to the settings outline, and the same outline is copied
        // into clipRegion further down.
        currentLayer.setClipPath(StyledPath.fromRect(settings.getOutline().toPath()));

        if (settings.getBackgroundColor().isEmpty()) {
            surface.accept(currentLayer);
        } else {
            // The background is drawn first, the content layer goes on top of it
            final StyledPath background = StyledPath
                    .fromRect(new RectangleF2(0f, 0f, size.getWidth(), size.getHeight()).toPath());
            background.setBrush(new Brush3(new Color2(settings.getBackgroundColor().toArgb())));
            final DrawingContainer bgLayer = new DrawingContainer();
            bgLayer.addElement((Element2) background);
            bgLayer.addChild(currentLayer);
            surface.accept(bgLayer);
        }

        antiAlias = settings.isFlipY();
        applyClip(settings.getOutline());
        properties = settings.getReplaceTextMapping();
    }

    /**
     * Starts with its own saveDepth of 0, so popState on the copy only logs until the copy itself
     * pushes, even though the shared stack may hold entries.
     */
    private GraphicsDevice(GraphicsDevice gs) {
        savedLayers = new ObjectStack<DrawingContainer>();
        canRestore = true;
        clipRegion = new RectangleF2();

        transform = gs.transform.copy();
        properties = gs.properties;
        currentLayer = gs.currentLayer;
        savedLayers = gs.savedLayers;
        clipPending = gs.clipPending;
        surface = gs.surface;
        // Copies the rectangle's values into this device's own clipRegion instead of sharing the
        // source rectangle.
        applyClip(gs.clipRegion);
        antiAlias = gs.antiAlias;
    }

    public final Page2 getSurface() {
        return surface;
    }

    public final RectangleF2 getClipRegion() {
        return clipRegion;
    }

    private void applyClip(final RectangleF2 clip) {
        clip.copyTo(clipRegion);
    }

    public final boolean isAntiAlias() {
        return antiAlias;
    }

    public final Matrix2 getTransform() {
        return transform;
    }

    public final HashMap<String, String> getProperties() {
        return properties;
    }

    public final void save() {
        canRestore = true;
        // If a path gave the pushed layer a clip since the last save, this pops back to its parent
        // first. Example: save pushes child A, addPath sets A's clip, save pops to A's parent and
        // pushes sibling B, so saves do not nest in that case.
        if (currentLayer.getClipPath() != null) {
            if (clipPending) {
                popState();
                clipPending = false;
            }
        }
        pushState();
        clipPending = true;
    }

    /**
     * The new layer is attached as a child of the current one before it becomes current, so the
     * tree keeps every layer that was opened.
     */
    private void pushState() {
        savedLayers.push(currentLayer);
        final DrawingContainer layer = new DrawingContainer();
        currentLayer.addChild(layer);
        currentLayer = layer;
        ++saveDepth;
    }

    private void popState() {
        // With nothing pushed, only a debug message is written and the current layer stays as it
        // is.
        if (saveDepth <= 0) {
            Debug2.writeMessage("ApsDevice: unbalanced save/restore operations");
            return;
        }
        currentLayer = savedLayers.pop();
        --saveDepth;
    }

    /**
     * canRestore is set back to true by save, so one restore pops per save. A further restore
     * without a save in between throws InvalidOperationException.
     */
    public final void restore() {
        if (canRestore) {
            popState();
            // Cleared even when popState only logged an unbalanced call.
            canRestore = false;
        } else {
            throw new InvalidOperationException("restore");
        }
    }

    public final void addPath(final StyledPath path) {
        if (path == null) {
            return;
        }
        // Layers opened here are not pushed on the stack, so the next popState returns past them
        // to the layer saved by the last save or copy.
        final DrawingContainer inx = currentLayer;
        // An empty layer without a clip path takes the path itself, otherwise a new nested layer is opened
        if (inx.getCount() == 0 && inx.getClipPath() == null) {
            inx.setClipPath(path);
        } else {
            final DrawingContainer layer = new DrawingContainer();
            layer.setClipPath(path);
            inx.addChild(layer);
            currentLayer = layer;
        }
    }

    public final void addElement(final Element2 element) {
        currentLayer.addElement(element);
    }

    public final GraphicsDevice copy() {
        // The copy keeps drawing into the current layer, while this device moves into a new child
        // layer. The push raises this device's depth, so a later restore brings it back to the
        // layer the copy is using.
        final GraphicsDevice result = new GraphicsDevice(this);
        pushState();
        return result;
    }

    @Override
    public Object deepClone() {
        return copy();
    }
}
