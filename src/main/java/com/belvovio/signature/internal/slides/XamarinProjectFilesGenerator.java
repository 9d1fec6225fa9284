/*
 * Builds a complete two-project solution as an in-memory map from relative file path to file
 * bytes, without writing anything to disk. The extract method checks that the required options are
 * set, creates three GUID values, and then calls the private create methods in turn. Each create
 * method loads an embedded template or binary resource, fills in its placeholders from the
 * options, and returns either one path/content pair or a small dictionary. The base and Android
 * project GUIDs are shared between the solution text and the Android project text, so references
 * between them stay consistent. The isUseDefaults flag chooses between the plain templates and the
 * "Frames" templates, and with the flag set extra drawable images are added.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

/**
 * Stateless implementation of XamlPartsExtractor: every value it needs comes from the XamlOptions
 * argument, so one instance can serve repeated calls.
 */
class XamarinProjectFilesGenerator implements XamlPartsExtractor {
    /**
     * Returns 27 entries when isUseDefaults is false and 37 when it is true. The difference is the
     * ten drawable images added by createAndroidResources; the other 27 entries are produced in
     * both cases.
     */
    @Override
    public final Dictionary<String, byte[]> extract(XamlOptions xamlOptions) {
        // The suffix is used as the solution name and its folder, so it must be non-empty before
        // any path is built.
        if (StringExtensions.isNullOrEmpty(xamlOptions.getSuffix()))
            throw new XamlExportException(StringExtensions.format("You should to set  in the '{0}' class a required parameter '{1}'!", "XamlOptions", "xamlOptions.SolutionName"));
        // The default name is used as the project name, the folder names, the assembly name and
        // the csproj file names.
        if (StringExtensions.isNullOrEmpty(xamlOptions.getDefaultName()))
            throw new XamlExportException(StringExtensions.format("You should to set  in the '{0}' class a required parameter '{1}'!", "XamlOptions", "xamlOptions.ProjectName"));
        // Only ArgumentException is caught here and rewrapped as XamlExportException; any other
        // runtime exception from resource loading or path combining passes to the caller
        // unchanged.
        try {
            // Raw Dictionary that collects every generated file; each create result is merged into
            // it, so paths must be unique across all of them.
            Dictionary resultFiles = new Dictionary();
            final String solutionName = xamlOptions.getSuffix();
            // Three separate GUID values are created for each call, so two exports never share
            // identifiers; the solution GUID is used only in the .sln text.
            final ClassType solutionGuid = ClassType.create().newGuid();
            final ClassType baseProjectGuid = ClassType.create().newGuid();
            final ClassType androidProjectGuid = ClassType.create().newGuid();
            // The constant passed here becomes the {ProjectTypeGuidString} placeholder in the
            // solution template. The solution file sits at suffix/suffix.sln, for example
            // Demo/Demo.sln when the suffix is "Demo".
            final KeyValuePair<String, byte[]> solutionFile = createSolutionFile(solutionName, solutionGuid, baseProjectGuid, androidProjectGuid, "{FAE04EC0-301F-11D3-BF4B-00C04F79EFBC}", xamlOptions).Clone();
            resultFiles.addItem(solutionFile.getKey(), solutionFile.getValue());
            // Solution folder plus project name, for example Demo/App; both projects are placed
            // below it.
            final String solutionProjectDir = FileExtension.combinePath(solutionName, xamlOptions.getDefaultName());
            // The shared project lives one level deeper, under a folder named after the project
            // again, for example Demo/App/App.
            final String baseProjectDir = FileExtension.combinePath(solutionProjectDir, xamlOptions.getDefaultName());
            final KeyValuePair<String, byte[]> baseAssemblyInfo = createBaseAssemblyInfo(baseProjectDir).Clone();
            resultFiles.addItem(baseAssemblyInfo.getKey(), baseAssemblyInfo.getValue());
            // App.xaml and its code-behind go straight into the base project folder, with
            // getSlideName supplying the namespace.
            DictionaryUtils.copyTo(createAppXamlFiles(baseProjectDir, xamlOptions.getSlideName()), resultFiles);
            final KeyValuePair<String, byte[]> baseCsproj = createBaseCsproj(baseProjectDir, xamlOptions.getDefaultName()).Clone();
            resultFiles.addItem(baseCsproj.getKey(), baseCsproj.getValue());
            DictionaryUtils.copyTo(createMainPageFiles(baseProjectDir, xamlOptions.getSlideName(), xamlOptions), resultFiles);
            // The Android project sits beside the shared one with ".Android" appended, for example
            // Demo/App/App.Android.
            final String androidProjectDir = FileExtension.combinePath(solutionProjectDir, StringExtensions.concat(xamlOptions.getDefaultName(), ".Android"));
            final KeyValuePair<String, byte[]> aboutAssets = createAboutAssets(androidProjectDir).Clone();
            resultFiles.addItem(aboutAssets.getKey(), aboutAssets.getValue());
            // Adds AndroidManifest.xml and AssemblyInfo.cs under the Android project's Properties
            // folder.
            DictionaryUtils.copyTo(createAndroidProperties(androidProjectDir, xamlOptions), resultFiles);
            // Resource images and XML files; the count depends on isUseDefaults.
            DictionaryUtils.copyTo(createAndroidResources(androidProjectDir, xamlOptions), resultFiles);
            final KeyValuePair<String, byte[]> mainActivity = createMainActivity(androidProjectDir, xamlOptions.getSlideName(), xamlOptions.getDefaultName()).Clone();
            resultFiles.addItem(mainActivity.getKey(), mainActivity.getValue());
            // The same baseProjectGuid and androidProjectGuid that went into the solution file are
            // passed again, so the Android project's own GUID and its reference to the base
            // project match the solution entries. The project type string holds two
            // semicolon-separated GUIDs.
            final KeyValuePair<String, byte[]> androidCsproj = createAndroidCsproj(androidProjectDir, baseProjectGuid, androidProjectGuid, "{EFBA0AD7-5A72-4C68-AF49-83D382785DCF};{FAE04EC0-301F-11D3-BF4B-00C04F79EFBC}", xamlOptions).Clone();
            resultFiles.addItem(androidCsproj.getKey(), androidCsproj.getValue());
            return resultFiles;
        } catch (ArgumentException e) {
            // The caught exception's message is kept in the new message, but the exception itself
            // is not attached as a cause.
            throw new XamlExportException(StringExtensions.format("Error during save to new solution. Details: {0}", e.getMessage()));
        }

    }

