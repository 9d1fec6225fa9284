/*
 * An image node in the content chain that holds a source path, an integer width and height and an
 * alignment code. Like the other nodes, it links to its neighbours and dispatches itself to a
 * NodeVisitor. Its toString shows the source only after PathHelper.getFileName has processed it.
 * The nested Alignment class names the three alignment codes and registers a display name for each
 * with EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.model;

import com.belvovio.signature.internal.c.a.pd.internal.visitor.NodeVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;

public class Image2 implements Node {
    private Node previous;
    private Node next;
    private String source;
    private int width;
    private int height;
    /**
     * Holds one of the Image2.Alignment codes and stays 0, which Alignment names Unspecified,
     * until setAlignment is called.
     */
    private int alignment;

    @Override
    public final Node getPrevious() {
        return this.previous;
    }

    @Override
    public final void setPrevious(Node value) {
        this.previous = value;
    }

    @Override
    public final Node getNext() {
        return this.next;
    }

    @Override
    public final void setNext(Node value) {
        this.next = value;
    }

    public final String getSource() {
        return this.source;
    }

    public final void setSource(String value) {
        this.source = value;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int value) {
        this.width = value;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int value) {
        this.height = value;
    }

    public final int getAlignment() {
        return this.alignment;
    }

    public final void setAlignment(int value) {
        this.alignment = value;
    }

    @Override
    public String toString() {
        return StringHelper.concat(new String[]{"[img] ", PathHelper.getFileName(this.getSource())});
    }

    @Override
    public final void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }

    public static final class Alignment extends EnumBase {
        public static final int UNSPECIFIED = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;

        /**
         * The private constructor means Alignment only carries constants and is never
         * instantiated.
         */
        private Alignment() {
        }

        static {
            // The static block pairs each registered name with the same number as its matching int
            // constant, so the constants and the registered names must be kept in step whenever a
            // value is added.
            register(new EnumBase.EnumDefinition(Image2.Alignment.class, Integer.class) {
                {
                    this.addValue("Unspecified", 0L);
                    this.addValue("Left", 1L);
                    this.addValue("Right", 2L);
                }
            });
        }
    }
}
