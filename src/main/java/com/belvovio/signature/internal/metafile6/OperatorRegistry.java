/*
 * Maps 16-bit record type codes to the player that handles each record. The table is filled once
 * in the static initializer on first use of the class, and nothing in this class changes it
 * afterwards, so lookups only read it. getOperator returns the registered player, or one shared
 * fallback for any code not listed, so it never returns null. Each player is a single instance
 * reused for every record with its code, so any state a player keeps is shared by all renderings
 * through this registry.
 */
package com.belvovio.signature.internal.metafile6;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.clipping.ImageOperator;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.clipping.PathOperator;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.clipping.PointOperator;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.clipping.ShapeOperator;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.clipping.TextOperator2;
import com.belvovio.signature.internal.c.a.s.internal.metafilehandlers.ValueHandler;
import com.belvovio.signature.internal.c.a.s.internal.emfplus.EmfPlusUnknownPlayer;
import com.belvovio.signature.internal.c.a.s.internal.render3.ClipRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render3.ColorRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render3.DrawDriverStringRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render3.DrawEllipseRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render3.DrawImagePointsRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render3.DrawImageRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render3.DrawLinesRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render3.DrawPathRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render3.DrawPieRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render3.DrawRectsRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render3.DrawStringRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render3.FillClosedCurveRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render3.FillEllipseRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render3.FillPathRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render3.FillPieRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render3.FillPolygonRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render3.FillRectsRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render3.FillRegionRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render3.ImageDrawRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render3.ImageRenderer2;
import com.belvovio.signature.internal.c.a.s.internal.render3.ShadingRenderer;

public class OperatorRegistry
{

    /**
     * Keyed by boxed Short. 54 codes are registered, each exactly once, all between 16385 and
     * 16442.
     */
    private static final Dictionary<Short, Operator2> registry = new Dictionary<Short, Operator2>();
    /**
     * Fallback for unregistered codes. For example 16389, 16390, 16391 and 16439 lie inside the
     * registered range yet are absent, so they resolve to this instance.
     */
    private static final EmfPlusUnknownPlayer defaultOperator = new EmfPlusUnknownPlayer();

