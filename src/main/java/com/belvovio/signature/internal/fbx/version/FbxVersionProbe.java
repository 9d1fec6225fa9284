package com.belvovio.signature.internal.fbx.version;

public interface FbxVersionProbe {
    /// <summary>
    /// Reads the version describing header of a FBX file starting from current position.
    /// Version is coded as four digits i.e. 7200 corresponds to version 7.2.0 of the format.
    /// </summary>
    /// <param name="version">Version of the FBX file.</param>
    /// <returns>True in case of successful read; False otherwise.</returns>
    boolean readVersion(int[] version);
}
