/*
 * Maps integer WMF record type numbers to handler objects in one static table filled when the
 * class is initialised. find returns the handler for a number, or null when none is registered.
 * Handlers from the graphics operators package and the WMF handlers package share the table
 * because all of them extend RecordHandler. Each handler is created once here and shared by every
 * lookup, so any state a handler keeps carries over between records and callers. The table holds
 * seventy keys, none repeated.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.graphics.operators.NullRecordHandler;
import com.belvovio.signature.internal.graphics.operators.PushPointHandler;
import com.belvovio.signature.internal.graphics.operators.PushObjectHandler;
import com.belvovio.signature.internal.graphics.operators.PushValueHandler;
import com.belvovio.signature.internal.graphics.operators.TransformStateHandler;
import com.belvovio.signature.internal.graphics.operators.SelectObjectHandler;
import com.belvovio.signature.internal.graphics.operators.ReleaseObjectHandler;
import com.belvovio.signature.internal.graphics.operators.SelectObjectBoundsHandler;
import com.belvovio.signature.internal.graphics.operators.UnionPathHandler;
import com.belvovio.signature.internal.graphics.operators.ResetStateHandler;
import com.belvovio.signature.internal.graphics.operators.EmptyRecordHandler;
import com.belvovio.signature.internal.graphics.operators.UnionRegionHandler;
import com.belvovio.signature.internal.graphics.operators.SetBrushHandler;
import com.belvovio.signature.internal.graphics.operators.SetColorHandler;
import com.belvovio.signature.internal.graphics.operators.SetViewportHandler;
import com.belvovio.signature.internal.graphics.operators.TranslateHandler;
import com.belvovio.signature.internal.graphics.operators.PushBoxedValueHandler;
import com.belvovio.signature.internal.graphics.operators.PushIntHandler;
import com.belvovio.signature.internal.graphics.operators.PushFlagHandler;
import com.belvovio.signature.internal.graphics.operators.PushIsZeroHandler;
import com.belvovio.signature.internal.graphics.operators.CreateBoundsHandler;
import com.belvovio.signature.internal.graphics.operators.OffsetObjectBoundsHandler;
import com.belvovio.signature.internal.graphics.operators.PointSizeHandler;
import com.belvovio.signature.internal.graphics.operators.IgnoredRecordHandler;
import com.belvovio.signature.internal.graphics.operators.PassThroughHandler;
import com.belvovio.signature.internal.graphics.operators.RectangleHandler;
import com.belvovio.signature.internal.graphics.operators.BorderHandler;
import com.belvovio.signature.internal.graphics.operators.BoundsHandler;
import com.belvovio.signature.internal.graphics.operators.TextLayoutHandler;
import com.belvovio.signature.internal.graphics.operators.SetFlagHandler;
import com.belvovio.signature.internal.graphics.operators.SetSpacingHandler;
import com.belvovio.signature.internal.graphics.operators.TransformHandler;
import com.belvovio.signature.internal.graphics.operators.MaskedValueHandler;
import com.belvovio.signature.internal.graphics.operators.EmptyHandler;
import com.belvovio.signature.internal.graphics.operators.IgnoreHandler;
import com.belvovio.signature.internal.graphics.operators.SkipHandler;
import com.belvovio.signature.internal.graphics.operators.SetShortHandler;
import com.belvovio.signature.internal.graphics.operators.ResetHandler;
import com.belvovio.signature.internal.graphics.operators.ApplyOffsetHandler;
import com.belvovio.signature.internal.graphics.operators.NullHandler;
import com.belvovio.signature.internal.graphics.operators.FontLookupHandler;
import com.belvovio.signature.internal.graphics.operators.ComputeStyleHandler;
import com.belvovio.signature.internal.graphics.operators.NoOpHandler;
import com.belvovio.signature.internal.graphics.operators.ScaleOperator;
import com.belvovio.signature.internal.graphics.operators.RectangleOperator;
import com.belvovio.signature.internal.graphics.operators.StateSnapshotOperator;
import com.belvovio.signature.internal.graphics.operators.PushObjectOperator;
import com.belvovio.signature.internal.graphics.operators.SetStringOperator;
import com.belvovio.signature.internal.graphics.operators.QuadOperator;
import com.belvovio.signature.internal.graphics.operators.NoOpOperator;
import com.belvovio.signature.internal.graphics.operators.MatrixConcatOperator;
import com.belvovio.signature.internal.c.a.s.internal.wmfhandlers.StretchBltHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmfhandlers.SetPolyFillModeHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmfhandlers.BitBltHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmfhandlers.RealizePaletteHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmfhandlers.PatBltHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmfhandlers.SetPalEntriesHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmfhandlers.SetLayoutHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmfhandlers.SetViewportExtHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmfhandlers.DibBitBltHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmfhandlers.DrawRectangleHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmfhandlers.SetWindowOrgHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmfhandlers.SetViewportOrgHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmfhandlers.OffsetWindowOrgHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmfhandlers.ResizePaletteHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmfhandlers.SetRop2Handler;
import com.belvovio.signature.internal.c.a.s.internal.wmfhandlers.PolygonHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmfhandlers.PieHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmfhandlers.ExtTextOutHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmfhandlers.ArcHandler;

public class RecordTypeRegistry {
  /**
   * Private and written only in the static block below, so find is its only reader. Java runs that
   * block once before find can first be called, so find always sees the full table.
   */
  private static final Dictionary<Integer, RecordHandler> registry = new Dictionary<Integer, RecordHandler>();
  static {
    // Entries are not in key order, and lookups do not depend on that order. A new entry should
    // use a number not already listed, because nothing here checks for repeats.
    registry.addItem(2338, new BitBltHandler());
    registry.addItem(2368, new DibBitBltHandler());
    registry.addItem(2881, new RectangleHandler());
    registry.addItem(3379, new MaskedValueHandler());
    registry.addItem(2851, new StretchBltHandler());
    registry.addItem(3907, new QuadOperator());
    // Key 0 is registered, so find(0) returns a NoOpOperator and not null, and a null result
    // cannot be used to detect type 0.
    registry.addItem(0, new NoOpOperator());
    registry.addItem(2071, new ArcHandler());
    registry.addItem(2096, new BorderHandler());
    registry.addItem(1048, new RectangleOperator());
    registry.addItem(1352, new StateSnapshotOperator());
    registry.addItem(2610, new ExtTextOutHandler());
    registry.addItem(552, new SelectObjectHandler());
    registry.addItem(1049, new PassThroughHandler());
    registry.addItem(1065, new OffsetObjectBoundsHandler());
    registry.addItem(298, new FontLookupHandler());
    registry.addItem(531, new BoundsHandler());
    registry.addItem(299, new SelectObjectBoundsHandler());
    registry.addItem(1565, new PatBltHandler());
    registry.addItem(2074, new PieHandler());
    // Keys 804 and 805 are adjacent but map to PolygonHandler and UnionPathHandler, so a type
    // number that is off by one still finds a handler, just an unrelated one, and not null.
    registry.addItem(805, new UnionPathHandler());
    registry.addItem(804, new PolygonHandler());
    registry.addItem(1336, new UnionRegionHandler());
    registry.addItem(1051, new DrawRectangleHandler());
    registry.addItem(1564, new CreateBoundsHandler());
    registry.addItem(1055, new PointSizeHandler());
    registry.addItem(1313, new TextLayoutHandler());
    registry.addItem(764, new SetStringOperator());
    registry.addItem(763, new PushBoxedValueHandler());
    // Key 247 is the only entry between 55 and 258, so find returns null for every number from 56
    // to 246 and from 248 to 257.
    registry.addItem(247, new PushIntHandler());
    registry.addItem(505, new PushObjectOperator());
    registry.addItem(762, new ResetHandler());
    registry.addItem(1791, new SetColorHandler());
    registry.addItem(496, new PushValueHandler());
    registry.addItem(322, new PushObjectHandler());
    registry.addItem(300, new ReleaseObjectHandler());
    registry.addItem(301, new SetBrushHandler());
    registry.addItem(564, new SkipHandler());
    registry.addItem(1078, new NoOpHandler());
    registry.addItem(1045, new MatrixConcatOperator());
    registry.addItem(1046, new ComputeStyleHandler());
    registry.addItem(532, new PushPointHandler());
    registry.addItem(544, new TranslateHandler());
    registry.addItem(529, new ApplyOffsetHandler());
    registry.addItem(527, new OffsetWindowOrgHandler());
    registry.addItem(53, new RealizePaletteHandler());
    registry.addItem(313, new ResizePaletteHandler());
    registry.addItem(295, new PushFlagHandler());
    // Apart from 0, the smallest keys are 30, 53 and 55, so find(54) returns null.
    registry.addItem(30, new ResetStateHandler());
    registry.addItem(1042, new TransformHandler());
    registry.addItem(1040, new ScaleOperator());
    registry.addItem(513, new NullRecordHandler());
    // Keys 258 through 264 each map to a different handler, one per consecutive number, so
    // find(262) returns the SetPolyFillModeHandler while find(265) returns null.
    registry.addItem(258, new NullHandler());
    registry.addItem(329, new SetLayoutHandler());
    registry.addItem(259, new SetFlagHandler());
    registry.addItem(561, new PushIsZeroHandler());
    registry.addItem(55, new SetPalEntriesHandler());
    registry.addItem(262, new SetPolyFillModeHandler());
    registry.addItem(261, new IgnoreHandler());
    registry.addItem(260, new SetRop2Handler());
    registry.addItem(263, new IgnoredRecordHandler());
    registry.addItem(302, new SetSpacingHandler());
    registry.addItem(264, new SetShortHandler());
    // Keys 521 through 527 form another consecutive run with a separate handler each, registered
    // here in the order 521, 522, 526, 525, 524, 523, with 527 added earlier.
    registry.addItem(521, new EmptyHandler());
    registry.addItem(522, new SetViewportHandler());
    registry.addItem(526, new SetViewportExtHandler());
    registry.addItem(525, new SetViewportOrgHandler());
    registry.addItem(524, new TransformStateHandler());
    registry.addItem(523, new SetWindowOrgHandler());
    // 1574 sits near 1564 and 1565, which map to CreateBoundsHandler and PatBltHandler, so a slip
    // between these three numbers silently picks another handler.
    registry.addItem(1574, new EmptyRecordHandler());
  }

  /**
   * Returns the shared handler for key, or null when key has no entry; for example, find(2338)
   * gives the BitBltHandler created above and find(1) gives null. Checking containsKey first means
   * an unregistered key never reaches get_Item.
   */
  public static RecordHandler find(int key) {
    RecordHandler result = null;
    if (registry.containsKey(key)) {
      result = registry.get_Item(key);
    }
    return result;
  }
}
