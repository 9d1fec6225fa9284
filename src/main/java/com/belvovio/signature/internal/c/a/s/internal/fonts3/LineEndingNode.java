package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;

/// <summary>
/// Line ending node
/// </summary>
public class LineEndingNode extends ContentParser {
    /// <summary>
    /// Gets the text collected by the node.
    /// </summary>
    private String text;
    private TextBuilder2 buffer;

    /**
     * Gets the text collected by the node.
     *
     * @return The collected text.
     */
    public final String getText() {
        return text;
    }

    /**
     * Initializes a new instance of the class.
     *
     * @param fontProgramInfo The font program info.
     * @param parentNode The parent node.
     */
    public LineEndingNode(FontStreamState fontProgramInfo, ContentParser parentNode) {
        super(fontProgramInfo, parentNode);
        startPatterns = new byte[][] { Encoding2.getDefault().getBytes("C"), Encoding2.getDefault().getBytes("CH") };
        endPatterns = new byte[][] { Encoding2.getDefault().getBytes("\r\n"), Encoding2.getDefault().getBytes("\r"), Encoding2.getDefault().getBytes("\n") };
        super.setChildren(new PatternNode[0]);
    }

    /// <summary>
    /// Resets internal state.
    /// </summary>
    @Override
    public void reset() {
        text = null;
        buffer = new TextBuilder2();
        super.reset();
    }

    /**
     * Appends data flow bytes to the collected text.
     *
     * @param index Current index.
     */
    @Override
    protected void advance(int index) {
        buffer.append(Encoding2.getDefault().getString(new byte[] { data[index] }));
        super.advance(index);
    }

    /**
     * Receives notification from children.
     *
     * @param sender The sender.
     */
    @Override
    public void visit(Object sender) {
        super.visit(sender);
    }

    /**
     * Stores the collected text and notifies the listener.
     */
    @Override
    protected void notifyListener() {
        // Sets text value
        text = buffer.toString();
        super.notifyListener();
    }

}
