package com.belvovio.signature.internal.c.a.pd.internal.formatting2;

import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.FontMappings;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * Class for handling "()" commands.
 */
public class SectionProperties extends FormatCode
{

    /**
     * The Constant TOKEN.
     */
    public static final String TOKEN = "()";

    /**
     * The Constant UNSET.
     */
    private static final int UNSET = -10;

    /**
     * The Constant MIN_HEIGHT.
     */
    private static final float MIN_HEIGHT = 0.25f;

    /**
     * The Constant MAX_HEIGHT.
     */
    private static final float MAX_HEIGHT = 999.75f;

    /**
     * The Constant STYLE_NONE.
     */
    private static final int STYLE_NONE = 0;

    /**
     * The Constant MAX_FONT_INDEX.
     */
    private static final int MAX_FONT_INDEX = 0xFFFF;

    /**
     * The Constant MIN_WIDTH.
     */
    private static final float MIN_WIDTH = 0.1f;

    /**
     * The Constant MAX_WIDTH.
     */
    private static final float MAX_WIDTH = 576.00f;

    /**
     * The Constant MIN_BORDER_STYLE.
     */
    private static final int MIN_BORDER_STYLE = -7;

    /**
     * The Constant MAX_BORDER_STYLE.
     */
    private static final int MAX_BORDER_STYLE = 7;

    /**
     * The orientation.
     */
    private int orientation = UNSET;

    /**
     * The width.
     */
    private float width = UNSET;

    /**
     * The height.
     */
    private float height = UNSET;

    /**
     * The style code.
     */
    private int styleCode = UNSET;

    /**
     * The border style.
     */
    private int borderStyle = UNSET;

    /**
     * The font index.
     */
    private int fontIndex = UNSET;

    /**
     * The solid.
     */
    private boolean solid = false;

    /**
     * The wrap.
     */
    private boolean wrap = false;

    /**
     * The two-character prefix is checked and then skipped. Digits, signs and dots collect into a
     * buffer until a letter applies them. Example: "(s1p12.5v3T" sets orientation 1, height 12.5
     * and font index 3.
     */
    @Override
    public int parse(String token)
    {
        checkPrefix(token);
        String commands = token.substring(2);

        StringBuilder sb = new StringBuilder();
        for (char ch : commands.toCharArray())
        {
            // Each letter consumes the pending number and starts a fresh buffer.
            if (Character.isLetter(ch))
            {
                applyCode(ch, sb);
                sb = new StringBuilder();
                continue;
            }

            // Any other character is dropped and does not reset the buffer.
            if (Character.isDigit(ch) || ch == '-' || ch == '+' || ch == '.')
            {
                sb.append(ch);
            }
        }

        return 0;
    }

    @Override
    public void write(PclComposer composer)
    {
        // A font index with no mapped name is replaced by a fixed fallback. Orientation 0 gets one
        // fallback; any other orientation, including UNSET, gets the other.
        if (fontIndex >= 0 && fontIndex <= MAX_FONT_INDEX && FontMappings.getFontName(fontIndex) == null)
        {
            if (orientation == 0)
            {
                fontIndex = 4099;
            }
            else
            {
                fontIndex = 16901;
            }
        }

        // Collects which attributes are set to choose the matching font call
        int requiredFlowLength = 0;
        // Height counts 1. Style or wrap counts 2. A font index counts 4. The total selects one of
        // the font calls below, and a total of 0 sets none of them.
        if (height >= MIN_HEIGHT && height <= MAX_HEIGHT)
        {
            requiredFlowLength++;
        }

        // solid and wrap take precedence. The draw-state checks below only run when neither is
        // set.
        if (solid || wrap)
        {
            requiredFlowLength += 2;
        }
        else
        {
            // An explicit style 0 or border 0 counts as a style change only when the current draw
            // state already has one to clear.
            if (styleCode == STYLE_NONE && composer.getDrawState(enabled).hasStyle())
            {
                requiredFlowLength += 2;
            }
            else if (borderStyle == 0 && composer.getDrawState(enabled).hasBorderStyle())
            {
                requiredFlowLength += 2;
            }

        }

        // Only orientation 1 is non-vertical. UNSET and any other value count as vertical.
        boolean vertical = true;
        if (orientation == 1)
        {
            vertical = false;
        }

        if (fontIndex > -1 && fontIndex < MAX_FONT_INDEX)
        {
            requiredFlowLength += 4;
        }

        // The full call casts height to int, so 12.75 becomes 12.
        if (requiredFlowLength > 4)
        {
            composer.getFont().setFont(FontMappings.getFontName(fontIndex), wrap, solid, (int)height, vertical, isEnabled());
        }
        else if (requiredFlowLength == 4)
        {
            composer.getFont().setFontName(FontMappings.getFontName(fontIndex), isEnabled());
        }
        else if (requiredFlowLength == 3)
        {
            composer.getFont().setStyleAndHeight(solid, wrap, height, isEnabled());
        }
        else if (requiredFlowLength == 2)
        {
            composer.getFont().setStyle(solid, wrap, isEnabled());
        }
        else if (requiredFlowLength == 1)
        {
            composer.getFont().setHeight(height, isEnabled());
        }

        // Vertical is always written, even when orientation was never parsed.
        composer.getFont().setVertical(vertical, isEnabled());

        if (width >= MIN_WIDTH && width <= MAX_WIDTH)
        {
            composer.getFont().setWidth(width, isEnabled());
        }

        // The bounds are exclusive: -6 to 6 are applied, UNSET (-10) is skipped.
        if (borderStyle > MIN_BORDER_STYLE && borderStyle < MAX_BORDER_STYLE)
        {
            composer.getFont().setBorderStyle(borderStyle, isEnabled());
        }
    }

