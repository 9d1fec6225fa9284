/*
 * Base for numbered objects, where each instance takes a number from its registry at construction
 * and formats a reference as that number followed by " 0 R". write sends the resolved style and
 * the object to the canvas, then lets the subclass write its body to the canvas stream. It then
 * finishes, resets the style to null, and calls writeContent, which is empty unless overridden.
 */
package com.belvovio.signature.internal.document.layout.internal;

public abstract class IndirectObject {

    private int number;
    private ObjectRegistry registry;

    protected IndirectObject(ObjectRegistry registry) {
        this.registry = registry;
        number = registry.allocateNumber();
    }

    final ObjectRegistry getRegistry() {
        return registry;
    }

    final int getNumber() {
        return number;
    }

    public final String getReference() {
        return new StringBuilder().append(NumberParser.format(number)).append(" 0 R")
                .toString();
    }

    public final void write(Canvas canvas) throws Exception {
        canvas.write(resolveStyle());
        canvas.write(this);
        writeBody(canvas.getStream());
        canvas.finish();
        canvas.write((PresetColorResolver) null);
        writeContent(canvas);
    }

    protected abstract void writeBody(ObjectStream s) throws Exception;

    protected void writeContent(Canvas canvas) throws Exception {
    }

    protected final PresetColorResolver resolveStyle() {
        // With no registry styles the result is null; otherwise the resolver is looked up by this
        // object's number and 0.
        return registry.getStyles() != null ? registry.getStyles().resolve(number, 0) : null;
    }
}
