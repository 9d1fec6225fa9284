/*
 * Chooses a handler object for each record by the record's runtime class. A static table pairs
 * record classes with handler classes and is filled once, when the class is initialized.
 * createHandler looks up the record's class in that table and builds a new handler by reflection
 * through the handler's no-argument constructor. Classes not in the table fall back to a new
 * DefaultRecordHandler. The two checked reflection failures come back as
 * TargetInvocationException2. The table is public and static, so all callers share it, and
 * whatever it holds when createHandler runs decides which handler is built.
 */
package com.belvovio.signature.internal.binary.records;

import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.DefaultRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.RecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.RectSourceHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.SecondRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.ThirdRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.FourthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.FifthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.SixthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.SeventhRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.EighthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.NinthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.TenthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.EleventhRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.TwelfthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.ThirteenthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.FourteenthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.FifteenthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.SixteenthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.SeventeenthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.EighteenthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.NineteenthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.TwentiethRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.TwentyFirstRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.TwentySecondRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.TwentyThirdRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.TwentyFourthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.TwentyFifthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.TwentySixthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.TwentySeventhRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.TwentyEighthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.TwentyNinthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.ThirtiethRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.ThirtyFirstRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.ThirtySecondRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.ThirtyThirdRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.ThirtyFourthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.ThirtyFifthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.ThirtySixthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.ThirtySeventhRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.ThirtyEighthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.ThirtyNinthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.FortiethRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.FortyFirstRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.FortySecondRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.FortyThirdRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.FortyFourthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.FortyFifthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.FortySixthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.FortySeventhRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.FortyEighthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.FortyNinthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.FiftiethRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.FiftyFirstRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.FiftySecondRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.FiftyThirdRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.FiftyFourthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.FiftyFifthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.FiftySixthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.FiftySeventhRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.FiftyEighthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.FiftyNinthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.SixtiethRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.SixtyFirstRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.SixtySecondRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.SixtyThirdRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.SixtyFourthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.SixtyFifthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.SixtySixthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.SixtySeventhRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.SixtyEighthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.SixtyNinthRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.handlers.SeventiethRecordHandler;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.Record;
import com.belvovio.signature.internal.c.a.a.g.records6.RectSource;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.SecondRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.ThirdRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.FourthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.FifthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.SixthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.SeventhRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.EighthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.NinthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.TenthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.EleventhRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.TwelfthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.ThirteenthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.FourteenthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.FifteenthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.SixteenthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.SeventeenthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.EighteenthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.NineteenthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.TwentiethRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.TwentyFirstRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.TwentySecondRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.TwentyThirdRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.TwentyFourthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.TwentyFifthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.TwentySixthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.TwentySeventhRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.TwentyEighthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.TwentyNinthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.ThirtiethRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.ThirtyFirstRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.ThirtySecondRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.ThirtyThirdRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.ThirtyFourthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.ThirtyFifthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.ThirtySixthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.ThirtySeventhRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.ThirtyEighthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.ThirtyNinthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.FortiethRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.FortyFirstRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.FortySecondRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.FortyThirdRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.FortyFourthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.FortyFifthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.FortySixthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.FortySeventhRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.FortyEighthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.FortyNinthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.FiftiethRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.FiftyFirstRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.FiftySecondRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.FiftyThirdRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.FiftyFourthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.FiftyFifthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.FiftySixthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.FiftySeventhRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.FiftyEighthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.FiftyNinthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.SixtiethRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.SixtyFirstRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.SixtySecondRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.SixtyThirdRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.SixtyFourthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.SixtyFifthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.SixtySixthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.SixtySeventhRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.SixtyEighthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.SixtyNinthRecord;
import com.belvovio.signature.internal.core.platform.graphics.imaging.records.SeventiethRecord;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.reflection.TargetInvocationException2;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

/**
 * Holds only static members and keeps no per-instance state. Its behaviour is the shared table
 * plus the factory method that reads it, so creating an instance would give an object with nothing
 * of its own to use.
 */
public final class RecordTypeMap {

    // Record type -> handler type that is instantiated for it.
    public static final Dictionary2<Class, Class> typeMap = new Dictionary2<Class, Class>();

