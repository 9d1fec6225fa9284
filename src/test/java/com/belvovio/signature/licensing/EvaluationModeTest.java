/*
 * Tries to set a licence from a file, from a stream and from a missing path. Every attempt must
 * fail, and the missing file must be reported as not found. Afterwards the licence must still be
 * invalid, with evaluation and trial mode still on.
 */
package com.belvovio.signature.licensing;

import com.belvovio.signature.exception.BelvoVioSignatureException;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

/** No licence is ever accepted here: the library stays in evaluation mode. */
class EvaluationModeTest {
    @Test
    void everyLicenceIsRefusedAndTheTrialRulesStayInForce(@org.junit.jupiter.api.io.TempDir Path dir) throws Exception {
        License license = new License();
        Path file = Files.writeString(dir.resolve("any.lic"), "<License><Data/></License>");
        // Any RuntimeException is accepted here, while the missing path must raise the library's
        // own exception with a not-found message.
        assertThrows(RuntimeException.class, () -> license.setLicense(file.toString()));
        assertThrows(RuntimeException.class, () -> license.setLicense(
                new ByteArrayInputStream("<License/>".getBytes(StandardCharsets.UTF_8))));
        BelvoVioSignatureException missing = assertThrows(BelvoVioSignatureException.class,
                () -> license.setLicense(dir.resolve("absent.lic").toString()));
        assertTrue(missing.getMessage().toLowerCase().contains("not found"), missing.getMessage());
        // isEvaluation and isTrial are static, so after the failed calls they report the state of
        // the whole process, not only of this License object.
        assertFalse(license.getValid());
        assertTrue(License.isEvaluation());
        assertTrue(LicenseChecker.isTrial());
    }
}