    /**
     * Writes Demo/App/App.Android/App.Android.csproj for the example names. When isUseDefaults is
     * set the "Frames" template is loaded instead of the plain one, and both go through the same
     * placeholder replacements.
     */
    private KeyValuePair<String, byte[]> createAndroidCsproj(String fullPath, final ClassType baseProjectGuid, final ClassType androidProjectGuid, final String projectTypeGuids, final XamlOptions options) {
        fullPath = FileExtension.combinePath(fullPath, StringExtensions.concat(options.getDefaultName(), ".Android.csproj"));
        final String text = StringExtensions.Empty;
        String templateText = "";
        if (options.isUseDefaults()) {
            templateText = EmbeddedResources.loadTextResource("xamarinforms/templates/AndroidProject_csproj_Frames_Template.txt");
        } else {
            templateText = EmbeddedResources.loadTextResource("xamarinforms/templates/AndroidProject_csproj_Template.txt");
        }
        // GUIDs are wrapped in braces here rather than in the template, so each template writes
        // the bare placeholder, such as {ProjectGuid}.
        templateText = StringExtensions.replace(templateText, "{ProjectGuid}", StringExtensions.concat("{", androidProjectGuid.toString(), "}"));
        templateText = StringExtensions.replace(templateText, "{Namespace}", options.getSlideName());
        templateText = StringExtensions.replace(templateText, "{AssemblyName}", options.getDefaultName());
        templateText = StringExtensions.replace(templateText, "{ProjectName}", options.getDefaultName());
        // The base project GUID is inserted so the Android csproj can point at the shared project
        // with the same identifier that the solution file uses.
        templateText = StringExtensions.replace(templateText, "{BaseProjectGuid}", StringExtensions.concat("{", baseProjectGuid.toString(), "}"));
        // The project type string is already braced and semicolon-joined by the caller, so it is
        // inserted as given.
        templateText = StringExtensions.replace(templateText, "{ProjectTypeGuids}", projectTypeGuids);
        final byte[] content = BinaryConverter.encode(templateText);
        final KeyValuePair<String, byte[]> result = new KeyValuePair<String, byte[]>(fullPath, content);
        return result;
    }

