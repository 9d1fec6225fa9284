/*
 * Holds the outcome of a risk analysis for one project: the project, the settings and one
 * statistics collection per risk item type. The constructor fills the per-type map once, so
 * getRiskItems is just a lookup. Both saveReport overloads lead to writeReport, which simulates
 * the project again and writes the results to the given stream through a statistics callback.
 */
package com.belvovio.signature.internal.c.a.t;

import java.io.IOException;
import java.io.InputStream;

/**
 * The summarized results of the project risk analysis.
 */
public class RiskAnalysisResult {
    private final Project project;

    private final RiskAnalysisSettings settings;

    private final com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericDictionary<Integer,
            RiskItemStatisticsCollection> statisticsByItemType;

    RiskAnalysisResult(Project project, RiskAnalysisSettings settings) {
        this.project = project;
        this.settings = settings;

        // Settings must be assigned before this call, because createStatistics reads the
        // iterations count from them.
        this.statisticsByItemType = createStatistics();
    }

    final Project getProject() {
        return project;
    }

    /**
     * Gets a collection of risk items with the desired type found in the project being analyzed.
     */
    public final RiskItemStatisticsCollection getRiskItems(int riskItemType) {
        // createStatistics adds only keys 0 to 5, so the type passed here should be one of those.
        return statisticsByItemType.get_Item(riskItemType);
    }

    final RiskAnalysisSettings getSettings() {
        return settings;
    }

    private com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericDictionary<Integer,
            RiskItemStatisticsCollection> createStatistics() {
        com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericDictionary<Integer, RiskItemStatisticsCollection> statistics =
                new com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.Dictionary<Integer,
                        RiskItemStatisticsCollection>();
        // Each collection takes the iterations count as read at construction, so changing the
        // settings later leaves these collections as built; every key equals the type passed to
        // its collection.
        statistics.addItem(0,
                new RiskItemStatisticsCollection(settings.getIterationsCount(), 0));
        statistics.addItem(1,
                new RiskItemStatisticsCollection(settings.getIterationsCount(), 1));
        statistics.addItem(2,
                new RiskItemStatisticsCollection(settings.getIterationsCount(), 2));
        statistics.addItem(3,
                new RiskItemStatisticsCollection(settings.getIterationsCount(), 3));
        statistics.addItem(4,
                new RiskItemStatisticsCollection(settings.getIterationsCount(), 4));
        statistics.addItem(5,
                new RiskItemStatisticsCollection(settings.getIterationsCount(), 5));
        return statistics;
    }

    /**
     * Saves the risk report containing statistics for all tasks found in the project being analyzed.
     */
    public final void saveReport(String fileName) throws IOException {
        com.belvovio.signature.internal.c.a.t.private_.ms.System.IO.k stream = new com.belvovio.signature.internal.c.a.t.private_.ms.System.IO.k(fileName, 2);

        // The finally block calls h_ on the stream even when writeReport throws.
        try {
            writeReport(stream);
        } finally {
            if (stream != null) {
                stream.h_();
            }
        }
    }

    /**
     * Saves the risk report containing statistics for all tasks found in the project being analyzed.
     */
    public final void saveReport(InputStream stream) throws IOException {
        writeReport(com.belvovio.signature.internal.c.a.t.private_.ms.System.IO.p.a(stream));
    }

    void writeReport(com.belvovio.signature.internal.c.a.t.private_.ms.System.IO.p stream) throws IOException {
        ProjectSimulator simulator = new ProjectSimulator(project);
        // A fresh simulator is built on each call, so saving the report twice runs the simulation
        // twice; the callback gets this result and the simulator's context.
        simulator.run(stream,
                new StatisticsCallback(this, simulator.createContext()));
    }
}
