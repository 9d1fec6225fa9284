/*
 * Models a show-text-with-positions command as a list of text runs, each paired with an optional
 * adjustment number. fromCommand walks the command's array, keeps the raw elements, pairs each
 * string with the number after it and concatenates the strings into the text that getText returns.
 * toCommand does the reverse from the glyph list and also replaces the stored elements. toString
 * renders the stored elements when either method has filled them, and otherwise renders the glyph
 * list.
 */
package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.textoperators.ShowTextArray;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfArray;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

/**
 Represents set glyph positions and show text (TJ).
*/
public class SetGlyphsPositionShowText extends TextShowOperator
{

    /**
    Gets glyph positions information.
    */
    private GenericList2<GlyphPosition> glyphPositions;

    /**
    Gets glyph positions information.
    */
    public GenericList2<GlyphPosition> getGlyphPositions()
    {
        return glyphPositions;
    }


    /**
    Gets text.
    */
    @Override
    public String getText()
    {
        // This field is set only by fromCommand, so an operator built from a glyph list returns
        // null here.
        return text;
    }

    /**
    Creates new object of {@link SetGlyphsPositionShowText}.
    */
    public SetGlyphsPositionShowText()
    {
        super(-1, null);
    }

    /**
    Creates new object of {@link SetGlyphsPositionShowText}.
    */
    public SetGlyphsPositionShowText(int position, CommandContainer command)
    {
        super(position, command);
    }

    /**
    Creates new object of {@link SetGlyphsPositionShowText}.
    */
    public SetGlyphsPositionShowText(GenericList2<GlyphPosition> glyphPositions)
    {
        super(-1, null);
        this.glyphPositions = glyphPositions;
    }

    @Override
    public void accept(IOperatorSelector value)
    {
        value.visit(this);
    }

    /**
     * Raw array entries in their original order. The field is null until fromCommand or toCommand
     * runs, and toString chooses its branch on that.
     */
    private GenericList<PdfObject> elements;
    private String text;

    @Override
    public String toString()
    {
        TextBuilder2 array = new TextBuilder2();
        if (elements != null)
        {
            String empty = StringHelper.EMPTY;
            for (PdfObject element : elements)
            {
                if (array.getLength() > 0)
                {
                    array.append(" ");
                }

                // Elements that are neither strings nor numbers are left out, so a string followed
                // by -120 renders as "[(Ab) -120] TJ".
                if (element.isString())
                {
                    array.append(StringHelper.concat("(" , escapeText(element.toString()) , ")"));
                }
                else if (element.isNumber())
                {
                    array.append(element.toString());
                }
            }
        }
        else
        {
            for (GlyphPosition glyphPosition : getGlyphPositions())
            {
                if (array.getLength() > 0)
                {
                    array.append(" ");
                }
                // Each glyph renders as its escaped text followed by its position value.
                array.append(StringHelper.concat("(" , escapeText(glyphPosition.getText()) , ")"));
                array.append(" ");
                array.append(glyphPosition.getPosition());
            }
        }

        return StringHelper.format("[{0}] TJ", array.toString());
    }


    @Override
    protected CommandContainer toCommand()
    {
        // With no glyph list the result is an empty TJ command, and the stored elements are left
        // as they were.
        if (this.glyphPositions == null)
        {
            return new ShowTextArray();
        }

        elements = new GenericList<PdfObject>();

        for (GlyphPosition glyphPosition : glyphPositions)
        {
            EncodedText text = new EncodedText(getContext(), glyphPosition.getText());
            elements.addItem(text);
            // A number follows a string only when the glyph has a position, so a glyph without one
            // produces just its text.
            if (glyphPosition.hasPosition())
            {
                PdfInteger number = new PdfInteger(glyphPosition.getPosition());
                elements.addItem(number);
            }
        }
        PdfObjectList array = new PdfArray(getContext());

        array.addItems(elements.toArray(new PdfObject[]{}));
        return new ShowTextArray(array);
    }

    /**
    Extracts glyph operators from array.
    */
    @Override
    protected void fromCommand(CommandContainer command)
    {

        elements = new GenericList<PdfObject>();
        GenericList<GlyphPosition> positions = new GenericList<GlyphPosition>();
        glyphPositions = positions;
        String currentGlyph = null;

        if (command.getParameterCount() > 0)
        {
            PdfArray array = TypeConverter.convert(command.getParameterAt(0).getValue(), PdfArray.class);

            // A first operand that converts to null is rejected. With no operands at all, both
            // lists stay empty and the text becomes an empty string.
            if (array == null)
            {
                throw new ArgumentException3("Argument of TJ operator must be array.");
            }

            double currentPosition = 0;
            for (PdfObject element : array)
            {
                elements.addItem(element);
                // A string replaces any pending glyph, so of two strings in a row only the second
                // is paired, though both still go into the text. A number with no pending string
                // only updates currentPosition. For example, [(Ab) -120 (c) (d) 50 (e)] gives (Ab,
                // -120), (d, 50) and (e) with no position.
                if (element.asString() != null)
                {
                    currentGlyph = element.asString().getString();
                }
                if (element.asNumber() != null)
                {
                    currentPosition = element.asNumber().doubleValue();
                    if (currentGlyph != null)
                    {
                        positions.addItem(new GlyphPosition(currentGlyph, currentPosition));
                        currentGlyph = null;
                    }
                }
            }

            if (currentGlyph != null)
            {
                //this glyph have unknown position
                positions.addItem(new GlyphPosition(currentGlyph));
            }
        }

        TextBuilder2 builder = new TextBuilder2();

        for (PdfObject element : elements)
        {
            if (element.isString())
            {
                builder.append(element.asString().toString());
            }
        }

        text = builder.toString();
        // The base class handles the same command only after this class's lists and text are set.
        super.fromCommand(command);
    }

}
