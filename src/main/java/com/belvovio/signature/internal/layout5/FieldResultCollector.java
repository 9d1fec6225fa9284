package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.HashMap;

// Walks a field's content range, including the text boxes of shapes in it,
// and collects the field items found there keyed by their field characters.
final class FieldResultCollector extends FieldVisitor2
{
    private HashMap<FieldChar, FieldItem> resultMap;
    private FieldItem source;
    private FieldRoot root;

    // Initializes FieldResultCollector for the content between the start and end of the given field.
    FieldResultCollector(FieldItem run, StoryRange start)
    {
        super(start);
        this.source = run;
        this.resultMap = new HashMap<FieldChar, FieldItem>();
        this.root = run.getRoot();
        FieldItem startItem = run.getStart();
        FieldItem end = run.getEnd();
        // The walk covers the start item's story from the start item up to, but not including, the
        // end item.
        this.walk(startItem.getStory(), startItem, end);
    }

    private void walk(ContentBlock source, RunPart from, RunPart end)
    {
        NodeCursor5 cursor = source.getBody().getCursor();
        // Without a start item the walk begins at the story's first node, as it does for text
        // boxes.
        if (from != null)
        {
            cursor.seek(from);
        }
        else
        {
            cursor.rewind();
        }
        RunPart item = (RunPart)cursor.current();
        // With a null end, the loop runs until moveNext fails at the end of the story.
        while (cursor.current() != end)
        {
            FieldItem r;
            if ((r = ObjectUtil.castTo(item, FieldItem.class)) != null)
            {
                FieldItem field = r;
                // Only field items with two nodes are recorded. A later item with the same key
                // replaces an earlier one.
                if (item.getNodeCount() == 2)
                {
                    this.resultMap.put(field.getKey(), field);
                }
            }
            TextBoxContent textBox;
            if (item instanceof ShapeLayoutItem && (textBox = item.getTextBox(false)) != null)
            {
                // Text boxes are walked whole, since no start or end is given.
                this.walk(textBox, null, null);
            }
            if (!cursor.moveNext())
            {
                break;
            }
            item = (RunPart)cursor.current();
        }
        if (end != null)
        {
            cursor.current();
        }
    }

    // Records the given item in the same way as the walk does.
    @Override
    final void collect(RunPart run)
    {
        FieldItem r;
        if ((r = ObjectUtil.castTo(run, FieldItem.class)) != null)
        {
            FieldItem field = r;
            if (run.getNodeCount() == 2)
            {
                this.resultMap.put(field.getKey(), field);
            }
        }
    }

    // Collects footnote content from the source document.
    @Override
    final FootnoteNode collectFootnote(Footnote target)
    {
        return this.source.getDocument().collectFootnote(target);
    }

    @Override
    protected final FieldItem findResult(FieldStart key)
    {
        // Returns null for a key that neither the walk nor collect recorded.
        return ObjectUtil.getOrNull(this.resultMap, key);
    }

    @Override
    protected final FieldRoot getRoot()
    {
        return this.root;
    }

    @Override
    protected final boolean isAccepted()
    {
        // Every item is accepted.
        return true;
    }
}
