/*
 * Defines the SWF tag type codes as int constants and registers each one with EnumBase under a
 * display name, so the codes can be handled as a named enumeration. The class is never
 * instantiated; writers pass the constants straight to TagHeaderWriter.endTag or write the same
 * numbers as literals. All 64 constants are registered exactly once, in ascending order of code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class SwfTagType extends EnumBase {
    /**
     * SpriteTagWriter.writeSpriteTag also writes END and SHOW_FRAME as the literals 0 and 1, so
     * changing them here would not change that output.
     */
    public static final int END = 0x00;
    public static final int SHOW_FRAME = 0x01;
    public static final int DEFINE_SHAPE = 0x02;
    /**
     * Code 0x03 has no constant, so PLACE_OBJECT directly follows DEFINE_SHAPE. Further gaps occur
     * at 0x10, 0x19, 0x1B, 0x1D to 0x1F, 0x26 and 0x28 to 0x2A, among others.
     */
    public static final int PLACE_OBJECT = 0x04;
    public static final int REMOVE_OBJECT = 0x05;
    public static final int DEFINE_BITS = 0x06;
    public static final int DEFINE_BUTTON = 0x07;
    public static final int JPEG_TABLES = 0x08;
    public static final int SET_BACKGROUND_COLOR = 0x09;
    public static final int DEFINE_FONT = 0x0A;
    /**
     * TextTagWriter.writeText closes its tag with the literal 11, which equals this value.
     */
    public static final int DEFINE_TEXT = 0x0B;
    public static final int DO_ACTION = 0x0C;
    public static final int DEFINE_FONT_INFO = 0x0D;
    public static final int DEFINE_SOUND = 0x0E;
    public static final int START_SOUND = 0x0F;
    public static final int DEFINE_BUTTON_SOUND = 0x11;
    public static final int SOUND_STREAM_HEAD = 0x12;
    public static final int SOUND_STREAM_BLOCK = 0x13;
    public static final int DEFINE_BITS_LOSSLESS = 0x14;
    public static final int DEFINE_BITS_JPEG2 = 0x15;
    public static final int DEFINE_SHAPE2 = 0x16;
    public static final int DEFINE_BUTTON_CXFORM = 0x17;
    public static final int PROTECT = 0x18;
    public static final int PLACE_OBJECT2 = 0x1A;
    public static final int REMOVE_OBJECT2 = 0x1C;
    public static final int DEFINE_SHAPE3 = 0x20;
    public static final int DEFINE_TEXT2 = 0x21;
    public static final int DEFINE_BUTTON2 = 0x22;
    public static final int DEFINE_BITS_JPEG3 = 0x23;
    public static final int DEFINE_BITS_LOSSLESS2 = 0x24;
    public static final int DEFINE_EDIT_TEXT = 0x25;
    /**
     * SpriteTagWriter.writeSpriteTag closes its tag with this code after writing the frame's
     * entries.
     */
    public static final int DEFINE_SPRITE = 0x27;
    public static final int FRAME_LABEL = 0x2B;
    public static final int SOUND_STREAM_HEAD2 = 0x2D;
    public static final int DEFINE_MORPH_SHAPE = 0x2E;
    public static final int DEFINE_FONT2 = 0x30;
    /**
     * Codes 0x31 through 0x37 have no constant, so EXPORT_ASSETS is the next code after
     * DEFINE_FONT2.
     */
    public static final int EXPORT_ASSETS = 0x38;
    public static final int IMPORT_ASSETS = 0x39;
    public static final int ENABLE_DEBUGGER = 0x3A;
    public static final int DO_INIT_ACTION = 0x3B;
    public static final int DEFINE_VIDEO_STREAM = 0x3C;
    public static final int VIDEO_FRAME = 0x3D;
    public static final int DEFINE_FONT_INFO2 = 0x3E;
    /**
     * Code 0x3F is skipped between DEFINE_FONT_INFO2 and ENABLE_DEBUGGER2.
     */
    public static final int ENABLE_DEBUGGER2 = 0x40;
    public static final int SCRIPT_LIMITS = 0x41;
    public static final int SET_TAB_INDEX = 0x42;
    public static final int FILE_ATTRIBUTES = 0x45;
    public static final int PLACE_OBJECT3 = 0x46;
    public static final int IMPORT_ASSETS2 = 0x47;
    public static final int DEFINE_FONT_ALIGN_ZONES = 0x49;
    public static final int CSM_TEXT_SETTINGS = 0x4A;
    public static final int DEFINE_FONT3 = 0x4B;
    public static final int SYMBOL_CLASS = 0x4C;
    public static final int METADATA = 0x4D;
    public static final int DEFINE_SCALING_GRID = 0x4E;
    public static final int DO_ABC = 0x52;
    /**
     * ShapeTagWriter.writeShape closes each shape tag with this code.
     */
    public static final int DEFINE_SHAPE4 = 0x53;
    public static final int DEFINE_MORPH_SHAPE2 = 0x54;
    /**
     * Code 0x55 is skipped, so this value sits two above DEFINE_MORPH_SHAPE2.
     */
    public static final int DEFINE_SCENE_AND_FRAME_LABEL_DATA = 0x56;
    public static final int DEFINE_BINARY_DATA = 0x57;
    public static final int DEFINE_FONT_NAME = 0x58;
    public static final int START_SOUND2 = 0x59;
    public static final int DEFINE_BITS_JPEG4 = 0x5A;
    /**
     * At 0x5B this is the highest code defined, so every value here fits in one byte.
     */
    public static final int DEFINE_FONT4 = 0x5B;

    /**
     * The constructor is private, so the type serves only as a holder of codes and as the owner of
     * the registration below.
     */
    private SwfTagType() {
    }

    static {
        // This static initializer runs when the class is first initialised, so the names exist
        // before any EnumBase lookup through this type. Reading one of the int constants alone
        // does not trigger it, because compile-time constants are inlined at the use site.
        register(new EnumDefinition(SwfTagType.class, Integer.class) {
            {
                addValue("End", END);
                addValue("ShowFrame", SHOW_FRAME);
                addValue("DefineShape", DEFINE_SHAPE);
                addValue("PlaceObject", PLACE_OBJECT);
                addValue("RemoveObject", REMOVE_OBJECT);
                addValue("DefineBits", DEFINE_BITS);
                addValue("DefineButton", DEFINE_BUTTON);
                // Display names mostly turn the constant name into camel case, but acronyms stay
                // upper case, as in JPEGTables, CSMTextSettings and DoABC.
                addValue("JPEGTables", JPEG_TABLES);
                addValue("SetBackgroundColor", SET_BACKGROUND_COLOR);
                addValue("DefineFont", DEFINE_FONT);
                addValue("DefineText", DEFINE_TEXT);
                addValue("DoAction", DO_ACTION);
                addValue("DefineFontInfo", DEFINE_FONT_INFO);
                addValue("DefineSound", DEFINE_SOUND);
                addValue("StartSound", START_SOUND);
                addValue("DefineButtonSound", DEFINE_BUTTON_SOUND);
                addValue("SoundStreamHead", SOUND_STREAM_HEAD);
                addValue("SoundStreamBlock", SOUND_STREAM_BLOCK);
                addValue("DefineBitsLossless", DEFINE_BITS_LOSSLESS);
                addValue("DefineBitsJPEG2", DEFINE_BITS_JPEG2);
                addValue("DefineShape2", DEFINE_SHAPE2);
                addValue("DefineButtonCxform", DEFINE_BUTTON_CXFORM);
                addValue("Protect", PROTECT);
                addValue("PlaceObject2", PLACE_OBJECT2);
                addValue("RemoveObject2", REMOVE_OBJECT2);
                addValue("DefineShape3", DEFINE_SHAPE3);
                addValue("DefineText2", DEFINE_TEXT2);
                addValue("DefineButton2", DEFINE_BUTTON2);
                addValue("DefineBitsJPEG3", DEFINE_BITS_JPEG3);
                addValue("DefineBitsLossless2", DEFINE_BITS_LOSSLESS2);
                addValue("DefineEditText", DEFINE_EDIT_TEXT);
                addValue("DefineSprite", DEFINE_SPRITE);
                addValue("FrameLabel", FRAME_LABEL);
                addValue("SoundStreamHead2", SOUND_STREAM_HEAD2);
                addValue("DefineMorphShape", DEFINE_MORPH_SHAPE);
                addValue("DefineFont2", DEFINE_FONT2);
                addValue("ExportAssets", EXPORT_ASSETS);
                addValue("ImportAssets", IMPORT_ASSETS);
                addValue("EnableDebugger", ENABLE_DEBUGGER);
                addValue("DoInitAction", DO_INIT_ACTION);
                addValue("DefineVideoStream", DEFINE_VIDEO_STREAM);
                // The name registered for VIDEO_FRAME is VideoFrame61, not VideoFrame, so lookups
                // by name must use that exact string.
                addValue("VideoFrame61", VIDEO_FRAME);
                addValue("DefineFontInfo2", DEFINE_FONT_INFO2);
                addValue("EnableDebugger2", ENABLE_DEBUGGER2);
                addValue("ScriptLimits", SCRIPT_LIMITS);
                addValue("SetTabIndex", SET_TAB_INDEX);
                addValue("FileAttributes", FILE_ATTRIBUTES);
                addValue("PlaceObject3", PLACE_OBJECT3);
                addValue("ImportAssets2", IMPORT_ASSETS2);
                addValue("DefineFontAlignZones", DEFINE_FONT_ALIGN_ZONES);
                addValue("CSMTextSettings", CSM_TEXT_SETTINGS);
                addValue("DefineFont3", DEFINE_FONT3);
                addValue("SymbolClass", SYMBOL_CLASS);
                addValue("Metadata", METADATA);
                addValue("DefineScalingGrid", DEFINE_SCALING_GRID);
                addValue("DoABC", DO_ABC);
                addValue("DefineShape4", DEFINE_SHAPE4);
                addValue("DefineMorphShape2", DEFINE_MORPH_SHAPE2);
                addValue("DefineSceneAndFrameLabelData", DEFINE_SCENE_AND_FRAME_LABEL_DATA);
                addValue("DefineBinaryData", DEFINE_BINARY_DATA);
                addValue("DefineFontName", DEFINE_FONT_NAME);
                addValue("StartSound2", START_SOUND2);
                addValue("DefineBitsJPEG4", DEFINE_BITS_JPEG4);
                addValue("DefineFont4", DEFINE_FONT4);
            }
        });
    }
}
