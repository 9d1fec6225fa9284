package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.awt.Paint;

/**
 * Defines a brush of a single color.
 *
 */
public final class SolidBrush2 extends AbstractPaint {

    boolean mutable = true;
    /**
     * This is the brush's own Color3 instance. The constructor and applyTo copy into it, so the
     * caller's Color3 stays separate.
     */
    private final Color3 brush = new Color3();

    @Override
    protected Paint getBasePaint()
    {
        return this.brush.getPaint();
    }

    /**
	 * Initializes a new instance of the SolidBrush class with the specified color.
	 *
	 * @param color A Color structure that represents the color of this SolidBrush.
	 */
    public SolidBrush2(Color3 color)
    {
        color.copyTo(this.brush);
    }

    /**
	 * Returns the color of this brush.
	 */
    public Color3 getBrush() {
        // Returns the internal Color3, not a copy; changing it changes this brush.
        return this.brush;
    }
	
	/**
	 * Copies the given color into this brush; fails if the brush is not mutable.
	 */
    public void applyTo(Color3 brush)
    {
        if (this.mutable)        
                brush.copyTo(this.brush);
        else        
            throw new ArgumentException("This SolidBrush object can't be modified.");
        
    }

    /**
     * Creates a copy of current SolidBrush
     *
     * @return returns Solidbrush copy
     */
    @Override
    public Object deepClone() {
        // Cloning is refused while isOpaque() holds; disposeInternal calls setOpaque().
        if (this.isOpaque())
            throw new ArgumentException("Parameter is invalid.");

        Color3 colour = this.brush.copy();
        colour.hexValue = StringHelper.format("{0:x}", new Object[]{Integer.valueOf(colour.getArgb())});

        return new SolidBrush2(colour);
    }

    public SolidBrush2 cloneBrush() {
        if (this.isOpaque())
            throw new ArgumentException("Parameter is invalid.");

        return new SolidBrush2(this.brush.copy());
    }

    /**
     * Disposes the brush; explicit disposal of an immutable brush is rejected.
     */
    @Override
    protected void disposeInternal(boolean disposing)
    {
        // Only explicit disposal of an immutable brush is refused; with disposing false, setOpaque
        // is still called.
        if (!this.mutable && disposing)
            throw new ArgumentException("This SolidBrush object can't be modified.");

        setOpaque();
    }
}
