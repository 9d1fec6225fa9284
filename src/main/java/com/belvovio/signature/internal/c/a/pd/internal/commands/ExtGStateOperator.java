/*
 * Looks up a named graphics-state dictionary in the document resources and copies its entries onto
 * the renderer's graphics state and text state. The one-argument constructor stores the name as
 * the single parameter, canRun reports the command runnable only with exactly one parameter, and
 * runCommand reads that parameter back as a name. runCommand applies the entries in a fixed order:
 * dashes, font, the four line settings, blend mode, the soft mask name and the two alpha values.
 * It then either renders a soft mask dictionary through applySoftMask or calls resetState on the
 * renderer. applySoftMask builds a form XObject from the mask's G stream and draws it inside a
 * group, with cleanup in nested finally blocks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.commands;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ElementRef;
import com.belvovio.signature.internal.c.a.pd.operators.GS;

/**
 * The {@code gs} command: applies a named external graphics state.
 */
public class ExtGStateOperator extends com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase {

    /**
     * Nineteen names, looked up by position. Indices 0 to 3 hold the four colorimetric and
     * perceptual names, and indices 4 to 18 hold the fifteen blend mode names from Normal to
     * Luminosity. Both switches in runCommand branch on the index that indexOf returns from this
     * table, so reordering the entries changes both mappings.
     */
    private static final com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex BLEND_MODE_NAMES = new com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex("AbsoluteColorimetric", "Perceptual", "RelativeColorimetric", "Saturation", "Normal", "Multiply", "Screen", "Overlay", "Darken", "Lighten", "ColorDodge", "ColorBurn", "HardLight", "SoftLight", "Difference", "Exclusion", "Hue", "Color", "Luminosity");

    /**
     * Initializes a new instance of the {@link ExtGStateOperator } class.
     */
    public ExtGStateOperator() {
        // Registers the command under the operator name gs; the boolean is passed to the base
        // class unchanged.
        super("gs", false);
    }

    /**
     * Calls this() first so the operator name is set before the name is wrapped as a PDF name and
     * added as the DictName parameter.
     */
    public ExtGStateOperator(String name) {
        this();
        addParameter(new com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter("DictName", com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createName(name)));
    }

    /**
     * Verifies if this command use appropriate parameter count.
     * @return {@code true} if can execute command; otherwise, {@code false}.
     */
    @Override
    protected boolean canRun() {
        // runCommand reads only parameter 0, so any other count makes the command not runnable.
        return this.getParameterCount() == 1;
    }

