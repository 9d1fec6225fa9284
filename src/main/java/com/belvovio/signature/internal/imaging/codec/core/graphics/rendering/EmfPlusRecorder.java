/*
 * Renders metafile records onto a drawing surface while switching between two transform setups,
 * and keeps brushes and saved graphics states in maps keyed by integers that the records supply.
 * The EMF setup puts the base transform on the device and makes identityTransform the identity.
 * The EMF+ setup swaps the two, so applyTransformMatrix then composes incoming matrices with the
 * base transform. Three methods store states, and restoreState2 or releaseState consume them.
 */
package com.belvovio.signature.internal.imaging.codec.core.graphics.rendering;

import com.belvovio.signature.internal.imaging.codec.core.graphics.draw.DrawingSurface;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.drawing.geometry.GraphicsStateHolder;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.geometry.SavedState;
import com.belvovio.signature.internal.metafile.records2.BoundedRecord;

import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides methods to render advanced metafiles.
 *
 */
public class EmfPlusRecorder extends RenderingContext
{

    private enum RecorderMode
    {
        EMF,
        EMF_PLUS
    };

    /**
     * Starts null, so the first call to either use method always performs its switch; repeated
     * calls in the same mode do nothing.
     */
    private RecorderMode mode;

    /**
     * Both maps overwrite on a duplicate key, and a lookup of an unknown key returns null.
     */
    private Map<Integer, BoundedRecord> brushes;
    private Map<Integer, GraphicsStateHolder> objectStates;

    /**
     * Initializes a new instance of the <see cref="EmfPlusRecorder"/> class.
     *
     * @param canvas
     *            The canvas on which to paint.
     * @param baseTransform
     *            The base transform.
     */
    public EmfPlusRecorder(DrawingSurface canvas, Matrix2 baseTransform)
    {
        super(canvas, baseTransform);

        brushes = new HashMap<Integer, BoundedRecord>();
        objectStates = new HashMap<Integer, GraphicsStateHolder>();
    }

    public void useEmfMode()
    {
        if (mode != RecorderMode.EMF)
        {
            enterEmfMode();
            mode = RecorderMode.EMF;
        }
    }

    public void useEmfPlusMode()
    {
        if (mode != RecorderMode.EMF_PLUS)
        {
            resolveFontName();
            mode = RecorderMode.EMF_PLUS;
        }
    }

    private void enterEmfMode()
    {
        deviceTransform = new AffineTransform(baseTransform);
        identityTransform = new AffineTransform();

        reapplyTransform();
    }

    private void resolveFontName()
    {
        deviceTransform = new AffineTransform();
        identityTransform = new AffineTransform(baseTransform);
        // The device's own transform is cleared here because in this mode the base transform is
        // carried by identityTransform instead.
        device.setTransform5(Matrix2.IDENTITY.copy());
    }

    public void setBrush(int k, BoundedRecord v)
    {
        brushes.put(k, v);
    }

    public BoundedRecord getBrush(int k)
    {
        return brushes.get(k);
    }

    public void resetBlendHints()
    {
        graphics.setTransform(new AffineTransform());
        this.applyTransformMatrix(Matrix2.IDENTITY.copy());
    }

    public void applyTransformMatrix(Matrix2 transform)
    {
        // Changes the caller's matrix in place by combining it with identityTransform, which holds
        // the base transform in EMF+ mode and the identity in EMF mode.
        transform.applyTransform(Matrix2.wrap(identityTransform), 1);
        device.setTransformMatrix(transform);
    }

    public void applyFontMode(int graphicsState)
    {
        GraphicsStateHolder s = device.createStateHolder();

        objectStates.put(graphicsState, s);
        this.resetBlendHints();
    }

    public void setObjectState(int k, FloatRectangle clip, FloatRectangle graphicsBounds, int pixOffset)
    {
        GraphicsStateHolder s = device.createStateHolder(clip, graphicsBounds, pixOffset);
        objectStates.put(k, s);
        this.resetBlendHints();
    }

    public void restoreState2(int k)
    {
        GraphicsStateHolder s = objectStates.get(k);
        if (s != null)
        {
            device.restoreStateHolder(s);
            // The entry is removed after restoring, so each key can be restored once; a second
            // call or an unknown key does nothing.
            objectStates.remove(k);
        }
    }

    public void saveClipState(int k)
    {
        SavedState r = device.createState();
        // Unlike the other two methods that store a state, this one leaves the current transform
        // untouched.
        objectStates.put(k, new GraphicsStateHolder(r));
    }

    public void releaseState(int k)
    {
        GraphicsStateHolder s = objectStates.get(k);
        if (s != null)
        {
            device.restoreState(s.getState());
            objectStates.remove(k);
        }
    }
}
