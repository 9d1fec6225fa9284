/*
 * Common contract for content-stream operators: each implementation acts on an operator together
 * with its parsed operands.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.objects.PdfObject;

public interface PdfOperator {

    void execute(Operator2 operator, List<PdfObject> operands);
}
