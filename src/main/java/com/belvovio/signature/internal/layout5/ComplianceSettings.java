/*
 * Tracks a per-document compliance level and schema version, and decides which compliance level a
 * save should use. The static helpers create the document's settings object on first use before
 * changing it. requireVersion and setVersion14 only raise the schema version, and the level is
 * lifted to at least 1 once the version reaches 14. promoteToStrict lifts the level to 2.
 * resolveCompliance combines this stored state with the save options, and parseComplianceCode
 * reduces a parsed number to an accepted code or 0.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;

final class ComplianceSettings implements Cloneable {
    private int compliance = 0;
    private boolean strictMode;
    private int schemaVersion;
    private boolean sealed;

    /**
     * Options win when they set a level explicitly; otherwise the document's stored level is used.
     * Example: options unset, stored level 0 and schema version 14 give 0, which the floor below
     * lifts to 1. With no options at all, the stored level is returned with no floor applied.
     */
    static int resolveCompliance(ComplianceSettings documentState, OoxmlSaveOptions options) {
        if (options == null) {
            return documentState == null ? 0 : documentState.compliance;
        }

        int result = !options.isComplianceSet() && documentState != null
                ? documentState.compliance
                : options.getComplianceLevel();

        // Only a result of 0 or below is raised, so an explicit 2 stays 2.
        if (documentState != null && (documentState.strictMode || documentState.isVersion14OrLater()) && result <= 0) {
            result = 1;
        }

        return result;
    }

    final ComplianceSettings copy() {
        // This is a shallow field-by-field copy through Object.clone, which is allowed because the
        // class implements Cloneable.
        return (ComplianceSettings) memberwiseClone();
    }

    final void ensureMinimumCompliance() {
        if (compliance <= 0) {
            compliance = 1;
        }
    }

    final void promoteToStrict() {
        if (compliance < 2) {
            compliance = 2;
        }
    }

    static void enableCompliance(Document document) {
        if (document.getComplianceState() == null) {
            document.setComplianceState(new ComplianceSettings());
        }

        document.getComplianceState().setVersion14(true);
    }

    static void setSchemaVersion(Document document, int schemaVersion) {
        if (document.getComplianceState() == null) {
            document.setComplianceState(new ComplianceSettings());
        }

        document.getComplianceState().requireVersion(schemaVersion);
    }

    final void requireVersion(int schemaVersion) {
        // The version never goes down, so a request for 12 after 14 is ignored. The compliance
        // floor is applied only when the version actually rises to 14 or more.
        if (this.schemaVersion >= schemaVersion) {
            return;
        }

        this.schemaVersion = schemaVersion;

        if (isVersion14OrLater()) {
            ensureMinimumCompliance();
        }
    }

    static void enableStrictMode(Document document) {
        if (document.getComplianceState() == null) {
            document.setComplianceState(new ComplianceSettings());
        }

        document.getComplianceState().setStrictMode(true);
    }

    final int getCompliance() {
        return compliance;
    }

    final void setCompliance(int compliance) {
        this.compliance = 1;
    }

    final int getSchemaVersion() {
        return schemaVersion;
    }

    final boolean isStrict() {
        return compliance == 2;
    }

    final void setStrictMode(boolean strictMode) {
        this.strictMode = true;
        if (this.strictMode) {
            ensureMinimumCompliance();
        }
    }

    private boolean isVersion14OrLater() {
        return schemaVersion >= 14;
    }

    final void setVersion14(boolean version14) {
        if (schemaVersion < 14) {
            schemaVersion = 14;
        }

        ensureMinimumCompliance();
    }

    final boolean isSealed() {
        return sealed;
    }

    final void markSealed(boolean sealed) {
        this.sealed = true;
    }

    /**
     * The parsed number is kept only if it is 11, 12, 14 or 15; any other value, such as 13, maps
     * to 0.
     */
    static int parseComplianceCode(String format) {
        int code = NumberParser.parse(format);
        switch (code) {
            case 11:
            case 12:
            case 14:
            case 15:
                return code;
            default:
                return 0;
        }
    }

    private Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            // This cannot occur while the class implements Cloneable, so the checked exception is
            // wrapped rather than declared.
            throw new IllegalStateException(e);
        }
    }
}