    static {
        // The table is filled in this static initializer, which the JVM runs once when the class
        // is first initialized. The JVM guards class initialization, so any thread that reaches
        // createHandler sees every entry added here. Keys and values are raw Class objects, so
        // nothing at compile time checks that a value implements RecordHandler; the cast in
        // createHandler is the only check. RectSource comes from a different package than the
        // other record types, and createHandler only looks up classes of Record instances, so this
        // entry is matched only for RectSource objects that are Records.
        typeMap.addItem(RectSource.class, RectSourceHandler.class);
        // Each remaining line pairs one record class with the handler class of the same ordinal
        // name. A new record type needs a line here. Without one, records of that type get the
        // default handler instead of failing, so a missed registration is easy to overlook.
        typeMap.addItem(SecondRecord.class, SecondRecordHandler.class);
        typeMap.addItem(ThirdRecord.class, ThirdRecordHandler.class);
        typeMap.addItem(FourthRecord.class, FourthRecordHandler.class);
        typeMap.addItem(FifthRecord.class, FifthRecordHandler.class);
        typeMap.addItem(SixthRecord.class, SixthRecordHandler.class);
        typeMap.addItem(SeventhRecord.class, SeventhRecordHandler.class);
        typeMap.addItem(EighthRecord.class, EighthRecordHandler.class);
        typeMap.addItem(NinthRecord.class, NinthRecordHandler.class);
        typeMap.addItem(TenthRecord.class, TenthRecordHandler.class);
        typeMap.addItem(EleventhRecord.class, EleventhRecordHandler.class);
        typeMap.addItem(TwelfthRecord.class, TwelfthRecordHandler.class);
        typeMap.addItem(ThirteenthRecord.class, ThirteenthRecordHandler.class);
        typeMap.addItem(FourteenthRecord.class, FourteenthRecordHandler.class);
        typeMap.addItem(FifteenthRecord.class, FifteenthRecordHandler.class);
        typeMap.addItem(SixteenthRecord.class, SixteenthRecordHandler.class);
        typeMap.addItem(SeventeenthRecord.class, SeventeenthRecordHandler.class);
        typeMap.addItem(EighteenthRecord.class, EighteenthRecordHandler.class);
        typeMap.addItem(NineteenthRecord.class, NineteenthRecordHandler.class);
        typeMap.addItem(TwentiethRecord.class, TwentiethRecordHandler.class);
        typeMap.addItem(TwentyFirstRecord.class, TwentyFirstRecordHandler.class);
        typeMap.addItem(TwentySecondRecord.class, TwentySecondRecordHandler.class);
        typeMap.addItem(TwentyThirdRecord.class, TwentyThirdRecordHandler.class);
        typeMap.addItem(TwentyFourthRecord.class, TwentyFourthRecordHandler.class);
        typeMap.addItem(TwentyFifthRecord.class, TwentyFifthRecordHandler.class);
        typeMap.addItem(TwentySixthRecord.class, TwentySixthRecordHandler.class);
        typeMap.addItem(TwentySeventhRecord.class, TwentySeventhRecordHandler.class);
        typeMap.addItem(TwentyEighthRecord.class, TwentyEighthRecordHandler.class);
        typeMap.addItem(TwentyNinthRecord.class, TwentyNinthRecordHandler.class);
        typeMap.addItem(ThirtiethRecord.class, ThirtiethRecordHandler.class);
        typeMap.addItem(ThirtyFirstRecord.class, ThirtyFirstRecordHandler.class);
        typeMap.addItem(ThirtySecondRecord.class, ThirtySecondRecordHandler.class);
        typeMap.addItem(ThirtyThirdRecord.class, ThirtyThirdRecordHandler.class);
        typeMap.addItem(ThirtyFourthRecord.class, ThirtyFourthRecordHandler.class);
        typeMap.addItem(ThirtyFifthRecord.class, ThirtyFifthRecordHandler.class);
        typeMap.addItem(ThirtySixthRecord.class, ThirtySixthRecordHandler.class);
        typeMap.addItem(ThirtySeventhRecord.class, ThirtySeventhRecordHandler.class);
        typeMap.addItem(ThirtyEighthRecord.class, ThirtyEighthRecordHandler.class);
        typeMap.addItem(ThirtyNinthRecord.class, ThirtyNinthRecordHandler.class);
        typeMap.addItem(FortiethRecord.class, FortiethRecordHandler.class);
        typeMap.addItem(FortyFirstRecord.class, FortyFirstRecordHandler.class);
        typeMap.addItem(FortySecondRecord.class, FortySecondRecordHandler.class);
        typeMap.addItem(FortyThirdRecord.class, FortyThirdRecordHandler.class);
        typeMap.addItem(FortyFourthRecord.class, FortyFourthRecordHandler.class);
        typeMap.addItem(FortyFifthRecord.class, FortyFifthRecordHandler.class);
        typeMap.addItem(FortySixthRecord.class, FortySixthRecordHandler.class);
        typeMap.addItem(FortySeventhRecord.class, FortySeventhRecordHandler.class);
        typeMap.addItem(FortyEighthRecord.class, FortyEighthRecordHandler.class);
        typeMap.addItem(FortyNinthRecord.class, FortyNinthRecordHandler.class);
        typeMap.addItem(FiftiethRecord.class, FiftiethRecordHandler.class);
        typeMap.addItem(FiftyFirstRecord.class, FiftyFirstRecordHandler.class);
        typeMap.addItem(FiftySecondRecord.class, FiftySecondRecordHandler.class);
        typeMap.addItem(FiftyThirdRecord.class, FiftyThirdRecordHandler.class);
        typeMap.addItem(FiftyFourthRecord.class, FiftyFourthRecordHandler.class);
        typeMap.addItem(FiftyFifthRecord.class, FiftyFifthRecordHandler.class);
        typeMap.addItem(FiftySixthRecord.class, FiftySixthRecordHandler.class);
        typeMap.addItem(FiftySeventhRecord.class, FiftySeventhRecordHandler.class);
        typeMap.addItem(FiftyEighthRecord.class, FiftyEighthRecordHandler.class);
        typeMap.addItem(FiftyNinthRecord.class, FiftyNinthRecordHandler.class);
        typeMap.addItem(SixtiethRecord.class, SixtiethRecordHandler.class);
        typeMap.addItem(SixtyFirstRecord.class, SixtyFirstRecordHandler.class);
        typeMap.addItem(SixtySecondRecord.class, SixtySecondRecordHandler.class);
        typeMap.addItem(SixtyThirdRecord.class, SixtyThirdRecordHandler.class);
        typeMap.addItem(SixtyFourthRecord.class, SixtyFourthRecordHandler.class);
        typeMap.addItem(SixtyFifthRecord.class, SixtyFifthRecordHandler.class);
        typeMap.addItem(SixtySixthRecord.class, SixtySixthRecordHandler.class);
        typeMap.addItem(SixtySeventhRecord.class, SixtySeventhRecordHandler.class);
        typeMap.addItem(SixtyEighthRecord.class, SixtyEighthRecordHandler.class);
        typeMap.addItem(SixtyNinthRecord.class, SixtyNinthRecordHandler.class);
        // Last registration: seventy pairs in all, counting the RectSource pair at the top. Every
        // handler class listed must have a no-argument constructor that createHandler can reach by
        // reflection, or building a handler for that record ends in an exception.
        typeMap.addItem(SeventiethRecord.class, SeventiethRecordHandler.class);
    }

