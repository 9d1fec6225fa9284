/*
 * Stores eleven numeric entries, keyed S, T, O, A, E, V, I, C, L, R and B, in a stream-backed
 * dictionary and exposes them through the getter and setter pairs of ActionDictionaryApi. Each
 * setter writes its key through the inherited set call, and each getter reads it back as a number.
 * One constructor fills all eleven keys from plain ints. The other two only pass a table or
 * document to the superclass and leave every key unset, so a setter must run before a getter sees
 * a value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions;

import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfStream;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;

class ActionDictionary extends PdfStream implements ActionDictionaryApi {

    /**
     * Each int is wrapped by PdfObjectFactory.createNumber and stored under the key of the same
     * letter, so after this constructor all eleven keys are present and no getter returns null.
     */
    ActionDictionary(CMapTable baseCMapTable, int S, int T, int O, int A, int E, int V, int I, int C, int L, int R,
                     int B) {
        super(baseCMapTable);
        setS(PdfObjectFactory.createNumber(S));
        setT(PdfObjectFactory.createNumber(T));
        setO(PdfObjectFactory.createNumber(O));
        setA(PdfObjectFactory.createNumber(A));
        setE(PdfObjectFactory.createNumber(E));
        setV(PdfObjectFactory.createNumber(V));
        setI(PdfObjectFactory.createNumber(I));
        setC(PdfObjectFactory.createNumber(C));
        setL(PdfObjectFactory.createNumber(L));
        setR(PdfObjectFactory.createNumber(R));
        setB(PdfObjectFactory.createNumber(B));
    }

    /**
     * Leaves all keys absent; until a setter runs, getT through getB return null.
     */
    ActionDictionary(CMapTable baseCMapTable) {
        super(baseCMapTable);
    }

    ActionDictionary(PdfDocument document) {
        super(document);
    }

    /**
     * Returns null when the key is absent instead of touching the entry, which lets the optional
     * getters report a missing value.
     */
    private PdfNumber getNumber(String name) {
        if (hasKey(name)) {
            return (getEntry(name)).toNumber();
        }
        return null;
    }

    @Override
    public PdfNumber getS() {
        // Reads S without the hasKey check the other getters use, so it relies on S having been
        // written, as the full constructor does.
        return getEntry("S").toNumber();
    }

    /**
     * Each setter stores the given number under its own key through the inherited set.
     */
    @Override
    public void setS(PdfNumber value) {
        set("S", value);
    }

    @Override
    public PdfNumber getT() {
        return getNumber("T");
    }

    @Override
    public void setT(PdfNumber value) {
        set("T", value);
    }

    @Override
    public PdfNumber getO() {
        return getNumber("O");
    }

    @Override
    public void setO(PdfNumber value) {
        set("O", value);
    }

    @Override
    public PdfNumber getA() {
        return getNumber("A");
    }

    @Override
    public void setA(PdfNumber value) {
        set("A", value);
    }

    @Override
    public PdfNumber getE() {
        return getNumber("E");
    }

    @Override
    public void setE(PdfNumber value) {
        set("E", value);
    }

    @Override
    public PdfNumber getV() {
        return getNumber("V");
    }

    @Override
    public void setV(PdfNumber value) {
        set("V", value);
    }

    @Override
    public PdfNumber getI() {
        return getNumber("I");
    }

    @Override
    public void setI(PdfNumber value) {
        set("I", value);
    }

    @Override
    public PdfNumber getC() {
        return getNumber("C");
    }

    @Override
    public void setC(PdfNumber value) {
        set("C", value);
    }

    @Override
    public PdfNumber getL() {
        return getNumber("L");
    }

    @Override
    public void setL(PdfNumber value) {
        set("L", value);
    }

    @Override
    public PdfNumber getR() {
        return getNumber("R");
    }

    @Override
    public void setR(PdfNumber value) {
        set("R", value);
    }

    @Override
    public PdfNumber getB() {
        return getNumber("B");
    }

    @Override
    public void setB(PdfNumber value) {
        set("B", value);
    }
}
