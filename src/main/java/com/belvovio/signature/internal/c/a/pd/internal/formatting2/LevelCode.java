package com.belvovio.signature.internal.c.a.pd.internal.formatting2;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * Class for handling "*cR" commands.
 */
public class LevelCode extends FormatCode
{

    /**
     * The Constant CODE.
     */
    public static final String CODE = "*cR";

    /**
     * The Constant TEMPLATE.
     */
    public static final String TEMPLATE = "*c#R";

    /**
     * The Constant NO_LEVEL.
     */
    public static final int NO_LEVEL = -1;

    /**
     * The Constant MAX_LEVEL.
     */
    public static final int MAX_LEVEL = 0x08000;

    /**
     * The level.
     */
    private int level = NO_LEVEL;

    /**
     * The digits sit between the two-character prefix and the final letter: "*c5R" gives "5".
     * "*cR" has no digits and sets level 0.
     */
    @Override
    public int parse(String token)
    {
        String digits = token.substring(2, token.length() - 1);
        if (digits.length() == 0)
        {
            level = 0;
        }
        else
        {
            // Non-numeric digits throw NumberFormatException.
            level = Integer.parseInt(digits);
        }

        return 0;
    }

    @Override
    public void write(PclComposer composer)
    {
        // Only levels 0 to 32767 (MAX_LEVEL - 1) reach the drawing. NO_LEVEL and larger values are
        // dropped without error.
        if (level > NO_LEVEL && level < MAX_LEVEL)
        {
            composer.getDrawing().setLevel(level);
        }
    }

    @Override
    public String toString()
    {
        // An unparsed instance keeps NO_LEVEL and prints "*c-1R".
        String text = PREFIX + TEMPLATE.replace("#", String.valueOf(level));

        if (getData() != null)
        {
            text += getData().toString();
        }

        return text;
    }

    @Override
    public String getToken()
    {
        return CODE;
    }

    /**
     * Gets the level.
     * @return the level
     */
    public int getLevel()
    {
        return level;
    }

    /**
     * Sets the level.
     * @param level the level to set
     */
    public void setLevel(int level)
    {
        this.level = level;
    }
}
