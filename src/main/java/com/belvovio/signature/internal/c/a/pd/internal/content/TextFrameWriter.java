/*
 * Renders each block of a text frame and then appends the frame's position operands to the
 * paragraph properties the page holds at that point.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content;

import com.belvovio.signature.internal.c.a.pd.internal.binary.ItemList;
import com.belvovio.signature.internal.c.a.pd.internal.binary.Operand;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text2.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.text2.TextFrame;

public class TextFrameWriter
{
    public void write(TextFrame tf, RenderContext2 context)
    {
        for (TextBlock item : tf.getItems())
        {
            // Rendering comes first, so the operands land on whatever paragraph properties the
            // page holds after this block.
            item.accept(context);
            
            ItemList props = context.getPage().getCharacterProperties().getParagraphProps();
            // Top, left and bottom are taken from the frame settings in points, converted to twips
            // and cast to short; a top of 72 points gives 1440.
            props.getItems().add(Operand.create(33816, (short)UnitConverter.pointsToTwips(tf.getSettings().getTop())));
            props.getItems().add(Operand.create(33817, (short)UnitConverter.pointsToTwips(tf.getSettings().getLeft())));
            props.getItems().add(Operand.create(33818, (short)UnitConverter.pointsToTwips(tf.getSettings().getBottom())));
            props.getItems().add(Operand.create(9755, new byte[] { (byte)0xf0}));
            props.getItems().add(Operand.create(9265, new byte[] { 0}));
            props.getItems().add(Operand.create(9271, new byte[] { 0}));
            props.getItems().add(Operand.create(9272, new byte[] { 0}));
            props.getItems().add(Operand.create(9288, new byte[] { 0}));
            // Recomputes the stored length after the eight operands are added, so it matches the
            // item list.
            props.updateLength();
        }
    }
}