    @Override
    public String toString()
    {
        // Fields are written in the fixed order p, h, v, s, b, T, whatever order the input used.
        // Unset fields are left out.
        StringBuilder sb = new StringBuilder(PREFIX);
        String temp = "(s";
        if (!enabled)
        {
            temp = ")s";
        }
        sb.append(temp);

        if (orientation != UNSET)
        {
            sb.append(orientation);
            sb.append("p"); /*$NON-NLS-1$*/
        }

        if (width != UNSET)
        {
            sb.append(formatNumber(width, numberFormat));
            sb.append("h"); /*$NON-NLS-1$*/
        }

        if (height != UNSET)
        {
            sb.append(formatNumber(height, numberFormat));
            sb.append("v"); /*$NON-NLS-1$*/
        }

        if (styleCode != UNSET)
        {
            sb.append(styleCode);
            sb.append("s"); /*$NON-NLS-1$*/
        }

        if (borderStyle != UNSET)
        {
            sb.append(borderStyle);
            sb.append("b"); /*$NON-NLS-1$*/
        }

        if (fontIndex != UNSET)
        {
            sb.append(fontIndex);
            sb.append("T"); /*$NON-NLS-1$*/
        }

        // The last command letter is uppercased to end the sequence. For example "(s1p12v" becomes
        // "(s1p12V".
        char lastChar = sb.charAt(sb.length() - 1);
        if (Character.isLowerCase(lastChar))
        {
            sb.replace(sb.length() - 1, sb.length(), String.valueOf(Character.toUpperCase(lastChar)));
        }

        return sb.toString();
    }

    /**
     * Applies the code.
     * @param ch the ch
     * @param value the value
     */
    private void applyCode(char ch, StringBuilder value)
    {
        // A letter with no preceding number leaves its field unchanged.
        if (value.length() == 0)
        {
            return;
        }

        // Command letters are matched case-insensitively. Unknown letters are ignored.
        switch (ch)
        {
            case 'P' :
            case 'p' :
                orientation = Integer.parseInt(value.toString());
                break;
            case 'H' :
            case 'h' :
                width = Float.parseFloat(value.toString());
                break;
            case 'V' :
            case 'v' :
                height = Float.parseFloat(value.toString());
                break;
            case 'S' :
            case 's' :
                styleCode = Integer.parseInt(value.toString());
                updateStyle();
                break;
            case 'B' :
            case 'b' :
                borderStyle = Integer.parseInt(value.toString());
                // Border styles 1 to 7 set wrap. Wrap is never cleared here, so a later border 0
                // keeps it.
                if (borderStyle > 0 && borderStyle < 8)
                {
                    wrap = true;
                }
                break;
            case 'T' :
            case 't' :
                fontIndex = Integer.parseInt(value.toString());
        }
    }

    @Override
    public String getToken()
    {
        return TOKEN;
    }

    /**
     * Update style.
     */
    private void updateStyle()
    {
        // Style codes 1 and 5 set solid. Other codes leave solid as it was.
        switch (styleCode)
        {
            case 1 :
                solid = true;
                break;
            case 5 :
                solid = true;
                break;
            default :
        }
    }

    /**
     * Gets the orientation.
     * @return the orientation
     */
    public int getOrientation()
    {
        return orientation;
    }

    /**
     * Sets the orientation.
     * @param orientation the orientation to set
     */
    public void setOrientation(int orientation)
    {
        this.orientation = orientation;
    }

    /**
     * Gets the width.
     * @return the width
     */
    public float getWidth()
    {
        return width;
    }

    /**
     * Sets the width.
     * @param width the width to set
     */
    public void setWidth(float width)
    {
        this.width = width;
    }

    /**
     * Gets the height.
     * @return the height
     */
    public float getHeight()
    {
        return height;
    }

    /**
     * Sets the height.
     * @param height the height to set
     */
    public void setHeight(float height)
    {
        this.height = height;
    }

    /**
     * Gets the style code.
     * @return the styleCode
     */
    public int getStyleCode()
    {
        return styleCode;
    }

    /**
     * Sets the style code.
     * @param styleCode the styleCode to set
     */
    public void setStyleCode(int styleCode)
    {
        this.styleCode = styleCode;

        updateStyle();
    }

    /**
     * Gets the border style.
     * @return the borderStyle
     */
    public int getBorderStyle()
    {
        return borderStyle;
    }

    /**
     * Sets the border style.
     * @param borderStyle the borderStyle to set
     */
    public void setBorderStyle(int borderStyle)
    {
        this.borderStyle = borderStyle;
        // Same rule as parsing: borders 1 to 7 set wrap, and other values do not clear it.
        if (borderStyle > 0 && borderStyle < 8)
        {
            wrap = true;
        }
    }

    /**
     * Gets the font index.
     * @return the fontIndex
     */
    public int getFontIndex()
    {
        return fontIndex;
    }

    /**
     * Sets the font index.
     * @param fontIndex the fontIndex to set
     */
    public void setFontIndex(int fontIndex)
    {
        this.fontIndex = fontIndex;
    }

    /**
     * Checks if is solid.
     * @return the solid
     */
    public boolean isSolid()
    {
        return solid;
    }

    /**
     * Sets the solid.
     * @param solid the solid to set
     */
    public void setSolid(boolean solid)
    {
        this.solid = solid;
        // Keeps styleCode consistent with solid: true maps to 1, false maps to 0.
        if (solid)
        {
            styleCode = 1;
        }
        else
        {
            styleCode = 0;
        }
    }

    /**
     * Checks if is wrap.
     * @return the wrap
     */
    public boolean isWrap()
    {
        return wrap;
    }

    /**
     * Sets the wrap.
     * @param wrap the wrap to set
     */
    public void setWrap(boolean wrap)
    {
        this.wrap = wrap;
    }
}
