/*
 * Contract for an output processor that renders a session into a stream. It exposes the
 * processor's name, its RenderSession, a readiness flag and initialization with an encoding
 * Factory. It also takes a culture setting and collects annotations, blocks, destinations and
 * annotation-level data, writes to an output Stream, and can be finished.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.Annotation;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationLevel;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.Block;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.Destination2;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Factory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.render.RenderSession;

public interface DocumentProcessor {

    String getName();

    void writeTo(Stream outputStream);

    void finish();

    RenderSession getSession();

    void initialize(Factory processor);

    boolean isReady();

    void setCulture(CultureInfo2 value);

    void addAnnotation(Annotation annotation);

    void setDestination(Destination2 destination);

    void addBlock(Block block);

    void setAnnotationData(AnnotationLevel annotationLevel);

    void addDestination(Destination2 destination);


}
