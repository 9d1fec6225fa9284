/*
 * Declares get/set pairs for a text matrix and a line matrix, addText to collect fragments,
 * getRuns to group the collected fragments into run collections, and clear to drop them.
 */
package com.belvovio.signature.internal.c.a.s.internal.rendering2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.operators2.TextFragment2;
import com.belvovio.signature.internal.c.a.s.internal.shading.RunCollection;

/**
 * Represents an interface for state of text properties.
 */
public interface TextRunState {
    Matrix2 getTextMatrix();

    void setTextMatrix(Matrix2 value);

    Matrix2 getLineMatrix();
    void setLineMatrix(Matrix2 value);


    List<RunCollection> getRuns();

    void addText(TextFragment2 text);

    void clear();
}