    /**
     * Execute the command.
     * @param handle The APS handle.
     */
    @Override
    protected void runCommand(com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle handle)
    {
        // The cast requires the parameter value to be a PdfName2; any other value type throws
        // ClassCastException here.
        com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2 extListName = (com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2) getParameterAt(0).getValue();
        // The name is resolved through the document resources, and the entry must convert to a
        // dictionary before it is wrapped as an ExtGState.
        com.belvovio.signature.internal.c.a.pd.internal.pages.ExtGState extGState = com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createExtGState(handle.getDocument().getResources().getEntry(extListName).asDictionary());

        // Every entry applied below is written into this single graphics state object taken from
        // the renderer.
        com.belvovio.signature.internal.c.a.pd.internal.presenter.GraphicsState graphicsState = handle.getRenderer().getGraphicsState();

        com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList dashArray = extGState.getDashArray();
        if (dashArray != null)
        {
            // The loop writes into the array that getDashes returns, so this relies on the getter
            // returning the array just set. An empty dash list yields a zero-length array.
            graphicsState.setDashes(new float[dashArray.size()]);
            for (int i = 0; i < dashArray.size(); i++)
            {
                // Each element is read through asNumber().getFloat(); for example, [3 2] becomes
                // {3.0f, 2.0f}.
                graphicsState.getDashes()[i] = dashArray.get(i).asNumber().getFloat();
            }
        }

        PdfNumber dashPhase = extGState.getDashPhase();
        if (dashPhase != null)
        {
            // The dash phase is passed to setScale as a double.
            graphicsState.setScale(dashPhase.getDouble());
        }

        // The font entry is read as a list with a font reference at index 0 and a size at index 1,
        // so it needs at least two elements. The size is applied even when no font object could be
        // created.
        if (extGState.getFont() != null)
        {
            com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList font = extGState.getFont();
            com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject fontObject = com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createFont(font.get(0).asReference());
            PdfNumber fontSize = font.get(1).asNumber();
            if (fontObject != null)
                handle.getRenderer().getTextState().setFont(fontObject.getFontObject());
            handle.getRenderer().getTextState().setFontSize(fontSize.getDouble());
        }

        // Line width, line cap, line join and miter limit go to setIndex, setDepth, setOffsetX and
        // setLineWidth respectively. Width and cap are read with getInt, and join and limit with
        // getFloat.
        PdfNumber lineWidth = extGState.getLineWidth();
        if (lineWidth != null)
        {
            graphicsState.setIndex(lineWidth.getInt());
        }

        PdfNumber lineCap = extGState.getLineCap();
        if (lineCap != null)
        {
            graphicsState.setDepth(lineCap.getInt());
        }

        PdfNumber lineJoin = extGState.getLineJoin();
        if (lineJoin != null)
        {
            graphicsState.setOffsetX(lineJoin.getFloat());
        }

        PdfNumber miterLimit = extGState.getMiterLimit();
        if (miterLimit != null)
        {
            graphicsState.setLineWidth(miterLimit.getFloat());
        }

        com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2 blendMode = extGState.getBlendMode();

        if (blendMode != null)
        {
            int value =0;

            // Only indices 0 to 3 are mapped, giving 0, 3, 1 and 2. Any other index, including
            // every blend mode name, leaves value at 0. For example, Perceptual is index 1 and
            // becomes 3.
            switch(BLEND_MODE_NAMES.indexOf(blendMode.getValue())){
                case 0:{
                    value = 0;
                    break;
                }
                case 1:{
                    value = 3;
                    break;
                }
                case 2:{
                    value = 1;
                    break;
                }
                case 3:{
                    value = 2;
                    break;
                }
            }

            // Runs whenever a blend mode entry is present, even when the name fell through to 0.
            graphicsState.setMode(value);
        }

        PdfObject softMask = extGState.getSoftMask();

        if (softMask != null)
        {
            // A name is used directly, and an array contributes its first element as a name. Any
            // other form keeps Normal, which is index 4 and maps to 0.
            String type = "Normal";
            if(softMask.isName()) {
                type = softMask.asName().getValue();
            }
            else if(softMask.isArray()) {
                type = softMask.asArray().get(0).asName().getValue();
            }
            int value =0;

            // Indices 4 to 16 map to 0 to 12 in table order, while Saturation (index 3) maps to
            // 13, Color (17) to 14 and Luminosity (18) to 15. Indices 0 to 2 and unknown names
            // leave 0. For example, Multiply is index 5 and becomes 1.
            switch(BLEND_MODE_NAMES.indexOf(type)){
                case 3:{
                    value = 13; // Saturation
                    break;
                }
                case 4:{
                    value = 0; // Normal
                    break;
                }
                case 5:{
                    value = 1; // Multiply
                    break;
                }
                case 6:{
                    value = 2; // Screen
                    break;
                }
                case 7:{
                    value = 3; // Overlay
                    break;
                }
                case 8:{
                    value = 4; // Darken
                    break;
                }
                case 9:{
                    value = 5; // Lighten
                    break;
                }
                case 10:{
                    value = 6; // ColorDodge
                    break;
                }
                case 11:{
                    value = 7; // ColorBurn
                    break;
                }
                case 12:{
                    value = 8; // HardLight
                    break;
                }
                case 13:{
                    value = 9; // SoftLight
                    break;
                }
                case 14:{
                    value = 10; // Difference
                    break;
                }
                case 15:{
                    value = 11; // Exclusion
                    break;
                }
                case 16:{
                    value = 12; // Hue
                    break;
                }
                case 17:{
                    value = 14; // Color
                    break;
                }
                case 18:{
                    value = 15; // Luminosity
                    break;
                }
            }

            graphicsState.setCount(value);
        }

        PdfNumber alpha = extGState.getStrokeAlpha();
        if (alpha != null)
        {
            // The stroke alpha scales the current getRadius value, and the product goes to
            // setOffsetY; a radius of 1.0 with alpha 0.5 gives 0.5.
            graphicsState.setOffsetY(graphicsState.getRadius() * alpha.getFloat());
        }

        PdfNumber fillAlpha = extGState.getFillAlpha();
        if (fillAlpha != null)
        {
            // The fill alpha scales the current getAlpha value, and the product goes to setAngle.
            graphicsState.setAngle(graphicsState.getAlpha() * fillAlpha.getFloat());
        }

        // Apply the transparency group
        PdfObject softMaskObj = extGState.getSoftMaskObject();
        // An indirect mask is dereferenced once so that the dictionary test below sees the target
        // object.
        if ((softMaskObj != null) && softMaskObj.isReference())
        {
            softMaskObj = softMaskObj.asReference().getObject();
        }

        // Only a dictionary mask is rendered. An absent mask, a name, or any other object type
        // takes the resetState branch instead, and that includes a gs with no mask entry at all.
        if ((softMaskObj != null) && !softMaskObj.isName() && softMaskObj.isDictionary())
        {
            applySoftMask(handle, softMaskObj);
        }
        else
        {
            handle.getRenderer().resetState();
        }
    }

