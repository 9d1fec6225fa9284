/*
 * Serializes a DOM through the delegated markup writer while replacing the start of a few sampled
 * text nodes with a fixed marker string. The constructor first runs a stored function on the
 * document with the marker pair. It then counts the text nodes at least as long as the marker to
 * fix how many of them may be marked. visitText walks those same long nodes in serialization
 * order, marks one at a randomly advancing index until that quota is met, and skips text inside
 * style elements. When the writer is built for a fragment, serializeElement and closeElement run
 * another stored function at the opening and the close of the body element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.highlight;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLStyleElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGStyleElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.INodeIterator;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.serializer.SerializerContext;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Pair;
import com.belvovio.signature.internal.c.a.pd.internal.pool.StringKeyedStore;
import com.belvovio.signature.internal.markup.serialization.DelegatingMarkupWriter;
import com.belvovio.signature.internal.markup.serialization.HtmlNodeWriter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;

public class TextHighlighter extends DelegatingMarkupWriter {
    /**
     * Kept as a double so that count / PERCENT is floating-point division and the ceiling can
     * round 150 / 100 up to 2 instead of truncating it to 1.
     */
    private static final double PERCENT = 100;
    public String text = null;
    /**
     * Set when a style element opens and cleared when any element closes; while it is set,
     * visitText writes no text at all.
     */
    protected boolean inStyleElement;

    /**
     * Number of qualifying text nodes (marker length or longer) that visitText has seen so far; it
     * is compared with position to pick the node to mark.
     */
    private int textCount = 0;
    /**
     * Index, among qualifying text nodes, of the next one to mark; it starts at 0, so the first
     * qualifying node outside a style element is marked.
     */
    private int position = 0;
    /**
     * Markers written so far; marking stops once this reaches interval.
     */
    private int highlightCount = 0;
    private int interval = 0;
    private ImageStream random = new ImageStream();
    private Pair<Integer, String> pattern;
    /**
     * Starts as the negation of isFragment; the body hook in serializeElement runs only while this
     * is false, and it sets it to true so the hook fires at most once.
     */
    private boolean awaitingBody = true;
    /**
     * The body element recorded by serializeElement; closeElement runs its stored function only
     * when this exact instance closes.
     */
    private Element currentElement;

    public TextHighlighter(HtmlNodeWriter writer, Document2 document, boolean isFragment)
    {
        super(writer);
        awaitingBody = !isFragment;
        position = 0;
        int count = 0;

        pattern = new Pair<Integer, String>(42, "7632647832");
        // Looks up a stored function by its key, applies it to the document and the marker pair,
        // and disposes whatever it returns unless that is null.
        Disposable disposable = (Disposable) ((MethodInvoker) StringKeyedStore.get("Func3<Document, EditableTuple<Integer,String>, IDisposable>")).invoke(document, pattern);
        if (disposable != null) {
            disposable.dispose();
        }

        // 4 selects text nodes only (NodeFilter.SHOW_TEXT)
        INodeIterator iterator = document.createNodeIterator(document, 4L, null);
        try {
            Node next;
            while ((next = iterator.nextNode()) != null) {
                // tryCast yields null for nodes that are not text, and those nodes are not
                // counted.
                Text text = TypeConverter.tryCast(next, Text.class);
                // Uses the same length test as visitText, so the quota is based on exactly the
                // nodes it will later consider.
                if (text != null &&
                        text.getData().length() >= pattern.getSecond().length()) {
                    count++;
                }
            }
            // at most one marker per hundred long enough text nodes, but at least one
            interval = TypeConverter.convert(MathHelper.ceiling(count / PERCENT), 14);
            // With 0 qualifying nodes the ceiling is 0 and is raised to 1 here; with 250 nodes,
            // 2.5 rounds up to 3 and is kept.
            if (interval == 0) {
                interval = 1;
            }
        } finally {
            // The iterator is disposed even if counting throws.
            if (iterator != null) {
                iterator.dispose();
            }
        }
    }

    public static String encodeString(String inputString)
    {
        // Converts the string to bytes with ValueConverter and decodes them back with
        // EncodingHelper's default encoding.
        byte[] inputBytes = ValueConverter.getBytes(inputString);
  
        return EncodingHelper.getDefault().getString(inputBytes);
    }

    @Override
    public void closeElement(Element el, SerializerContext context) {
        // Cleared before anything else, so text after a closing style element is written again.
        inStyleElement = false;

        // Uses reference equality, so only the body instance stored by serializeElement matches;
        // when none was stored, currentElement is null and nothing matches.
        if (ObjectHelper.referenceEquals(el, currentElement)) {
            Disposable disposable = (Disposable) ((MethodInvoker) StringKeyedStore.get("Func3<Document, TextWriter, IDisposable>")).invoke(context.getStreamProvider().getSettings().getActiveDocument(), this);
            if (disposable != null) {
                disposable.dispose();
            }
        }

        // The base writer closes the element after the hook has run.
        super.closeElement(el, context);

    }

    @Override
    public void visitText(Text textNode, SerializerContext context)
    {
        // Text inside a style element is left out of the output rather than written unmarked.
        if (inStyleElement)
        {
            return;
        }
        String text = null;
        // Shorter nodes are written unchanged and do not advance textCount.
        if (textNode.getData().length() >= pattern.getSecond().length())
        {
            if (highlightCount < interval && textCount == position)
            {
                // A node exactly as long as the marker is replaced by the marker alone.
                if (textNode.getData().length() == pattern.getSecond().length())
                {
                    text = pattern.getSecond();
                }
                else
                {
                    // Otherwise the marker takes the place of the node's first characters and the
                    // rest of the data follows; a 15-character node becomes the 10-character
                    // marker plus its last 5 characters.
                    text = StringHelper.concat(new String[]{pattern.getSecond(), StringHelper.substring(textNode.getData(), pattern.getSecond().length())});
                }
                write(text);

                // pick the next text node to mark within the following hundred
                position = random.nextInt(position + 1, position + TypeConverter.convert(Double.valueOf(100.0), 14));
                highlightCount++;
            }

            // Incremented for every qualifying node, marked or not, so it stays aligned with
            // position.
            textCount++;
        }

        // text stays null when no marker was written, so the original data is written instead;
        // because the marker is never empty, a marked node is not written twice.
        if (StringHelper.isNullOrEmpty(text))
        {
            write(textNode.getData());
        }
    }

    @Override
    public void serializeElement(Element el, SerializerContext context) {
        // The start tag is written first, so the style flag and the body hook apply to the
        // element's content.
        super.serializeElement(el, context);

        if (TypeConverter.isInstance(el, HTMLStyleElement.class) || TypeConverter.isInstance(el, SVGStyleElement.class)) {
            inStyleElement = true;
        }

        // Runs only for writers built with isFragment true, and only on the first body element,
        // because awaitingBody then blocks any later one.
        if (!awaitingBody && el._Tag.isTag(DomConstants.HtmlTagNames.BODY)) {
            // The stored function receives the active document from the context's settings
            // together with this writer, and its result is disposed right after the body is
            // recorded.
            Disposable disposable = (Disposable) ((MethodInvoker) StringKeyedStore.get("Func3<Document, TextWriter, IDisposable>")).invoke(context.getStreamProvider().getSettings().getActiveDocument(), this);
            try
            {
                currentElement = el;
                awaitingBody = true;
            }
            finally
            {
                if (disposable != null)
                {
                    disposable.dispose();
                }
            }
        }

    }
}
