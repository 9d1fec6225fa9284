package com.belvovio.signature.internal.thirdparty.imaging.core.internal.options;

/// <summary>
/// Representation of an labeled code.
/// </summary>
public class LabeledCode
{
    /**
     * A new instance has code 0 and a null label until the setters run.
     */
    private int code;
    private String label;

    /// <summary>
    /// Gets or sets the code label.
    /// </summary>
    public final String getLabel()
    {
        return label;
    }

    public final void setLabel(String value)
    {
        label = value;
    }

    /// <summary>
    /// Gets or sets the numeric code value.
    /// </summary>
    public final int getCode()
    {
        return code;
    }

    public final void setCode(int value)
    {
        this.code = value;
    }
}
