/*
 * Translates each PredefinedAction constant into a fixed action-name string through one switch.
 * Every listed constant has its own case that assigns the name and breaks. Any constant without a
 * case reaches the default and throws UnsupportedOperationException. The mapping only goes one
 * way: several constants share one result, so the string alone cannot identify the constant.
 */
package com.belvovio.signature.internal.c.a.pd;

class ActionNameMapper {
    public static String getActionName(PredefinedAction predefinedAction) {
        // Every case assigns r before its break and the default throws, so the method never
        // returns null; a null argument fails at the switch itself with a NullPointerException, as
        // any enum switch on null does.
        String r = null;
        switch (predefinedAction) {
            //File
            case File_AttachToEmail:
                // This result contains a colon and is returned exactly as written; no case here
                // splits, joins or builds its string from parts.
                r = "AcroSendMail:SendMail";
                break;
            case File_CreatePDF_FromScanner:
                r = "Scan";
                break;
            case File_CreatePDF_FromWebPage:
                r = "Web2PDF:OpnURL";
                break;
            case File_Close:
                r = "Close";
                break;
            case File_Exit:
                r = "Quit";
                break;
            case File_Print:
                r = "Print";
                break;
            case File_Properties:
                r = "GeneralInfo";
                break;
            case File_SaveAs:
                r = "SaveAs";
                break;

            // Edit
            case Edit_CheckSpelling_InComFieldEdit:
                // The "#20" sequence is part of the returned text; nothing here unescapes it, so
                // callers receive it exactly as spelled.
                r = "Spelling:Check#20Spelling";
                break;
            case Edit_Find:
                r = "Find";
                break;
            case Edit_Preferences:
                r = "GeneralPrefs";
                break;
            case Edit_Search:
                r = "FindSearch";
                break;

            // View
            //GoTo
            case View_GoTo_NextView:
                // GoTo names are not derived from the constant names: NextView gives "GoForward"
                // and PreView gives "GoBack", so adding a constant means looking up its string
                // rather than following a pattern.
                r = "GoForward";
                break;
            case View_GoTo_Page:
                r = "GoToPage";
                break;
            case View_GoTo_PreDocument:
                r = "GoBackDoc";
                break;
            case View_GoTo_PreView:
                r = "GoBack";
                break;

            //NavigationPanels
            case View_NavigationPanels_Articles:
                // Panel cases mostly use a "ShowHide" prefix, but the suffix does not always match
                // the constant: Pages gives "ShowHideThumbnails", Comments gives
                // "ShowHideAnnotManager" and Layers gives "ShowHideOptCont".
                r = "ShowHideArticles";
                break;
            case View_NavigationPanels_Attachments:
                r = "ShowHideFileAttachment";
                break;
            // The constant is spelled "Boomarks" and must be matched as it stands; only the
            // returned string says "Bookmarks".
            case View_NavigationPanels_Boomarks:
                r = "ShowHideBookmarks";
                break;
            case View_NavigationPanels_Comments:
                r = "ShowHideAnnotManager";
                break;
            case View_NavigationPanels_Fields:
                r = "ShowHideFields";
                break;
            case View_NavigationPanels_Layers:
                r = "ShowHideOptCont";
                break;
            case View_NavigationPanels_ModelTree:
                r = "ShowHideModelTree";
                break;
            case View_NavigationPanels_Pages:
                r = "ShowHideThumbnails";
                break;
            case View_NavigationPanels_Signatures:
                r = "ShowHideSignatures";
                break;

            //PageDisplay
            case View_PageDisplay_SinglePage:
                // The continuous layouts map to column names: SinglePageContinuous gives
                // "OneColumn" and TwoUpContinuous gives "TwoColumns", while the non-continuous
                // layouts give "SinglePage" and "TwoPages".
                r = "SinglePage";
                break;
            case View_PageDisplay_SinglePageContinuous:
                r = "OneColumn";
                break;
            case View_PageDisplay_TwoUp:
                r = "TwoPages";
                break;
            case View_PageDisplay_TwoUpContinuous:
                r = "TwoColumns";
                break;

            //Toolbar
            case View_Toolbars_AdvanceEditing:
                // Most toolbar names are "ShowHideToolbar" plus a word that can differ from the
                // constant: AdvanceEditing gives "Editing", CommentMarkup gives "Commenting",
                // ObjectData gives "Data", PageNavigation gives "Navigation" and SelectZoom gives
                // "BasicTools".
                r = "ShowHideToolbarEditing";
                break;
            case View_Toolbars_CommentMarkup:
                r = "ShowHideToolbarCommenting";
                break;
            case View_Toolbars_Edit:
                r = "ShowHideToolbarEdit";
                break;
            case View_Toolbars_File:
                r = "ShowHideToolbarFile";
                break;
            case View_Toolbars_Find:
                r = "ShowHideToolbarFind";
                break;
            case View_Toolbars_Forms:
                r = "ShowHideToolbarForms";
                break;
            case View_Toolbars_Measuring:
                r = "ShowHideToolbarMeasuring";
                break;
            case View_Toolbars_ObjectData:
                r = "ShowHideToolbarData";
                break;
            case View_Toolbars_PageDisplay:
                r = "ShowHideToolbarPageDisplay";
                break;
            case View_Toolbars_PageNavigation:
                r = "ShowHideToolbarNavigation";
                break;
            case View_Toolbars_PrintProduction:
                r = "ShowHideToolbarPrintProduction";
                break;
            case View_Toolbars_PropertiesBar:
                // This is the one toolbar case whose result lacks the "ShowHideToolbar" prefix.
                r = "PropertyToolbar";
                break;
            case View_Toolbars_Redaction:
                r = "ShowHideToolbarRedaction";
                break;
            case View_Toolbars_SelectZoom:
                r = "ShowHideToolbarBasicTools";
                break;
            case View_Toolbars_Tasks:
                r = "ShowHideToolbarTasks";
                break;
            case View_Toolbars_Typewriter:
                r = "ShowHideToolbarTypewriter";
                break;

            //Zoom
            case View_Zoom_ActualSize:
                // Each zoom name equals the part of its constant after "View_Zoom_".
                r = "ActualSize";
                break;
            case View_Zoom_FitHeight:
                r = "FitHeight";
                break;
            case View_Zoom_FitPage:
                r = "FitPage";
                break;
            case View_Zoom_FitVisible:
                r = "FitVisible";
                break;
            case View_Zoom_FitWidth:
                r = "FitWidth";
                break;
            case View_Zoom_ZoomTo:
                r = "ZoomTo";
                break;

            //Window
            case Window_FullScreenMode:
                r = "FullScreen";
                break;

            //Document
            case Document_AttachFile:
                r = "AddFileAttachment";
                break;
            case Document_CropPages:
                r = "CropPages";
                break;
            case Document_DeletePages:
                r = "DeletePages";
                break;
            case Document_ExtractPages:
                r = "ExtractPages";
                break;
            case Document_InsertPages:
                r = "InsertPages";
                break;
            case Document_ReplacePages:
                r = "ReplacePages";
                break;
            case Document_RotatePages:
                r = "RotatePages";
                break;

            //Bookmarks
            case Bookmarks_ExpanCurrentBookmark:
                // "ExpanCurrentBookmark" is spelled as declared, and its result is
                // "FindCurrentBookmark" rather than a name built from the constant.
                r = "FindCurrentBookmark";
                break;
            case Bookmarks_HightlightCurrentBookmark:
                r = "BookmarkShowLocation";
                break;

            //Miscellaneous
            case Miscellaneous_ZoomIn:
                r = "ZoomViewIn";
                break;
            case Miscellaneous_ZoomOut:
                r = "ZoomViewOut";
                break;

            //PageImages
            case PageImages_PrintPages:
                // Returns the same "Print" as the File_Print and Print cases, so a caller
                // comparing names sees all three as one action.
                r = "Print";
                break;

            //Other
            case FirstPage:
                // The names in this group equal the constant names themselves.
                r = "FirstPage";
                break;
            case NextPage:
                r = "NextPage";
                break;
            case Print:
                r = "Print";
                break;
            case PrintDialog:
                r = "PrintDialog";
                break;
            case PrevPage:
                r = "PrevPage";
                break;
            case LastPage:
                r = "LastPage";
                break;

            //File
            case File_Organizer_OpenOrganizer:
                // This case sits after the Other group even though its constant starts with File;
                // case order has no effect on the result, so new cases can go anywhere before the
                // default.
                r = "OpenOrganizer";
                break;
            default:
                // Reached for any constant not listed above, so a constant added to
                // PredefinedAction without a case here fails at run time, not at compile time.
                throw new java.lang.UnsupportedOperationException("Unknown element.");
        }
        return r;
    }
}
