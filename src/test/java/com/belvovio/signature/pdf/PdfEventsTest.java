/*
 * Records the start and completion events of the sign, verify and search operations of one opened
 * document in a shared list, and records sign progress callbacks in a separate list. The test
 * calls sign, verify and search in that order. It expects each operation's start to be followed
 * directly by its completion, with no interleaving, and at least one progress callback.
 */
package com.belvovio.signature.pdf;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.handler.events.ProcessCompleteEventArgs;
import com.belvovio.signature.handler.events.ProcessCompleteEventHandler;
import com.belvovio.signature.handler.events.ProcessProgressEventArgs;
import com.belvovio.signature.handler.events.ProcessProgressEventHandler;
import com.belvovio.signature.handler.events.ProcessStartEventArgs;
import com.belvovio.signature.handler.events.ProcessStartEventHandler;
import com.belvovio.signature.handler.events.ProcessEvents;
import com.belvovio.signature.options.search.SearchOptions;
import com.belvovio.signature.options.search.TextSearchOptions;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The Sign, Verify and Search events of a PDF: each job's start comes before its completion. */
class PdfEventsTest {
    /**
     * This is an instance field, so JUnit's new instance for each test method starts it empty;
     * handlers append to it in the order they fire.
     */
    private final List<String> events = new ArrayList<String>();

    /**
     * Adds one start handler and one completion handler to the given event lists, and both label
     * their entry with the job name so the order check can tell the three operations apart.
     */
    private void listen(String job, ProcessEvents<ProcessStartEventHandler> started, ProcessEvents<ProcessCompleteEventHandler> completed) {
        started.add(new ProcessStartEventHandler() {
            @Override
            public void invoke(Signature sender, ProcessStartEventArgs args) {
                events.add(job + " started");
            }
        });
        completed.add(new ProcessCompleteEventHandler() {
            @Override
            public void invoke(Signature sender, ProcessCompleteEventArgs args) {
                events.add(job + " completed");
            }
        });
    }

    @Test
    void signVerifyAndSearchEvents() throws Exception {
        Signature document = PdfFixtures.open(PdfFixtures.document());
        listen("Sign", document.SignStarted, document.SignCompleted);
        listen("Verify", document.VerifyStarted, document.VerifyCompleted);
        listen("Search", document.SearchStarted, document.SearchCompleted);
        // Kept apart from the events list because the number of progress callbacks isn't fixed;
        // the test checks only that some occurred.
        List<String> progress = new ArrayList<String>();
        document.SignProgress.add(new ProcessProgressEventHandler() {
            @Override
            public void invoke(Signature sender, ProcessProgressEventArgs args) {
                progress.add("Sign progress");
            }
        });

        // The signed output is thrown away because only the events matter, and verify and search
        // then run on the same Signature object that holds the registered handlers.
        document.sign(new ByteArrayOutputStream(), PdfSignTest.text("John Smith", TextSignatureImplementation.Stamp));
        TextVerifyOptions verify = new TextVerifyOptions("John Smith");
        // Verify looks for a stamp, the same implementation that the sign call above used.
        verify.setSignatureImplementation(TextSignatureImplementation.Stamp);
        document.verify(verify);
        // The cast gives Arrays.asList a List<SearchOptions> element type, which the search method
        // takes.
        document.search(Arrays.asList((SearchOptions) new TextSearchOptions("John Smith")));

        assertEquals(Arrays.asList("Sign started", "Sign completed", "Verify started", "Verify completed",
                "Search started", "Search completed"), events);
        assertFalse(progress.isEmpty());
    }
}
