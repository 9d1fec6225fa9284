/*
 * Applies a named parameter set from the resources to the current graphics state. The first
 * operand must be a name, and it selects a PageProperties entry in the top resource cache's
 * getSubresourceMap. Each key present in that entry's dictionary triggers one copy from a
 * PageProperties getter into a GraphicsState setter. Keys are checked in a fixed order, so later
 * ones can overwrite earlier ones: stroke paint, font and clip path each have two sources. The
 * state is written back at the end.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.PageProperties;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.ResourceCache;
import com.belvovio.signature.internal.slides.internal.shading.ShadingUtil;
import com.belvovio.signature.internal.c.a.s.internal.colorrendering.SpaceWrapper;
import com.belvovio.signature.internal.c.a.s.internal.colorrendering.RenderingIntent;
import com.belvovio.signature.internal.util2.TypeHelper;

public class SetGraphicsStateOperator implements PdfOperator {

    private final GraphicsStateOwner context;

    /**
     * Only the top cache, read with peek, is used, so the relevant resources must be pushed before
     * execute runs.
     */
    private final Stack<ResourceCache> resourceStack;

    public SetGraphicsStateOperator(GraphicsStateOwner context, Stack<ResourceCache> resourceStack) {
        this.context = context;
        this.resourceStack = resourceStack;
    }

    @Override
    final public void execute(final Operator2 operator, List<PdfObject> operands) {
        // Unlike the other guarded operators here, a missing operand is an error: a null or empty
        // list throws ArgumentNullException naming the operator.
        if (operands == null || operands.size() < 1) {
            String message = StringHelper.format("Operand missing for operator '{0}'", new Object[]{operator.name});
            throw new ArgumentNullException(message);
        }
        GraphicsState gs = this.context.getCurrentState();

        // The operand names the entry to look up in the current resources
        PdfObject obj = operands.get_Item(0);
        // A first operand that is not a name is ignored without error, and the state is left
        // untouched.
        if (!TypeHelper.isInstance(obj, PdfName.class)) {
            return;
        }
        PdfName cs = (PdfName) obj;

        // An entry of another type fails this cast with ClassCastException.
        PageProperties parameters = (PageProperties) this.resourceStack
                .peek().getSubresourceMap().get_Item(cs.getValue());
        DictionaryObject dictionary = parameters.getCosDictionary();

        // Only the presence of each key is tested. The value applied comes from the PageProperties
        // getter, not from the dictionary entry.
        if (dictionary.containsKey3(PdfName.MITER_LIMIT)) {
            gs.setMiterLimit(parameters.getUserUnit());
        }

        if (dictionary.containsKey3(PdfName.SHADING)) {
            gs.setShading(ShadingUtil.toShading(parameters.getRotation()));
        }

        if (dictionary.containsKey3(PdfName.STROKE_PAINT)) {
            gs.setStrokePaint(
                    ShadingUtil.toPaint(parameters.getPaintSource()));
        }

        if (dictionary.containsKey3(PdfName.FLATNESS)) {
            gs.setFlatness(parameters.getMediaBoxLeft());
        }

        if (dictionary.containsKey3(PdfName.RENDERING_INTENT)) {
            String intent = parameters.getLanguage();
            gs.setBlendMode((int) com.belvovio.signature.internal.slides.ms.System.Enum.parse(TypeHelper.getTypeInfo(RenderingIntent.class), intent));
        }

        if (dictionary.containsKey3(PdfName.DASH_PHASE)) {
            gs.setDashPhase((double) parameters.getMediaBoxTop());
        }

        if (dictionary.containsKey3(PdfName.BLEND_MODE)) {
            gs.setEvenOdd(parameters.isHidden());
        }

        if (dictionary.containsKey3(PdfName.FILL_OPACITY)) {
            gs.setSmoothing(parameters.isPrinted());
        }

        if (dictionary.containsKey3(PdfName.OVERPRINT_FILL)){
        }

        if (dictionary.containsKey3(PdfName.SHADOW_DISTANCE)) {
            gs.setShadowDistance((double) parameters.getCropBoxLeft());
        }

        if (dictionary.containsKey3(PdfName.SHADOW_ANGLE)) {
            gs.setShadowAngle((double) parameters.getCropBoxTop());
        }

        if (dictionary.containsKey3(PdfName.ANTI_ALIAS)) {
            gs.setAntiAlias(parameters.isTransparencyGroup());
        }

        // The destination value sets the line width as a float, and the same destination together
        // with getUserUnit builds the font. A FONT_RESOURCES key later in the order replaces this
        // font.
        if (dictionary.containsKey3(PdfName.FONT)) {
            gs.setLineWidth((float) parameters.getDestination().getValue());
            gs.setFont(ShadingUtil
                    .toFont(parameters.getDestination(), parameters.getUserUnit()));
        }

        if (dictionary.containsKey3(PdfName.STROKE_COLOR)) {
            // The 0..1 factor is scaled to 0..255, so 0.2 becomes 51. Red, green and blue are kept
            // from the text matrix and only alpha changes. The same number also goes to
            // setFillOpacity.
            int opacity = TypeHelper.toInt(Float.valueOf(parameters.getBleedBoxLeft() * 255.0f), 13);
            gs.setStrokePaint(ColorValue.fromArgb(opacity, gs.getTextMatrix().getRed() & 0xFF,
                    gs.getTextMatrix().getGreen() & 0xFF, gs.getTextMatrix().getBlue() & 0xFF).toColorState());
            gs.setFillOpacity(opacity);
        }

        if (dictionary.containsKey3(PdfName.FILL_COLOR)) {
            // Mirrors the block above for the fill side: the channels come from getFillColor, the
            // alpha from getBleedBoxTop, and the same number is passed to setStrokeOpacity.
            int opacity = TypeHelper.toInt(Float.valueOf(parameters.getBleedBoxTop() * 255.0f), 13);
            gs.setFillPaint(ColorValue.fromArgb(opacity, gs.getFillColor().getRed() & 0xFF,
                    gs.getFillColor().getGreen() & 0xFF, gs.getFillColor().getBlue() & 0xFF).toColorState());
            gs.setStrokeOpacity(opacity);
        }

        if (dictionary.containsKey3(PdfName.OVERPRINT)) {
            gs.setOverprint(parameters.isAnnotated());
        }

        if (dictionary.containsKey3(PdfName.OVERPRINT_STROKE)){
        }

        // The new colour space takes the current layout's settings before replacing it. If the
        // entry yields null, the layout becomes null and no settings are copied.
        if (dictionary.containsKey3(PdfName.COLOR_SPACE)) {
            SpaceWrapper colorSpace = parameters.getColorSpace();
            if (colorSpace != null) {
                colorSpace.setSettings(gs.getLayout().getSettings());
            }
            gs.setLayout(colorSpace);
        }

        if (dictionary.containsKey3(PdfName.FONT_RESOURCES)) {
            gs.setFont(parameters.getFontResources());
        }

        // ALT_BOX takes priority. The default box is applied only when ALT_BOX is absent, and the
        // check below sets the clip path from ALT_BOX itself.
        if (dictionary.containsKey3(PdfName.DEFAULT_BOX)) {
            if (!parameters.getCosDictionary().containsKey3(PdfName.ALT_BOX)) {
                gs.setClipPath(parameters.getBoxValue());
            }
        }

        if (dictionary.containsKey3(PdfName.ALT_BOX)) {
            gs.setClipPath(parameters.getBoxValueAlt());
        }

        // Every setter above acted on gs, and this single call hands it back once all keys have
        // been applied.
        this.context.setCurrentState(gs);
    }
}