    // Unregistered record types get the default handler.
    @SuppressWarnings("rawtypes")
    public static RecordHandler createHandler(Record record) {
        // The lookup key is the record's runtime class, not its declared type. A subclass of a
        // registered record therefore does not take its parent's handler; it counts as
        // unregistered unless it has an entry of its own. A null record fails here with a
        // NullPointerException from getClass, before any lookup is made or any default is chosen.
        // Raw Class types are used for the key and value, which is why the method suppresses
        // rawtypes warnings.
        Class recordType = record.getClass();
        // Only an exact key match leads to reflection. For example, a TenthRecord instance yields
        // TenthRecord.class, which is in the table, so control goes on to build a
        // TenthRecordHandler. A Record subtype that appears nowhere in the static block skips this
        // branch and reaches the default at the end.
        if (typeMap.containsKey(recordType)) {
            // The stored value is a Class object for the handler, not a handler instance. Each
            // call therefore builds its own handler, and the map never hands the same handler
            // object to two records or two threads. Entries added to the public table after
            // initialization are read here in the same way.
            Class handlerType = typeMap.get_Item(recordType);

            // Both checked exceptions from reflective construction are caught below and rethrown
            // unchecked, so callers of createHandler need no throws clause for them.
            try {
                // The local only holds the cast result; returning the cast expression directly
                // would behave the same.
                @SuppressWarnings("UnnecessaryLocalVariable")
                RecordHandler typedReturnValue = (RecordHandler) handlerType.newInstance();
                return typedReturnValue;
            } catch (InstantiationException e) {
                // InstantiationException arises when the registered class cannot be instantiated,
                // for example when it is abstract, is an interface, or has no nullary constructor.
                // The original message and the exception itself are both passed to
                // TargetInvocationException2, so the reflective failure stays visible to whoever
                // handles it.
                throw new TargetInvocationException2(e.getMessage(), e);
            } catch (IllegalAccessException e) {
                // IllegalAccessException arises when the handler class or its nullary constructor
                // is not accessible from this class, for example when the constructor is private.
                // It is wrapped the same way as the branch above, so callers see one exception
                // type for both reflective failures.
                throw new TargetInvocationException2(e.getMessage(), e);
            }
        }

        // Reached only when the record's class has no entry. A new DefaultRecordHandler is built
        // on each call, as in the registered branch, so the caller gets its own handler whichever
        // path was taken. An unknown type raises no exception here.
        return new DefaultRecordHandler();
    }
}
