package com.belvovio.signature.internal.c.a.i.internal.layereffects;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.curves.LayerEffectsResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.raster.pixels.ImageResult;

/**
 * FillEffect implements this. Despite its name, the ArgbColor property holds a blend mode code,
 * which FillEffect converts to and from a blend key. Opacity is a byte read as unsigned 0 to 255.
 * FillEffect loads a percentage by multiplying it by 2.55 and adding 0.5 to round. writeBack turns
 * the byte back into a percentage, so a stored 255 is written as 100. applyFill blends the result
 * of fillPixels into the given pixels using the blend code and opacity. writeBack copies the
 * current property values into the backing descriptor.
 */
public interface Effect {
    /**
     Gets a value indicating whether effect is enabled.

     @return <c>true</c> if enabled; otherwise, <c>false</c>.
     */
    boolean isEnabled();

    /**
     Sets a value indicating whether effect is enabled.

     @param value <c>true</c> if enabled; otherwise, <c>false</c>.
     */
    void setEnabled(boolean value);

    /**
     Gets the blend mode code of the effect.

     @return The blend mode code.
     */
    long getArgbColor();

    /**
     Sets the blend mode code of the effect.

     @param value The blend mode code.
     */
    void setArgbColor(long value);

    /**
     Gets the opacity of the effect as stored in uint8.

     @return The opacity.
     */
    byte getOpacity();

    /**
     Sets the opacity of the effect as stored in uint8.

     @param value The opacity.
     */
    void setOpacity(byte value);

    /**
     Gets the code of the effect type.

     @return The type code.
     */
    int getTypeCode();

    /**
     Fills the layer pixels.

     @param pixels  The pixels.
     @param option  The option.
     @param bounds  The bounds.
     @param center  The shading.
     @param radius  The light color.
     @param layer   The layer.
     @return The overlayed pixels.
     */
    ImageResult<int[], Rectangle> applyFill(int[] pixels, LayerEffectsResource option, Rectangle bounds,
                                            Point center, Point radius, PsdLayer layer);

    /**
     Fills the layer pixels that are designated by bounds.

     @param pixels   The pixels.
     @param option   The option.
     @param area     The area.
     @param location The location.
     @param angle    The angle.
     @param layer    The layer.
     @return The filled pixels.
     */
    ImageResult<int[], Rectangle> fillPixels(int[] pixels, LayerEffectsResource option, Rectangle area,
                                             Point location, Point angle, PsdLayer layer);

    /**
     Writes back.
     */
    void writeBack();

    /**
     Gets a value indicating whether effect is present.

     @return <c>true</c> if present; otherwise, <c>false</c>.
     */
    boolean isPresent();

    /**
     Sets a value indicating whether effect is present.

     @param value <c>true</c> if present; otherwise, <c>false</c>.
     */
    void setPresent(boolean value);

    /**
     Gets a value indicating whether effect is shown in dialog.

     @return <c>true</c> if show in dialog; otherwise, <c>false</c>.
     */
    boolean isShowInDialog();

    /**
     Sets a value indicating whether effect is shown in dialog.

     @param value <c>true</c> if show in dialog; otherwise, <c>false</c>.
     */
    void setShowInDialog(boolean value);
}
