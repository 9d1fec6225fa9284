package com.belvovio.signature.internal.c.a.t;

/**
 * Contains info about project file format.
 */
public final class ProjectFileInfo {
  private boolean readable;
  private boolean passwordProtectedFlag;
  private final int projectApplicationInfo;
  private final int projectFileFormat;

  ProjectFileInfo(int format) {
    this(format, 0);
  }

  ProjectFileInfo(int format, int applicationInfo) {
    this(format, applicationInfo, false);
  }

  ProjectFileInfo(int format, int applicationInfo, boolean passwordProtected) {
    this.projectFileFormat = format;
    this.projectApplicationInfo = applicationInfo;
    this.setPasswordProtected(passwordProtected);
    switch (this.getProjectFileFormat()) {
      case 1:
      case 2:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
        this.setReadable(true);
        break;
      default:
        this.setReadable(false);
    }
  }

  /**
   * Infer if a project file with current format can be read.
   * <p/>
   * true if a project file with current format can be read; otherwise, false.
   */
  public final boolean canRead() {
    return readable;
  }

  private void setReadable(boolean value) {
    readable = value;
  }

  /**
   * Indicates whether the current object is equal to another object of the same type.
   *
   * @return {@code true} if the current object is equal to the {@code other} parameter; otherwise, {@code false}.
   */
  public final boolean equals(ProjectFileInfo other) {
    if (other == null) {
      return false;
    }

    // formats 6 and 9 are also told apart by their application info
    if ((getProjectFileFormat() == 6) || (getProjectFileFormat() == 9)) {
      return (getProjectApplicationInfo() == other.getProjectApplicationInfo()) && (getProjectFileFormat() == other.getProjectFileFormat());
    }

    return getProjectFileFormat() == other.getProjectFileFormat();
  }

  @Override
  public boolean equals(Object obj) {
    return this.equals(com.belvovio.signature.internal.external.office.project.private_.runtime.Casts.safeCast(obj, ProjectFileInfo.class));
  }

  /**
   * Returns the project application info.
   */
  public final int getProjectApplicationInfo() {
    return projectApplicationInfo;
  }

  /**
   * Returns a project file's format.
   * <p/>
   * The project file's format.
   */
  public final int getProjectFileFormat() {
    return projectFileFormat;
  }

  @Override
  public int hashCode() {
    if ((getProjectFileFormat() == 6) || (getProjectFileFormat() == 9)) {
      int hashCode = 17;
      hashCode = (hashCode * 31) + getProjectFileFormat();
      hashCode = (hashCode * 31) + getProjectApplicationInfo();
      return hashCode;
    }

    return getProjectFileFormat();
  }

  final boolean isUnknownFormat() {
    return (getProjectFileFormat() == 0) && (getProjectApplicationInfo() == 0);
  }

  /**
   * Specifies whether or not project file is password protected.
   */
  public final boolean isPasswordProtected() {
    return passwordProtectedFlag;
  }

  private void setPasswordProtected(boolean passwordProtected) {
    passwordProtectedFlag = passwordProtected;
  }

  final int getEncryptionKeySize() {
    switch (this.getProjectFileFormat()) {
      case 4:
      case 7:
        return 9;
      case 5:
      case 8:
        return 12;
      case 6:
      case 9:
        return 14;
      default:
        return 0;
    }
  }
}
