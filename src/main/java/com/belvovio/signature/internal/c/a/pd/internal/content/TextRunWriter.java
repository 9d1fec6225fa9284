/*
 * Writes a text run's characters to the page text stream, then adds a character-property record to
 * the page character table at the stream position where the run ends. buildTextRun assembles that
 * record from the underline flag, the resolved font, bold and italic style, baseline, size and
 * color. The spaceCarry field is shared across calls, so the order in which runs are written
 * affects the size given to single-space runs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content;

import com.belvovio.signature.internal.c.a.pd.internal.binary.ItemListRecord;
import com.belvovio.signature.internal.c.a.pd.internal.binary.Operand;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text2.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;

public class TextRunWriter
{
    // Spacing carried over from the last non-space run, added to the next space run
    private float spaceCarry;

    public TextRunWriter()
    {
        this.spaceCarry = 0.0f;
    }

    /**
     * An empty text returns at once, so nothing reaches the text stream or the character table.
     * Otherwise the text is written first, so the position read afterwards marks the end of this
     * run.
     */
    public void writeTextRun(final Font2 font, final RenderContext2 context, final boolean isBigEndian)
    {
        if (font.getText().length() == 0)
        {
            return;
        }
        context.getPage().getTextStream().write(font.getText());
        // This one-element array serves as an out parameter that buildTextRun fills with the new
        // record.
        final ItemListRecord[] textRun = { null };
        buildTextRun(font, context, isBigEndian, textRun);
        final ItemListRecord runItems = textRun[0];
        // The final argument is true only when the page options mode is 1.
        context.getPage().getCharacterTable().add(runItems, context.getPage().getTextStream().getPosition(), context.getPage().getOptions().getMode() == 1);
    }


    /**
     * Underlined runs get four fixed operands only. They skip font resolution, size and color, and
     * they leave spaceCarry unchanged.
     */
    public void buildTextRun(final Font2 font, final RenderContext2 context, final boolean isBigEndian, final ItemListRecord[] runItems)
    {
        runItems[0] = new ItemListRecord();
        if (font.isUnderlined())
        {
            runItems[0].getEntries().add(Operand.of(26645, new byte[0]));
            runItems[0].getEntries().add(Operand.of(26646, new byte[0]));
            runItems[0].getEntries().add(Operand.of(2133, new byte[0]));
            runItems[0].getEntries().add(Operand.of(2165, new byte[0]));
        }
        else
        {
            int mask = 0;
            short brush = 0;
            if (font.getBrush() != null)
            {
                int flags = font.getBrush().getStyleFlags();
                float intensity = font.getKerning();
                // With a nonzero baseline, the size becomes two thirds of the brush size, rounded
                // to the nearest half. For example, size 10 gives 6.667 times 2 = 13.33, which
                // rounds to 13 and halves to 6.5.
                final float width = (font.getBaseline() == 0) ? font.getBrush().getSize() : (Math.round(font.getBrush().getSize() / 1.5f * 2.0f) / 2.0f);
                // These one-element holders let resolveFont hand back adjusted flags and intensity
                // along with the font index.
                final int[] outFlags = { flags };
                final float[] outIntensity = { intensity };
                brush = context.getPage().getCharacterTable().resolveFont(font.getBrush(), isBigEndian, outFlags, font.getText(), outIntensity, width);
                mask = outFlags[0];

                intensity = outIntensity[0];
                // A run of exactly one space grows in size by its own intensity plus the carry
                // from the last non-space run. With a carry of 0.5, an intensity of 0.2 and a size
                // of 0, the result is 0.7. The carry is not reset, so each later space adds it
                // again.
                if (font.getText() != null && font.getText().equals(" "))
                {
                    font.setSize(font.getSize() + intensity + this.spaceCarry);
                }
                else
                {
                    this.spaceCarry = intensity;
                }
            }
            else
            {
                // Without a brush, the font is resolved by name alone, so mask stays 0 and
                // spaceCarry keeps its value.
                brush = context.getPage().getCharacterTable().resolveFont(font.getProperties().getFontName(), font.getText());
            }
            runItems[0].getEntries().add(Operand.of(19023, brush));
            runItems[0].getEntries().add(Operand.of(26645, new byte[0]));
            runItems[0].getEntries().add(Operand.of(26646, new byte[0]));
            if (font.isBold() || font.isItalic())
            {
                if (font.isBold())
                {
                    runItems[0].getEntries().add(Operand.of(2138, new byte[0]));
                }
                runItems[0].getEntries().add(Operand.of(19025, brush));
                runItems[0].getEntries().add(Operand.of(19038, brush));
            }

            // The size is doubled and truncated to a short. For example, 10.25 becomes 20.5, which
            // is stored as 20.
            runItems[0].getEntries().add(Operand.of(19011, (short)(int)(((font.getBrush() != null) ? (font.getBrush().getSize() * 2.0f) : (font.getProperties().getFontSize() * 2.0f)))));

            if (font.getBrush() != null)
            {
                // Each mask bit returned by resolveFont adds its own operand, and several bits can
                // add several entries.
                if ((mask & 0x1) != 0x0)
                {
                    runItems[0].getEntries().add(Operand.of(2101, new byte[0]));
                }
                if ((mask & 0x2) != 0x0)
                {
                    runItems[0].getEntries().add(Operand.of(2102, new byte[0]));
                }
                if ((mask & 0x8) != 0x0)
                {
                    runItems[0].getEntries().add(Operand.of(2103, new byte[0]));
                }
                if ((mask & 0x10) != 0x0)
                {
                    runItems[0].getEntries().add(Operand.of(10835, new byte[0]));
                }
                if ((mask & 0x4) != 0x0)
                {
                    runItems[0].getEntries().add(Operand.of(10814, new byte[0]));
                }
            }
            else
            {
                // Without a brush, bold and italic come from the font properties instead of the
                // mask.
                if (font.getProperties().isBold())
                {
                    runItems[0].getEntries().add(Operand.of(2101, new byte[0]));
                }
                if (font.getProperties().isItalic())
                {
                    runItems[0].getEntries().add(Operand.of(2102, new byte[0]));
                }
            }
            // Baselines 1 and 2 add the same operand. Any other value adds nothing.
            switch (font.getBaseline())
            {
                case 1:
                {
                    runItems[0].getEntries().add(Operand.of(10824, new byte[0]));
                    break;
                }
                case 2:
                {
                    runItems[0].getEntries().add(Operand.of(10824, new byte[0]));
                    break;
                }
            }
            // This uses the size after any space adjustment above, converted to twips. A size
            // equal to zero under FloatUtil's comparison writes 0.
            runItems[0].getEntries().add(Operand.of(34880, !FloatUtil.areEqual(font.getSize(), 0.0f) ? (short)UnitConverter.pointsToTwips(font.getSize()) : (short)0));

            runItems[0].getEntries().add(Operand.of(10818, new byte[0]));
            // The color is stored as red, green and blue bytes followed by a zero byte.
            runItems[0].getEntries().add(Operand.of(26736, new byte[] { font.getColor().getRed(), font.getColor().getGreen(), font.getColor().getBlue(), 0 }));
        }
        // Both branches reach this call, so the record's byte length always matches its final
        // entry list.
        runItems[0].updateByteLength();
    }
}