    /**
     * The (short) casts are needed because the literals are int while the key type is Short; every
     * value fits, the largest being 16442. Registration order does not matter for lookup.
     */
    static
    {
        // Five players from the clipping package take the contiguous codes 16433 to 16437.
        registry.addItem((short) 16437, new PointOperator());
        registry.addItem((short) 16433, new PathOperator());
        registry.addItem((short) 16435, new ImageOperator());
        registry.addItem((short) 16434, new TextOperator2());
        registry.addItem((short) 16436, new ShapeOperator());

        // Codes 16385 to 16388 are registered like any other entry, so records with these codes
        // never reach the fallback.
        registry.addItem((short) 16387, new ValueHandler());
        registry.addItem((short) 16386, new com.belvovio.signature.internal.c.a.s.internal.stub.NoOpTextHandler());
        registry.addItem((short) 16388, new com.belvovio.signature.internal.c.a.s.internal.stub.NoOpImageHandler());
        registry.addItem((short) 16385, new com.belvovio.signature.internal.c.a.s.internal.stub.NoOpShapeHandler());

        // Two codes here, 16393 and 16402, are not adjacent to the groups around them.
        registry.addItem((short) 16393, new ShadingRenderer());
        registry.addItem((short) 16402, new ImageDrawRenderer());


        // Codes 16407 to 16409.
        registry.addItem((short) 16409, new ColorRenderer());
        registry.addItem((short) 16407, new ClipRenderer());
        registry.addItem((short) 16408, new ImageRenderer2());

        // Sixteen renderer entries; their codes are spread between 16394 and 16412, apart from
        // 16438.
        registry.addItem((short) 16438, new DrawDriverStringRenderer());
        registry.addItem((short) 16399, new DrawEllipseRenderer());
        registry.addItem((short) 16410, new DrawImageRenderer());
        registry.addItem((short) 16411, new DrawImagePointsRenderer());
        registry.addItem((short) 16397, new DrawLinesRenderer());
        registry.addItem((short) 16405, new DrawPathRenderer());
        registry.addItem((short) 16401, new DrawPieRenderer());
        registry.addItem((short) 16395, new DrawRectsRenderer());
        registry.addItem((short) 16412, new DrawStringRenderer());
        registry.addItem((short) 16406, new FillClosedCurveRenderer());
        registry.addItem((short) 16398, new FillEllipseRenderer());
        registry.addItem((short) 16404, new FillPathRenderer());
        registry.addItem((short) 16400, new FillPieRenderer());
        registry.addItem((short) 16396, new FillPolygonRenderer());
        registry.addItem((short) 16394, new FillRectsRenderer());
        registry.addItem((short) 16403, new FillRegionRenderer());
        // Two object writer entries, on codes 16392 and 16440.
        registry.addItem((short) 16392, new com.belvovio.signature.internal.c.a.s.internal.objectwriter.PdfObjectWriter());
        registry.addItem((short) 16440, new com.belvovio.signature.internal.c.a.s.internal.objectwriter.UnsupportedObjectWriter());

        // Eight handlers take the contiguous codes 16413 to 16420.
        registry.addItem((short) 16414, new com.belvovio.signature.internal.c.a.s.internal.statehandlers.LengthHandler());
        registry.addItem((short) 16419, new com.belvovio.signature.internal.c.a.s.internal.statehandlers.ColorHandler());
        registry.addItem((short) 16420, new com.belvovio.signature.internal.c.a.s.internal.statehandlers.IndexHandler());
        registry.addItem((short) 16417, new com.belvovio.signature.internal.c.a.s.internal.statehandlers.SampleHandler());
        registry.addItem((short) 16418, new com.belvovio.signature.internal.c.a.s.internal.statehandlers.HeightHandler());
        registry.addItem((short) 16413, new com.belvovio.signature.internal.c.a.s.internal.statehandlers.SizeHandler());
        registry.addItem((short) 16416, new com.belvovio.signature.internal.c.a.s.internal.statehandlers.ReferenceHandler());
        registry.addItem((short) 16415, new com.belvovio.signature.internal.c.a.s.internal.statehandlers.WidthHandler());

        // Five binding entries take the contiguous codes 16421 to 16425.
        registry.addItem((short) 16423, new com.belvovio.signature.internal.c.a.s.internal.bindings.SetRangeValue());
        registry.addItem((short) 16424, new com.belvovio.signature.internal.c.a.s.internal.bindings.SetArrayValue());
        registry.addItem((short) 16425, new com.belvovio.signature.internal.c.a.s.internal.bindings.SetByteValue());
        registry.addItem((short) 16422, new com.belvovio.signature.internal.c.a.s.internal.bindings.SetIntValue());
        registry.addItem((short) 16421, new com.belvovio.signature.internal.c.a.s.internal.bindings.SetCountValue());

        // Codes 16441 and 16442, the highest registered.
        registry.addItem((short) 16442, new com.belvovio.signature.internal.c.a.s.internal.operators3.NoOpStylesheetHandler());
        registry.addItem((short) 16441, new com.belvovio.signature.internal.c.a.s.internal.operators3.EmptyStylesheetHandler());

        // Seven entries take the contiguous codes 16426 to 16432, so with the groups above every
        // code from 16413 to 16438 is registered.
        registry.addItem((short) 16428, new com.belvovio.signature.internal.c.a.s.internal.transforms.SetTextColorRecord());
        registry.addItem((short) 16427, new com.belvovio.signature.internal.c.a.s.internal.transforms.SaveStateRecord());
        registry.addItem((short) 16431, new com.belvovio.signature.internal.c.a.s.internal.transforms.FillRectRecord());
        registry.addItem((short) 16430, new com.belvovio.signature.internal.c.a.s.internal.transforms.PolyDrawRecord());
        registry.addItem((short) 16432, new com.belvovio.signature.internal.c.a.s.internal.transforms.SetWindowRecord());
        registry.addItem((short) 16426, new com.belvovio.signature.internal.c.a.s.internal.transforms.SelectObjectRecord());
        registry.addItem((short) 16429, new com.belvovio.signature.internal.c.a.s.internal.transforms.PolyTextRecord());
    }

    /**
     * The short parameter autoboxes to Short and matches the key type. containsKey is checked
     * first so get_Item is reached only for a present key. For example, getOperator((short) 16399)
     * returns the DrawEllipseRenderer instance, while getOperator((short) 0) returns
     * defaultOperator.
     */
    public static Operator2 getOperator(short opCode)
    {
        Operator2 operator = defaultOperator;
        if (registry.containsKey(opCode))
        {
            operator = registry.get_Item(opCode);
        }
        return operator;
    }


}
