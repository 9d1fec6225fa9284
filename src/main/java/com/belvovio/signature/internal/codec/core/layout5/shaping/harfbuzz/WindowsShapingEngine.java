/*
 * Describes the Windows native build: the file name and its accompanying string for each
 * architecture, and the classpath folders under /win/ that hold those files. It reports itself
 * unavailable on any other system and otherwise defers to ShapingEngine's own availability check.
 */
package com.belvovio.signature.internal.codec.core.layout5.shaping.harfbuzz;

import com.belvovio.signature.internal.codec.core.layout5.shaping.internal.ShapingEngine;

public final class WindowsShapingEngine extends ShapingEngine {

    @Override
    public final boolean isAvailable() {
        // Keeps this engine from reporting itself available outside Windows; UnixShapingEngine
        // makes the opposite check.
        if (!isWindows()) return false;
        return super.isAvailable();
    }

    @Override
    public final String getName() {
        // UnixShapingEngine returns the same name, so the two engines cannot be told apart by
        // name.
        return "Shaping.Harfbuzz";
    }

    @Override
    public final NativeFile[] getX86Files() {
        // Each call builds a new one-element array, so a caller may keep or change it without
        // affecting other calls.
        return new NativeFile[] {new NativeFile("harfbuzz-shaping-engine-dll", "94a3e3040295135f78129c1e85b9b6cd1a17df997fe979a84f614341639e3a3254de63ff7301aef52d4d6ebaee172e57c7adc820901036049d1553c034903ff7")};
    }

    @Override
    public final NativeFile[] getX64Files() {
        return new NativeFile[] {
		    new NativeFile("harfbuzz-shaping-engine-dll", "347a1e36ea8656dbaa554cb9c922124766918d5cee032206e6278f0550fbfe67e45742dcdd9d4f7c1cc0d356892c2402c574cc9994a579b968d688b75562b598")
		
		};
    }

    @Override
    public final String getX86Path() {
        return "/com/belvovio/signature/internal/x86/win/";
    }

    @Override
    public final String getX64Path() {
        return "/com/belvovio/signature/internal/x64/win/";
    }
}