    /**
     * Produces MainActivity.cs in the Android project folder, using the namespace and project name
     * passed in by extract (getSlideName and getDefaultName).
     */
    private KeyValuePair<String, byte[]> createMainActivity(String fullPath, final String slideName, final
    String projectName) {
        fullPath = FileExtension.combinePath(fullPath, "MainActivity.cs");
        String text = EmbeddedResources.loadTextResource("xamarinforms/templates/AndroidProject_MainActivity_cs_Template.txt");
        text = StringExtensions.replace(text, "{Namespace}", slideName);
        text = StringExtensions.replace(text, "{ProjectName}", projectName);
        final byte[] content = BinaryConverter.encode(text);
        final KeyValuePair<String, byte[]> result = new KeyValuePair<String, byte[]>(fullPath, content);
        return result;
    }

    /**
     * Collects the Android Resources tree. The launcher icon sets, values files and
     * AboutResources.txt give 15 entries in every call; isUseDefaults adds ic_down.png and
     * ic_up.png for five densities, which is 10 more for a total of 25.
     */
    private Dictionary<String, byte[]> createAndroidResources(String fullPath, final XamlOptions options) {
        final Dictionary<String, byte[]> result = new Dictionary<String, byte[]>();
        fullPath = FileExtension.combinePath(fullPath, "Resources");
        // The ic_down and ic_up images are only included with the default-style layout, which
        // matches the "Frames" MainPage and csproj templates chosen by the same flag.
        if (options.isUseDefaults()) {
            String fullFileName = FileExtension.combinePath(fullPath, "drawable-hdpi");
            result.addItem(FileExtension.combinePath(fullFileName, "ic_down.png"), EmbeddedResources.loadBinaryResource("xamarinforms/drawable_hdpi/ic_down.png"));
            result.addItem(FileExtension.combinePath(fullFileName, "ic_up.png"), EmbeddedResources.loadBinaryResource("xamarinforms/drawable_hdpi/ic_up.png"));
            fullFileName = FileExtension.combinePath(fullPath, "drawable-mdpi");
            result.addItem(FileExtension.combinePath(fullFileName, "ic_down.png"), EmbeddedResources.loadBinaryResource("xamarinforms/drawable_mdpi/ic_down.png"));
            result.addItem(FileExtension.combinePath(fullFileName, "ic_up.png"), EmbeddedResources.loadBinaryResource("xamarinforms/drawable_mdpi/ic_up.png"));
            fullFileName = FileExtension.combinePath(fullPath, "drawable-xhdpi");
            result.addItem(FileExtension.combinePath(fullFileName, "ic_down.png"), EmbeddedResources.loadBinaryResource("xamarinforms/drawable_xhdpi/ic_down.png"));
            result.addItem(FileExtension.combinePath(fullFileName, "ic_up.png"), EmbeddedResources.loadBinaryResource("xamarinforms/drawable_xhdpi/ic_up.png"));
            fullFileName = FileExtension.combinePath(fullPath, "drawable-xxhdpi");
            result.addItem(FileExtension.combinePath(fullFileName, "ic_down.png"), EmbeddedResources.loadBinaryResource("xamarinforms/drawable_xxhdpi/ic_down.png"));
            result.addItem(FileExtension.combinePath(fullFileName, "ic_up.png"), EmbeddedResources.loadBinaryResource("xamarinforms/drawable_xxhdpi/ic_up.png"));
            fullFileName = FileExtension.combinePath(fullPath, "drawable-xxxhdpi");
            result.addItem(FileExtension.combinePath(fullFileName, "ic_down.png"), EmbeddedResources.loadBinaryResource("xamarinforms/drawable_xxxhdpi/ic_down.png"));
            result.addItem(FileExtension.combinePath(fullFileName, "ic_up.png"), EmbeddedResources.loadBinaryResource("xamarinforms/drawable_xxxhdpi/ic_up.png"));
        }
        // The mipmap-anydpi-v26 icons come from text templates and are encoded to bytes, while the
        // density-specific mipmap images are copied as binary resources with no conversion.
        String folderPath = FileExtension.combinePath(fullPath, "mipmap-anydpi-v26");
        result.addItem(FileExtension.combinePath(folderPath, "icon.xml"), BinaryConverter.encode(EmbeddedResources.loadTextResource("xamarinforms/templates/AndroidProject_Resources_mipmap_anydpi_v26_icon_xml_Template.txt")));
        result.addItem(FileExtension.combinePath(folderPath, "icon_round.xml"), BinaryConverter.encode(EmbeddedResources.loadTextResource("xamarinforms/templates/AndroidProject_Resources_mipmap_anydpi_v26_icon_round_xml_Template.txt")));
        folderPath = FileExtension.combinePath(fullPath, "mipmap-hdpi");
        result.addItem(FileExtension.combinePath(folderPath, "icon.png"), EmbeddedResources.loadBinaryResource("xamarinforms/mipmap_hdpi/icon.png"));
        result.addItem(FileExtension.combinePath(folderPath, "launcher_foreground.png"), EmbeddedResources.loadBinaryResource("xamarinforms/mipmap_hdpi/launcher_foreground.png"));
        folderPath = FileExtension.combinePath(fullPath, "mipmap-mdpi");
        result.addItem(FileExtension.combinePath(folderPath, "icon.png"), EmbeddedResources.loadBinaryResource("xamarinforms/mipmap_mdpi/icon.png"));
        result.addItem(FileExtension.combinePath(folderPath, "launcher_foreground.png"), EmbeddedResources.loadBinaryResource("xamarinforms/mipmap_mdpi/launcher_foreground.png"));
        folderPath = FileExtension.combinePath(fullPath, "mipmap-xhdpi");
        result.addItem(FileExtension.combinePath(folderPath, "icon.png"), EmbeddedResources.loadBinaryResource("xamarinforms/mipmap_xhdpi/icon.png"));
        result.addItem(FileExtension.combinePath(folderPath, "launcher_foreground.png"), EmbeddedResources.loadBinaryResource("xamarinforms/mipmap_xhdpi/launcher_foreground.png"));
        folderPath = FileExtension.combinePath(fullPath, "mipmap-xxhdpi");
        result.addItem(FileExtension.combinePath(folderPath, "icon.png"), EmbeddedResources.loadBinaryResource("xamarinforms/mipmap_xxhdpi/icon.png"));
        result.addItem(FileExtension.combinePath(folderPath, "launcher_foreground.png"), EmbeddedResources.loadBinaryResource("xamarinforms/mipmap_xxhdpi/launcher_foreground.png"));
        folderPath = FileExtension.combinePath(fullPath, "mipmap-xxxhdpi");
        result.addItem(FileExtension.combinePath(folderPath, "icon.png"), EmbeddedResources.loadBinaryResource("xamarinforms/mipmap_xxxhdpi/icon.png"));
        result.addItem(FileExtension.combinePath(folderPath, "launcher_foreground.png"), EmbeddedResources.loadBinaryResource("xamarinforms/mipmap_xxxhdpi/launcher_foreground.png"));
        folderPath = FileExtension.combinePath(fullPath, "values");
        result.addItem(FileExtension.combinePath(folderPath, "colors.xml"), BinaryConverter.encode(EmbeddedResources.loadTextResource("xamarinforms/templates/AndroidProject_Resources_values_colors_xml_Template.txt")));
        result.addItem(FileExtension.combinePath(folderPath, "styles.xml"), BinaryConverter.encode(EmbeddedResources.loadTextResource("xamarinforms/templates/AndroidProject_Resources_values_styles_xml_Template.txt")));
        // AboutResources.txt goes directly in Resources, not in any subfolder, so it uses fullPath
        // rather than folderPath.
        result.addItem(FileExtension.combinePath(fullPath, "AboutResources.txt"), BinaryConverter.encode(EmbeddedResources.loadTextResource("xamarinforms/templates/AndroidProject_Resources_AboutResources_txt_Template.txt")));
        return result;
    }

