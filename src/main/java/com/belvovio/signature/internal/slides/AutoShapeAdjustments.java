/*
 * Fills a text body format's adjustment list from a shape's record options. It reads the property
 * with id 0x147 as an optional atom and picks default or derived adjust values by the body
 * format's kind. Each name is recorded with its 1-based position in a fresh name-to-index
 * dictionary. The list is then stored as the format's entries array, so kinds not handled by the
 * switch end with an empty array.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class AutoShapeAdjustments
{
    /**
     * Needs the context's owner record container and the text frame's body. The dictionary is
     * recreated on every call, so index numbering always restarts at 1.
     */
    static void setShapeAdjustments(ShapeTextContext textContext)
    {
        ShapeRecordContainer2 shape = textContext.getOwner().getRecordContainer();
        TextBodyFormat bodyFormat = textContext.getTextFrame3().textBody.getFormat();
        bodyFormat.indexByName = new Dictionary<String, Integer>();
        Dictionary<String, Integer> adjs = bodyFormat.indexByName;

        List<AdjustValue> adjList = new List<AdjustValue>();
        ExtendedAtomRecord adj2 = TypeHelper.castOrNull(shape.getOptions().
                getProperties().getById(0x147), ExtendedAtomRecord.class);

        // Because adjs was just created empty, this always yields "adj". The cases that add two
        // values rebuild the name from the current size instead, giving "adj1" then "adj2".
        String allAdj = adjs.size() != 0 ?
            StringHelper.format("adj{0}", new Object[]{(adjs.size()+1)}) :
            "adj";

        switch (bodyFormat.getKind())
        {
            case 1:
            case 17:
            case 20:
            case 26:
            case 28:
                if (adj2 != null)
                {
                    adjs.set_Item(allAdj, adjs.size() + 1);

                    // The raw value is treated as unsigned 32-bit and scaled by 50000/10800, with
                    // the product wrapped to 32 bits first; for example 5400 gives 5400 * 50000 =
                    // 270000000, and dividing by 10800 gives 25000.
                    long l = adj2.getValue() & 0xFFFFFFFFL;
                    int r = (int) (((l * 50000L) & 0xFFFFFFFFL) / 10800L);

                    adjList.addItem(new AdjustValue(allAdj, StringHelper
                            .concat(new String[]{"val ", Int32Helper.format(r)})));
                }
                break;
            case 9:
                // Kind 9 always gets one entry with a default, so index 0 below refers to it; the
                // atom only overrides that default.
                adjs.set_Item(allAdj, adjs.size() + 1);
                adjList.addItem(new AdjustValue(allAdj, "val 10800000"));
                if (adj2 != null)
                {
                    // The atom value is read as a signed 16.16 fixed-point number and multiplied
                    // by 60000: 5898240 / 65536 = 90, giving 5400000 ticks.
                    adjList.get_Item(0).setTicks(TypeHelper.changeType((Object) MathUtil
                            .roundToEven(((int) adj2.getValue()
                                                    / (float) 65536)
                                                * 60000), 14));

                    // Negative angles are shifted by a full 360 * 60000 = 21600000, so -5400000
                    // becomes 16200000.
                    if (adjList.get_Item(0).getTicks() < 0)
                    {
                        adjList.get_Item(0).setTicks(adjList.get_Item(0).getTicks() + (21600000));
                    }

                    AutoShape autoShape = TypeHelper.castOrNull(textContext.getOwner().getShape(), AutoShape.class);
                    if (autoShape != null)
                    {
                        // Re-measure the angle against the shape's aspect ratio
                        double t0 = (adjList.get_Item(0).getMinutes() / 180.0F) * Math.PI;
                        // atan2 of the sine scaled by height and the cosine scaled by width gives
                        // the angle as seen on the stretched shape; with equal width and height it
                        // returns the same angle.
                        double res1 = MathUtil.atan2(MathUtil.sin(t0) * autoShape.getHeight(),
                                    MathUtil.cos(t0) * autoShape.getWidth());

                        adjList.get_Item(0).setTicks(TypeHelper.changeType((Object) MathUtil
                                .roundToEven(res1 / Math.PI * 180.0D * 60000.0D), 14));
                    }

                    // atan2 can return a negative angle, so the wrap into the positive range is
                    // repeated.
                    if (adjList.get_Item(0).getTicks() < 0)
                    {
                        adjList.get_Item(0).setTicks(adjList.get_Item(0).getTicks() + (21600000));
                    }
                }
                break;
            case 21:
                if (adj2 == null)
                {
                    allAdj = StringHelper.format("adj{0}", new Object[]{(adjs.size() + 1)});
                    adjs.set_Item(allAdj, adjs.size() + 1);
                    adjList.addItem(new AdjustValue(allAdj, "val 13005"));
                    allAdj = StringHelper.format("adj{0}", new Object[]{(adjs.size() + 1)});
                    adjs.set_Item(allAdj, adjs.size() + 1);
                    adjList.addItem(new AdjustValue(allAdj, "val 0"));
                }
                break;

            case 23:
                if (adj2 == null)
                {
                    allAdj = StringHelper.format("adj{0}", new Object[]{(adjs.size() + 1)});
                    adjs.set_Item(allAdj, adjs.size() + 1);
                    adjList.addItem(new AdjustValue(allAdj, "val 6500"));
                    allAdj = StringHelper.format("adj{0}", new Object[]{(adjs.size() + 1)});
                    adjs.set_Item(allAdj, adjs.size() + 1);
                    adjList.addItem(new AdjustValue(allAdj, "val 0"));
                }
                break;

            case 37:
                if (adj2 == null)
                {
                    adjs.set_Item(allAdj, adjs.size() + 1);
                    adjList.addItem(new AdjustValue(allAdj, "val 55556"));
                }
                else
                {
                    long val = adj2.getValue() & 0xFFFFFFFFL;
                    // When the atom holds any value other than 6924, kind 37 produces no entry at
                    // all.
                    if (val == 6924L)
                    {
                        adjs.set_Item(allAdj, adjs.size() + 1);
                        adjList.addItem(new AdjustValue(allAdj, "val 32056"));
                    }
                }
                break;

            case 39:
                adjs.set_Item(allAdj, adjs.size() + 1);
                adjList.addItem(new AdjustValue(allAdj, "val 44444"));
                break;
        }

        bodyFormat.entries = adjList.toArray(new AdjustValue[]{});
    }
}
