/*
 * Writer produced by MimeFormat.createWriter. It is named and tied to a rendering context, and it
 * collects headers, options, a body and page viewports. It writes its output to a Stream, and
 * finish and isComplete cover completion.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public interface MimeSink {

    String getName();

    void writeTo(Stream stream);

    void finish();

    com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext getContainer();

    boolean isComplete();

    void applyHeaders(com.belvovio.signature.internal.calendar.CultureInfo2 context);

    void applyBody(com.belvovio.signature.internal.c.a.pd.internal.actions4.PartBody body);

    void addHeader(com.belvovio.signature.internal.c.a.pd.internal.actions4.StateItem item);

    void addOption(com.belvovio.signature.internal.c.a.pd.internal.actions4.PartOption option);

    /**
     * addPart and removePart take the same PageViewport type, so a viewport added here can later
     * be withdrawn.
     */
    void addPart(com.belvovio.signature.internal.c.a.pd.internal.layout16.PageViewport item);

    void removePart(com.belvovio.signature.internal.c.a.pd.internal.layout16.PageViewport item);
}
