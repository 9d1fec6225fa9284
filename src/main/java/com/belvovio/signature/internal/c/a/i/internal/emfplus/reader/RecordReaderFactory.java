/*
 * Maps each 16-bit record type value to one shared RecordReader and returns a fallback reader for
 * any value without an entry. The map and the fallback are static, built once by the static
 * initializer when the class is first used, and nothing in this class changes them afterwards.
 * RecordSequenceReader drives it: for each record it reads the header, passes
 * record.getHeaderFlags() to getReader, then calls readRecord on the returned reader with the same
 * stream. The reader chosen here therefore decides how many bytes of the record body are consumed
 * before the sequence reader compares that count with the record size.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.reader;

import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.BeginContainerNoParamsReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.BeginContainerReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.ClearReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.CommentReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.DrawArcReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.DrawBeziersReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.DrawClosedCurveReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.DrawCurveReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.DrawDriverStringReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.DrawEllipseReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.DrawImagePointsReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.DrawImageReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.DrawLinesReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.DrawPathReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.DrawPieReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.DrawRectsReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.DrawStringReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.EndContainerReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.EndOfFileReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.FillClosedCurveReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.FillEllipseReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.FillPathReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.FillPieReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.FillPolygonReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.FillRectsReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.FillRegionReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.GetDcReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.HeaderReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.MultiplyWorldTransformReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.ObjectRecordReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.OffsetClipReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.ResetClipReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.ResetWorldTransformReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.RestoreReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.RotateWorldTransformReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.SaveReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.ScaleWorldTransformReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.SerializableObjectReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.SetAntiAliasModeReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.SetClipPathReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.SetClipRectReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.SetClipRegionReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.SetCompositingModeReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.SetCompositingQualityReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.SetInterpolationModeReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.SetPageTransformReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.SetPixelOffsetModeReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.SetRenderingOriginReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.SetTextContrastReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.SetTextRenderingHintReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.SetTsClipReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.SetTsGraphicsReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.SetWorldTransformReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.TranslateWorldTransformReader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.objectreaders.UnsupportedRecordReader;
import com.belvovio.signature.internal.ported.shared.drawing.system.collections.Generic.Dictionary;

/**
 * Package-private, so only classes in the reader package can ask it for readers; all its members
 * are static.
 */
class RecordReaderFactory {

    /**
     * Keyed by boxed Short; getReader boxes its short argument the same way, so keys must be added
     * as short values, not int.
     */
    private static Dictionary<Short, RecordReader> readers;

    // Used for record types that have no dedicated reader
    private static UnsupportedRecordReader unknownReader;