    /**
     * Both files under Properties get the project name; the manifest also gets a lower-cased copy,
     * for example "MyApp" becomes "myapp" for {ProjectNameLower}.
     */
    private Dictionary<String, byte[]> createAndroidProperties(String fullPath, final XamlOptions options) {
        final Dictionary<String, byte[]> result = new Dictionary<String, byte[]>();
        fullPath = FileExtension.combinePath(fullPath, "Properties");
        String text = EmbeddedResources.loadTextResource("xamarinforms/templates/AndroidProject_Properties_AndroidManifest_xml_Template.txt");
        // toLowerInvariant is used so the lower-cased value does not depend on the current locale.
        text = StringExtensions.replace(text, "{ProjectNameLower}", StringExtensions.toLowerInvariant(options.getDefaultName()));
        text = StringExtensions.replace(text, "{ProjectName}", options.getDefaultName());
        result.addItem(FileExtension.combinePath(fullPath, "AndroidManifest.xml"), BinaryConverter.encode(text));
        text = EmbeddedResources.loadTextResource("xamarinforms/templates/AndroidProject_Properties_AssemblyInfo_cs_Template.txt");
        text = StringExtensions.replace(text, "{ProjectName}", options.getDefaultName());
        result.addItem(FileExtension.combinePath(fullPath, "AssemblyInfo.cs"), BinaryConverter.encode(text));
        return result;
    }

