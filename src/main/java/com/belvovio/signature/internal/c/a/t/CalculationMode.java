package com.belvovio.signature.internal.c.a.t;

/// <summary>
/// Gets or sets a value that indicates when this
/// custom field is calculated.
/// </summary>
public final class CalculationMode extends com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase {
    /// <summary>
    /// Specifies that the custom field is calculated
    /// only when a value is specified for the field.
    /// </summary>
    public static final int None = 0;
    /// <summary>
    /// Specifies that the custom field is calculated
    /// during recalculation.
    /// </summary>
    public static final int Automatic = 1;
    /// <summary>
    /// Specifies that the custom field is calculated
    /// only when an authorized user takes a specific
    /// action to update the field value.
    /// </summary>
    public static final int Manual = 2;

    static {
        register(new ValueMap(CalculationMode.class, Integer.class) {
            {
                addValue(StringDecoder.a(new byte[]{}), 0L);
                addValue(StringDecoder.a(new byte[]{}), 1L);
                addValue(StringDecoder.a(new byte[]{}), 2L);
            }
        });
    }

    private CalculationMode() {
    }
}
