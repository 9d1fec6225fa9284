/*
 * Writes a field into the token output and then adjusts the nodes it produced. beginField stores
 * the field start and appends the code text. endField appends a space and the subclass's result,
 * then clears run property 130 across the field and may replace the code range through
 * FieldRangeReplacer. It also adds double-quote runs wherever the code text lacks an opening or
 * closing quote. beginField must run first, because endField reads the start it stores.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/// <summary>
/// Base class for handlers that write a field's code and result.
/// </summary>
abstract class FieldCodeHandler extends XmlElementHandler {
    /// <summary>
    /// Start of the field being written.
    /// </summary>
    private FieldStart fieldStart;

    protected FieldCodeHandler(RtfFieldContext context) {
        super(context);
    }

    /**
     * Takes the field start from the token handler before any text is appended, so every range
     * computed in endField is anchored at it.
     */
    protected final void beginField() throws Exception {
        fieldStart = getTokenHandler().getFieldStart();
        getTokenHandler().appendText(getFieldCode());
    }

    protected final void endField() throws Exception {
        // The range is captured before the space and the result are appended. It runs from the
        // second sibling after the field start to whatever node was last when endField began,
        // which keeps the result out of it.
        ActionContext range = new ActionContext(fieldStart.getNextSibling().getNextSibling(), getTokenHandler().getContainer().getLastChild());

        getTokenHandler().appendText(" ");
        writeFieldResult();

        // Called after writeFieldResult so that the result runs are also covered by the property
        // cleanup.
        boolean stripName = stripFieldFormatting();
        getTokenHandler().flushOutput();

        // The code range is replaced only when no run in the field had its style flag set.
        if (stripName) {
            FieldAwareTextReplacer locator = new FieldAwareTextReplacer(range);
            FieldRangeReplacer.replaceRange(range, fieldStart, locator);
        }

        // Check whether the field text is already wrapped in quotes
        String text = TextExtractor2.extractText(range);
        boolean hasEnd = StringUtil.<String>endsWith(text, "\"", StringComparison.ORDINAL);
        // Example: text abc" gives hasEnd true and hasStart false, so only an opening quote run is
        // added below. Text "abc" adds nothing.
        boolean hasStart = StringUtil.<String>startsWith(text, "\"", StringComparison.ORDINAL) && !StringUtil.<String>startsWith(text, "\\\"", StringComparison.ORDINAL);
        boolean hasLiterals = hasStart && hasEnd;

        if (!hasLiterals && !StringUtil2.isNullOrEmpty(text)) {
            // Insert the missing quote literals
            Node previousNode = range.getStartPosition().getNode().getNextSibling();
            Node lastNode = range.getEndPosition().getNode();
            // Steps from the range end with nextPreOrder until a run-holding node is reached; the
            // quote runs copy that node's run properties.
            while (lastNode != null && !(lastNode instanceof InlineRunHolder)) {
                lastNode = lastNode.nextPreOrder(previousNode);
            }

            if (!hasEnd) {
                // Insert missing ending quote
                Run run = new Run(getDocument(), "\"", (RunPr) ((InlineRunHolder) lastNode).getRunPr_IInline().deepCopy());
                // The closing quote goes directly before the run holder that was found, with a
                // deep copy of its formatting.
                lastNode.getParentNode().insertBefore(run, lastNode);
            }

            if (!hasStart) {
                Node node = lastNode;

                // Follows consecutive run holders and smart tags and keeps the last one reached,
                // so the opening quote is inserted right after it.
                while (lastNode != null) {
                    if ((lastNode instanceof InlineRunHolder) || (lastNode instanceof SmartTag)) {
                        node = lastNode;
                        lastNode = lastNode.nextPreOrder(previousNode);

                    } else {
                        lastNode = null;
                    }
                }

                // Insert missing starting quote
                Run run = new Run(getDocument(), "\"", (RunPr) ((InlineRunHolder) node).getRunPr_IInline().deepCopy());
                node.getParentNode().insertAfter(run, node);
            }
        }
    }


    /// <summary>
    /// Removes run attribute 130 from the field's runs; returns false if any run had it set.
    /// </summary>
    private boolean stripFieldFormatting() {
        // Starts true and becomes false once any run has its style flag set. Property 130 is
        // removed from every run whatever the flag, over the whole field: code, separator and
        // result.
        boolean result = true;

        for (Node node : new ActionContext(fieldStart, getTokenHandler().getContainer().getLastChild())) {
            InlineRunHolder run = ObjectUtil.tryCast(node, InlineRunHolder.class);
            if (run != null) {
                if (run.getRunPr_IInline().getStyleFlag().toBool())
                    result = false;

                run.getRunPr_IInline().remove(130);
            }
        }

        return result;
    }

    /// <summary>
    /// Writes the field result.
    /// </summary>
    protected abstract void writeFieldResult() throws Exception;

    /**
     * Supplies the field code text that beginField appends after recording the field start.
     */
    protected abstract String getFieldCode();

}
