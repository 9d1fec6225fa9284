/*
 * Holds license status in public static fields. Initializing the class first builds the single
 * instance, whose constructor sets expiryDate to one year after that moment, and then the static
 * block sets licenseType to Evaluation.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import java.util.Calendar;
import java.util.Date;

public final class EvaluationState {
    public static LicenseState licenseType;
    public static String licenseName;
    public static String licenseKey;
    public static Date expiryDate;

    static final EvaluationState instance = new EvaluationState();

    static {
        licenseType = LicenseState.Evaluation;
    }

    private EvaluationState() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        expiryDate = calendar.getTime();
    }

    public static EvaluationState getInstance() {
        return EvaluationState.instance;
    }
}
