/*
 * Maps EMF+ record type codes to one shared codec instance each, and gives the default codec for
 * codes with no entry. EmfPlusRecordParser uses getHandler to pick the decoder after reading each
 * header, and EmfPlusRecordWriter uses it to pick the encoder for each record, so both directions
 * go through the same table. The table is built once in the static block and only read afterwards.
 * Because each type has exactly one instance that every caller receives, any state a codec keeps
 * is shared by all reads and writes. The class only holds static members and cannot be
 * instantiated.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus2;

import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.GetDcCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.HeaderCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.MultiplyWorldTransformCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.ObjectCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.OffsetClipCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfpluscodecs.ResetClipCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.ResetWorldTransformCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfpluscodecs.RestoreCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfpluscodecs.RotateWorldTransformCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfpluscodecs.SaveCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfpluscodecs.ScaleWorldTransformCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.ImageEffectCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.SetAntiAliasModeCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.SetClipPathCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfpluscodecs.SetClipRectCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.SetClipRegionCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.SetCompositingModeCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfpluscodecs.SetCompositingQualityCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.SetInterpolationModeCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfpluscodecs.SetPageTransformCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.SetPixelOffsetModeCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfpluscodecs.SetRenderingOriginCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.SetTextContrastCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.SetTextRenderingHintCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.SetTsClipCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.SetTsGraphicsCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfpluscodecs.SetWorldTransformCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.TranslateWorldTransformCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfpluscodecs.DefaultRecordCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfpluscodecs.BeginContainerNoParamsCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.BeginContainerCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfpluscodecs.ClearCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfpluscodecs.CommentCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.DrawArcCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.DrawBeziersCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.DrawClosedCurveCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.DrawCurveCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.DrawDriverStringCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.DrawEllipseCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.DrawImagePointsHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.DrawImageHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.DrawLinesHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfpluscodecs.DrawPathCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.DrawPieHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.DrawRectsHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.DrawStringHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfpluscodecs.EndContainerCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.EndOfFileHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.FillClosedCurveHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.FillEllipseHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfpluscodecs.FillPathCodec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.FillPieHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.FillPolygonHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs.FillRectsHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfpluscodecs.FillRegionCodec;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;

/**
 * Record handlers holder
 */
public final class EmfPlusRecordHandlers {

    /**
     * Handlers
     */
    public static final Dictionary<Short, EmfPlusRecordCodec> handlers;

    /**
     * Default handler
     */
    public static final DefaultRecordCodec defaultHandler = new DefaultRecordCodec();

