package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.fillsettings;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.Color;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.filldata.PatternPhase;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.runtime.MathHelper;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.runtime.StringHelper;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.util.Convert;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.util.StringSwitch;

/// <summary>
/// Represents fill settings based on pattern.
/// </summary>
public class PatternFillSettings extends BaseFillSettings implements IPatternFillSettings {
    /// Indicates whether fill is enabled.
    private boolean visible = true;
    /// Fill scale.
    private double scale = 100.0;
    /// Indicates whether fill is has the aligned type.
    private boolean aligned = true;
    /// Fill phase.
    private PatternPhase phase = new PatternPhase();
    /// Fill color.
    private Color color = new Color();
    /// Color palette.
    private int[] colorIndices;
    /// Pattern name.
    private String name;
    /// Pattern id.
    private String linkedId;
    /// Pattern identifier.
    private String identifier;
    /// Pivot X-coordinate.
    private int pivotX;
    /// Pivot Y-coordinate.
    private int pivotY;

    /// Descriptor keys used to extract data.
    private static final StringSwitch patternKeys = new StringSwitch("PntT", "Clr ", "Ptrn", "Scl ", "Lnkd", "phase", "Nm  ", "Idnt");

    /**
     * Package-private; code outside the package goes through create().
     */
    PatternFillSettings() {
    }

    /// Creates new pattern fill settings object instance.
    public static PatternFillSettings create() {
        return new PatternFillSettings();
    }

    /// Gets fill color.
    public final Color getColor() {
        return color;
    }

    /// Sets fill color.
    public final void setColor(Color value) {
        // Returns early on an unchanged color; otherwise the value is written into the object
        // getColor returns.
        if (!Color.notEquals(color, value)) {
            return;
        }

        value.copyTo(color);

        // fire event
        notifyChanged();
    }

    /// Gets pattern fill type.
    @Override
    public int getFillType() {
        return 2;
    }

    /// Gets a value indicating whether fill layer is visible.
    public final boolean isVisible() {
        return visible;
    }

    /// Sets a value indicating whether fill layer is visible.
    public final void setVisible(boolean value) {
        if (visible != value) {
            visible = value;

            // fire event
            notifyChanged();
        }
    }

    /// Gets pattern scale.
    public final double getScale() {
        return scale;
    }

    /// Sets pattern scale.
    public final void setScale(double value) {
        // Differences up to 1e-5 count as equal, so setting 100.000001 on a scale of 100.0 keeps
        // 100.0 and fires nothing.
        if (MathHelper.abs(scale - value) > 1e-5) {
            scale = value;

            // fire event
            notifyChanged();
        }
    }

    /// Gets a value indicating whether fill corresponds to layer.
    public final boolean isAligned() {
        return aligned;
    }

    /// Sets a value indicating whether fill corresponds to layer.
    public final void setAligned(boolean value) {
        // Unlike the other setters, this one notifies even when the value is unchanged.
        aligned = value;

        // fire event
        notifyChanged();
    }

    /// Gets fill name.
    public final String getName() {
        return name;
    }

    /// Sets fill name.
    public final void setName(String value) {
        if (!StringHelper.areEqual(name, value)) {
            name = value;

            // fire event
            notifyChanged();
        }
    }

    /// Gets fill identifier.
    public final String getIdentifier() {
        return identifier;
    }

    /// Sets fill identifier.
    public final void setIdentifier(String value) {
        if (!StringHelper.areEqual(identifier, value)) {
            identifier = value;

            // fire event
            notifyChanged();
        }
    }

    /// Gets linked pattern identifier.
    public final String getLinkedId() {
        return linkedId;
    }

    /// Sets linked pattern identifier.
    public final void setLinkedId(String value) {
        if (!StringHelper.areEqual(linkedId, value)) {
            linkedId = value;
            // fire event
            notifyChanged();
        }
    }

    /// Gets first phase index value.
    public final int getPhaseX() {
        // Phase is held as a double and rounded when read, so 2.6 reads back as 3.
        return Convert.toInt32(MathHelper.round(phase.getX()));
    }

    /// Sets first phase index value.
    public final void setPhaseX(int value) {
        // The int is compared with the stored double using the same 1e-5 tolerance as the scale.
        if (MathHelper.abs(phase.getX() - value) > 1e-5) {
            phase.setX(value);

            // fire event
            notifyChanged();
        }
    }

    /// Gets second phase index value.
    public final int getPhaseY() {
        return Convert.toInt32(MathHelper.round(phase.getY()));
    }

    /// Sets second phase index value.
    public final void setPhaseY(int value) {
        if (MathHelper.abs(phase.getY() - value) > 1e-5) {
            phase.setY(value);

            // fire event
            notifyChanged();
        }
    }

    /// Sets color palette.
    public final void setColorIndices(int[] value) {
        // Compares by reference: a new array with equal contents still counts as a change. The
        // array itself is kept, not copied.
        if (colorIndices != value) {
            colorIndices = value;
            // fire event
            notifyChanged();
        }
    }

    /// Sets pivot X-coordinate.
    public final void setPivotX(int value) {
        if (pivotX != value) {
            pivotX = value;
            // fire event
            notifyChanged();
        }
    }

    /// Sets pivot Y-coordinate.
    public final void setPivotY(int value) {
        if (pivotY != value) {
            pivotY = value;
            // fire event
            notifyChanged();
        }
    }

    public final PatternPhase getPhaseSettings() {
        return phase;
    }

    public final void setPhaseSettings(PatternPhase value) {
        // Compares by reference, so passing back the same object after changing it fires nothing.
        // Edits made through getPhaseSettings never notify.
        if (phase != value) {
            phase = value;
            // fire event
            notifyChanged();
        }
    }
}
