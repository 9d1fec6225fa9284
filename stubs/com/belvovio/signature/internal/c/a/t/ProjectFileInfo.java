// Stand-in for the project engine's ProjectFileInfo (internal.c.a.t), the result of
// Project.getProjectFileInfo; none is made here (see Project).
package com.belvovio.signature.internal.c.a.t;

/** What detection found out about a project file. */
public class ProjectFileInfo {
    private final int projectFileFormat;

    ProjectFileInfo(int projectFileFormat) {
        this.projectFileFormat = projectFileFormat;
    }

    /** The project file format (the engine's numbers). */
    public int getProjectFileFormat() {
        return projectFileFormat;
    }
}
