/*
 * Wraps one operating-system-specific ShapingEngine, chosen once at construction, and forwards
 * every query for the name, native files and resource paths to it. Availability adds one check of
 * its own before it delegates.
 */
package com.belvovio.signature.internal.codec.core.layout5.shaping.harfbuzz;

import com.belvovio.signature.internal.codec.core.layout5.shaping.internal.ShapingEngine;

/**
 * Shaping engine that delegates to the platform specific HarfBuzz engine.
 */
public final class HarfBuzzShapingEngine extends ShapingEngine {
    private final ShapingEngine m_engine;

    /**
     * Initializes a new instance of the {@link HarfBuzzShapingEngine} class.
     */
    HarfBuzzShapingEngine() {
        // isWindows() is evaluated only here, so the chosen engine is fixed for the lifetime of
        // this object.
        this.m_engine = isWindows() ? new WindowsShapingEngine() : new UnixShapingEngine();
    }

    @Override
    public final boolean isAvailable() {
        // Returns false without asking the wrapped engine whenever
        // ShapingSupport.isSupportedRuntime() is false.
        if (!com.belvovio.signature.internal.codec.core.layout5.shaping.internal.ShapingSupport.isSupportedRuntime()) return false;
        return this.m_engine.isAvailable();
    }

    @Override
    public final String getName() {
        return m_engine.getName();
    }

    @Override
    public final NativeFile[] getX86Files() {
        return this.m_engine.getX86Files();
    }

    @Override
    public final NativeFile[] getX64Files() {
        return this.m_engine.getX64Files();
    }

    @Override
    public final String getX86Path() {
        return this.m_engine.getX86Path();
    }

    @Override
    public final String getX64Path() {
        return this.m_engine.getX64Path();
    }
}
