/*
 * Callback interface that also inherits EventProducer; every method takes an Object as its first
 * argument and returns nothing, and all except beginDrawing take an ILineInfo as the last
 * argument. Most methods also take a name string, and some add a second string, a flag, a
 * QualifiedTypeName, a ValidationValue or a LocatedException.
 */
package com.belvovio.signature.internal.c.a.s.internal.drawing4;

import com.belvovio.signature.internal.c.a.s.internal.xmlload.ILineInfo;
import com.belvovio.signature.internal.c.a.s.internal.validation.EventProducer;
import com.belvovio.signature.internal.c.a.s.internal.context.LocatedException;
import com.belvovio.signature.internal.names.QualifiedTypeName;
import com.belvovio.signature.internal.xslfo.functions.ValidationValue;

public interface DrawingCallbacks extends EventProducer {
    void drawPath(Object obj, String name, QualifiedTypeName qualifiedTypeName, ILineInfo lineInfo);

    void drawTextBox(Object obj, String name, String value, String text, boolean flag, ILineInfo lineInfo);

    void drawLinkedText(Object obj, String name, QualifiedTypeName qualifiedTypeName, String value, ILineInfo lineInfo);

    void drawTextLine(Object obj, String name, String value, boolean flag, ILineInfo lineInfo);

    void drawTextItem(Object obj, String name, String value, ILineInfo lineInfo);

    void drawShape(Object obj, String name, String value, boolean flag, ILineInfo lineInfo);

    void drawShapeItem(Object obj, String name, String value, ILineInfo lineInfo);

    void drawImage(Object obj, String name, String value, ILineInfo lineInfo);

    /**
     * One of only two callbacks without a name string; it receives just the object and line info.
     */
    void drawObject(Object obj, ILineInfo lineInfo);

    void drawLine(Object obj, String name, String value, ILineInfo lineInfo);

    void drawBorder(Object obj, String name, String value, ILineInfo lineInfo);

    void drawFilledText(Object obj, String name, QualifiedTypeName qualifiedTypeName, boolean flag, ILineInfo lineInfo);

    /**
     * The only callback that receives a ValidationValue, after two strings.
     */
    void drawStyledText(Object obj, String name, String value, String text, ValidationValue validationValue, ILineInfo lineInfo);

    void drawCurve(Object obj, String name, String value, ILineInfo lineInfo);

    void drawNode(Object obj, String name, ILineInfo lineInfo);

    /**
     * The only callback that receives a LocatedException, alongside the object, a name and line
     * info.
     */
    void drawError(Object obj, String name, LocatedException locatedException, ILineInfo lineInfo);

    void drawGlyphs(Object obj, String name, String value, String text, ILineInfo lineInfo);

    void drawPolygon(Object obj, String name, String value, ILineInfo lineInfo);

    void drawEllipse(Object obj, String name, String value, ILineInfo lineInfo);

    void drawRect(Object obj, String name, String value, ILineInfo lineInfo);

    void drawMarker(Object obj, String name, String value, ILineInfo lineInfo);

    void drawBitmap(Object obj, String name, String value, boolean flag, ILineInfo lineInfo);

    void drawSymbol(Object obj, String name, ILineInfo lineInfo);

    void drawHeader(Object obj, String name, ILineInfo lineInfo);

    /**
     * The only callback without an ILineInfo; it receives just the object.
     */
    void beginDrawing(Object obj);

    void drawClipped(Object obj, String name, QualifiedTypeName qualifiedTypeName, ILineInfo lineInfo);

    void drawCaption(Object obj, String name, ILineInfo lineInfo);
}
