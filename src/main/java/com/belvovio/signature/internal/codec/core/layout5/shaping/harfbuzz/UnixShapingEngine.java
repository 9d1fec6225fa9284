/*
 * Describes the non-Windows native build: the file name and its accompanying string for each
 * architecture, and the classpath folders under /unix/ that hold those files. It reports itself
 * unavailable on Windows and otherwise defers to ShapingEngine's own availability check.
 */
package com.belvovio.signature.internal.codec.core.layout5.shaping.harfbuzz;

import com.belvovio.signature.internal.codec.core.layout5.shaping.internal.ShapingEngine;

public final class UnixShapingEngine extends ShapingEngine {

    @Override
    public final boolean isAvailable() {
        // Keeps this engine from reporting itself available on Windows; WindowsShapingEngine makes
        // the opposite check.
        if (isWindows()) return false;
        return super.isAvailable();
    }

    @Override
    public final String getName() {
        // WindowsShapingEngine returns the same name, so the two engines cannot be told apart by
        // name.
        return "Shaping.Harfbuzz";
    }

    @Override
    public final NativeFile[] getX86Files() {
        // Each call builds a new one-element array, so a caller may keep or change it without
        // affecting other calls.
        return new NativeFile[] {new NativeFile("libharfbuzz-shaping-engine-dll", "091b1280aedbccf3032cce6f7e35330731e889563fa56a4cb155a98ed04c60f77b79cb31baed842d63edf10114bdba7ae6afd8a83ff4d45007fbfea31929dc72")};
    }

    @Override
    public final NativeFile[] getX64Files() {
        return new NativeFile[] {
		    new NativeFile("libharfbuzz-shaping-engine-dll", "122587baeddb647cefce92a3e67ac76b90269d6dd482e6b46586eba96260820127500577ac120e2e06f59136ab99c8c0f7e1eca701230151848398d8a0e28fb7")
		
		};
    }

    @Override
    public final String getX86Path() {
        return "/com/belvovio/signature/internal/x86/unix/";
    }

    @Override
    public final String getX64Path() {
        return "/com/belvovio/signature/internal/x64/unix/";
    }
}
