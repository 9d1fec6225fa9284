/*
 * Empty subclass of PdfFormatGroup that adds no fields or behavior.
 */
package com.belvovio.signature.internal.c.a.a.g.geometry;

import com.belvovio.signature.internal.cad.core.api.common.formatgroups.PdfFormatGroup;

public class CurveShape2 extends PdfFormatGroup {

}
