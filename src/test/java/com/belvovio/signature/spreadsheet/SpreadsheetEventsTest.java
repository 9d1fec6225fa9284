/*
 * Registers seven handlers on one Signature, each appending a label to a shared list. It then runs
 * sign, verify and search on that same instance and checks that the labels arrive in exactly that
 * order. No progress handler is registered for verify or search, so the only progress label comes
 * from sign. With one text option, exactly one such label is expected.
 */
package com.belvovio.signature.spreadsheet;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.handler.events.ProcessCompleteEventArgs;
import com.belvovio.signature.handler.events.ProcessCompleteEventHandler;
import com.belvovio.signature.handler.events.ProcessProgressEventArgs;
import com.belvovio.signature.handler.events.ProcessProgressEventHandler;
import com.belvovio.signature.handler.events.ProcessStartEventArgs;
import com.belvovio.signature.handler.events.ProcessStartEventHandler;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The Sign, Verify and Search events of a workbook. */
class SpreadsheetEventsTest {
    @Test
    void startedBeforeCompleted() throws Exception {
        // One list is shared by every handler, so its order is the order in which the handlers
        // were invoked.
        final List<String> events = new ArrayList<String>();
        Signature signature = new Signature(new ByteArrayInputStream(SpreadsheetInputs.xlsx()));
        signature.SignStarted.add(new ProcessStartEventHandler() {
            @Override
            public void invoke(Signature sender, ProcessStartEventArgs e) { events.add("sign started"); }
        });
        signature.SignProgress.add(new ProcessProgressEventHandler() {
            @Override
            public void invoke(Signature sender, ProcessProgressEventArgs e) { events.add("sign progress"); }
        });
        signature.SignCompleted.add(new ProcessCompleteEventHandler() {
            @Override
            public void invoke(Signature sender, ProcessCompleteEventArgs e) { events.add("sign completed"); }
        });
        signature.VerifyStarted.add(new ProcessStartEventHandler() {
            @Override
            public void invoke(Signature sender, ProcessStartEventArgs e) { events.add("verify started"); }
        });
        signature.VerifyCompleted.add(new ProcessCompleteEventHandler() {
            @Override
            public void invoke(Signature sender, ProcessCompleteEventArgs e) { events.add("verify completed"); }
        });
        signature.SearchStarted.add(new ProcessStartEventHandler() {
            @Override
            public void invoke(Signature sender, ProcessStartEventArgs e) { events.add("search started"); }
        });
        signature.SearchCompleted.add(new ProcessCompleteEventHandler() {
            @Override
            public void invoke(Signature sender, ProcessCompleteEventArgs e) { events.add("search completed"); }
        });
        // The signed output is discarded; only the events raised on the way matter.
        signature.sign(new ByteArrayOutputStream(), SpreadsheetSignTest.text("Events", TextSignatureImplementation.Stamp));
        // Verify runs on the same instance after sign, so its events must follow "sign completed".
        signature.verify(new TextVerifyOptions("Events"));
        signature.search(SignatureType.Text);
        // List equality checks both order and count, so a second progress call or a repeated start
        // event fails the test.
        assertEquals(List.of("sign started", "sign progress", "sign completed", "verify started", "verify completed",
                "search started", "search completed"), events);
    }
}
