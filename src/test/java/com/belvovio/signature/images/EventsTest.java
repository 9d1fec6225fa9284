/*
 * Records event names into a shared list as handlers fire, across three operations run on separate
 * Signature objects: sign the input, verify the output, then search it. listening attaches a start
 * and a complete handler of each kind to a new Signature, so each instance reports whichever
 * operation runs on it. The list is an instance field, and JUnit by default creates a new test
 * instance per invocation, so each format starts with an empty list.
 */
package com.belvovio.signature.images;

import com.belvovio.signature.Signature;
import com.belvovio.signature.handler.events.ProcessCompleteEventArgs;
import com.belvovio.signature.handler.events.ProcessCompleteEventHandler;
import com.belvovio.signature.handler.events.ProcessStartEventArgs;
import com.belvovio.signature.handler.events.ProcessStartEventHandler;
import com.belvovio.signature.images.ImageFiles.Format;
import com.belvovio.signature.options.search.QrCodeSearchOptions;
import com.belvovio.signature.options.search.SearchOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.verify.QrCodeVerifyOptions;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The sign, verify and search events fire, the started event before the completed one. */
class EventsTest {
    @TempDir
    Path dir;

    /**
     * Filled by every handler in the order it fires; the final assertion compares the whole
     * sequence.
     */
    private final List<String> events = new ArrayList<String>();

    private Signature listening(Path file) {
        Signature signature = new Signature(file.toString());
        signature.SignStarted.add(started("sign started"));
        signature.SignCompleted.add(completed("sign completed"));
        signature.VerifyStarted.add(started("verify started"));
        signature.VerifyCompleted.add(completed("verify completed"));
        signature.SearchStarted.add(started("search started"));
        signature.SearchCompleted.add(completed("search completed"));
        return signature;
    }

    /**
     * The anonymous handler captures the name and adds it on each invoke, ignoring the sender and
     * the arguments.
     */
    private ProcessStartEventHandler started(final String name) {
        return new ProcessStartEventHandler() {
            @Override
            public void invoke(Signature sender, ProcessStartEventArgs args) {
                events.add(name);
            }
        };
    }

    private ProcessCompleteEventHandler completed(final String name) {
        return new ProcessCompleteEventHandler() {
            @Override
            public void invoke(Signature sender, ProcessCompleteEventArgs args) {
                events.add(name);
            }
        };
    }

    @ParameterizedTest
    @EnumSource(Format.class)
    void startedBeforeCompleted(Format format) throws Exception {
        Path input = ImageFiles.create(dir, format);
        Path output = dir.resolve("signed." + format.extension);
        QrCodeSignOptions sign = new QrCodeSignOptions("John Smith");
        sign.setLeft(250);
        sign.setTop(100);
        sign.setWidth(150);
        sign.setHeight(150);
        // The signed output is the file for the next two steps, so the sign call must finish
        // first.
        listening(input).sign(output.toString(), sign);
        QrCodeVerifyOptions verify = new QrCodeVerifyOptions();
        verify.setText("John Smith");
        listening(output).verify(verify);
        // Search takes a list of options; the cast makes SearchOptions the list's element type.
        listening(output).search(Arrays.asList((SearchOptions) new QrCodeSearchOptions()));

        // Exact list equality also proves each event fired once and none came from another
        // operation.
        assertEquals(Arrays.asList("sign started", "sign completed", "verify started", "verify completed",
                "search started", "search completed"), events);
    }
}
