package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.modules.project.private_.Collections.Generic.List;

/**
  Represents a VBAProject.
*/
public class VbaProject {
    private int codePage;
    private String codeName;
    private String name;
    private String description;
    private String helpFile;
    private String helpFileName;
    private int helpContextId;
    private String compilationArguments;
    private String constants;
    private int version;
    private int visibility;
    private int passwordId;
    private VbaReferenceCollection references;
    private VbaModuleCollection modules;
    private List<VbaProjectObject> objects;

    VbaProject() {
        setReferences(new VbaReferenceCollection());
        setModules(new VbaModuleCollection());
        setObjects(new List<VbaProjectObject>());
    }

    final void setVersion(int value) {
        version = value;
    }

    /**
     Instructs tool compiling the VBA file of how to compile this modules functionality.
    */
    public final String getCompilationArguments() {
        return compilationArguments;
    }

    final void setCompilationArguments(String value) {
        compilationArguments = value;
    }

    final void setConstants(String value) {
        constants = value;
    }

    /**
     Returns the description of the VBA Project
    */
    public final String getDescription() {
        return description;
    }

    final void setDescription(String value) {
        description = value;
    }

    final void setCodeName(String value) {
        codeName = value;
    }

    /**
     Returns the id of associated context inside help file of the VBA Project
    */
    public final int getHelpContextId() {
        return helpContextId;
    }

    final void setHelpContextId(int value) {
        helpContextId = value;
    }

    /**
     Returns the help file of the VBA Project.
    */
    public final String getHelpFile() {
        return helpFile;
    }

    private void storeHelpFile(String value) {
        helpFile = value;
    }

    final void setHelpFile(String value) {
        storeHelpFile(value);
    }

    final void setHelpFileName(String value) {
        helpFileName = value;
    }

    final List<VbaProjectObject> getObjects() {
        return objects;
    }

    final void setObjects(List<VbaProjectObject> value) {
        objects = value;
    }

    /**
     Holds associated VBA modules.
    */
    public final VbaModuleCollection getModules() {
        return modules;
    }

    private void setModules(VbaModuleCollection value) {
        modules = value;
    }

    final void setCodePage(int value) {
        codePage = value;
    }

    /**
     Returns the VBA Project name
    */
    public final String getName() {
        return name;
    }

    final void setName(String value) {
        name = value;
    }

    /**
     Contains library references in currently built VBA project.
    */
    public final VbaReferenceCollection getReferences() {
        return references;
    }

    private void setReferences(VbaReferenceCollection value) {
        references = value;
    }

    final void setVisibility(int value) {
        visibility = value;
    }

    final void setPasswordId(int value) {
        passwordId = value;
    }
}
