/*
 * Declares a getter and setter pair for each of the eleven single-letter numeric entries S, T, O,
 * A, E, V, I, C, L, R and B, on top of the CMapTable contract, so callers can read and write these
 * entries without the concrete class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions;

import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;

interface ActionDictionaryApi extends CMapTable {

    PdfNumber getS();

    void setS(PdfNumber value);

    PdfNumber getT();

    void setT(PdfNumber value);

    PdfNumber getO();

    void setO(PdfNumber value);

    PdfNumber getA();

    void setA(PdfNumber value);

    PdfNumber getE();

    void setE(PdfNumber value);

    PdfNumber getV();

    void setV(PdfNumber value);

    PdfNumber getI();

    void setI(PdfNumber value);

    PdfNumber getC();

    void setC(PdfNumber value);

    PdfNumber getL();

    void setL(PdfNumber value);

    PdfNumber getR();

    void setR(PdfNumber value);

    PdfNumber getB();

    void setB(PdfNumber value);
}
