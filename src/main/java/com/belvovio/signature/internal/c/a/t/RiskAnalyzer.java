package com.belvovio.signature.internal.c.a.t;

/**
 * An object that performs a risk analysis run using specified settings.
 */
public class RiskAnalyzer {
    private RiskAnalysisSettings settings;

    /**
     * Initializes a new instance of the RiskAnalyzer class with the desired risk analysis settings.
     *
     * @param settings Settings that would be used to configure the risk analysis run.
     */
    public RiskAnalyzer(RiskAnalysisSettings settings) {
        setSettings(settings);
    }

    /**
     * Runs the risk analysis.
     */
    public final RiskAnalysisResult analyze(Project project) {
        return new RiskAnalysisEngine(project, getSettings()).run();
    }

    /**
     * Gets the risk analysis settings.
     */
    public final RiskAnalysisSettings getSettings() {
        return settings;
    }

    /**
     * Sets the risk analysis settings.
     */
    public final void setSettings(RiskAnalysisSettings value) {
        settings = value;
    }
}