    //static constructor
    static {
        // The key type is Short, so every code below is cast with (short); all of them are below
        // 32767, so the cast keeps each value unchanged.
        handlers = new Dictionary<Short, EmfPlusRecordCodec>();
        // The registrations are not in numeric order, and each code appears once. Together they
        // cover 54 of the 58 codes from 16385 to 16442; the missing codes 16389, 16390, 16391 and
        // 16439 fall through to defaultHandler.
        handlers.addItem((short) 16437, new OffsetClipCodec());
        // Codes 16433 through 16437 form a consecutive block of clip codecs. Reset is 16433, rect
        // 16434, path 16435, region 16436 and offset 16437, so the first registration, 16437, is
        // the last of the block.
        handlers.addItem((short) 16433, new ResetClipCodec());
        handlers.addItem((short) 16435, new SetClipPathCodec());
        handlers.addItem((short) 16434, new SetClipRectCodec());
        handlers.addItem((short) 16436, new SetClipRegionCodec());
        // Codes 16385 through 16388 (header, end of file, comment, get DC) are the lowest
        // registered codes. They are listed after the clip block but still map one-to-one.
        handlers.addItem((short) 16387, new CommentCodec());
        handlers.addItem((short) 16386, new EndOfFileHandler());
        handlers.addItem((short) 16388, new GetDcCodec());
        handlers.addItem((short) 16385, new HeaderCodec());
        // Code 16393 is clear, and the drawing and filling codecs that follow span 16394 through
        // 16412 with no gaps. Codes 16389 to 16391 are left out, so records of those types use the
        // default handler.
        handlers.addItem((short) 16393, new ClearCodec());
        handlers.addItem((short) 16402, new DrawArcCodec());
        handlers.addItem((short) 16409, new DrawBeziersCodec());
        handlers.addItem((short) 16407, new DrawClosedCurveCodec());
        handlers.addItem((short) 16408, new DrawCurveCodec());
        handlers.addItem((short) 16438, new DrawDriverStringCodec());
        handlers.addItem((short) 16399, new DrawEllipseCodec());
        // Drawing an image uses 16410, and drawing an image by points uses the next code, 16411.
        handlers.addItem((short) 16410, new DrawImageHandler());
        handlers.addItem((short) 16411, new DrawImagePointsHandler());
        handlers.addItem((short) 16397, new DrawLinesHandler());
        handlers.addItem((short) 16405, new DrawPathCodec());
        handlers.addItem((short) 16401, new DrawPieHandler());
        handlers.addItem((short) 16395, new DrawRectsHandler());
        handlers.addItem((short) 16412, new DrawStringHandler());
        // Fill and draw codecs for the same shape sit next to each other in number. For example,
        // fill ellipse is 16398 and draw ellipse is 16399, fill pie is 16400 and draw pie is
        // 16401.
        handlers.addItem((short) 16406, new FillClosedCurveHandler());
        handlers.addItem((short) 16398, new FillEllipseHandler());
        handlers.addItem((short) 16404, new FillPathCodec());
        handlers.addItem((short) 16400, new FillPieHandler());
        handlers.addItem((short) 16396, new FillPolygonHandler());
        handlers.addItem((short) 16394, new FillRectsHandler());
        handlers.addItem((short) 16403, new FillRegionCodec());
        // Code 16392 sits alone between the get-DC code 16388 and the clear code 16393, after the
        // unregistered gap.
        handlers.addItem((short) 16392, new ObjectCodec());
        // Code 16440 is registered but 16439 is not. A record typed 16439 therefore falls through
        // to defaultHandler, while 16438, 16440, 16441 and 16442 each get their own codec.
        handlers.addItem((short) 16440, new ImageEffectCodec());
        // Codes 16413 through 16420 are the rendering-setting codecs: origin, antialias, text
        // hint, text contrast, interpolation, pixel offset and the two compositing codecs.
        handlers.addItem((short) 16414, new SetAntiAliasModeCodec());
        handlers.addItem((short) 16419, new SetCompositingModeCodec());
        handlers.addItem((short) 16420, new SetCompositingQualityCodec());
        handlers.addItem((short) 16417, new SetInterpolationModeCodec());
        handlers.addItem((short) 16418, new SetPixelOffsetModeCodec());
        handlers.addItem((short) 16413, new SetRenderingOriginCodec());
        handlers.addItem((short) 16416, new SetTextContrastCodec());
        handlers.addItem((short) 16415, new SetTextRenderingHintCodec());
        // Codes 16421 through 16425 cover save, restore and the container codecs. Begin container
        // with parameters is 16423 and the no-parameter form is 16424.
        handlers.addItem((short) 16423, new BeginContainerCodec());
        handlers.addItem((short) 16424, new BeginContainerNoParamsCodec());
        handlers.addItem((short) 16425, new EndContainerCodec());
        handlers.addItem((short) 16422, new RestoreCodec());
        handlers.addItem((short) 16421, new SaveCodec());
        // The two highest registered codes are 16441 and 16442, listed here in reverse order.
        handlers.addItem((short) 16442, new SetTsClipCodec());
        handlers.addItem((short) 16441, new SetTsGraphicsCodec());
        // Codes 16426 through 16432 are the transform codecs. Set world is 16426, reset 16427,
        // multiply 16428, translate 16429, scale 16430, rotate 16431 and set page 16432.
        handlers.addItem((short) 16428, new MultiplyWorldTransformCodec());
        handlers.addItem((short) 16427, new ResetWorldTransformCodec());
        handlers.addItem((short) 16431, new RotateWorldTransformCodec());
        handlers.addItem((short) 16430, new ScaleWorldTransformCodec());
        handlers.addItem((short) 16432, new SetPageTransformCodec());
        handlers.addItem((short) 16426, new SetWorldTransformCodec());
        handlers.addItem((short) 16429, new TranslateWorldTransformCodec());
    }

    /**
     * Gets handler by record type,
     * returns the default handler if not found
     *
     * @param type Record type
     * @return EmfPlusHandler or the default handler
     */
    public static EmfPlusRecordCodec getHandler(short type) {
        // A miss never returns null. For example, type 16439 is not a key, so the shared
        // DefaultRecordCodec comes back, and the parser and writer can call it without a null
        // check. The short argument is boxed to Short to match the keys.
        return handlers.containsKey(type) ?
                handlers.get_Item(type) : defaultHandler;
    }

    /**
     * A private constructor keeps this static-only table from being instantiated.
     */
    private EmfPlusRecordHandlers(){
    }
}
