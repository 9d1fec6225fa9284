package com.belvovio.signature.internal.c.a.t;

/// <summary>
/// Gets or sets the method by
/// which a custom field derives its value.
/// </summary>
public final class CalculationType extends com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase {
    /// <summary>
    /// Specifies that the custom field takes the value entered by the user.
    /// </summary>
    public static final int None = 0;
    /// <summary>
    /// Specifies that the value of the custom field
    /// is derived from values in a lookup table.
    /// </summary>
    public static final int Lookup = 1;
    /// <summary>
    /// Specifies that the value of the custom field
    /// is calculated from a set of custom fields.
    /// </summary>
    @Deprecated
    public static final int Rollup = 2;
    /// <summary>
    /// Specifies that the value of the custom field
    /// is derived from a formula.
    /// </summary>
    public static final int Formula = 3;
    @Deprecated
    public static final int Calculation = 3;

    static {
        register(new ValueMap(CalculationType.class, Integer.class) {
            {
                addValue(StringDecoder.a(new byte[]{}), 0L);
                addValue(StringDecoder.a(new byte[]{}), 1L);
                addValue(StringDecoder.a(new byte[]{}), 2L);
                addValue(StringDecoder.a(new byte[]{}), 3L);
                addValue(StringDecoder.a(new byte[]{}), 3L);
            }
        });
    }

    private CalculationType() {
    }
}
