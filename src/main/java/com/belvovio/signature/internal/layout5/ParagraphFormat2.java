/*
 * Paragraph format whose properties sit in an ObjectList addressed by integer slots, with each
 * instance linked through a FormatHolder to a shared static default format. The typed accessors
 * map slot 0 to visible, 1 and 2 to the left and right indents, 3 to keep-with-next, 4 to
 * direction, 5 to alignment, 6 and 7 to spacing before and after, and 8 to line spacing. copy3
 * makes a shallow clone whose list is taken from the original list's getParent, and
 * FormatHolder.copy deep-copies its held format through copy3.
 */
package com.belvovio.signature.internal.layout5;

final class ParagraphFormat2 extends CloneableStyleNode implements Cloneable
{
    /**
     * Defaults: both indents -1, visible and keep-with-next false, direction 0, alignment 3,
     * spacing before 1, spacing after 0, line spacing 1.
     */
    private static ParagraphFormat2 defaultFormat;
    private ObjectList properties;
    
    static {
        (ParagraphFormat2.defaultFormat = new ParagraphFormat2()).setProperty(0, Boolean.FALSE);
        // The default instance is built while defaultFormat is still null, so its own holder wraps
        // null and getProperties returns null for it.
        ParagraphFormat2.defaultFormat.setProperty(1, new IndentValue(-1));
        ParagraphFormat2.defaultFormat.setProperty(2, new IndentValue(-1));
        ParagraphFormat2.defaultFormat.setProperty(3, Boolean.FALSE);
        ParagraphFormat2.defaultFormat.setProperty(4, 0);
        ParagraphFormat2.defaultFormat.setProperty(5, 3);
        ParagraphFormat2.defaultFormat.setProperty(6, 1);
        ParagraphFormat2.defaultFormat.setProperty(7, 0);
        ParagraphFormat2.defaultFormat.setProperty(8, 1);
    }
    
    ParagraphFormat2() {
        // The holder links this list to the shared default format's properties through
        // FormatHolder.getProperties.
        this.properties = new DefaultsBase();
        this.properties.setNode(new FormatHolder(ParagraphFormat2.defaultFormat));
    }
    
    @Override
    final void apply(final MathVisitor mathVisitor) {
        mathVisitor.visitAccent(this);
    }
    
    @Override
    final int getOrder() {
        return 6;
    }
    
    final ParagraphFormat2 copy3() {
        final ParagraphFormat2 paragraphFormat2 = (ParagraphFormat2)this.memberwiseClone();
        // The clone's properties field becomes the result of getParent on this list, and
        // extensions are copied only when this format has any.
        paragraphFormat2.properties = this.properties.getParent();
        if (this.hasExtensions()) {
            paragraphFormat2.setExtensions(this.getExtensionsCopy());
        }
        return paragraphFormat2;
    }
    
    @Override
    final CloneableStyleNode copy() {
        return this.copy3();
    }
    
    final boolean isVisible() {
        // The unboxing cast throws NullPointerException if the lookup yields null and
        // ClassCastException if the slot holds a non-Boolean.
        return (boolean)this.getProperty(0);
    }
    
    final void setVisible(final boolean b) {
        this.setProperty(0, b);
    }
    
    final IndentValue getLeftIndent() {
        return (IndentValue)this.getProperty(1);
    }
    
    final IndentValue getRightIndent() {
        return (IndentValue)this.getProperty(2);
    }
    
    final boolean isKeepWithNext() {
        return (boolean)this.getProperty(3);
    }
    
    final void setKeepWithNext(final boolean b) {
        this.setProperty(3, b);
    }
    
    final int getDirection() {
        return (int)this.getProperty(4);
    }
    
    final void setDirection(final int n) {
        this.setProperty(4, n);
    }
    
    final int getAlignment() {
        return (int)this.getProperty(5);
    }
    
    final void setAlignment(final int n) {
        this.setProperty(5, n);
    }
    
    final int getSpacingBefore() {
        return (int)this.getProperty(6);
    }
    
    final void setSpacingBefore(final int n) {
        this.setProperty(6, n);
    }
    
    final int getSpacingAfter() {
        return (int)this.getProperty(7);
    }
    
    final void setSpacingAfter(final int n) {
        this.setProperty(7, n);
    }
    
    final int getLineSpacing() {
        return (int)this.getProperty(8);
    }
    
    final void setLineSpacing(final int n) {
        this.setProperty(8, n);
    }
    
    private Object getProperty(final int n) {
        return this.properties.get(n);
    }
    
    /**
     * Left non-private because the static initializer fills the default format through it.
     */
    final void setProperty(final int n, final Object o) {
        this.properties.set(n, o);
    }
    
    final Object getPropertyRaw(final int n) {
        return this.properties.getOrNull(n);
    }
    
    /**
     * Points this format's holder node at the given format instead of the shared default.
     */
    final void copyFrom(final ParagraphFormat2 paragraphFormat2) {
        this.properties.setNode(new FormatHolder(paragraphFormat2));
    }
    
    @Override
    protected final Object memberwiseClone() {
        try {
            // The class implements Cloneable, so a CloneNotSupportedException from clone is only
            // rewrapped as an unchecked IllegalStateException.
            return this.clone();
        }
        catch (CloneNotSupportedException thrown) {
            throw new IllegalStateException(thrown);
        }
    }
    
    /**
     * Exposes one format, which may be null, as a StyleHolder over that format's properties list.
     */
    static final class FormatHolder implements StyleHolder, Cloneable
    {
        private ParagraphFormat2 format;
        
        public FormatHolder(final ParagraphFormat2 format) {
            this.format = format;
        }
        
        @Override
        public final ObjectList getProperties() {
            if (this.format != null) {
                return this.format.properties;
            }
            return null;
        }
        
        @Override
        public final StyleHolder copy() {
            // Shallow clone of the holder first, then the held format is replaced by its own
            // copy3, so the copy does not share the format object.
            final FormatHolder formatHolder = (FormatHolder)this.memberwiseClone();
            if (this.format != null) {
                formatHolder.format = this.format.copy3();
            }
            return formatHolder;
        }
        
        private Object memberwiseClone() {
            try {
                return this.clone();
            }
            catch (CloneNotSupportedException thrown) {
                throw new IllegalStateException(thrown);
            }
        }
    }
}