    /**
     * Places AboutAssets.txt in an Assets subfolder of the Android project; the template is copied
     * with no placeholders replaced.
     */
    private KeyValuePair<String, byte[]> createAboutAssets(String fullPath) {
        fullPath = FileExtension.combinePath(FileExtension.combinePath(fullPath, "Assets"), "AboutAssets.txt");
        final byte[] content = BinaryConverter.encode(EmbeddedResources.loadTextResource("xamarinforms/templates/AndroidProject_AboutAssets_Template.txt"));
        final KeyValuePair<String, byte[]> result = new KeyValuePair<String, byte[]>(fullPath, content);
        return result;
    }

    /**
     * The shared project's csproj is named after the project, for example App.csproj, but its
     * template text is used as-is with no substitutions.
     */
    private KeyValuePair<String, byte[]> createBaseCsproj(String fullPath, final String projectName) {
        fullPath = FileExtension.combinePath(fullPath, StringExtensions.concat(projectName, ".csproj"));
        final byte[] content = BinaryConverter.encode(EmbeddedResources.loadTextResource("xamarinforms/templates/BaseProject_csproj_Template.txt"));
        final KeyValuePair<String, byte[]> result = new KeyValuePair<String, byte[]>(fullPath, content);
        return result;
    }

    /**
     * Both App files replace only {Namespace}, and the value passed in is getSlideName from the
     * options, not the project name.
     */
    private Dictionary<String, byte[]> createAppXamlFiles(String fullPath, final String namespace) {
        final Dictionary<String, byte[]> result = new Dictionary<String, byte[]>();

        String text = EmbeddedResources.loadTextResource("xamarinforms/templates/BaseProject_App_xaml_Template.txt");
        text = StringExtensions.replace(text, "{Namespace}", namespace);
        result.addItem(FileExtension.combinePath(fullPath, "App.xaml"), BinaryConverter.encode(text));

        text = EmbeddedResources.loadTextResource("xamarinforms/templates/BaseProject_App_xaml_cs_Template.txt");
        text = StringExtensions.replace(text, "{Namespace}", namespace);
        result.addItem(FileExtension.combinePath(fullPath, "App.xaml.cs"), BinaryConverter.encode(text));
        return result;
    }

    /**
     * AssemblyInfo.cs for the shared project is written at the project root, unlike the Android
     * one, which goes under Properties.
     */
    private KeyValuePair<String, byte[]> createBaseAssemblyInfo(String fullPath) {
        fullPath = FileExtension.combinePath(fullPath, "AssemblyInfo.cs");
        final byte[] content = BinaryConverter.encode(EmbeddedResources.loadTextResource("xamarinforms/templates/BaseProject_AssemblyInfo_cs_Template.txt"));
        final KeyValuePair<String, byte[]> result = new KeyValuePair<String, byte[]>(fullPath, content);
        return result;
    }

