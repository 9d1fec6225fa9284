/*
 * Registers start and completion handlers for sign, verify and search on one Signature. Each
 * handler appends a label to a shared list. It then runs the three operations in turn and checks
 * that the list records each start just before its own completion, in call order.
 */
package com.belvovio.signature.words;

import com.belvovio.signature.Signature;
import com.belvovio.signature.handler.events.ProcessCompleteEventArgs;
import com.belvovio.signature.handler.events.ProcessCompleteEventHandler;
import com.belvovio.signature.handler.events.ProcessStartEventArgs;
import com.belvovio.signature.handler.events.ProcessStartEventHandler;
import com.belvovio.signature.options.search.SearchOptions;
import com.belvovio.signature.options.search.TextSearchOptions;
import com.belvovio.signature.options.sign.TextSignOptions;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The sign, verify and search events fire, each started before completed. */
class WordsEventsTest {
    /**
     * Shared by every handler; JUnit creates a new test instance per test method, so the list
     * starts empty.
     */
    private final List<String> events = new ArrayList<String>();

    /**
     * Returns a handler that records "<job> started"; job is final because the anonymous class
     * captures it.
     */
    private ProcessStartEventHandler started(final String job) {
        return new ProcessStartEventHandler() {
            @Override
            public void invoke(Signature sender, ProcessStartEventArgs args) {
                events.add(job + " started");
            }
        };
    }

    private ProcessCompleteEventHandler completed(final String job) {
        return new ProcessCompleteEventHandler() {
            @Override
            public void invoke(Signature sender, ProcessCompleteEventArgs args) {
                events.add(job + " completed");
            }
        };
    }

    @Test
    void signVerifyAndSearchEvents() throws Exception {
        Signature signature = WordsFixtures.open(WordsFixtures.document());
        signature.SignStarted.add(started("sign"));
        signature.SignCompleted.add(completed("sign"));
        signature.VerifyStarted.add(started("verify"));
        signature.VerifyCompleted.add(completed("verify"));
        signature.SearchStarted.add(started("search"));
        signature.SearchCompleted.add(completed("search"));
        // The signed output is discarded; only the events matter here.
        signature.sign(new ByteArrayOutputStream(), new TextSignOptions("Events"));
        signature.verify(new TextVerifyOptions("Events"));
        signature.search(Collections.<SearchOptions>singletonList(new TextSearchOptions("Events")));
        // This exact order shows that no operation's events interleave with another's and that no
        // event is fired twice.
        assertEquals(Arrays.asList("sign started", "sign completed", "verify started", "verify completed",
                "search started", "search completed"), events);
    }
}
