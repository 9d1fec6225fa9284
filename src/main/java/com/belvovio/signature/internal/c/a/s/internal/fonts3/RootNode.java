package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;

/// <summary>
/// Implements root node
/// </summary>
public class RootNode extends ContentParser {
    /// <summary>
    /// Gets the parsed bytes.
    /// </summary>
    private byte[] bytes;
    private KernPairCollection context;

    public final byte[] getBytes() {
        return bytes;
    }

    public final void setBytes(byte[] value) {
        bytes = value;
    }

    /**
     * Gets the kern pair collection.
     *
     * @return The kern pair collection.
     */
    public final KernPairCollection getContext() {
        return this.context;
    }

    public final void setContext(KernPairCollection value) {
        context = value;
    }

    /**
     * Initializes a new instance of the class.
     *
     * @param parseInfo The content bytes info.
     */
    public RootNode(FontStreamState parseInfo) {
        super(parseInfo, null);

        super
                .setChildren(new ContentParser[]{new Type1Interpreter3(parseInfo, this, true,
                        true), new Type1EexecDecoder(parseInfo, this)});
        startPatterns = new byte[0][0];
        endPatterns = new byte[0][0];
    }

    /**
     * Parses the content from the start.
     */
    public void parseEmpty() {
        // Check if start pattern is correct
        int generatedId = 0;
        byte[][] patternRef = new byte[][]{null};
        int[] refIndex = new int[]{generatedId};
        boolean result = matchStartPattern(0, patternRef, refIndex);
        byte[] startPattern = patternRef[0];
        int startIndex = refIndex[0];
        int lastIndex = 0;

        // If not correct return without processing
        if (result) {
            // Process index with correct content
            int[] last = new int[]{lastIndex};
            super.matchFrom(startIndex, last);
            lastIndex = last[0];
        }
    }

    /// <summary>
    /// Checks if underlying data matches start pattern
    /// </summary>
    /// <param name="index">Index to match from.</param>
    /// <param name="matchedPattern">Matched pattern.</param>
    /// <param name="end">The end index of the match.</param>
    /// <returns>Returns true if matched.</returns>
    @Override
    protected boolean matchStartPattern(int index, byte[][] matchedPattern, int[] end) {
        end[0] = index;
        matchedPattern[0] = new byte[0];
        return true;
    }

    /// <summary>
    /// Checks if underlying data matches end pattern
    /// </summary>
    /// <param name="index">Index to match from.</param>
    /// <param name="end">The end index of the match.</param>
    /// <returns>
    /// Returns true if current position is equivalent to end of the node based on the matched end pattern.
    /// </returns>
    /// <remarks>
    /// Root node ends only at the end of the data.
    /// </remarks>
    @Override
    protected byte[] matchEndPattern(int index, int[] end) {
        end[0] = -1;

        // Check if index reach the end of the data
        if (index == data.length - 1) {
            end[0] = index;
            return new byte[0];
        }

        return null;
    }

    /// <summary>
    /// Resets the matching state.
    /// </summary>
    @Override
    public void reset() {
        setContext(new KernPairCollection());
        setBytes((byte[]) null);
        super.reset();
    }

    @Override
    protected void advance(int i) {
        super.advance(i);
    }

    /**
     * Collects results from the child nodes.
     *
     * @param sender The sender.
     */
    @Override
    public void visit(Object sender) {
        // Process data from parsed chunks
        Type1Interpreter3 interpreterParsed = TypeHelper.tryCast(sender, Type1Interpreter3.class);
        if (interpreterParsed != null) {
            getContext().addKernPair(interpreterParsed.getKernPair());
        }

        // Process decoded content
        Type1EexecDecoder decodedProcessed = TypeHelper.tryCast(sender, Type1EexecDecoder.class);
        if (decodedProcessed != null) {
            setBytes(decodedProcessed.getDecodedData());
        }

        super.visit(sender);
    }
}
