package com.belvovio.signature.internal.c.a.a.g.contentstream;

import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RenderTask;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.shaded.imaging.core.engine.nodes.PointSet;
import com.belvovio.signature.internal.shaded.imaging.core.runtime.BaseFilter;

/**
 * The abstract base class of graphics states.
 * 
 */
public abstract class GraphicsStateBase
{

    /**
     * Listener notified before the user transform is changed.
     * 
     */
    private final ChangeListener changeListener;
    /**
     * Null stands for the identity transform; it is created only on the first write, through
     * ensureUserTransform.
     */
    private Matrix2 userTransform;
    private Matrix2 basePath;
    /**
     * Cache of base times user transform; anything that changes basePath or userTransform must
     * null it so it is rebuilt.
     */
    private Matrix2 resultPath;
    private int mode;
    private PointSet clip;
    private int lineWidth;
    private RenderTask pathData = null;
    private GraphicsPath2 geometryData = null;

    /**
     * Instantiates a new instance of the
     * {@link GraphicsStateBase} class.
     * 
     * @param changeListener
     *            the change listener.
     */
    public GraphicsStateBase(ChangeListener changeListener)
    {
        // Runs before changeListener is assigned and before the subclass constructor body, so an
        // override of clearAll must not rely on subclass fields.
        this.clearAll();
        this.changeListener = changeListener;
    }

    /**
     * The setters keep only one of pathData and geometryData; the other is built from it on first
     * read and cached here.
     */
    public final RenderTask getPathData()
    {
        if (pathData == null && !(geometryData == null))
        {
            pathData = GeometryConverter.toPathData(geometryData);
        }
        // Returns a deep copy so callers cannot change the cached path data.
        return pathData != null ? pathData.deepClone() : null;
    }

    public final void setPathData(RenderTask value)
    {
        pathData = value;
        geometryData = null;
    }

    /**
     * Unlike getPathData, this returns the stored instance, so changes made by the caller change
     * this state.
     */
    public final GraphicsPath2 getGeometryData()
    {
        if (pathData != null && geometryData == null)
        {
            geometryData = GeometryConverter.toPathGeometry(pathData);
        }
        return geometryData;
    }

    public final void setGeometryData(GraphicsPath2 value)
    {
        pathData = null;
        geometryData = value;
    }

    public final boolean isPathDataNull()
    {
        return pathData == null;
    }

    public final boolean isGeometryDataNull()
    {
        return geometryData == null;
    }

    /**
     * Computed once and cached until clearResultPath runs; callers always get a copy.
     */
    public final Matrix2 getResultPath()
    {
        if (resultPath == null)
        {
            // basePath + userTransform
            Matrix2 translatedPath = getBasePath().deepClone();
            if (userTransform != null)
            {
                translatedPath.multiply(this.userTransform);
            }
            resultPath = translatedPath;
        }
        return resultPath.deepClone();
    }

    /**
     * Built by the subclass on first use; the stored instance is returned, not a copy.
     */
    public Matrix2 getBasePath()
    {
        if (basePath == null)
        {
            basePath = this.createBasePath();
        }
        return basePath;
    }

    /**
     * Abstract method to implement in the derived classes - should
     * provide initial base transformations
     * 
     * @return the base transformation.
     */
    protected abstract Matrix2 createBasePath();

    /**
     * Ensures user transform exists - lazy loading before write.
     */
    private Matrix2 ensureUserTransform()
    {
        if (userTransform == null)
        {
            userTransform = new Matrix2();
        }
        return userTransform;
    }

    public int getMode()
    {
        return mode;
    }

    public void setMode(int value)
    {
        mode = value;
    }

    public final PointSet getClip()
    {
        return clip;
    }

    public final void setClip(PointSet value)
    {
        clip = value;
    }

    public int getLineWidth()
    {
        return lineWidth;
    }

    public void setLineWidth(int value)
    {
        lineWidth = value;
    }

    /**
     * Sets the user transform to identity.
     */
    public final void resetTransform()
    {
        // The listener runs before the transform is cleared, so it still sees the old state; the
        // transform methods below keep the same order.
        this.notifyChange();
        this.clearTransformAndResult();
    }

