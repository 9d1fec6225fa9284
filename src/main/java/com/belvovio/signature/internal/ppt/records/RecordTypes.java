/*
 * Registers a table of named numeric record type identifiers with the shared Enum registry, so
 * that a name such as RT_Document is tied to an Integer value. All registration happens in one
 * static initializer that runs when the class is initialized, and the private constructor means
 * the class is used only through that registry. Names beginning RT_ cover values from 1000 up to
 * 61756, and names beginning OA_ cover a separate block from 61440 to 61730. Several record
 * classes in this package write the same numbers as literals in their constructors rather than
 * reading these constants, so changing a value here does not change what those classes write.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.compat.office.slides.ms.System.Enum;

/**
 * Enum holding record types
 */
public final class RecordTypes extends Enum
{
    /**
     * This block runs once, when the JVM initializes the class, and until then none of these names
     * are registered.
     */
    static
    {
        // The constants are given as long literals but registered against Integer; the largest,
        // 61756, is far below Integer.MAX_VALUE (2147483647), so every value fits.
        register(new Enum.PlainEnumInfo(RecordTypes.class, Integer.class)
        {
            {
                // RT_Document, at 1000, is the lowest value in the table; numbers between entries,
                // such as 1003 to 1005, have no name here.
                addConstant("RT_Document", 1000L);
                addConstant("RT_DocumentAtom", 1001L);
                addConstant("RT_EndDocumentAtom", 1002L);
                addConstant("RT_Slide", 1006L);
                addConstant("RT_SlideAtom", 1007L);
                addConstant("RT_Notes", 1008L);
                addConstant("RT_NotesAtom", 1009L);
                addConstant("RT_Environment", 1010L);
                addConstant("RT_SlidePersistAtom", 1011L);
                addConstant("RT_MainMaster", 1016L);
                addConstant("RT_SlideShowSlideInfoAtom", 1017L);
                addConstant("RT_SlideViewInfo", 1018L);
                addConstant("RT_GuideAtom", 1019L);
                addConstant("RT_ViewInfoAtom", 1021L);
                addConstant("RT_SlideViewInfoAtom", 1022L);
                addConstant("RT_VbaInfo", 1023L);
                addConstant("RT_VbaInfoAtom", 1024L);
                addConstant("RT_SlideShowDocInfoAtom", 1025L);
                addConstant("RT_Summary", 1026L);
                addConstant("RT_DocRoutingSlipAtom", 1030L);
                addConstant("RT_OutlineViewInfo", 1031L);
                addConstant("RT_SorterViewInfo", 1032L);
                addConstant("RT_ExternalObjectList", 1033L);
                addConstant("RT_ExternalObjectListAtom", 1034L);
                addConstant("RT_DrawingGroup", 1035L);
                addConstant("RT_Drawing", 1036L);
                addConstant("RT_GridSpacing10Atom", 1037L);
                addConstant("RT_RoundTripTheme12Atom", 1038L);
                addConstant("RT_RoundTripColorMapping12Atom", 1039L);
                addConstant("RT_NamedShows", 1040L);
                addConstant("RT_NamedShow", 1041L);
                addConstant("RT_NamedShowSlidesAtom", 1042L);
                addConstant("RT_NotesTextViewInfo9", 1043L);
                addConstant("RT_NormalViewSetInfo9", 1044L);
                addConstant("RT_NormalViewSetInfo9Atom", 1045L);
                // Values 1046 to 1051 are skipped, and so is 1057, which falls between
                // RT_RoundTripHFPlaceholder12Atom and RT_RoundTripContentMasterId12Atom.
                addConstant("RT_RoundTripOriginalMainMasterId12Atom", 1052L);
                addConstant("RT_RoundTripCompositeMasterId12Atom", 1053L);
                addConstant("RT_RoundTripContentMasterInfo12Atom", 1054L);
                addConstant("RT_RoundTripShapeId12Atom", 1055L);
                addConstant("RT_RoundTripHFPlaceholder12Atom", 1056L);
                addConstant("RT_RoundTripContentMasterId12Atom", 1058L);
                addConstant("RT_RoundTripOArtTextStyles12Atom", 1059L);
                addConstant("RT_RoundTripHeaderFooterDefaults12Atom", 1060L);
                addConstant("RT_RoundTripDocFlags12Atom", 1061L);
                addConstant("RT_RoundTripShapeCheckSumForCL12Atom", 1062L);
                addConstant("RT_RoundTripNotesMasterTextStyles12Atom", 1063L);
                addConstant("RT_RoundTripCustomTableStyles12Atom", 1064L);
                // The 1000s run ends at 1064 and the values jump to 2000 here.
                addConstant("RT_List", 2000L);
                addConstant("RT_FontCollection", 2005L);
                addConstant("RT_FontCollection10", 2006L);
                addConstant("RT_BookmarkCollection", 2019L);
                addConstant("RT_SoundCollection", 2020L);
                addConstant("RT_SoundCollectionAtom", 2021L);
                addConstant("RT_Sound", 2022L);
                addConstant("RT_SoundDataBlob", 2023L);
                addConstant("RT_BookmarkSeedAtom", 2025L);
                addConstant("RT_ColorSchemeAtom", 2032L);
                addConstant("RT_BlipCollection9", 2040L);
                addConstant("RT_BlipEntity9Atom", 2041L);
                addConstant("RT_ExternalObjectRefAtom", 3009L);
                addConstant("RT_PlaceholderAtom", 3011L);
                addConstant("RT_ShapeAtom", 3035L);
                addConstant("RT_ShapeFlags10Atom", 3036L);
                addConstant("RT_RoundTripNewPlaceholderId12Atom", 3037L);
                addConstant("RT_OutlineTextRefAtom", 3998L);
                addConstant("RT_TextHeaderAtom", 3999L);
                // RT_TextCharsAtom at 4000 opens a run from 4000 to 4024 with no gaps; 4025 is
                // then skipped before RT_CString.
                addConstant("RT_TextCharsAtom", 4000L);
                addConstant("RT_StyleTextPropAtom", 4001L);
                addConstant("RT_MasterTextPropAtom", 4002L);
                addConstant("RT_TextMasterStyleAtom", 4003L);
                addConstant("RT_TextCharFormatExceptionAtom", 4004L);
                addConstant("RT_TextParagraphFormatExceptionAtom", 4005L);
                addConstant("RT_TextRulerAtom", 4006L);
                addConstant("RT_TextBookmarkAtom", 4007L);
                addConstant("RT_TextBytesAtom", 4008L);
                addConstant("RT_TextSpecialInfoDefaultAtom", 4009L);
                addConstant("RT_TextSpecialInfoAtom", 4010L);
                addConstant("RT_DefaultRulerAtom", 4011L);
                addConstant("RT_StyleTextProp9Atom", 4012L);
                addConstant("RT_TextMasterStyle9Atom", 4013L);
                addConstant("RT_OutlineTextProps9", 4014L);
                addConstant("RT_OutlineTextPropsHeader9Atom", 4015L);
                addConstant("RT_TextDefaults9Atom", 4016L);
                addConstant("RT_StyleTextProp10Atom", 4017L);
                addConstant("RT_TextMasterStyle10Atom", 4018L);
                addConstant("RT_OutlineTextProps10", 4019L);
                addConstant("RT_TextDefaults10Atom", 4020L);
                addConstant("RT_OutlineTextProps11", 4021L);
                addConstant("RT_StyleTextProp11Atom", 4022L);
                // 4023 is the same number that FontEntityAtom's constructor writes into its header
                // as its record type.
                addConstant("RT_FontEntityAtom", 4023L);
                addConstant("RT_FontEmbedDataBlob", 4024L);
                // 4026 is the child type that KinsokuAtom's default child order lists twice,
                // paired with 0 and then 1.
                addConstant("RT_CString", 4026L);
                addConstant("RT_MetaFile", 4033L);
                addConstant("RT_ExternalOleObjectAtom", 4035L);
                // 4040 is the record type KinsokuAtom's constructor sets, and 4050 below is the
                // first entry of its default child order.
                addConstant("RT_Kinsoku", 4040L);
                addConstant("RT_Handout", 4041L);
                addConstant("RT_ExternalOleEmbed", 4044L);
                addConstant("RT_ExternalOleEmbedAtom", 4045L);
                addConstant("RT_ExternalOleLink", 4046L);
                addConstant("RT_BookmarkEntityAtom", 4048L);
                addConstant("RT_ExternalOleLinkAtom", 4049L);
                addConstant("RT_KinsokuAtom", 4050L);
                addConstant("RT_ExternalHyperlinkAtom", 4051L);
                addConstant("RT_ExternalHyperlink", 4055L);
                addConstant("RT_SlideNumberMetaCharAtom", 4056L);
                addConstant("RT_HeadersFooters", 4057L);
                addConstant("RT_HeadersFootersAtom", 4058L);
                addConstant("RT_TextInteractiveInfoAtom", 4063L);
                addConstant("RT_ExternalHyperlink9", 4068L);
                addConstant("RT_RecolorInfoAtom", 4071L);
                addConstant("RT_ExternalOleControl", 4078L);
                // 4080 to 4083 are consecutive, 4084 is skipped, and 4085 to 4091 follow without
                // gaps.
                addConstant("RT_SlideListWithText", 4080L);
                addConstant("RT_AnimationInfoAtom", 4081L);
                addConstant("RT_InteractiveInfo", 4082L);
                addConstant("RT_InteractiveInfoAtom", 4083L);
                addConstant("RT_UserEditAtom", 4085L);
                addConstant("RT_CurrentUserAtom", 4086L);
                addConstant("RT_DateTimeMetaCharAtom", 4087L);
                addConstant("RT_GenericDateMetaCharAtom", 4088L);
                addConstant("RT_HeaderMetaCharAtom", 4089L);
                addConstant("RT_FooterMetaCharAtom", 4090L);
                addConstant("RT_ExternalOleControlAtom", 4091L);
                addConstant("RT_ExternalMediaAtom", 4100L);
                addConstant("RT_ExternalVideo", 4101L);
                addConstant("RT_ExternalAviMovie", 4102L);
                addConstant("RT_ExternalMciMovie", 4103L);
                addConstant("RT_ExternalMidiAudio", 4109L);
                addConstant("RT_ExternalCdAudio", 4110L);
                addConstant("RT_ExternalWavAudioEmbedded", 4111L);
                addConstant("RT_ExternalWavAudioLink", 4112L);
                addConstant("RT_ExternalOleObjectStg", 4113L);
                addConstant("RT_ExternalCdAudioAtom", 4114L);
                addConstant("RT_ExternalWavAudioEmbeddedAtom", 4115L);
                addConstant("RT_AnimationInfo", 4116L);
                addConstant("RT_RtfDateTimeMetaCharAtom", 4117L);
                addConstant("RT_ExternalHyperlinkFlagsAtom", 4120L);
                addConstant("RT_ProgTags", 5000L);
                addConstant("RT_ProgStringTag", 5001L);
                addConstant("RT_ProgBinaryTag", 5002L);
                addConstant("RT_BinaryTagDataBlob", 5003L);
                // 6000 and 6002 are present while 6001 has no name.
                addConstant("RT_PrintOptionsAtom", 6000L);
                addConstant("RT_PersistDirectoryAtom", 6002L);
                addConstant("RT_PresentationAdvisorFlags9Atom", 6010L);
                addConstant("RT_HtmlDocInfo9Atom", 6011L);
                addConstant("RT_HtmlPublishInfoAtom", 6012L);
                addConstant("RT_HtmlPublishInfo9", 6013L);
                addConstant("RT_BroadcastDocInfo9", 6014L);
                addConstant("RT_BroadcastDocInfo9Atom", 6015L);
                addConstant("RT_EnvelopeFlags9Atom", 6020L);
                addConstant("RT_EnvelopeData9Atom", 6021L);
                // TimeVisualContainer looks for a child of type 11009 first and falls back to a
                // child of type 11003 only when no 11009 child is found.
                addConstant("RT_VisualShapeAtom", 11003L);
                addConstant("RT_HashCodeAtom", 11008L);
                addConstant("RT_VisualPageAtom", 11009L);
                // 11010 to 11019 are consecutive; 11020 is skipped before
                // RT_RoundTripAnimationHashAtom12Atom at 11021.
                addConstant("RT_BuildList", 11010L);
                addConstant("RT_BuildAtom", 11011L);
                addConstant("RT_ChartBuild", 11012L);
                addConstant("RT_ChartBuildAtom", 11013L);
                addConstant("RT_DiagramBuild", 11014L);
                addConstant("RT_DiagramBuildAtom", 11015L);
                addConstant("RT_ParaBuild", 11016L);
                addConstant("RT_ParaBuildAtom", 11017L);
                addConstant("RT_LevelInfoAtom", 11018L);
                addConstant("RT_RoundTripAnimationAtom12Atom", 11019L);
                addConstant("RT_RoundTripAnimationHashAtom12Atom", 11021L);
                addConstant("RT_Comment10", 12000L);
                addConstant("RT_Comment10Atom", 12001L);
                addConstant("RT_CommentIndex10", 12004L);
                addConstant("RT_CommentIndex10Atom", 12005L);
                addConstant("RT_LinkedShape10Atom", 12006L);
                addConstant("RT_LinkedSlide10Atom", 12007L);
                addConstant("RT_SlideFlags10Atom", 12010L);
                addConstant("RT_SlideTime10Atom", 12011L);
                addConstant("RT_DiffTree10", 12012L);
                addConstant("RT_Diff10", 12013L);
                addConstant("RT_Diff10Atom", 12014L);
                addConstant("RT_SlideListTableSize10Atom", 12015L);
                addConstant("RT_SlideListEntry10Atom", 12016L);
                addConstant("RT_SlideListTable10", 12017L);
                // 12052 stands apart from the 12000 to 12017 run above it.
                addConstant("RT_CryptSession10Container", 12052L);
                addConstant("RT_FontEmbedFlags10Atom", 13000L);
                addConstant("RT_FilterPrivacyFlags10Atom", 14000L);
                addConstant("RT_DocToolbarStates10Atom", 14001L);
                addConstant("RT_PhotoAlbumInfo10Atom", 14002L);
                addConstant("RT_SmartTagStore11Container", 14003L);
                addConstant("RT_RoundTripSlideSyncInfo12", 14100L);
                addConstant("RT_RoundTripSlideSyncInfoAtom12", 14101L);
                // The RT_Time values start at 61733, hex 0xF125, which is above every OA_ value
                // listed further down, so the table is not in numeric order as a whole.
                addConstant("RT_TimeConditionContainer", 61733L);
                // 61734 has no name; from 61735 the values run without gaps up to 61756.
                addConstant("RT_TimeNode", 61735L);
                addConstant("RT_TimeCondition", 61736L);
                addConstant("RT_TimeModifier", 61737L);
                addConstant("RT_TimeBehaviorContainer", 61738L);
                addConstant("RT_TimeAnimateBehaviorContainer", 61739L);
                addConstant("RT_TimeColorBehaviorContainer", 61740L);
                addConstant("RT_TimeEffectBehaviorContainer", 61741L);
                addConstant("RT_TimeMotionBehaviorContainer", 61742L);
                addConstant("RT_TimeRotationBehaviorContainer", 61743L);
                addConstant("RT_TimeScaleBehaviorContainer", 61744L);
                addConstant("RT_TimeSetBehaviorContainer", 61745L);
                addConstant("RT_TimeCommandBehaviorContainer", 61746L);
                addConstant("RT_TimeBehavior", 61747L);
                addConstant("RT_TimeAnimateBehavior", 61748L);
                addConstant("RT_TimeColorBehavior", 61749L);
                addConstant("RT_TimeEffectBehavior", 61750L);
                addConstant("RT_TimeMotionBehavior", 61751L);
                addConstant("RT_TimeRotationBehavior", 61752L);
                addConstant("RT_TimeScaleBehavior", 61753L);
                addConstant("RT_TimeSetBehavior", 61754L);
                addConstant("RT_TimeCommandBehavior", 61755L);
                // 61756, hex 0xF13C, is the highest value in the table and the record type
                // TimeVisualContainer sets in its constructor.
                addConstant("RT_TimeClientVisualElement", 61756L);
                // The OA_ block starts at 61440, hex 0xF000, and is added after the larger RT_Time
                // values, so the order of these addConstant calls drops from 61756 back to 61440
                // here.
                addConstant("OA_DggContainer", 61440L);
                addConstant("OA_BStoreContainer", 61441L);
                addConstant("OA_DgContainer", 61442L);
                addConstant("OA_SpgrContainer", 61443L);
                addConstant("OA_SpContainer", 61444L);
                // 61445 is skipped between OA_SpContainer and OA_FDGGBlock, and 61452 and 61454
                // are also absent further down.
                addConstant("OA_FDGGBlock", 61446L);
                addConstant("OA_FBSE", 61447L);
                addConstant("OA_FDG", 61448L);
                addConstant("OA_FSPGR", 61449L);
                addConstant("OA_FSP", 61450L);
                addConstant("OA_FOPT", 61451L);
                addConstant("OA_ClientBox", 61453L);
                addConstant("OA_ChildAnchor", 61455L);
                addConstant("OA_ClientAnchor", 61456L);
                addConstant("OA_ClientData", 61457L);
                // OA_SplitMenuColorContainer at 61726, hex 0xF11E, jumps well past the 61440 to
                // 61457 run before it.
                addConstant("OA_SplitMenuColorContainer", 61726L);
                // OA_TertiaryFOPT, 61730 or hex 0xF122, is the highest OA_ value and still below
                // the lowest RT_Time value, 61733, so the two blocks share no number.
                addConstant("OA_TertiaryFOPT", 61730L);
            }
        });
    }

    /**
     * Don't instantiate from this class.
     */
    private RecordTypes() {
    }


}
