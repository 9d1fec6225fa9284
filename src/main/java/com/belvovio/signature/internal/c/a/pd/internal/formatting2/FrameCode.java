/*
 * Parses the number out of a "*c#F" token. On write it acts only on 6, which closes the drawing's
 * current frame using the draw state chosen by the composer's primary flag. Every other value,
 * including the unset default of -1, does nothing. toString re-renders the stored number.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting2;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState;

/**
 * Class for handling "*cF" commands.
 */
public class FrameCode extends FormatCode
{

    /**
     * The Constant CODE.
     */
    public static final String CODE = "*cF";

    /**
     * The Constant TEMPLATE.
     */
    public static final String TEMPLATE = "*c#F";

    /**
     * The value.
     */
    private int value = -1;

    @Override
    public int parse(String token)
    {
        // For "*c6F", the substring from index 2 up to the final letter is "6".
        value = Integer.parseInt(token.substring(2, token.length() - 1));
        return 0;
    }

    @Override
    public void write(PclComposer composer)
    {
        DrawState drawState = composer.getDrawState(composer.isPrimary());
        switch (value)
        {
            case 6 :
                composer.getDrawing().closeFrame(composer.getDrawing().getCurrentFrame(), drawState);
                break;
            default :
                break;
        }
    }

    @Override
    public String toString()
    {
        // An instance that was never parsed renders as PREFIX followed by "*c-1F", because value
        // starts at -1.
        return PREFIX + TEMPLATE.replace("#", String.valueOf(value));
    }

    @Override
    public String getToken()
    {
        return CODE;
    }

    /**
     * Gets the value.
     * @return the value
     */
    public int getValue()
    {
        return value;
    }

    /**
     * Sets the value.
     * @param value the value to set
     */
    public void setValue(int value)
    {
        this.value = value;
    }
}