    /**
     * Expects softMaskObj to be a dictionary. resource, softMask and colorSpace stay null unless G
     * resolves to a stream that converts to a FormXObject, and nothing is drawn unless both
     * resource and softMask end up non-null.
     */
    private void applySoftMask(com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle handle, PdfObject softMaskObj) {
       final com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2 softMaskDic = softMaskObj.asDictionary();
       com.belvovio.signature.internal.c.a.pd.internal.xobjects.FormXObject resource = null;
       ElementRef softMask = null;
       ColorConverter colorSpace = null;

        if (softMaskDic.containsKey("G"))
        {
            PdfObject sMask = softMaskDic.get("G");
            com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable stream = null;
            // G may be given directly or by reference; a reference is resolved before the object
            // is taken as a stream.
            if (sMask.isReference())
            {
                com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject obj = sMask.asReference().getObject();
                stream = obj.asStream();
            }
            else
                stream = sMask.asStream();

            if (stream != null)
            {
                // The stream is rebuilt as a document object and converted to a FormXObject; a
                // null result skips the whole mask.
                resource = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.convert(com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createStreamFromObject(stream, handle.getDocument()), com.belvovio.signature.internal.c.a.pd.internal.xobjects.FormXObject.class);
                if (resource != null)
                {
                    // The form's dictionary is read as a page only to obtain the width, height and
                    // color space for the mask layout.
                    com.belvovio.signature.internal.c.a.pd.internal.pages.PdfPage page = com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createPage(resource.getDictionary());
                    colorSpace = page.getColorSpace();
                    if (page != null)
                    {
                        softMask = com.belvovio.signature.internal.c.a.pd.internal.graphics.PresenterFactory.createSoftMaskLayout(handle.getRenderer(), page.getWidth(), page.getHeight(), page.getColorSpace(), softMaskDic);
                    }
                }
            }
        }
        if (resource != null && softMask != null)
        {
            ColorValue sMaskColor = null;

            // A backdrop color is built only when the mask type S is Luminosity and a BC entry
            // exists. In every other case, null is passed on as the mask color.
            if (softMaskDic.containsKey("BC") && softMaskDic.containsKey("S") &&
                "Luminosity".equals(softMaskDic.fetch("S").asName().getText()))
            {
                // The BC components are interpreted in the color space read from the form.
                com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList colors = softMaskDic.get("BC").asArray();
                com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2 color = com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createColor(colors, colorSpace);

                sMaskColor = new com.belvovio.signature.internal.c.a.pd.internal.colors.ColorConverter2().createBackdropShading(color, colorSpace, handle);
            }
            // The mask state is set before the group begins, and the outer finally hands the same
            // layout object to setSoftMaskRestore.
            handle.getRenderer().setSoftMaskState(softMask, sMaskColor);
            // Cleanup order: endGroup runs in the inner finally, then restoreState and
            // setSoftMaskRestore run in the outer finally. Both run even if drawing throws.
            try{
                handle.getRenderer().beginGroup();
                try {
                    handle.getRenderer().saveState();
                    com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList elements = resource.getBBox();
                    // The first six numbers of the list returned by getBBox are passed to
                    // setMatrix in order, so that list needs at least six entries.
                    handle.getRenderer().setMatrix(
                            elements.get(0).asNumber().getFloat(),
                            elements.get(1).asNumber().getFloat(),
                            elements.get(2).asNumber().getFloat(),
                            elements.get(3).asNumber().getFloat(),
                            elements.get(4).asNumber().getFloat(),
                            elements.get(5).asNumber().getFloat());
                    // The four values from getRect are read as left, bottom, right and top, then
                    // turned into origin and size; for example, [0 0 100 50] clips at (0,0) with
                    // size 100 by 50.
                    float left = resource.getRect().get(0).asNumber().getFloat();
                    float bottom = resource.getRect().get(1).asNumber().getFloat();
                    float right = resource.getRect().get(2).asNumber().getFloat();
                    float top = resource.getRect().get(3).asNumber().getFloat();
                    handle.getRenderer().setClipRect(
                            left,
                            bottom,
                            right - left,
                            top - bottom);

                    handle.getRenderer().beginLayer();
                    handle.getRenderer().endLayerBegin();

                    com.belvovio.signature.internal.c.a.pd.internal.annotation.Command formXObjectCommand = new com.belvovio.signature.internal.c.a.pd.internal.content.FormXObjectRenderer();
                    // The handle's resources are switched to the form's resources before
                    // execution, so that names inside the form resolve there.
                    handle.setResources(resource.getResources());
                    formXObjectCommand.setActive(true);

                    // The mask layout is installed as the clip only when no clip exists. After
                    // drawing, any clip present is cleared, whether it was set here or existed
                    // before.
                    if (handle.getRenderer().getGraphicsState().getClip() == null)
                        handle.getRenderer().getGraphicsState().setClip(softMask);

                    formXObjectCommand.execute(handle.getPainter(), resource, resource.getResources(), handle);

                    if (handle.getRenderer().getGraphicsState().getClip() != null)
                        handle.getRenderer().getGraphicsState().setClip((ElementRef)null);

                    // Called after the form has been drawn, while the group is still open.
                    handle.endFormRender();
                }
                finally
                {
                    handle.getRenderer().endGroup();
                }
            }
            finally
            {
                handle.getRenderer().restoreState();
                handle.getRenderer().setSoftMaskRestore(softMask);
            }
        }
    }

    /**
     * Creates the {@code gs} operator for this command.
     * @param length the value passed to the operator.
     * @return a {@link Operator} object.
     */
    @Override
    public Operator createOperator(int length)
    {
        // Each call returns a new GS operator that carries the given length and this command.
        return new GS(length, this);
    }
}