    /**
     * Applies transform.
     * 
     * @param matrix
     *            The matrix to apply.
     * @param insertMode
     *            Insert mode.
     */
    public final void applyTransform(Matrix2 matrix, InsertMode insertMode)
    {
        this.notifyChange();
        // Multiplies the stored user transform in place, then drops the cached result so the next
        // getResultPath includes it.
        this.ensureUserTransform().multiply(matrix, insertMode);
        this.clearResultPath();
    }

    /**
     * Rotates the user transform.
     * 
     * @param angle
     *            The angle.
     * @param append
     *            Append flag.
     */
    public final void rotate(float angle, boolean append)
    {
        this.notifyChange();
        // append true maps to InsertMode.Append and false to InsertMode.Prepend; the scale and
        // shear methods map it the same way.
        this.ensureUserTransform().rotate(angle, append ? InsertMode.Append : InsertMode.Prepend);
        this.clearResultPath();
    }

    /**
     * Scales the user transform.
     * 
     * @param x
     *            X scale.
     * @param y
     *            Y scale.
     * @param append
     *            Append flag.
     */
    public final void scale(float x, float y, boolean append)
    {
        this.notifyChange();
        this.ensureUserTransform().scale(x, y, append ? InsertMode.Append : InsertMode.Prepend);
        this.clearResultPath();
    }

    /**
     * Shears the user transform.
     * 
     * @param x
     *            X shear.
     * @param y
     *            Y shear.
     * @param append
     *            Append flag.
     */
    public final void shear(float x, float y, boolean append)
    {
        this.notifyChange();
        this.ensureUserTransform().shear(x, y, append ? InsertMode.Append : InsertMode.Prepend);
        this.clearResultPath();
    }

    /**
     * Sets the user transform.
     * 
     * @param value
     *            the value to set.
     */
    public final void setUserTransform(Matrix2 value)
    {
        this.notifyChange();
        this.userTransform = value;
        this.clearResultPath();
    }

    /**
     * Sets the base path of the transform.
     * 
     * @param value
     *            the value to set.
     */
    public final void setBasePath(Matrix2 value)
    {
        // Unlike changes to the user transform, this does not notify the listener.
        this.basePath = value;
        this.clearResultPath();
    }

    protected void clearAll()
    {
        this.userTransform = null;
        this.basePath = null;
        this.resultPath = null;
        this.pathData = null;
        this.geometryData = null;
    }

    /**
     * The user transform is kept; the next getBasePath calls createBasePath again.
     */
    protected final void clearDerived()
    {
        this.basePath = null;
        this.resultPath = null;
    }

    /**
     * The base path is kept; only the user transform and its cached product are dropped.
     */
    protected final void clearTransformAndResult()
    {
        this.userTransform = null;
        this.resultPath = null;
    }

    protected final void clearResultPath()
    {
        this.resultPath = null;
    }

    private void notifyChange()
    {
        if (this.changeListener != null)
        {
            this.changeListener.onChange();
        }
    }

    /**
     * Copies the graphics state to specified instance.
     * 
     * @param graphicsState
     *            The graphics state.
     */
    public final void copyStateTo(GraphicsStateBase graphicsState)
    {

        // Only non-null fields are copied, so a null field here leaves the target's value
        // unchanged, except resultPath, which is cleared to null; mode, clip and lineWidth are not
        // copied.
        if (this.userTransform != null)
        {
            graphicsState.userTransform = this.userTransform.deepClone();
        }

        if (this.basePath != null)
        {
            graphicsState.basePath = this.basePath.deepClone();
        }

        if (this.resultPath != null)
        {
            graphicsState.resultPath = this.resultPath.deepClone();
        }
        else
        {
            graphicsState.resultPath = null;
        }

        if (pathData != null)
        {
            graphicsState.pathData = pathData.deepClone();
        }

        if (geometryData != null)
        {
            graphicsState.geometryData = this.geometryData.copyPath();
        }
    }

    /**
     * Receives a notification before the graphics state is modified.
     * 
     */
    public static abstract class ChangeListener extends BaseFilter
    {

        /**
         * Called before the state changes, never after.
         */
        public abstract void onChange();
    }
}
