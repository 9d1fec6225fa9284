package com.belvovio.signature.internal.xmpdm;

import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.c.a.b.internal.common.Fraction;
import com.belvovio.signature.internal.shaded.imaging.core.internal.naming.NamedBase;
import com.belvovio.signature.internal.core.shared.impl.internal.ms.System.Text.StringBuilderHelper;

/// <summary>
/// Represents relative time value.
/// </summary>
public final class TimeValue extends NamedBase {

    /// <summary>
    /// Gets the scale.
    /// </summary>
    /// <value>The scale.</value>
    private Fraction scale;

    public final Fraction getScale() {
        return scale;
    }

    public final void setScale(Fraction value) {
        scale = value;
    }
    /// <summary>
    /// Gets the time value.
    /// </summary>
    /// <value>The time value.</value>
    private int timeValue;

    public final int getTimeValue() {
        return timeValue;
    }

    public final void setTimeValue(int value) {
        timeValue = value;
    }
    /// <summary>
    /// Initializes a new instance of the {@link TimeValue} class.
    /// </summary>
    /// <param name="scale">The scale.</param>
    /// <param name="timeValue">The time value.</param>

    public TimeValue(Fraction scale, int timeValue) {
        // No validation is done; name() needs a non-null scale.
        setScale(scale);
        setTimeValue(timeValue);
    }

    /// <summary>
    /// Gets the XML representation of this time value.
    /// </summary>
    @Override
    public String name() {
        StringBuilderHelper builder = new StringBuilderHelper();

        // The scale is rendered by Fraction.name(), and each element ends with a newline. A
        // timeValue of 250 yields "<xmpDM:timeValue>250</xmpDM:timeValue>" followed by a newline.
        builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{DynamicMediaProperties.scale, getScale().name(), '\n'});
        builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{DynamicMediaProperties.timeValue, Int32.toString(getTimeValue()), '\n'});

        return builder.toString();
    }
}
