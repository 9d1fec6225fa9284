/*
 * Named operand of a command that holds either a PdfObject or raw bytes, writes itself to an
 * output stream, and converts its value to numbers or text. Value changes go through two listener
 * lists. setValue first calls every changing listener, which may throw to block the change, then
 * assigns, then calls every changed listener. Each list's instance initializer sets a dispatcher
 * field that loops over that list. PdfObject values are written through one ObjectSerializer per
 * thread, which is reset before each write.
 */
package com.belvovio.signature.internal.c.a.pd.internal.annotation;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.c.a.pd.internal.io.OutputWriter;
import com.belvovio.signature.internal.c.a.pd.internal.lang.EventHandlerList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.serialization.ObjectSerializer;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class CommandParameter implements OperandEntry {
    private static final Logger logger = DebugLog.getLogger(CommandParameter.class.getName());
    /**
     * Kept per thread so concurrent writers do not share serializer state; clearContext drops only
     * the calling thread's instance.
     */
    private static final ThreadLocal<ObjectSerializer> contextHolder = new ThreadLocal<ObjectSerializer>();

    private String name;
    private PdfObject content;
    private byte[] bytes;
    private Object boundValue;

    private AsyncOperationInternal valueChangedHandler;
    public final EventHandlerList<AsyncOperationInternal> valueChangedListeners = new EventHandlerList<AsyncOperationInternal>() {

        {
            CommandParameter.this.valueChangedHandler = new AsyncOperationInternal() {

                @Override
                public void execute(Object sender, ChangedEventArgs args) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext();) {
                        AsyncOperationInternal handle = (AsyncOperationInternal) iterator.next();
                        handle.execute(sender, args);
                    }
                }

            };
        }
    };
    private EventNameSet changingHandler;
    public final EventHandlerList<EventNameSet> changingListeners = new EventHandlerList<EventNameSet>() {

        {
            CommandParameter.this.changingHandler = new EventNameSet() {

                @Override
                public void changing(Object sender, ChangingEventArgs args) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext();) {
                        EventNameSet handle = (EventNameSet) iterator.next();
                        handle.changing(sender, args);
                    }
                }

            };
        }
    };

    public static void clearContext() {
        contextHolder.remove();
    }

    // One serializer per thread, created on first use.
    public static ObjectSerializer getContext() {
        if (contextHolder.get() == null) {
            contextHolder.set(new ObjectSerializer());
        }
        return contextHolder.get();
    }

    /**
     * A null array is accepted, but the name must be non-empty in both constructors or
     * ArgumentNullException is thrown.
     */
    public CommandParameter(String name, byte[] value) {
        if (StringHelper.isNullOrEmpty(name)) {
            throw new ArgumentNullException("name");
        }
        this.name = name;
        this.bytes = value;

    }

    public CommandParameter(String name, PdfObject value) {
        if (StringHelper.isNullOrEmpty(name)) {
            throw new ArgumentNullException("name");
        }
        this.name = name;
        this.content = value;
        this.boundValue = this.content;
    }

    public EventHandlerList<AsyncOperationInternal> getValueChangedListeners() {
        return valueChangedListeners;
    }

    public EventHandlerList<EventNameSet> getChangingListeners() {
        return changingListeners;
    }

    @Override
    public void write(OutputWriter storage) {
        // Exactly one branch writes. A non-null PdfObject is serialized and followed by a space.
        // Failing that, non-null bytes are written raw with a trailing newline byte. With neither
        // set, the content is written between two newlines.
        PdfObject pdfObject = TypeConverter.tryCast(this.content, PdfObject.class);
        if (pdfObject != null) {
            CommandParameter.getContext().reset();
            CommandParameter.getContext().write(storage, pdfObject);
            storage.write(' ');
        } else if (this.bytes != null) {
            storage.write(this.bytes);
            storage.write((byte) '\n');
        } else {
            storage.write(StringHelper.concat(new Object[] {StringHelper.EMPTY, '\n', this.content, '\n'}));
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public PdfObject getValue() {
        return this.content;
    }

    @Override
    public void setValue(PdfObject value) {
        // The changing listeners run before the assignment, so one that throws leaves the old
        // value in place and no changed event is sent.
        if (changingHandler != null) {
            changingHandler.changing(this, new ChangingEventArgs(this.content, value, getName()));
        }
        PdfObject oldValue = this.content;
        this.content = value;


        if (this.valueChangedHandler != null) {
            this.valueChangedHandler.execute(this, new ChangedEventArgs(oldValue, value, this.getName()));
        }
    }

    @Override
    public final byte[] getBytes() {
        return this.bytes;
    }

    @Override
    public final void setValue(byte[] value) {
        if (changingHandler != null) {
            changingHandler.changing(this, new ChangingEventArgs(this.content, value, getName()));
        }
        // Only the byte array changes; content stays as it was, and both events report the current
        // content as the old value next to the new bytes.
        PdfObject oldValue = this.content;
        this.bytes = value;


        if (this.valueChangedHandler != null) {
            this.valueChangedHandler.execute(this, new ChangedEventArgs(oldValue, value, this.getName()));
        }
    }

    /**
     * A numeric PdfObject is truncated through intValue, and a null value gives 0; anything else
     * is parsed from toString with the invariant culture. Any failure is logged and also yields 0,
     * so a 0 result cannot tell a real zero from unparsable input.
     */
    @Override
    public int getIntValue() {
        try {

            PdfObject pdfObject = this.getValue();
            if (pdfObject != null && pdfObject.isNumber()) {
                return pdfObject.toNumber().intValue();
            } else {
                if (this.getValue() == null) {
                    return 0;
                }

                return IntParser.parse(this.toString(), CultureInfo.getInvariantCulture());
            }
        } catch (Exception ex) {
            logger.log(Level.INFO, "Exception occur", ex);
            return 0;
        }
    }

    /**
     * Same order as getIntValue but converting to float: a non-numeric value whose text does not
     * parse logs the exception and returns 0.
     */
    @Override
    public float getFloatValue() {
        try {

            PdfObject pdfObject = this.getValue();
            if (pdfObject != null && pdfObject.isNumber()) {
                return pdfObject.toNumber().floatValue();
            } else {
                if (this.getValue() == null) {
                    return 0;
                }


                return FloatUtil.parse(this.toString(), CultureInfo.getInvariantCulture());
            }
        } catch (Exception ex) {
            logger.log(Level.INFO, "Exception occur", ex);
            return 0;
        }
    }

    /**
     * Unlike the int and float getters, this one uses tryParse instead of catching exceptions; the
     * parsed number comes back in the one-element array and is used only when tryParse reports
     * success, otherwise 0.
     */
    @Override
    public double getDoubleValue() {
        PdfObject pdfObject = this.getValue();
        if (pdfObject != null && pdfObject.isNumber()) {
            return pdfObject.toNumber().doubleValue();
        } else {
            if (this.getValue() == null) {
                return 0;
            }

            double[] result = new double[] {0};
            boolean defined = DoubleParser.tryParse(this.toString(), 0x1ff, CultureInfo.getInvariantCulture(), result);
            double value = result[0];

            return defined ? value : 0;
        }
    }

    /**
     * Returns the PdfObject's own text, or an empty string when the value is null; the numeric
     * getters parse this text.
     */
    @Override
    public String toString() {
        PdfObject pdfObject = this.getValue();
        if (pdfObject != null) {
            return pdfObject.toString();
        } else {
            if (this.getValue() == null) {
                return StringHelper.EMPTY;
            }
            return this.getValue().toString();
        }
    }

    /**
     * Any object that is not a CommandParameter, including null, gives false.
     */
    public boolean matchesValue(Object other) {
        CommandParameter otherParam = TypeConverter.tryCast(other, CommandParameter.class);
        if (otherParam == null) {
            return false;
        } else {
            return this.isEqualTo(otherParam);
        }
    }

    /**
     * Equal when it is the same instance, or when the names match and both values are non-null and
     * equal by PdfObject.equals. Two distinct parameters with the same name and null values are
     * not equal, and byte arrays are never compared.
     */
    public final boolean isEqualTo(CommandParameter other) {
        if (ObjectHelper.referenceEquals(this, other)) {
            return true;
        } else if (!StringHelper.areEqual(this.getName(), other.getName())) {
            return false;
        } else if (this.getValue() != null) {
            PdfObject pdfAval = other.getValue();
            return pdfAval == null ? false : pdfAval.equals(this.getValue());
        } else {
            return false;
        }
    }
}
