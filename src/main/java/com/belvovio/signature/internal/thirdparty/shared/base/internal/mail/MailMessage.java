package com.belvovio.signature.internal.thirdparty.shared.base.internal.mail;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.thirdparty.shared.base.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.thirdparty.shared.base.internal.options.MailOptions;
import com.belvovio.signature.internal.thirdparty.shared.base.internal.runtime.MailContext;

import java.util.Iterator;

/**
 * Represents an email message.
 */
public class MailMessage extends MailBody {
    /**
     * Context attached by the caller through setContext; null until then.
     */
    private MailContext record;
    /**
     * Sub-items owned by this message; each is released when the message is disposed with
     * disposing set to true.
     */
    private DisposableItemCollection recordSet = new DisposableItemCollection();

    /**
     * Initializes a new instance of the MailMessage class.
     *
     * @throws ArgumentNullException2 filePath parameter is null.
     */
    public MailMessage(String filePath) {
        // Java runs the base constructor first, so the base sees the path before this null check
        // can reject it.
        super(filePath);

        if (filePath == null) {
            throw new ArgumentNullException2();
        }
    }

    /**
     * Initializes a new instance of the MailMessage class.
     *
     * @param options  The message options
     *
     * @throws ArgumentNullException2 filePath parameter is null.
     */
    public MailMessage(String filePath, MailOptions options) {
        super(filePath, options);

        if (filePath == null) {
            throw new ArgumentNullException2();
        }
    }

    public MailMessage(String filePath, String charSet) {
        super(filePath, charSet);

        if (filePath == null) {
            throw new ArgumentNullException2();
        }
    }

    public MailMessage(AsyncStream stream) {
        super(stream);
    }

    public MailMessage(AsyncStream stream, String charSet) {
        super(stream, charSet);
    }

    public MailMessage(AsyncStream stream, MailOptions options) {
        super(stream, options);
    }

    /**
     * Gets the context of current message.
     */
    public MailContext getContext() {
        return record;
    }

    /**
     * Sets the context of current message.
     */
    public void setContext(MailContext context) {
        this.record = context;
    }

    /**
     * Gets the collection of sub-items in this message.
     */
    public DisposableItemCollection getItems() {
        return recordSet;
    }

    /**
     * Creates new message from String.
     *
     * @param mailText Mail message
     *
     * @return Created MailMessage instance.
     */
    public static MailMessage fromString(String mailText) {
        if (mailText == null) {
            throw new ArgumentNullException2();
        }

        // The text is encoded as UTF-8 bytes, and the message is read from that in-memory buffer.
        ByteBuffer2 destination = new ByteBuffer2(CharsetHolder.getUTF8().getBytes(mailText));
        MailMessage message = new MailMessage(destination);
        // Sets the position to the start after construction, so the returned message reads from
        // the first byte of the buffer.
        message.setPosition(0);

        return message;
    }

    /**
     * Creates new message from String.
     *
     * @param mailText The mail text
     * @param mailOptions The mail options
     *
     * @return Created MailMessage instance.
     */
    public static MailMessage fromString(String mailText, MailOptions mailOptions) {
        if (mailText == null) {
            throw new ArgumentNullException2("content");
        }

        // A charset name in the options selects the encoding used to turn the text into bytes;
        // with no name, UTF-8 is used.
        CharsetHolder ec = mailOptions.getCharsetName() != null ? CharsetHolder.getEncoding(mailOptions.getCharsetName()) : CharsetHolder.getUTF8();

        ByteBuffer2 destination = new ByteBuffer2(ec.getBytes(mailText));

        MailMessage message = new MailMessage(destination, mailOptions);
        message.setPosition(0);

        return message;
    }

    /**
     * Creates new message from String.
     *
     * @param mailText The mail text
     * @param encoding The encoding of the text, UTF-8 when null
     * @param charSet The charset name (ex. "utf-8")
     *
     * @return Created MailMessage instance.
     */
    public static MailMessage fromString(String mailText, CharsetHolder encoding, String charSet) {
        if (mailText == null) {
            throw new ArgumentNullException2("content");
        }

        // A null encoding falls back to UTF-8, as it does in the other overloads.
        if (encoding == null) {
            encoding = CharsetHolder.getUTF8();
        }

        ByteBuffer2 destination = new ByteBuffer2(encoding.getBytes(mailText));

        // The options carry both the given charset name and the encoding's header name, so the
        // message is told how its bytes were produced.
        MailOptions o = new MailOptions();
        o.setCharsetName(charSet);
        o.setHeaderName(encoding.getHeaderName());
        MailMessage message = new MailMessage(destination, o);
        message.setPosition(0);

        return message;
    }

    @Override
    protected void dispose(boolean disposing) {
        // Sub-items are released only on an explicit dispose; the base dispose runs in both cases.
        if (disposing) {
            Iterator iterator = recordSet.iterator();
            while (iterator.hasNext()) {
                ((DisposableItem) iterator.next()).release();
            }
        }

        super.dispose(disposing);
    }
}
