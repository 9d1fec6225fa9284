/*
 * Base type for the parser's states: each subclass pairs an entry condition over the DomBuilder
 * with a process step that consumes tokens and edits the context. The static fields hold one
 * shared instance of each state, so per-call data must stay in locals, as AttributeState does.
 * CompositeState runs the first state in an ordered list whose condition holds. normalizeUri is
 * available to subclasses that emit hrefs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Condition;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.net.URI;
import java.net.URISyntaxException;

public abstract class ParserState
{
    public static final int INDENT_WIDTH = 4;

    /**
     * Each state is a single shared instance, created when this class is initialized.
     */
    public static final ParserState TEXT_CONTENT = new TextContentProcessor();
    public static final ParserState ESCAPED_TEXT = new EscapedTextProcessor();
    public static final ParserState BLOCK_ITEM = new BlockItemHandler();
    public static final ParserState INLINE_PARSER = new InlineParser();
    public static final ParserState ATTRIBUTE = new AttributeState();
    public static final ParserState EMPTY_LINE = new EmptyLineHandler();
    public static final ParserState STATE = new State();
    public static final ParserState TABLE_HANDLER = new TableHandler();
    public static final ParserState LINK_REF = new LinkRefHandler();
    public static final ParserState STATE_STACK = new StateStack();
    public static final ParserState CODE_LANGUAGE = new CodeLanguageProcessor();
    public static final ParserState ESCAPED_TEXT_HANDLER = new EscapedTextHandler();
    public static final ParserState TEXT_RUN = new TextRunHandler();
    public static final ParserState LIST_START = new ListStartState();
    public static final ParserState NODE_WRAP = new NodeWrapHandler();
    public static final ParserState TRIMMED_TEXT = new TrimmedTextProcessor();
    public static final ParserState ELEMENT_CLOSE = new ElementCloseHandler();
    public static final ParserState HASH_HEADING = new HashHeadingHandler();
    public static final ParserState WRAP_CHILDREN = new WrapChildrenState();
    public static final ParserState TAG = new TagHandler();
    public static final ParserState SAFE_TEXT = new SafeTextProcessor();
    public static final ParserState REFERENCE = new ReferenceHandler();
    public static final ParserState ATX_HEADING = new AtxHeadingHandler();
    public static final ParserState LIST_END = new ListEndHandler();
    public static final ParserState CODE = new CodeHandler();
    public static final ParserState LINK = new LinkHandler();
    public static final ParserState IMAGE = new ImageHandler();
    public static final ParserState LIST_ITEM = new ListItemProcessor();
    public static final ParserState TABLE_CELL = new TableCellHandler();
    public static final ParserState TABLE_CELL_ALIGN = new TableCellAlignHandler();
    public static final ParserState TABLE_ALIGN = new TableAlignHandler();

    /**
     * CompositeState.process tests this to decide whether the state handles the current position.
     */
    public abstract Condition<DomBuilder> getEntryPoint();

    /**
     * CompositeState calls this only after getEntryPoint matched; it reads tokens from source's
     * stream.
     */
    public abstract void process(DomBuilder source);

    /**
     * Splits the input into scheme, scheme-specific part and fragment, then rebuilds it with
     * java.net.URI, whose three-argument constructor quotes characters that are illegal in a URI;
     * null is returned unchanged.
     */
    public String normalizeUri(String uri)
    {
        String result = uri;
        if (null != uri)
        {
            try
            {
                String scheme = null;
                String ssp = uri;

                // The scheme is split off only at a ':' after index 0; with no colon, the whole
                // text becomes the scheme-specific part, so "a b" yields "a%20b".
                int p = uri.indexOf(':');
                if (p > 0)
                {
                    scheme = uri.substring(0, p);
                    ssp = uri.substring(p + 1);
                }

                String fragment = null;
                int f = ssp.indexOf('#');
                if (f >= 0)
                {
                    fragment = ssp.substring(f + 1);
                    ssp = ssp.substring(0, f);
                }

                // If the parts cannot form a URI, the exception is swallowed and the original text
                // is returned unchanged.
                result = new URI(scheme, ssp, fragment).toString();
            }
            catch (URISyntaxException e)
            {
            }
        }

        return result;
    }

    protected static String indent(int depth)
    {
        // For example, indent(3) returns three spaces.
        return StringHelper.repeat( ' ',  depth);
    }

    private static final String HEX_DIGITS = "0123456789ABCDEF";

    private static final Action<DomBuilder> EMPTY_CALLBACK = new Action<DomBuilder>(){
        @Override
        public void invoke(DomBuilder ignored)
        {
        }
    };

    /**
     * Shared callback that closes the element current in the builder's context whenever it is
     * invoked.
     */
    protected static final Action<DomBuilder> CLOSE_ELEMENT_CALLBACK = new Action<DomBuilder>(){
        @Override
        public void invoke(DomBuilder builder)
        {
            builder.getContext().closeCurrent();
        }
    };

    /**
     * An ordered group of states that acts as one dispatcher; when several conditions hold, the
     * order given decides which state wins.
     */
    public static class CompositeState implements GenericList2<ParserState>
    {
        private GenericList<ParserState> states;

        public CompositeState()
        {
            this(new ParserState[0]);
        }

        public CompositeState(ParserState... states)
        {
            setStates(states);
        }

        /**
         * Replaces the whole list; the first state in the array is tested first.
         */
        public final void setStates(ParserState... states)
        {
            this.states = new GenericList<ParserState>(ArrayHelper.<ParserState>asList(states));
        }

        public final void process(DomBuilder source)
        {
            // Only the first matching state runs; when none matches, process does nothing further.
            ParserState entryPoint = null;
            {
                IEnumerator2<ParserState> iterator = iterator();
                try
                {
                    while (iterator.hasNext())
                    {
                        ParserState state = iterator.next();

                        if (state.getEntryPoint().test(source))
                        {
                            entryPoint = state;
                            break;
                        }
                    }
                }
                finally
                {
                    // The iterator is disposed in finally when it implements Disposable, even if a
                    // condition test throws.
                    if (TypeConverter.isInstance(iterator, Disposable.class))
                    {
                        ((Disposable)iterator).dispose();
                    }
                }
            }

            if (entryPoint != null)
            {
                entryPoint.process(source);
            }
        }

        @Override
        public final IEnumerator2<ParserState> iterator()
        {
            return states.iterator();
        }
    }
}
