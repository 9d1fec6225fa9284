/*
 * Implements the sh operator, which fills with a shading that is looked up by name in the document
 * resources. The command holds one operand, the shading name. apply does its work only when the
 * handle's context reports valid. It adds pattern entries to the dictionary found under that name
 * and builds a color from the operand list. The handle's factory then creates a shading from the
 * page resources, renders it at the current state scale and draws the result into the graphics
 * context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading5;

import com.belvovio.signature.internal.c.a.pd.MemoryExtender;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.shading.Graphics2;
import com.belvovio.signature.internal.c.a.pd.internal.shading.FunctionShading;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.operators.ShFill;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * sh（shading pattern）填充当前区域，使用指定的底纹模式。
 *
 */
public class ShadingOperator extends CommandBase {
    /**
     * Used only to log an out-of-memory error raised while drawing.
     */
    private static final Logger logger2 = DebugLog.getLogger(ShadingOperator.class.getName());

    public ShadingOperator() {
        super("sh", false);
    }

    public ShadingOperator(String shadingName) {
        super("sh", false);
        addParameter(new CommandParameter("name", TypeConverter.convert(new PdfName(shadingName), PdfObject.class))); // name of shading, should be in resources
    }

    @Override
    protected boolean canRun() {
        // Exactly one operand, the shading name, counts as complete.
        return getParameterCount() == 1;
    }

    @Override
    protected void apply(ApsHandle handle) {
        if (handle.getContext().isValid()) {
            ColorConverter converter = PdfObjectFactory.createColorConverter(512);
            // All operands are copied into a list because createColor takes them as a list; only
            // the first entry serves as the resource key.
            PdfObjectList list = PdfObjectFactory.createObjectList((PdfDocument) handle.getDocument());
            for (int i = 0; i < getParameterCount(); i++)
                list.add(getParameterAt(i).getValue());
            PdfDictionary2 dictionary = handle.getDocument().getResources().getObject(list.get(0).toString()).asDictionary();
            // The looked-up object is stored under Shading in its own dictionary, and Type Pattern
            // and PatternType 2 are added next to it.
            dictionary.put("Shading", handle.getDocument().getResources().getObject(list.get(0).toString()));
            dictionary.put("Type", new PdfName("Pattern"));
            dictionary.put("PatternType", new PdfInteger(2.0));

            Color2 color = PdfObjectFactory.createColor(handle.getDocument(), list, converter);
            // The cast needs createShading to return a FunctionShading here; any other result
            // throws ClassCastException.
            FunctionShading item = (FunctionShading) handle.getFactory().createShading(handle.getGraphicsContext().getPageResources(), color, converter, handle);
            Graphics2 graphics = item.render(handle.getGraphicsContext(), handle.getGraphicsContext().getState().getScale(), false);

            try {
                long l = 0;
                handle.getGraphicsContext().draw(graphics);
            } catch (OutOfMemoryError e) {
                logger2.log(Level.INFO, "Exception occur", e);
                graphics.dispose();
                if (! MemoryExtender.isSkipHeavyContentEnabled())
                    throw e;
            } finally {
                // Runs on every path, so the rendered graphics are disposed whether drawing
                // succeeds or fails.
                graphics.dispose();
            }
        }
    }

    @Override
    public Operator createOperator(int nIndex) {
        return new ShFill(nIndex, this);
    }

}
