/*
 * Assembles a XAML desktop project solution in memory as a map from relative file path to file
 * bytes; nothing is written to disk here. extract validates the two required names, then calls the
 * private builders in turn and merges their entries into one dictionary. Each builder loads an
 * embedded text template, replaces its {Placeholder} tokens and encodes the result. isUseDefaults
 * selects matching "Frames" variants of the project file and main window and adds icon files;
 * otherwise the plain variants are used. One project identifier is shared between the solution
 * file and the project file.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class WpfSolutionBuilder implements XamlPartsExtractor {
    /**
     * Requires a non-empty suffix, used as the solution name and directory, and a non-empty
     * default name, used as the project name and subdirectory. If either is missing,
     * ArgumentException2 is raised before any template is loaded. The error text names the missing
     * parameter as "SolutionName" or "ProjectName", not by its getter name.
     */
    @Override
    public final Dictionary<String, byte[]> extract(XamlOptions options) {
        if (StringHelper.isNullOrEmpty(options.getSuffix())) {
            String errMsg = "You should to set  in the '{0}' class a required parameter '{1}'!";
            errMsg = StringHelper.format(errMsg, new Object[]{"XamlOptions", "SolutionName"});
            throw new ArgumentException2(errMsg);
        }

        if (StringHelper.isNullOrEmpty(options.getDefaultName())) {
            String errMsg = "You should to set  in the '{0}' class a required parameter '{1}'!";
            errMsg = StringHelper.format(errMsg, new Object[]{"XamlOptions", "ProjectName"});
            throw new ArgumentException2(errMsg);
        }

        // Only an ArgumentException raised while building is caught; it is rethrown as
        // ArgumentException2 with its message appended. Other exceptions pass through unchanged.
        try {
            Dictionary<String, byte[]> newSolution = new Dictionary<String, byte[]>();
            String solutionDir = options.getSuffix();
            // With suffix "Demo" and default name "App", all project files go under the
            // combination of Demo and App, while the solution file sits directly under Demo.
            String projectDir = FileExtension.combine(solutionDir, options.getDefaultName());

            // Two separate identifiers are used. The solution one appears only in the .sln file,
            // while projectGuid is substituted into both the .sln and the .csproj, so the
            // solution's project entry matches the project file.
            ClassType solutionGuid = ClassType.create().copy();
            ClassType projectGuid = ClassType.create().copy();

            KeyValuePair<String, byte[]> solParts = createSolutionFile(solutionDir, solutionGuid.copy(), projectGuid.copy(), "{FAE04EC0-301F-11D3-BF4B-00C04F79EFBC}", options).Clone();
            newSolution.addItem(solParts.getKey(), solParts.getValue());

            DictionaryHelper.addRange(createPropertiesFiles(projectDir, options), newSolution);
            solParts = createAppConfig(projectDir).Clone();
            newSolution.addItem(solParts.getKey(), solParts.getValue());
            DictionaryHelper.addRange(createAppFiles(projectDir, options.getSlideName()), newSolution);

            // A semicolon-separated list whose last entry equals the type identifier given to
            // createSolutionFile above.
            String typeGuids = "{60dc8134-eba5-43b8-bcc9-bb4bc16c2548};{FAE04EC0-301F-11D3-BF4B-00C04F79EFBC}";
            solParts = createProjectFile(projectDir, projectGuid.copy(), typeGuids, options).Clone();
            newSolution.addItem(solParts.getKey(), solParts.getValue());

            // The same flag chose the .csproj template in createProjectFile, so the main window
            // variant written here matches that project file. Only the Frames branch adds the
            // icons.
            if (options.isUseDefaults()) {
                DictionaryHelper.addRange(createFramesMainWindowFiles(projectDir, options.getSlideName(), options), newSolution);
                DictionaryHelper.addRange(createIconFiles(projectDir), newSolution);
            } else {
                DictionaryHelper.addRange(createDefaultMainWindowFiles(projectDir, options.getSlideName(), options), newSolution);
            }

            return newSolution;
        } catch (ArgumentException e) {
            String errMsg = "Error during save to new solution. Details: {0}";
            errMsg = StringHelper.format(errMsg, new Object[]{e.getMessage()});
            throw new ArgumentException2(errMsg);
        }
    }

    /**
     * Plain variant of MainWindow.xaml and its code-behind. It differs from
     * createFramesMainWindowFiles only in the two template resources it loads. The namespace
     * parameter receives options.getSlideName().
     */
    private Dictionary<String, byte[]> createDefaultMainWindowFiles(String projectDir, String namespace, XamlOptions options) {
        Dictionary<String, byte[]> newMainWindowFiles = new Dictionary<String, byte[]>();
        String newFileName = FileExtension.combine(projectDir, "MainWindow.xaml");
        String text = EmbeddedResources.loadTextResource("wpftemplates/BaseProject_MainWindow_xaml_Default_Template.txt");
        text = StringHelper.replace(text, "{Namespace}", namespace);
        // The window is sized from the text style dimensions, with 120 added to the height only: a
        // height of 540 becomes 660, while the width is copied as is. Invariant formatting keeps
        // the decimal separator independent of the current locale.
        text = StringHelper.replace(text, "{Height}", SingleUtils.toInvariantString(options.getTextStyles().getHeight() + 120.0F));
        text = StringHelper.replace(text, "{Width}", SingleUtils.toInvariantString(options.getTextStyles().getWidth()));

        byte[] content = BinaryConverter.encode(text);
        newMainWindowFiles.addItem(newFileName, content);

        newFileName = FileExtension.combine(projectDir, "MainWindow.xaml.cs");
        text = EmbeddedResources.loadTextResource("wpftemplates/BaseProject_MainWindow_xaml_cs_Template.txt");
        text = StringHelper.replace(text, "{Namespace}", namespace);
        content = BinaryConverter.encode(text);
        newMainWindowFiles.addItem(newFileName, content);
        return newMainWindowFiles;
    }


    /**
     * Frames variant, with the same file names and substitutions as the default builder but the
     * Frames code-behind template. extract uses it together with createIconFiles.
     */
    private Dictionary<String, byte[]> createFramesMainWindowFiles(String projectDir, String namespace, XamlOptions options) {
        Dictionary<String, byte[]> newMainWindowFiles = new Dictionary<String, byte[]>();
        String newFileName = FileExtension.combine(projectDir, "MainWindow.xaml");
        String text = EmbeddedResources.loadTextResource("wpftemplates/BaseProject_MainWindow_xaml_Template.txt");
        text = StringHelper.replace(text, "{Namespace}", namespace);
        text = StringHelper.replace(text, "{Height}", SingleUtils.toInvariantString(options.getTextStyles().getHeight() + 120.0F));
        text = StringHelper.replace(text, "{Width}", SingleUtils.toInvariantString(options.getTextStyles().getWidth()));

        byte[] content = BinaryConverter.encode(text);
        newMainWindowFiles.addItem(newFileName, content);

        newFileName = FileExtension.combine(projectDir, "MainWindow.xaml.cs");
        text = EmbeddedResources.loadTextResource("wpftemplates/BaseProject_MainWindow_xaml_cs_Frames_Template.txt");
        text = StringHelper.replace(text, "{Namespace}", namespace);
        content = BinaryConverter.encode(text);
        newMainWindowFiles.addItem(newFileName, content);
        return newMainWindowFiles;
    }

    /**
     * Writes <defaultName>.csproj inside the project directory. The namespace comes from
     * getSlideName and the assembly name from getDefaultName, so with default name "App" the file
     * is App.csproj and the assembly is also App.
     */
    private KeyValuePair<String, byte[]> createProjectFile(String projectDir, ClassType projectGuid, String projectTypeGuids, XamlOptions options) {
        String projectFile = FileExtension.combine(projectDir, StringHelper.concat(new String[]{options.getDefaultName(), ".csproj"}));
        String emptyValue = StringHelper.EMPTY;
        String text;
        if (options.isUseDefaults())
            text = EmbeddedResources.loadTextResource("wpftemplates/BaseProject_csproj_Frames_Template.txt");
        else
            text = EmbeddedResources.loadTextResource("wpftemplates/BaseProject_csproj_Template.txt");

        // Identifiers are wrapped in braces here and in the solution file, so both files carry the
        // same "{...}" form.
        text = StringHelper.replace(text, "{ProjectGuid}", StringHelper.concat(new String[]{"{", projectGuid.toString(), "}"}));
        text = StringHelper.replace(text, "{Namespace}", options.getSlideName());
        text = StringHelper.replace(text, "{AssemblyName}", options.getDefaultName());
        text = StringHelper.replace(text, "{ProjectTypeGuids}", projectTypeGuids);
        byte[] content = BinaryConverter.encode(text);
        return new KeyValuePair<String, byte[]>(projectFile, content);
    }

    /**
     * App.xaml and App.xaml.cs receive only the namespace substitution.
     */
    private Dictionary<String, byte[]> createAppFiles(String projectDir, String namespace) {
        Dictionary<String, byte[]> appFiles = new Dictionary<String, byte[]>();
        String newFileName = FileExtension.combine(projectDir, "App.xaml");
        String text = EmbeddedResources.loadTextResource("wpftemplates/BaseProject_App_xaml_Template.txt");
        text = StringHelper.replace(text, "{Namespace}", namespace);
        byte[] content = BinaryConverter.encode(text);
        appFiles.addItem(newFileName, content);

        newFileName = FileExtension.combine(projectDir, "App.xaml.cs");
        text = EmbeddedResources.loadTextResource("wpftemplates/BaseProject_App_xaml_cs_Template.txt");
        text = StringHelper.replace(text, "{Namespace}", namespace);
        content = BinaryConverter.encode(text);
        appFiles.addItem(newFileName, content);
        return appFiles;
    }

    /**
     * App.config is copied from its template with no substitution, so it is identical in every
     * generated solution.
     */
    private KeyValuePair<String, byte[]> createAppConfig(String projectDir) {
        String newFileName = FileExtension.combine(projectDir, "App.config");
        String text = EmbeddedResources.loadTextResource("wpftemplates/BaseProject_App_config_Template.txt");
        byte[] content = BinaryConverter.encode(text);
        return new KeyValuePair<String, byte[]>(newFileName, content);
    }

    /**
     * Produces five files under Properties. AssemblyInfo.cs gets the project name, the two
     * Designer.cs files get the namespace, and Resources.resx and Settings.settings are copied
     * unchanged.
     */
    private Dictionary<String, byte[]> createPropertiesFiles(String projectDir, XamlOptions options) {
        Dictionary<String, byte[]> propertiesFiles = new Dictionary<String, byte[]>();
        String propertiesDir = FileExtension.combine(projectDir, "Properties");
        String newFileName = FileExtension.combine(propertiesDir, "AssemblyInfo.cs");
        String text = EmbeddedResources.loadTextResource("wpftemplates/BaseProject_AssemblyInfo_cs_Template.txt");
        text = StringHelper.replace(text, "{ProjectName}", options.getDefaultName());
        byte[] content = BinaryConverter.encode(text);
        propertiesFiles.addItem(newFileName, content);

        newFileName = FileExtension.combine(propertiesDir, "Resources.Designer.cs");
        text = EmbeddedResources.loadTextResource("wpftemplates/BaseProject_Resources_Designer_cs_Template.txt");
        text = StringHelper.replace(text, "{Namespace}", options.getSlideName());
        content = BinaryConverter.encode(text);
        propertiesFiles.addItem(newFileName, content);

        newFileName = FileExtension.combine(propertiesDir, "Resources.resx");
        text = EmbeddedResources.loadTextResource("wpftemplates/BaseProject_Resources_resx_Template.txt");
        content = BinaryConverter.encode(text);
        propertiesFiles.addItem(newFileName, content);

        newFileName = FileExtension.combine(propertiesDir, "Settings.Designer.cs");
        text = EmbeddedResources.loadTextResource("wpftemplates/BaseProject_Settings_Designer_cs_Template.txt");
        text = StringHelper.replace(text, "{Namespace}", options.getSlideName());
        content = BinaryConverter.encode(text);
        propertiesFiles.addItem(newFileName, content);

        newFileName = FileExtension.combine(propertiesDir, "Settings.settings");
        text = EmbeddedResources.loadTextResource("wpftemplates/BaseProject_Settings_settings_Template.txt");
        content = BinaryConverter.encode(text);
        propertiesFiles.addItem(newFileName, content);
        return propertiesFiles;
    }

    /**
     * Icons are loaded as binary resources rather than text, so their bytes go into the map
     * without template substitution or text encoding.
     */
    private Dictionary<String, byte[]> createIconFiles(String projectDir) {
        Dictionary<String, byte[]> iconFiles = new Dictionary<String, byte[]>();
        String iconsDir = FileExtension.combine(projectDir, "Icons");
        String newFileName = FileExtension.combine(iconsDir, "ic_down.png");
        byte[] content = EmbeddedResources.loadBinaryResource("xamarinforms/drawable_xxxhdpi/ic_down.png");
        iconFiles.addItem(newFileName, content);

        newFileName = FileExtension.combine(iconsDir, "ic_up.png");
        content = EmbeddedResources.loadBinaryResource("xamarinforms/drawable_xxxhdpi/ic_up.png");
        iconFiles.addItem(newFileName, content);
        return iconFiles;
    }

    /**
     * extract passes the solution directory as projectDir, so the .sln lands beside the project
     * folder and is named after the suffix: suffix "Demo" gives Demo.sln.
     */
    private KeyValuePair<String, byte[]> createSolutionFile(String projectDir, ClassType solutionGuid, ClassType projectGuid, String projectTypeGuidString, XamlOptions options) {
        String solutionFile = FileExtension.combine(projectDir, StringHelper.concat(new String[]{options.getSuffix(), ".sln"}));
        String text = EmbeddedResources.loadTextResource("wpftemplates/Solution_Template.txt");
        text = StringHelper.replace(text, "{ProjectName}", options.getDefaultName());
        text = StringHelper.replace(text, "{ProjectGuid}", StringHelper.concat(new String[]{"{", projectGuid.toString(), "}"}));
        text = StringHelper.replace(text, "{SolutionGuid}", StringHelper.concat(new String[]{"{", solutionGuid.toString(), "}"}));
        text = StringHelper.replace(text, "{ProjectTypeGuidString}", projectTypeGuidString);
        byte[] content = BinaryConverter.encode(text);
        return new KeyValuePair<String, byte[]>(solutionFile, content);
    }
}