    /**
     * Always yields two entries, MainPage.xaml and MainPage.xaml.cs; isUseDefaults decides which
     * pair of templates is used and whether size placeholders are filled.
     */
    private Dictionary<String, byte[]> createMainPageFiles(String fullPath, final String namespace, final XamlOptions
            options) {
        final Dictionary<String, byte[]> result = new Dictionary<String, byte[]>();
        String text;
        if (options.isUseDefaults()) {
            text = EmbeddedResources.loadTextResource("xamarinforms/templates/BaseProject_MainPage_xaml_Frames_Template.txt");
            text = StringExtensions.replace(text, "{Namespace}", namespace);
            // Only the Frames template has {Height} and {Width}. Both come from getTextStyles and
            // are formatted with toInvariantString rather than the default locale; the plain
            // branch replaces only the namespace.
            text = StringExtensions.replace(text, "{Height}", SingleUtils.toInvariantString(options.getTextStyles().getHeight()));
            text = StringExtensions.replace(text, "{Width}", SingleUtils.toInvariantString(options.getTextStyles().getWidth()));
            result.addItem(FileExtension.combinePath(fullPath, "MainPage.xaml"), BinaryConverter.encode(text));

            text = EmbeddedResources.loadTextResource("xamarinforms/templates/BaseProject_MainPage_xaml_cs_Frames_Template.txt");
            text = StringExtensions.replace(text, "{Namespace}", namespace);
            result.addItem(FileExtension.combinePath(fullPath, "MainPage.xaml.cs"), BinaryConverter.encode(text));
        } else {
            text = EmbeddedResources.loadTextResource("xamarinforms/templates/BaseProject_MainPage_xaml_Template.txt");
            text = StringExtensions.replace(text, "{Namespace}", namespace);
            result.addItem(FileExtension.combinePath(fullPath, "MainPage.xaml"), BinaryConverter.encode(text));

            text = EmbeddedResources.loadTextResource("xamarinforms/templates/BaseProject_MainPage_xaml_cs_Template.txt");
            text = StringExtensions.replace(text, "{Namespace}", namespace);
            result.addItem(FileExtension.combinePath(fullPath, "MainPage.xaml.cs"), BinaryConverter.encode(text));
        }
        return result;
    }

    /**
     * The fullPath argument is the solution folder name, and the .sln file name is built from
     * getSuffix again, so both share the same value. This gives Demo/Demo.sln when the suffix is
     * "Demo".
     */
    private KeyValuePair<String, byte[]> createSolutionFile(String fullPath, final ClassType solutionGuid, final
    ClassType baseProjectGuid, final ClassType androidProjectGuid, final String projectTypeGuidString, final XamlOptions
                                                                    xamlOptions) {
        fullPath = FileExtension.combinePath(fullPath, StringExtensions.concat(xamlOptions.getSuffix(), ".sln"));
        String text = EmbeddedResources.loadTextResource("xamarinforms/templates/Solution_Template.txt");
        text = StringExtensions.replace(text, "{ProjectName}", xamlOptions.getDefaultName());
        // Each project GUID is braced the same way as in createAndroidCsproj, so the solution and
        // the Android project text hold identical identifier strings.
        text = StringExtensions.replace(text, "{AndroidProjectGuid}", StringExtensions.concat("{", androidProjectGuid.toString(), "}"));
        text = StringExtensions.replace(text, "{BaseProjectGuid}", StringExtensions.concat("{", baseProjectGuid.toString(), "}"));
        text = StringExtensions.replace(text, "{SolutionGuid}", StringExtensions.concat("{", solutionGuid.toString(), "}"));
        // The project type string is inserted unchanged, braces included, as passed from extract.
        text = StringExtensions.replace(text, "{ProjectTypeGuidString}", projectTypeGuidString);
        final byte[] content = BinaryConverter.encode(text);
        final KeyValuePair<String, byte[]> result = new KeyValuePair<String, byte[]>(fullPath, content);
        return result;
    }
}
