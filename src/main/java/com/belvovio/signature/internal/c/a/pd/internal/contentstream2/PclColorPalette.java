/*
 * Emits PCL colour commands through two independent numbering schemes. writeColor opens a palette
 * with beginPalette on first use, then defines or re-selects entries in indexedColors. indexColor
 * defines pens in colors and can also select them. Both paths queue their commands on the
 * inherited commands queue. lastIndex records the pen chosen by the most recent indexColor call so
 * other writers can read it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentstream2;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.commands.SpacingCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.commands.WindowCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.PenColor;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.PenSelect;

import java.util.ArrayList;
import java.util.List;

/**
 * This class has support for handling 1 to 16 indexed color palette and can be used to encode images to PCL.
 */
public class PclColorPalette extends ContentWriter
{
    /**
     * The maximum palette size (16 colours)
     */
    public static int maxPaletteSize = 16;

    /**
     * Set by beginPalette; writeColor checks it so the palette header is queued before the first
     * colour entry.
     */
    private boolean initialized;
    /**
     * Colours known to writeColor; a colour's position in this list is its palette index.
     */
    private List<DrColor> indexedColors = new ArrayList<DrColor>();
    private int currentColorIndex;
    /**
     * Colours known to indexColor, kept apart from indexedColors, so one colour can hold different
     * numbers in the two schemes.
     */
    private List<DrColor> colors = new ArrayList<DrColor>();
    /**
     * Pen number the next new colour gets in indexColor; it only grows.
     */
    private int nextIndex = 0;
    private int lastIndex;

    public PclColorPalette(RenderContext2 renderer)
    {
        super(renderer);
    }

    /**
     * Activates given color - sends command to select specified colour.
     *
     * @param color  The new color.
     */
    public void writeColor(DrColor color) throws InterruptedException {
        if (!initialized)
        {
            beginPalette(8);
        }

        SpacingCommand transparentCommand = new SpacingCommand();

        // For a known colour, an index is written only when it differs from the current one: red
        // at 0, then blue at 1, then red again writes index 0. Repeating the current colour still
        // queues a command, but with no index set.
        if (indexedColors.contains(color))
        {
            int tempIndex = indexedColors.indexOf(color);
            if (currentColorIndex != tempIndex)
            {
                transparentCommand.setIndexI(tempIndex);
                currentColorIndex = tempIndex;
                transparentCommand.setIndexS(currentColorIndex);
            }

        }
        else
        {
            transparentCommand.setValueA(color.getR());
            transparentCommand.setValueB(color.getG());
            transparentCommand.setValueC(color.getB());

            // A new colour takes the list size before the add, so the first colour gets 0 and the
            // second gets 1.
            currentColorIndex = indexedColors.size();
            indexedColors.add(color);
            transparentCommand.setIndexI(currentColorIndex);
            transparentCommand.setIndexS(currentColorIndex);
        }

        transparentCommand.hasValues = true;
        this.commands.put(transparentCommand);
    }

    public int indexColor(DrColor color, boolean selectColors) throws InterruptedException {
        // Defaults to the pen a new colour would get; a known colour overrides it with its stored
        // position.
        lastIndex = nextIndex;
        if (colors.contains(color))
        {
            lastIndex = colors.indexOf(color);
        }
        else
        {
            PenColor transparentCommand = new PenColor();
            // Defines the pen by RGB before the colour is recorded, then nextIndex moves on.
            transparentCommand.setPen(lastIndex);
            transparentCommand.setRed(color.getR());
            transparentCommand.setGreen(color.getG());
            transparentCommand.setBlue(color.getB());
            transparentCommand.hasValues = true;
            this.commands.put(transparentCommand);
            colors.add(color);
            ++nextIndex;
        }

        // The pen is selected only on request; either way the chosen pen number is kept in
        // lastIndex and returned.
        if (selectColors)
        {
            PenSelect penSelectorCommand = new PenSelect();
            penSelectorCommand.setPen(lastIndex);
            penSelectorCommand.hasValues = true;
            this.commands.put(penSelectorCommand);
        }
        return lastIndex;
    }

    /**
     * Activates colour palette for drawing.
     *
     * @param palletSize Palette size in bits.
     */
    public void beginPalette(int palletSize) throws InterruptedException {
        // Queues the palette header. The size is cast to one byte, so values above 255 keep only
        // their low eight bits.
        WindowCommand windowCommand = new WindowCommand();
        windowCommand.setValue(6);
        windowCommand.hasValues = true;
        windowCommand.setParameters(new byte[] {(byte)0, (byte)1, (byte)palletSize,
                (byte)8,// bits per R component
                (byte)8,// bits per G component
                (byte)8, // bits per B component
        });
        this.commands.put(windowCommand);
        initialized = true;
    }

    public int getLastIndex()
    {
        return lastIndex;
    }

    public void setLastIndex(int value)
    {
        lastIndex = value;
    }
}