    static {
        // One instance serves every type without an entry, for every stream read, so it behaves
        // the same for all such types.
        unknownReader = new UnsupportedRecordReader();
        // Holds 54 entries once this block finishes, one reader instance per type value, reused
        // for every record of that type.
        readers = new Dictionary<Short, RecordReader>();
        // Each (short) cast turns the int literal into a short before boxing; an int argument
        // would box to Integer, not Short. Entries are not in numeric order, and order does not
        // affect lookup. This line and the next four map 0x4035 and 0x4031 to 0x4034 to the clip
        // readers.
        readers.addItem((short) 0x4035, new OffsetClipReader());
        readers.addItem((short) 0x4031, new ResetClipReader());
        readers.addItem((short) 0x4033, new SetClipPathReader());
        readers.addItem((short) 0x4032, new SetClipRectReader());
        readers.addItem((short) 0x4034, new SetClipRegionReader());
        // 0x4001 to 0x4004 go to the comment, end-of-file, GetDc and header readers.
        readers.addItem((short) 0x4003, new CommentReader());
        readers.addItem((short) 0x4002, new EndOfFileReader());
        readers.addItem((short) 0x4004, new GetDcReader());
        readers.addItem((short) 0x4001, new HeaderReader());
        // 0x4009 to 0x401c map the clear, draw and fill readers, with exactly one entry for each
        // value in that range; 0x4036 goes to the driver-string reader.
        readers.addItem((short) 0x4009, new ClearReader());
        readers.addItem((short) 0x4012, new DrawArcReader());
        readers.addItem((short) 0x4019, new DrawBeziersReader());
        readers.addItem((short) 0x4017, new DrawClosedCurveReader());
        readers.addItem((short) 0x4018, new DrawCurveReader());
        readers.addItem((short) 0x4036, new DrawDriverStringReader());
        readers.addItem((short) 0x400f, new DrawEllipseReader());
        readers.addItem((short) 0x401a, new DrawImageReader());
        readers.addItem((short) 0x401b, new DrawImagePointsReader());
        readers.addItem((short) 0x400d, new DrawLinesReader());
        readers.addItem((short) 0x4015, new DrawPathReader());
        readers.addItem((short) 0x4011, new DrawPieReader());
        readers.addItem((short) 0x400b, new DrawRectsReader());
        readers.addItem((short) 0x401c, new DrawStringReader());
        readers.addItem((short) 0x4016, new FillClosedCurveReader());
        readers.addItem((short) 0x400e, new FillEllipseReader());
        readers.addItem((short) 0x4014, new FillPathReader());
        readers.addItem((short) 0x4010, new FillPieReader());
        readers.addItem((short) 0x400c, new FillPolygonReader());
        readers.addItem((short) 0x400a, new FillRectsReader());
        readers.addItem((short) 0x4013, new FillRegionReader());
        // 0x4008 and 0x4038 map the object and serializable-object readers; 0x4005 to 0x4007 have
        // no entry, so they fall back to unknownReader.
        readers.addItem((short) 0x4008, new ObjectRecordReader());
        readers.addItem((short) 0x4038, new SerializableObjectReader());
        // 0x401d to 0x4024 map the rendering-option setters, one reader per value.
        readers.addItem((short) 0x401e, new SetAntiAliasModeReader());
        readers.addItem((short) 0x4023, new SetCompositingModeReader());
        readers.addItem((short) 0x4024, new SetCompositingQualityReader());
        readers.addItem((short) 0x4021, new SetInterpolationModeReader());
        readers.addItem((short) 0x4022, new SetPixelOffsetModeReader());
        readers.addItem((short) 0x401d, new SetRenderingOriginReader());
        readers.addItem((short) 0x4020, new SetTextContrastReader());
        readers.addItem((short) 0x401f, new SetTextRenderingHintReader());
        // 0x4025 to 0x4029 map the save, restore and container readers; 0x4039 and 0x403a map
        // SetTsGraphicsReader and SetTsClipReader.
        readers.addItem((short) 0x4027, new BeginContainerReader());
        readers.addItem((short) 0x4028, new BeginContainerNoParamsReader());
        readers.addItem((short) 0x4029, new EndContainerReader());
        readers.addItem((short) 0x4026, new RestoreReader());
        readers.addItem((short) 0x4025, new SaveReader());
        readers.addItem((short) 0x403a, new SetTsClipReader());
        readers.addItem((short) 0x4039, new SetTsGraphicsReader());
        // 0x402a to 0x4030 map the world and page transform readers. With these, every value from
        // 0x4008 to 0x4036 has an entry, and 0x4037 is the only missing value between there and
        // 0x403a.
        readers.addItem((short) 0x402c, new MultiplyWorldTransformReader());
        readers.addItem((short) 0x402b, new ResetWorldTransformReader());
        readers.addItem((short) 0x402f, new RotateWorldTransformReader());
        readers.addItem((short) 0x402e, new ScaleWorldTransformReader());
        readers.addItem((short) 0x4030, new SetPageTransformReader());
        readers.addItem((short) 0x402a, new SetWorldTransformReader());
        readers.addItem((short) 0x402d, new TranslateWorldTransformReader());
    }


    /**
     * The argument comes from getHeaderFlags(), which readHeader sets only when the read type is a
     * defined RecordType; any value not in the table gets the fallback reader.
     */
    public static RecordReader getReader(short type) {
        // Checks containsKey first, so a type without an entry returns unknownReader without
        // reaching get_Item. For example, 0x4008 returns the shared ObjectRecordReader, while
        // 0x4005 and 0x4037 both return unknownReader.
        return readers.containsKey(type) ? readers.get_Item(type) : unknownReader;
    }
}
