/*
 * Handles a text element and buffers Text nodes. addText queues them in order; flush appends each
 * one to the builder's context, followed by a BREAK, and then empties the buffer. The start and
 * end rule arrays are static and shared by all instances. The any-line start rule carries two
 * actions: one processes TEXT_CONTENT and the other adds a BREAK.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout12;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.BlockStartRules;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.CompositeProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.ParserState;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownElement;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

public class TextHandler extends ElementHandler
{
    /**
     * A per-instance buffer, filled by addText and emptied only by flush. Texts added after a
     * flush wait for the next flush.
     */
    private final GenericList<Text> texts = new GenericList<Text>();

    public TextHandler(Element element)
    {
        super(element);
    }

    @Override
    public ParserState[] getStartRules()
    {
        return startRules;
    }

    @Override
    public ParserState[] getEndRules()
    {
        return endRules;
    }

    public final void addText(Text text)
    {
        texts.addItem(text);
    }

    public final void flush(DomBuilder builder)
    {
        // A raw Iterator, which is why each element is cast to Text below.
        Iterator iterator = texts.iterator();
        try
        {
            // Each queued text gets its own BREAK. For example, texts A and B yield A, BREAK, B,
            // BREAK, while an empty buffer appends nothing.
            while (iterator.hasNext())
            {
                Text text = (Text) iterator.next();
                builder.getContext().append(text);
                builder.getContext().add(MarkdownElement.BREAK);
            }
        }
        finally
        {
            // Disposes the iterator if it implements Disposable, even when an append throws. On
            // that exception path the clear below is never reached, so the texts stay queued.
            if (TypeConverter.isInstance(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
        texts.clear();
    }

    /**
     * Static and shared. The first rule combines endTokenStart and blankLineStart with an action
     * that does nothing, and RAW_TEXT follows it.
     */
    private static final ParserState[] endRules = new ParserState[] {
            new CompositeProcessor(BlockStartRules.endTokenStart.or(BlockStartRules.blankLineStart),
                    new Action<DomBuilder>()
                    {
                        public void invoke(DomBuilder builder)
                        {
                        }
                    }), ParserState.RAW_TEXT };

    /**
     * COMMENT comes first. The any-line rule is given two actions in this order: TEXT_CONTENT
     * processing, then adding a BREAK to the context.
     */
    private static final ParserState[] startRules = new ParserState[] {
            ParserState.COMMENT,
            new CompositeProcessor(BlockStartRules.anyLineStart,
                    new Action<DomBuilder>()
                    {
                        public void invoke(DomBuilder builder)
                        {
                            ParserState.TEXT_CONTENT.process(builder);
                        }
                    },
                    new Action<DomBuilder>()
                    {
                        public void invoke(DomBuilder builder)
                        {
                            builder.getContext().add(MarkdownElement.BREAK);
                        }
                    })
    };
}
