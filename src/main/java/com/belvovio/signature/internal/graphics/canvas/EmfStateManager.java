package com.belvovio.signature.internal.graphics.canvas;

import com.belvovio.signature.internal.c.a.i.internal.emfplus.EmfPlusObject;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.ClipRegion;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.Matrix;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.SavedClip;
import com.belvovio.signature.internal.c.a.i.internal.graphics.Box;
import com.belvovio.signature.internal.c.a.i.internal.graphics.RenderContext4;

import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.Map;

/**
 * EMF and EMF+ graphics commands render
 * 
 *
 */
public class EmfStateManager extends GraphicsCanvas
{
    private enum RenderMode
    {
        EMF, EMF_PLUS
    }
    
    /**
     * Null until the first activate call, so the first call of either method always applies its
     * state.
     */
    private RenderMode state4;
    private Map<Integer, EmfPlusObject> objects;
    private Map<Integer, SavedClip> clipRegions;    

    /**
     * Create instance of EMF and EMF+ renderer
     * 
     * @param ctx A <see cref="RenderContext4"/> instance of the render context
     * @param transform The base transformation matrix of the device context instance
     */
    public EmfStateManager(RenderContext4 ctx, Matrix transform)
    {
        super(ctx, transform);
        objects = new HashMap<Integer, EmfPlusObject>();
        clipRegions = new HashMap<Integer, SavedClip>();
    }
    
    /**
     * Applies state only on a mode change, so repeated calls keep the current transforms.
     */
    public void activateEmf()
    {
        if (state4 != RenderMode.EMF)
        {
            applyEmfState();
            state4 = RenderMode.EMF;
        }
    }

    public void activateEmfPlus()
    {
        if (state4 != RenderMode.EMF_PLUS)
        {
            applyEmfPlusState();
            state4 = RenderMode.EMF_PLUS;
        }
    }

    /**
     * In EMF mode the base transform sits in the device transform. In EMF+ mode it moves into
     * identityTransform, which playRecord folds into every world transform, and the page transform
     * is reset.
     */
    private void applyEmfState()
    {
        deviceTransform = new AffineTransform(baseTransform);
        identityTransform = new AffineTransform();
        updateTransform();
    }

    private void applyEmfPlusState()
    {
        deviceTransform = new AffineTransform();
        identityTransform = new AffineTransform(baseTransform);
        this.device.setPageTransform(Matrix.IDENTITY.copy());
    }
    
    /**
     * Add instance to objects table
     * 
     * @param index The insertion index
     * @param obj A object instance
     */
    public void setObject(int index, EmfPlusObject obj)
    {
        // An object already stored under the same index is replaced.
        this.objects.put(index, obj);
    }

    /**
     * Get instance of object from objects table
     * 
     * @param index The index of object to retrieve
     * @return A object instance stored under specified index
     */
    public EmfPlusObject getObject(int index)
    {
        return this.objects.get(index);
    }

    /**
     * Set default transformation matrix
     */
    public void resetTransform()
    {
        // Clears the Graphics2D transform, then sets the world transform to identityTransform
        // alone through playRecord.
        this.graphics.setTransform(new AffineTransform());
        playRecord(Matrix.IDENTITY.copy());
    }
    
    /**
     * Combine the matrix with the current transformation and apply it to the device
     * 
     * @param record A transformation matrix
     */
    public void playRecord(Matrix record)
    {
        // Combines with identityTransform, which holds the base transform only in EMF+ mode.
        record.multiply(Matrix.fromAffineTransform(identityTransform), 1);
        device.setWorldTransform(record);
    }

    /**
     * Save clip region
     * 
     * @param index Clip key
     */
    public void saveClip(int index)
    {
        // Clip keys share one map with defineClip and captureClip; storing under an existing key
        // replaces its entry.
        SavedClip clip = this.device.saveClip();
        this.clipRegions.put(index, clip);
        this.resetTransform();
    }
    
    /**
     * Define the clip region by the drawing path
     * 
     * @param index A clip key
     * @param path The definition path from drawing path table
     * @param region The definition region
     * @param combineMode The combine mode of drawing path and definition region
     */
    public void defineClip(int index, Box path, Box region, int combineMode)
    {
        SavedClip clip = this.device.defineClip(path, region, combineMode);
        this.clipRegions.put(index, clip);
        this.resetTransform();
    }
    
    /**
     * Apply the clip region
     */
    public void releaseClip(int index)
    {
        // An unknown key is ignored; the entry is removed, so each stored clip is applied at most
        // once.
        SavedClip clip = this.clipRegions.get(index);
        if (clip != null)
        {
            this.device.restoreClip(clip);
            this.clipRegions.remove(index);
        }
    } 
    
    /**
     * Save clip region for the next use
     * 
     * @param index Clip key
     */
    public void captureClip(int index)
    {
        ClipRegion state = this.device.getClip();
        this.clipRegions.put(index, new SavedClip(state));
    }
    
    /**
     * Apply the clip region for the current device context
     * 
     * @param index A clip key
     */
    public void restoreClip(int index)
    {
        // Like releaseClip, but sets the stored region directly instead of asking the device to
        // restore the saved clip.
        SavedClip clip = this.clipRegions.get(index);
        if (clip != null)
        {
            this.device.setClip(clip.getRegion());
            this.clipRegions.remove(index);
        }
    }
}
