/*
 * Holds a text-form project properties section as a store of entries followed by the remaining raw
 * text. Read and write handle the store first and the trailing text second, so both must keep that
 * order.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.io4.StringReader2;
import com.belvovio.signature.internal.io4.StringWriter2;

class HostExtenderInfo {
    private ProjectProperties2 store = new ProjectProperties2();
    private String text;

    void read(StringReader2 reader) {
        store.read(reader);
        text = reader.readToEnd();
    }

    void write(StringWriter2 writer) {
        store.write(writer);
        writer.writeString(text);
    }

    /**
     * Adds defaults for the name to the store, then appends the section header to the trailing
     * text.
     */
    void setHeader(String name) {
        store.addProjectDefaults(name);
        writeHeader();
    }

    public void setValue(String name) {
        store.insertModule(name);
    }

    public void addLine(String line) {
        store.removeModule(line);
    }

    /**
     * Appends the header after whatever trailing text is held and replaces text with the result.
     */
    private void writeHeader() {
        TextBuilder2 builder = new TextBuilder2(text);
        builder.append("[Host Extender Info]");
        text = builder.toString();
    }
}
