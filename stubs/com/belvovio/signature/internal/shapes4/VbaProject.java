// Stand-in for the spreadsheet engine's VbaProject (internal.shapes4), the macro project of a
// workbook. Signing it (MS-OVBA) is not rebuilt here: sign raises the engine's exception.
package com.belvovio.signature.internal.shapes4;

/** The VBA project of a workbook. */
public class VbaProject {
    private final Workbook workbook;

    VbaProject(Workbook workbook) {
        this.workbook = workbook;
    }

    /**
     * Would sign the VBA project. The stand-in cannot compute the VBA project's signature, so it
     * always raises a CellsException saying so (the workbook itself can still be signed).
     */
    public void sign(DigitalSignature signature) {
        throw new CellsException(workbook.hasVbaProject()
                ? "Signing a VBA project is not supported by this spreadsheet engine stand-in."
                : "The workbook has no VBA project to sign.");
    }
}
