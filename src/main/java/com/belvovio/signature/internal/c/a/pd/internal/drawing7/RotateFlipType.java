package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
* Specifies how an image is rotated and flipped.
*/
public final class RotateFlipType
{

    /**
	 * Rotate 180° without flipping.
	 */
    public static final int Rotate180FlipNone = 2;
	
    /**
     * Rotate 180° and flip horizontally.
     */
	public static final int Rotate180FlipX = 6;
	
    /**
     * Rotate 180° and flip both horizontally and vertically.
     */
	public static final int Rotate180FlipXY = 0;                           
	
    /**
     * Rotate 180° and flip vertically.
     */
	public static final int Rotate180FlipY = 4;
	
    /**
     * Rotate 270° without flipping.
     */
	public static final int Rotate270FlipNone = 3;
	
    /**
     * Rotate 270° and flip horizontally.
     */
	public static final int Rotate270FlipX = 7;
	
    /**
     * Rotate 270° and flip both horizontally and vertically.
     */
	public static final int Rotate270FlipXY = 1;
	
    /**
     * Rotate 270° and flip vertically.
     */
	public static final int Rotate270FlipY = 5;
	
    /**
     * Rotate 90° without flipping.
     */
	public static final int Rotate90FlipNone = 1;
	
    /**
     * Rotate 90° and flip horizontally.
     */
	public static final int Rotate90FlipX = 5;
	
    /**
     * Rotate 90° and flip both horizontally and vertically.
     */
	public static final int Rotate90FlipXY = 3;
	
    /**
     * Rotate 90° and flip vertically.
     */
	public static final int Rotate90FlipY = 7;

    /**
     * No rotation and flip horizontally
     */
	public static final int RotateNoneFlipX = 4;
	
    /**
     * No rotation and flip both horizontally and vertically
     */
	public static final int RotateNoneFlipXY = 2;
	
    /**
     * No rotation and flip vertically
     */
	public static final int RotateNoneFlipY = 6;

    /**
     * Non-rotated, non-flipped
     */
	public static final int RotateNoneFlipNone = 0;
	
    /**
     * Several names share a value because they describe the same transform. Flipping both axes
     * equals a 180° turn, so RotateNoneFlipXY and Rotate180FlipNone are both 2, and
     * Rotate180FlipXY equals RotateNoneFlipNone at 0. Only 0..7 occur.
     */
    static
    {
        // This runs only when the class is initialized. The constants are compile-time int
        // constants that Java inlines at use sites, so reading them alone does not trigger this
        // registration.
        EnumBase.register(new EnumBase.EnumDefinition(com.belvovio.signature.internal.c.a.pd.internal.drawing7.RotateFlipType.class, Integer.class)
            {
                {
                    // All sixteen names are registered, aliases included, so one value maps to
                    // more than one name.
                    addEntry("Rotate180FlipNone", RotateFlipType.Rotate180FlipNone);
                    addEntry("Rotate180FlipX", RotateFlipType.Rotate180FlipX);
                    addEntry("Rotate180FlipXY", RotateFlipType.Rotate180FlipXY);
                    addEntry("Rotate180FlipY", RotateFlipType.Rotate180FlipY);
                    addEntry("Rotate270FlipNone", RotateFlipType.Rotate270FlipNone);
                    addEntry("Rotate270FlipX", RotateFlipType.Rotate270FlipX);
                    addEntry("Rotate270FlipXY", RotateFlipType.Rotate270FlipXY);
                    addEntry("Rotate270FlipY", RotateFlipType.Rotate270FlipY);
                    addEntry("Rotate90FlipNone", RotateFlipType.Rotate90FlipNone);
                    addEntry("Rotate90FlipX", RotateFlipType.Rotate90FlipX);
                    addEntry("Rotate90FlipXY", RotateFlipType.Rotate90FlipXY);
                    addEntry("Rotate90FlipY", RotateFlipType.Rotate90FlipY);
                    addEntry("RotateNoneFlipNone", RotateFlipType.RotateNoneFlipNone);
                    addEntry("RotateNoneFlipX", RotateFlipType.RotateNoneFlipX);
                    addEntry("RotateNoneFlipXY", RotateFlipType.RotateNoneFlipXY);                    
                    addEntry("RotateNoneFlipY", RotateFlipType.RotateNoneFlipY);                    
                }


            }
        );
    }
}
