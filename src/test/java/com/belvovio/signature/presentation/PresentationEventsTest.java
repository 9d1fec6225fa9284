/*
 * Checks that the sign, verify and search events of a Signature fire, each started before
 * completed. Recorder hands out handlers that append "job started", "job progress" or "job
 * completed" to one shared list. The test registers these handlers on the event lists, runs sign,
 * verify and search on the same instance, and then checks the order of each job's entries. It also
 * checks that sign reported progress.
 */
package com.belvovio.signature.presentation;

import com.belvovio.signature.Signature;
import com.belvovio.signature.handler.events.ProcessCompleteEventArgs;
import com.belvovio.signature.handler.events.ProcessCompleteEventHandler;
import com.belvovio.signature.handler.events.ProcessProgressEventArgs;
import com.belvovio.signature.handler.events.ProcessProgressEventHandler;
import com.belvovio.signature.handler.events.ProcessStartEventArgs;
import com.belvovio.signature.handler.events.ProcessStartEventHandler;
import com.belvovio.signature.options.search.TextSearchOptions;
import com.belvovio.signature.options.sign.TextSignOptions;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The sign, verify and search events fire, started before completed. */
class PresentationEventsTest {
    /**
     * Events from all three jobs land in one list in the order they fired, which is what lets
     * indexOf compare their positions.
     */
    private static final class Recorder {
        final List<String> events = new ArrayList<String>();

        /**
         * The job name is captured by the anonymous handler and prefixes every entry it adds;
         * sender and args are ignored.
         */
        ProcessStartEventHandler started(final String job) {
            return new ProcessStartEventHandler() {
                @Override
                public void invoke(Signature sender, ProcessStartEventArgs args) {
                    events.add(job + " started");
                }
            };
        }

        ProcessProgressEventHandler progress(final String job) {
            return new ProcessProgressEventHandler() {
                @Override
                public void invoke(Signature sender, ProcessProgressEventArgs args) {
                    events.add(job + " progress");
                }
            };
        }

        ProcessCompleteEventHandler completed(final String job) {
            return new ProcessCompleteEventHandler() {
                @Override
                public void invoke(Signature sender, ProcessCompleteEventArgs args) {
                    events.add(job + " completed");
                }
            };
        }

        void assertStartedBeforeCompleted(String job) {
            // indexOf gives the first occurrence, or -1 when the entry is absent. For example,
            // events [sign started, sign progress, sign completed] give started 0 and completed 2,
            // which passes. A missing completed entry gives -1, which fails the second check.
            int started = events.indexOf(job + " started");
            int completed = events.indexOf(job + " completed");
            // The whole list serves as the failure message, so a wrong order can be read from it
            // directly.
            assertTrue(started >= 0, events.toString());
            assertTrue(completed > started, events.toString());
        }
    }

    @Test
    void signVerifyAndSearchEvents() throws Exception {
        Recorder recorder = new Recorder();
        Signature signature = PresentationFixtures.open(PresentationFixtures.deck());
        // Handlers must be added before the calls below. Only sign gets a progress handler, so
        // progress is checked for sign alone.
        signature.SignStarted.add(recorder.started("sign"));
        signature.SignProgress.add(recorder.progress("sign"));
        signature.SignCompleted.add(recorder.completed("sign"));
        signature.VerifyStarted.add(recorder.started("verify"));
        signature.VerifyCompleted.add(recorder.completed("verify"));
        signature.SearchStarted.add(recorder.started("search"));
        signature.SearchCompleted.add(recorder.completed("search"));
        // The signed output is discarded; verify and search run on the same instance, and only the
        // events they fire are checked.
        signature.sign(new ByteArrayOutputStream(), new TextSignOptions("Events"));
        signature.verify(new TextVerifyOptions("Events"));
        signature.search(com.belvovio.signature.domain.signatures.TextSignature.class, new TextSearchOptions());
        recorder.assertStartedBeforeCompleted("sign");
        recorder.assertStartedBeforeCompleted("verify");
        recorder.assertStartedBeforeCompleted("search");
        assertTrue(recorder.events.contains("sign progress"), recorder.events.toString());
    }
}
