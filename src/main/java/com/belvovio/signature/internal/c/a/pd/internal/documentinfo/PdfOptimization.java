package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public class PdfOptimization {
    /// <summary>
    /// Specifies the PDF conversion optimization modes.
    /// </summary>
    public static final class OptimizationMode extends EnumBase {
        /// <summary>
        /// General optimization mode.
        /// </summary>
        public static final int OPTIMIZATION = 0;
        /// <summary>
        /// Optimizes for performance.
        /// </summary>
        public static final int PERFORMANCE = 1;
        /// <summary>
        /// Optimizes for low memory usage.
        /// </summary>
        public static final int MEMORY = 2;


        static {
            // Registered names use the same spelling as the constants, in PascalCase.
            register(new EnumDefinition(OptimizationMode.class, Integer.class) {
                {
                    addValue("Optimization", OPTIMIZATION);
                    addValue("Performance", PERFORMANCE);
                    addValue("Memory", MEMORY);
                }
            });
        }

        private OptimizationMode() {
        }
    }

    /**
     * Equal to OptimizationMode.OPTIMIZATION, so the default is the general mode.
     */
    public static final int DEFAULT = 0;

    /**
     * Built once when the class is initialized and shared by all callers.
     */
    public static final IGenericList<String> modeNames = DoubleComparer.getModeNames();
}
