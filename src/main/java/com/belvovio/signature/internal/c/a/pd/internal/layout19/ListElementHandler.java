package com.belvovio.signature.internal.c.a.pd.internal.layout19;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;

/**
 * Base for handlers that react at one of three points. The reaction type is fixed at construction
 * and must not be null.
 */
public abstract class ListElementHandler {
    //region Enums
    public enum Reaction {
        /// <summary>
        ///     reaction on each token to be added to node
        /// </summary>
        ReactOnNodeAdding,

        /// <summary>
        ///     reaction on finishing parsing a word
        /// </summary>
        ReactOnContextSwitchingFinish,
        /// <summary>
        ///     reaction on starting parsing a word
        /// </summary>
        ReactOnContextSwitchingStart
    }

    //endregion

    private final Reaction type;
    private boolean reacting;

    public ListElementHandler(Reaction type) {
        LatexHelper.checkNotNull(type, "type");

        this.type = type;
    }

    /// <summary>
    ///     called on start/finish reactions
    /// </summary>
    /// <param name="element">the element that should be processed</param>
    /// <returns>the processed element, may be null</returns>
    public abstract Element2 processNode(Element2 element);

    /// <summary>
    ///     called on normal nodes reactions
    /// </summary>
    /// <param name="element">the element that should be processed</param>
    /// <param name="index">the index of current element</param>
    /// <returns>processed element, may be null</returns>
    public abstract Element2 processNodeAt(Element2 element, int index);

    /// <summary>
    ///     sets the reacting state
    /// </summary>
    /// <param name="value">value, which is exact state to be set to</param>
    public void setReacting(boolean value) {
        reacting = value;
    }

    public boolean isReacting() {
        return reacting;
    }

    /// <summary>
    ///     allows to get type of the particular reaction
    /// </summary>
    public Reaction getType() {
        return type;
    }

    /// <summary>
    ///     allows to get order of handling of current reaction.
    /// </summary>
    public int getOrder() {
        // Every handler reports -1 unless overridden, so ordering by this value leaves them equal.
        return -1;
    }

    /// <summary>
    ///     notifies the reaction that the sequential processing has been finished and there will be no more nodes to process
    /// </summary>
    public final void finish() {
        // The flag is set before the final processNode(null). Implementations must accept a null
        // element and can use the flag to tell it is the last call. The method is final, so this
        // order cannot be changed by subclasses.
        this.finished = true;
        processNode(null);
    }

    protected boolean finished;
}
