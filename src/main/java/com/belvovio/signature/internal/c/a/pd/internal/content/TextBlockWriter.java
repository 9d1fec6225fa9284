package com.belvovio.signature.internal.c.a.pd.internal.content;

import com.belvovio.signature.internal.c.a.pd.internal.binary.Descriptor;
import com.belvovio.signature.internal.c.a.pd.internal.binary.IndexedListRecord;
import com.belvovio.signature.internal.c.a.pd.internal.binary.ItemList;
import com.belvovio.signature.internal.c.a.pd.internal.binary.Operand;
import com.belvovio.signature.internal.c.a.pd.internal.binary.StructuredRecord;
import com.belvovio.signature.internal.c.a.pd.internal.binary.TableCellFlags;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text2.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.text2.Paragraph;
import com.belvovio.signature.internal.c.a.pd.internal.text2.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.text2.TextLine;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

public class TextBlockWriter
{
    private int nestingLevel = 1;

    public byte[] renderToBytes(final AbstractMlVisitor visitor)
    {
        final MemoryStream2 memoryStream = new MemoryStream2();
        visitor.visitTextRange(new BinaryWriter2(memoryStream));
        memoryStream.flush();
        return memoryStream.toArray();

    }

    public StructuredRecord buildLineProperties(final TextLine line)
    {
        final StructuredRecord lineProperties = new StructuredRecord();
        lineProperties.setRight(new Descriptor((short)0, (short)0, (short)0, (byte)0, false, false));
        lineProperties.setLeft(new Descriptor((short)0, (short)0, (short)0, (byte)0, false, false));
        lineProperties.setMiddle(new Descriptor((short)0, (short)0, (short)0, (byte)0, false, false));
        lineProperties.setLast(new Descriptor((short)0, (short)0, (short)0, (byte)0, false, false));
        lineProperties.setHeader(new TableCellFlags((byte)0, 0, 0, 0, 3, false, false, false));
        lineProperties.setRank((short)UnitConverter.pointsToTwips(line.getHeight()));
        return lineProperties;
    }

    private IndexedListRecord writeLines(final Paragraph paragraph, final RenderContext2 context)
    {
        final boolean isLittleEndian = context.getPage().getOptions().getMode() == 1;
        final IndexedListRecord writer = new IndexedListRecord();
        writer.setCount((short)paragraph.getLines().size());
        final char mark = context.getLineBreak();
        if (this.nestingLevel > 1)
        {
            context.setLineBreak('\r');
        }
        for (int i = 0; i < paragraph.getLines().size(); ++i)
        {
            final StructuredRecord lineProperties = buildLineProperties(paragraph.getLines().get_Item(i));
            writer.getEntries().add(lineProperties);
            if (i == 0)
            {
                writer.getIndexes().add((short)(-600));
            }
            // Each index is the previous one plus the height of the line
            writer.getIndexes().add((short)((Short)writer.getIndexes().get(i) + lineProperties.getRank()));
            if (paragraph.getLines().get_Item(i).getEntries().size() == 0)
            {
                paragraph.getLines().get_Item(i).getEntries().add(new TextBlock());
            }
            for (int j = 0; j < paragraph.getLines().get_Item(i).getEntries().size(); ++j)
            {
                if (j == paragraph.getLines().get_Item(i).getEntries().size() - 1 && this.nestingLevel == 1)
                {
                    context.setLineBreak('\u0007');
                }
                paragraph.getLines().get_Item(i).getEntries().get(j).writeTo(context);
                if (paragraph.getLines().get_Item(i).getEntries().get(j) instanceof ObjectList)
                {
                    new TextBlock().writeTo(context);
                }
                context.setLineBreak('\r');
                final ItemList list = new ItemList();
                list.setType(0);
                list.getItems().add(Operand.of(9238, new byte[0]));
                list.getItems().add(Operand.of(26185, this.nestingLevel));
                list.getItems().add(Operand.of(25703, new byte[0]));
                context.getPage().getParagraphTable().add(list, isLittleEndian);
            }
            if (this.nestingLevel > 1)
            {
                final ItemList list = new ItemList();
                list.setType(0);
                list.getItems().add(Operand.of(9291, new byte[0]));
                context.getPage().getParagraphTable().add(list, isLittleEndian);
            }
            if (paragraph.getLines().get_Item(i).getEntries().size() == 0)
            {
                context.getPage().getTextStream().write((this.nestingLevel > 1) ? "\r" : "");
                context.getPage().getCharacterTable().addPosition(context.getPage().getTextStream().getPosition());
                final ItemList list = new ItemList();
                list.setType(0);
                list.getItems().add(Operand.of(9238, new byte[0]));
                list.getItems().add(Operand.of(26185, this.nestingLevel));
                list.getItems().add(Operand.of(25703, new byte[0]));
                context.getPage().getParagraphTable().add(list, context.getPage().getTextStream().getPosition(), isLittleEndian);
            }
        }
        if (this.nestingLevel > 1)
        {
            context.setLineBreak(mark);
        }
        return writer;
    }

    public void writeParagraphs(final ObjectList paragraphs, final RenderContext2 context)
    {
        if (paragraphs == null)
        {
            return;
        }
        try
        {
            if (paragraphs.isModified())
            {
                ++this.nestingLevel;
            }
            int i = 0;
            for (final Paragraph paragraph : paragraphs.getItems())
            {
                ++i;
                final ItemList list = new ItemList();
                if (paragraphs.isModified())
                {
                    list.getItems().add(Operand.of(9291, new byte[0]));
                    list.getItems().add(Operand.of(9292, new byte[0]));
                }
                else
                {
                    list.getItems().add(Operand.of(9239, new byte[0]));
                }
                list.getItems().add(Operand.of(9238, new byte[0]));
                list.getItems().add(Operand.of(21504, paragraphs.getFlags()));
                list.getItems().add(Operand.of(26185, this.nestingLevel));
                list.getItems().add(Operand.of(54792, renderToBytes(writeLines(paragraph, context))));
                list.getItems().add(Operand.of(29706, new byte[0]));
                list.getItems().add(Operand.of(62996, new byte[0]));
                list.getItems().add(Operand.of(13845, new byte[0]));
                list.getItems().add(Operand.of(37895, (short)UnitConverter.pointsToTwips(paragraph.getSpacing())));
                list.getItems().add(Operand.of(63073, new byte[0]));
                list.getItems().add(Operand.of(29817, new byte[0]));
                list.getItems().add(Operand.of(21642, paragraphs.getFlags()));
                context.getPage().getTextStream().write(paragraphs.isModified() ? "\r" : "");
                context.getPage().getCharacterTable().addPosition(context.getPage().getTextStream().getPosition());
                list.updateLength();
                context.getPage().getParagraphTable().add(list, context.getPage().getTextStream().getPosition(), context.getPage().getOptions().getMode() == 1);
            }
        }
        finally
        {
            if (paragraphs.isModified())
            {
                --this.nestingLevel;
            }
        }
    }
}
