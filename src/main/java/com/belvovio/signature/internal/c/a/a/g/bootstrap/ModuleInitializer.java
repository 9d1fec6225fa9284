/*
 * Maps a module id to one registration routine: 0 loaders, 1 exporters, 2 formats, 3 default
 * providers, 4 estimators, 5 renderers.
 */
package com.belvovio.signature.internal.c.a.a.g.bootstrap;

public final class ModuleInitializer {
    public static void initModule(int moduleId) {
        // Any other id matches no case and does nothing; calling twice with one id runs that
        // registration twice.
        switch(moduleId) {
            case 0:
                LoaderBootstrap.registerLoaders();
                break;
            case 1:
                ExporterBootstrap.registerExporters();
                break;
            case 2:
                FormatRegistrar.registerFormats();
                break;
            case 3:
                DefaultProviderRegistrar.registerProviders();
                break;
            case 4:
                EstimatorBootstrap.registerEstimators();
                break;
            case 5:
                RendererBootstrap.registerRenderers();
        }

    }
}
