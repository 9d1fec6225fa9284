/*
 * Resolves host names and addresses into HostEntry results, either synchronously through
 * InetAddress or through begin/end asynchronous pairs. The static legacyMode flag picks the async
 * path. When it is set, requests go through the shared ResolverEngine with a LookupContext whose
 * completion event feeds handleCompletion and a Gs1Code128Symbology result, which endResolve later
 * unwraps. When it is clear, each begin method wraps a synchronous lookup in a small AsyncBase
 * resolver subclass run through AsyncCompletion. Each end method must get the operation from its
 * matching begin method, and legacyMode must stay the same in between, because the end side casts
 * to the type that path produced.
 */
package com.belvovio.signature.internal.c.a.b.internal.dns;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.compat.dotnet.system.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncConsumer;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.compat.dotnet.system.internal.asyncresults.SocketAsyncResult;
import com.belvovio.signature.internal.collections4.ItemList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.c.a.b.internal.socket.SocketState;
import com.belvovio.signature.internal.compat.dotnet.system.internal.socketerrors.SocketErrorException;
import com.belvovio.signature.internal.compat.dotnet.system.internal.ssl.LookupContext;
import com.belvovio.signature.internal.compat.dotnet.system.internal.ssl.ResolverEngine;
import com.belvovio.signature.internal.compat.dotnet.system.internal.ssl.SocketError;
import com.belvovio.signature.internal.compat.dotnet.system.internal.tasks.AsyncCompletion;
import com.belvovio.signature.internal.compat.dotnet.system.internal.tasks.DeferredOperation;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class Dns {
    /**
     * Chooses the path for every begin and end method: true routes through engine and
     * Gs1Code128Symbology, false through the AsyncBase resolver classes at the bottom.
     */
    static boolean legacyMode;
    /**
     * Read only by beginGetHostEntry and beginGetHostEntryCore, so it must be set before those run
     * with legacyMode on.
     */
    static ResolverEngine engine;
    /**
     * Upper bound checked in getHostEntryFromName; a name of exactly this length is accepted only
     * when it ends with a dot.
     */
    private static final int maxHostNameLength = 255;
    private static final String UNSPECIFIED_IPV4 = "0.0.0.0";
    private static final String UNSPECIFIED_IPV6 = "::0";

    static {
        // Runs once at class load, so SocketState is initialized before buildHostEntry asks it
        // which address families are supported.
        SocketState.initialize();
    }

    static boolean isLegacyMode() {
        return legacyMode;
    }

    /**
     * Completion listener for the legacy path. The Gs1Code128Symbology stored as the context's
     * user token gets the host entry only when an entry exists and the socket error is 0.
     * Otherwise it fails with a SystemException3 whose message is "Error: " followed by the
     * SocketError constant name for that code.
     */
    static void handleCompletion(final Object sender, final LookupContext context) {
        final Gs1Code128Symbology Gs1Code128Symbology = (Gs1Code128Symbology) context.getUserToken();
        final HostEntry entry = context.getHostEntry();
        if (entry != null && context.getSocketError() == 0) {
            Gs1Code128Symbology.complete(false, entry);
        }
        else {
            Gs1Code128Symbology.fail(false, new SystemException3(StringHelper.concat4(new String[] { "Error: ", EnumBase.getName(SocketError.class, context.getSocketError()) })));
        }
    }

    /**
     * Starts a legacy lookup through engine.getHostAddressesAsync. The listener and user token are
     * attached before that call so that an asynchronous completion can reach handleCompletion. If
     * the engine returns false, the result is completed right here with the context's current host
     * entry, passing true where the event path passes false.
     */
    static AsyncOperation beginGetHostEntry(final String hostName, final AsyncAction asyncAction, final Object o) {
        final LookupContext LookupContext = new LookupContext();
        LookupContext.completed.addListener(new AsyncConsumer<LookupContext>() {
            @Override
            public void accept(final Object o, final LookupContext LookupContext) {
                handleCompletion(o, LookupContext);
            }
        });
        LookupContext.setHostName(hostName);
        final Gs1Code128Symbology Gs1Code128Symbology = new Gs1Code128Symbology(asyncAction, o);
        LookupContext.setUserToken(Gs1Code128Symbology);
        if (!Dns.engine.getHostAddressesAsync(LookupContext)) {
            Gs1Code128Symbology.complete(true, LookupContext.getHostEntry());
        }
        return Gs1Code128Symbology;
    }

    /**
     * Same flow as beginGetHostEntry but calls engine.getHostEntryAsync; every legacy begin method
     * except beginGetHostAddresses routes here.
     */
    static AsyncOperation beginGetHostEntryCore(final String hostName, final AsyncAction asyncAction, final Object o) {
        final LookupContext LookupContext = new LookupContext();
        LookupContext.completed.addListener(new AsyncConsumer<LookupContext>() {
            @Override
            public void accept(final Object o, final LookupContext LookupContext) {
                handleCompletion(o, LookupContext);
            }
        });
        LookupContext.setHostName(hostName);
        final Gs1Code128Symbology Gs1Code128Symbology = new Gs1Code128Symbology(asyncAction, o);
        LookupContext.setUserToken(Gs1Code128Symbology);
        if (!Dns.engine.getHostEntryAsync(LookupContext)) {
            Gs1Code128Symbology.complete(true, LookupContext.getHostEntry());
        }
        return Gs1Code128Symbology;
    }

    /**
     * Finishes a legacy operation: it blocks on the wait handle until completion and rethrows any
     * stored exception. It then treats a missing entry, or a null or empty address list, as
     * unresolvable, naming the entry's host name (or null) in the message.
     */
    static HostEntry endResolve(final Gs1Code128Symbology Gs1Code128Symbology) {
        if (Gs1Code128Symbology == null) {
            throw new ArgumentException2("Invalid asyncResult");
        }
        if (!Gs1Code128Symbology.isCompleted()) {
            Gs1Code128Symbology.getAsyncWaitHandle().waitOne();
        }
        if (Gs1Code128Symbology.getException() != null) {
            throw Gs1Code128Symbology.getException();
        }
        final HostEntry entry = Gs1Code128Symbology.getHostEntry();
        if (entry == null || entry.getAddressList() == null || DotNetArray.wrap((Object) entry.getAddressList()).getLength() == 0) {
            throwUnresolvable(entry != null ? entry.getHostName() : null);
        }
        return entry;
    }

    @Deprecated
    public static AsyncOperation beginGetHostByName(final String s, final AsyncAction asyncAction, final Object o) {
        if (s == null) {
            throw new ArgumentNullException2("hostName");
        }
        if (Dns.legacyMode) {
            return beginGetHostEntryCore(s, asyncAction, o);
        }
        // Off the legacy path, the deferred lookup is getHostEntryFromName; finish it with
        // endGetHostEntry, which casts the delegate to FallbackEntryResolver.
        return new FallbackEntryResolver() {
            @Override
            public HostEntry resolveEntryFallback(final String s) {
                return getHostEntryFromName(s);
            }
        }.beginResolveEntryFallback(s, asyncAction, o);
    }

    /**
     * Asynchronously resolves a host name or IP address to a host entry.
     *
     * @param s the host name or address to resolve
     * @param asyncAction the callback invoked when the operation completes
     * @param o a user-defined state object passed to the callback
     * @return the pending asynchronous operation
     */
    @Deprecated
    public static AsyncOperation beginGetHostEntryLegacy(final String s, final AsyncAction asyncAction, final Object o) {
        if (s == null) {
            throw new ArgumentNullException2("hostName");
        }
        if (Dns.legacyMode) {
            return beginGetHostEntryCore(s, asyncAction, o);
        }
        // The deferred lookup is tryGetHostEntry, which tries the text as an address first and
        // then as a name; finish it with endGetHostEntryLegacy.
        return new LegacyEntryResolver() {
            @Override
            public HostEntry resolveEntryLegacy(final String s) {
                return tryGetHostEntry(s);
            }
        }.beginResolveEntryLegacy(s, asyncAction, o);
    }

    public static AsyncOperation beginGetHostAddresses(final String s, final AsyncAction asyncAction, final Object o) {
        if (s == null) {
            throw new ArgumentNullException2("hostName");
        }
        // Rejects the unspecified addresses before a path is chosen, so both paths share this
        // check.
        validateHostName(s);
        if (Dns.legacyMode) {
            // Uses the getHostAddressesAsync variant; endGetHostAddresses then takes the address
            // list out of the finished entry.
            return beginGetHostEntry(s, asyncAction, o);
        }
        // Finish with endGetHostAddresses, whose cast expects this AddressesResolver delegate.
        return new AddressesResolver() {
            @Override
            public AsyncPredicate[] resolveAddresses(final String s) {
                return getHostAddresses(s);
            }
        }.beginResolveAddresses(s, asyncAction, o);
    }

    public static AsyncOperation beginGetHostEntryForName(final String s, final AsyncAction asyncAction, final Object o) {
        if (s == null) {
            throw new ArgumentNullException2("hostName");
        }
        validateHostName(s);
        if (Dns.legacyMode) {
            return beginGetHostEntryCore(s, asyncAction, o);
        }
        // This and beginReverseLookup are both finished by endGetHostEntryAny, which tells them
        // apart by checking for a ReverseResolver delegate.
        return new EntryResolver() {
            @Override
            public HostEntry resolveEntry(final String s) {
                return Dns.getHostEntry(s);
            }
        }.beginResolveEntry(s, asyncAction, o);
    }

    public static AsyncOperation beginReverseLookup(final AsyncPredicate asyncPredicate, final AsyncAction asyncAction, final Object o) {
        if (asyncPredicate == null) {
            throw new ArgumentNullException2("address");
        }
        if (Dns.legacyMode) {
            // Legacy mode passes the address's text form to the same entry lookup that is used for
            // names.
            return beginGetHostEntryCore(asyncPredicate.toString(), asyncAction, o);
        }
        return new ReverseResolver() {
            @Override
            public HostEntry resolveReverse(final AsyncPredicate asyncPredicate) {
                return resolveAddressEntry(asyncPredicate);
            }
        }.beginResolveReverse(asyncPredicate, asyncAction, o);
    }

    @Deprecated
    public static HostEntry endGetHostEntry(final AsyncOperation asyncOperation) {
        if (asyncOperation == null) {
            throw new ArgumentNullException2("asyncResult");
        }
        // The branch taken here must match the one taken by the begin call, since each branch
        // casts the operation to what its own path produced.
        if (Dns.legacyMode) {
            return endResolve(TypeHelper.castTo(asyncOperation, Gs1Code128Symbology.class));
        }
        // This cast fits only operations from beginGetHostByName, the only place a
        // FallbackEntryResolver delegate is created.
        return ((FallbackEntryResolver) ((SocketAsyncResult) asyncOperation).getAsyncDelegate()).endResolveEntryFallback(asyncOperation);
    }

    @Deprecated
    public static HostEntry endGetHostEntryLegacy(final AsyncOperation asyncOperation) {
        if (asyncOperation == null) {
            throw new ArgumentNullException2("asyncResult");
        }
        if (Dns.legacyMode) {
            return endResolve(TypeHelper.castTo(asyncOperation, Gs1Code128Symbology.class));
        }
        // Expects an operation from beginGetHostEntryLegacy, whose delegate is a
        // LegacyEntryResolver.
        return ((LegacyEntryResolver) ((SocketAsyncResult) asyncOperation).getAsyncDelegate()).endResolveEntryLegacy(asyncOperation);
    }

    public static AsyncPredicate[] endGetHostAddresses(final AsyncOperation asyncOperation) {
        if (asyncOperation == null) {
            throw new ArgumentNullException2("asyncResult");
        }
        if (Dns.legacyMode) {
            final HostEntry endResolve = endResolve(TypeHelper.castTo(asyncOperation, Gs1Code128Symbology.class));
            if (endResolve == null) {
                return null;
            }
            return endResolve.getAddressList();
        }
        else {
            return ((AddressesResolver) ((SocketAsyncResult) asyncOperation).getAsyncDelegate()).endResolveAddresses(asyncOperation);
        }
    }

    public static HostEntry endGetHostEntryAny(final AsyncOperation asyncOperation) {
        if (asyncOperation == null) {
            throw new ArgumentNullException2("asyncResult");
        }
        if (Dns.legacyMode) {
            return endResolve(TypeHelper.castTo(asyncOperation, Gs1Code128Symbology.class));
        }
        final SocketAsyncResult socketAsyncResult = (SocketAsyncResult) asyncOperation;
        // beginReverseLookup yields a ReverseResolver delegate; any other delegate is taken to
        // come from beginGetHostEntryForName and cast to EntryResolver.
        if (TypeHelper.isInstance(socketAsyncResult.getAsyncDelegate(), ReverseResolver.class)) {
            return ((ReverseResolver) socketAsyncResult.getAsyncDelegate()).endResolveReverse(asyncOperation);
        }
        return ((EntryResolver) socketAsyncResult.getAsyncDelegate()).endResolveEntry(asyncOperation);
    }

    /**
     * Never returns normally: it throws a SocketErrorException with code 11001 and a message
     * quoting s, which callers may pass as null.
     */
    static void throwUnresolvable(final String s) {
        throw new SocketErrorException(11001, StringHelper.format("Could not resolve host '{0}'", new Object[] { s }));
    }

    private static HostEntry buildHostEntry(final String s, final String s2, final String[] array, final String[] array2) {
        final HostEntry HostEntry = new HostEntry();
        final ItemList itemList = new ItemList();
        HostEntry.setHostName(s2);
        HostEntry.setAliases(array);
        for (int i = 0; i < DotNetArray.wrap((Object)array2).getLength(); ++i) {
            try {
                final AsyncPredicate address = AsyncPredicate.parse(array2[i]);
                // 23 is the IPv6 address family, 2 the IPv4 one
                if ((SocketState.isIPv6Supported() && address.getAddressFamily() == 23) || (SocketState.isIPv4Supported() && address.getAddressFamily() == 2)) {
                    itemList.addItem(address);
                }
            }
            catch (ArgumentNullException2 ArgumentNullException2) {}
        }
        if (itemList.size() == 0) {
            throwUnresolvable(s);
        }
        // Copies the kept addresses into a typed AsyncPredicate[] for the address list.
        HostEntry.setAddressList(TypeHelper.castTo(DotNetArray.wrap(itemList.toTypedArray(TypeHelper.typeOf(AsyncPredicate.class))), AsyncPredicate[].class));
        return HostEntry;
    }

    @Deprecated
    public static HostEntry getHostEntryFromAddress(final AsyncPredicate asyncPredicate) {
        if (asyncPredicate == null) {
            throw new ArgumentNullException2("address");
        }
        // Passes false, so resolveHostEntry does not parse the text again before the lookup.
        return resolveHostEntry(asyncPredicate.toString(), false);
    }

    @Deprecated
    public static HostEntry getHostEntryByName(final String s) {
        if (s == null) {
            throw new ArgumentNullException2("address");
        }
        // Passes true, so resolveHostEntry runs AsyncPredicate.parse on s before the lookup and
        // lets any exception from that parse reach the caller.
        return resolveHostEntry(s, true);
    }

    /**
     * Looks s up through InetAddress.getAllByName and hands buildHostEntry the host name of the
     * first result and the text of each address. When b is true, s is first parsed as an
     * AsyncPredicate and the parsed value is discarded.
     */
    static HostEntry resolveHostEntry(String s, final boolean b) {
        boolean b2 = b;
        if (StringHelper.isEqual(s, "0.0.0.0")) {
            s = "127.0.0.1";
            b2 = false;
        }
        if (b2) {
            AsyncPredicate.parse(s);
        }
        String hostName = null;
        // Aliases stay null; buildHostEntry stores the array exactly as passed.
        final String[] aliases = null;
        String[] addresses = null;
        try {
            final InetAddress[] allByName = InetAddress.getAllByName(s);
            if (allByName != null && allByName.length > 0) {
                hostName = allByName[0].getHostName();
            }
            if (allByName != null && allByName.length > 0) {
                addresses = new String[allByName.length];
                for (int i = 0; i < DotNetArray.wrap((Object)addresses).getLength(); ++i) {
                    addresses[i] = allByName[i].getHostAddress();
                }
            }
        }
        catch (UnknownHostException ex) {
            // An unknown host becomes a SocketErrorException with code 11001 that carries the
            // library's message.
            throw new SocketErrorException(11001, ex.getMessage());
        }
        return buildHostEntry(s, hostName, aliases, addresses);
    }

    /**
     * Resolves a host name or IP address to a host entry.
     *
     * @param s the host name or address to resolve
     * @return the host entry for the given host name or address
     */
    public static HostEntry getHostEntry(final String s) {
        if (s == null) {
            throw new ArgumentNullException2("hostNameOrAddress");
        }
        validateHostName(s);
        final AsyncPredicate[] array = { null };
        // tryParse fills array[0]. The length test keeps an empty string out of it, so "" falls
        // through to getHostEntryFromName, which then looks up "localhost".
        final boolean parsed = s.length() > 0 && AsyncPredicate.tryParse(s, array);
        final AsyncPredicate asyncPredicate = array[0];
        if (parsed) {
            return resolveAddressEntry(asyncPredicate);
        }
        return getHostEntryFromName(s);
    }

    public static HostEntry resolveAddressEntry(final AsyncPredicate asyncPredicate) {
        if (asyncPredicate == null) {
            throw new ArgumentNullException2("address");
        }
        return resolveHostEntry(asyncPredicate.toString(), false);
    }

    public static AsyncPredicate[] getHostAddresses(final String hostNameOrAddress) {
        if (hostNameOrAddress == null) {
            throw new ArgumentNullException2("hostNameOrAddress");
        }
        validateHostName(hostNameOrAddress);
        final AsyncPredicate[] array = { null };
        final boolean parsed = hostNameOrAddress.length() > 0 && AsyncPredicate.tryParse(hostNameOrAddress, array);
        final AsyncPredicate asyncPredicate = array[0];
        // A literal address comes back as a one-element array with no lookup at all; other text
        // runs the full getHostEntry path and returns its address list.
        if (parsed) {
            return new AsyncPredicate[] { asyncPredicate };
        }
        return getHostEntry(hostNameOrAddress).getAddressList();
    }

    @Deprecated
    public static HostEntry getHostEntryFromName(String s) {
        if (s == null) {
            throw new ArgumentNullException2("hostName");
        }
        // Example: a 256-character name throws, and a 255-character name ending in 'm' throws,
        // while one ending in '.' passes, as does any name of 254 characters or fewer.
        if (s.length() > maxHostNameLength || (s.length() == maxHostNameLength && s.charAt(maxHostNameLength - 1) != '.')) {
            throw new ArgumentOutOfRangeException2("hostName", String.format("The size of hostName is too long. It cannot be longer than %d characters.", maxHostNameLength));
        }
        // An empty name resolves the local machine through "localhost".
        if (s.length() == 0) {
            s = "localhost";
        }
        try {
            final InetAddress[] allByName = InetAddress.getAllByName(s);
            final HostEntry HostEntry = new HostEntry();
            // Unlike buildHostEntry, this path does no address-family filtering and no empty
            // check; with no results the entry is left without a host name or address list.
            if (allByName != null && allByName.length > 0) {
                HostEntry.setHostName(allByName[0].getHostName());
                final AsyncPredicate[] addresses = new AsyncPredicate[allByName.length];
                for (int i = 0; i < allByName.length; ++i) {
                    addresses[i] = AsyncPredicate.parse(allByName[i].getHostAddress());
                }
                HostEntry.setAddressList(addresses);
            }
            return HostEntry;
        }
        catch (UnknownHostException ex) {
            throw new SocketErrorException(11001, ex.getMessage());
        }
    }

    public static String getLocalHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException ex) {
            // Returns null instead of throwing when the local host name cannot be resolved.
            return null;
        }
    }

    @Deprecated
    public static HostEntry tryGetHostEntry(final String obj) {
        if (obj == null) {
            throw new ArgumentNullException2("hostName");
        }
        // Tries the input as an address first through getHostEntryByName. Any RuntimeException
        // there, such as one from its parse step, or a null result, falls back to a name lookup,
        // whose own exceptions reach the caller.
        HostEntry HostEntry = null;
        try {
            HostEntry = getHostEntryByName(obj);
        }
        catch (RuntimeException ex) {}
        if (HostEntry == null) {
            HostEntry = getHostEntryFromName(obj);
        }
        return HostEntry;
    }

    private static void validateHostName(final String s) {
        // Matching is by exact string equality, so only these two spellings throw; any other input
        // returns at once.
        if (!"0.0.0.0".equals(s) && !"::0".equals(s)) {
            return;
        }
        throw new ArgumentException2(StringHelper.concat4(new String[] { "Addresses 0.0.0.0 (IPv4) ", "and ::0 (IPv6) are unspecified addresses. You ", "cannot use them as target address." }), "hostNameOrAddress");
    }

    /**
     * This class and the four below share one pattern. The begin method wraps the abstract lookup
     * in a DeferredOperation whose execute stores the result with setResult. The end method calls
     * AsyncCompletion.endInvoke and then reads that stored result back.
     */
    private abstract static class AddressesResolver extends AsyncBase
    {
        public abstract AsyncPredicate[] resolveAddresses(final String hostName);

        public final AsyncOperation beginResolveAddresses(final String s, final AsyncAction asyncAction, final Object o) {
            return AsyncCompletion.beginInvoke(new DeferredOperation(this, asyncAction, o) {
                @Override
                public void execute() {
                    AddressesResolver.this.setResult(AddressesResolver.this.resolveAddresses(s));
                }
            });
        }

        public final AsyncPredicate[] endResolveAddresses(final AsyncOperation asyncOperation) {
            // endInvoke runs before getResult, so the value read is the one execute stored; the
            // cast fits because resolveAddresses returns AsyncPredicate[].
            AsyncCompletion.endInvoke(this, asyncOperation);
            return (AsyncPredicate[])this.getResult();
        }
    }

    private abstract static class ReverseResolver extends AsyncBase
    {
        public abstract HostEntry resolveReverse(final AsyncPredicate address);

        public final AsyncOperation beginResolveReverse(final AsyncPredicate asyncPredicate, final AsyncAction asyncAction, final Object o) {
            return AsyncCompletion.beginInvoke(new DeferredOperation(this, asyncAction, o) {
                @Override
                public void execute() {
                    // The captured AsyncPredicate itself, not its text, is handed to
                    // resolveReverse.
                    ReverseResolver.this.setResult(ReverseResolver.this.resolveReverse(asyncPredicate));
                }
            });
        }

        /**
         * Reached through endGetHostEntryAny for operations started by beginReverseLookup.
         */
        public final HostEntry endResolveReverse(final AsyncOperation asyncOperation) {
            AsyncCompletion.endInvoke(this, asyncOperation);
            return (HostEntry)this.getResult();
        }
    }

    private abstract static class EntryResolver extends AsyncBase
    {
        public abstract HostEntry resolveEntry(final String hostName);

        public final AsyncOperation beginResolveEntry(final String s, final AsyncAction asyncAction, final Object o) {
            return AsyncCompletion.beginInvoke(new DeferredOperation(this, asyncAction, o) {
                @Override
                public void execute() {
                    EntryResolver.this.setResult(EntryResolver.this.resolveEntry(s));
                }
            });
        }

        /**
         * Reached through endGetHostEntryAny for operations started by beginGetHostEntryForName.
         */
        public final HostEntry endResolveEntry(final AsyncOperation asyncOperation) {
            AsyncCompletion.endInvoke(this, asyncOperation);
            return (HostEntry)this.getResult();
        }
    }

    private abstract static class LegacyEntryResolver extends AsyncBase
    {
        public abstract HostEntry resolveEntryLegacy(final String hostName);

        public final AsyncOperation beginResolveEntryLegacy(final String s, final AsyncAction asyncAction, final Object o) {
            return AsyncCompletion.beginInvoke(new DeferredOperation(this, asyncAction, o) {
                @Override
                public void execute() {
                    LegacyEntryResolver.this.setResult(LegacyEntryResolver.this.resolveEntryLegacy(s));
                }
            });
        }

        /**
         * The stored value comes from tryGetHostEntry, as set up in beginGetHostEntryLegacy.
         */
        public final HostEntry endResolveEntryLegacy(final AsyncOperation asyncOperation) {
            AsyncCompletion.endInvoke(this, asyncOperation);
            return (HostEntry)this.getResult();
        }
    }

    private abstract static class FallbackEntryResolver extends AsyncBase
    {
        public abstract HostEntry resolveEntryFallback(final String hostName);

        public final AsyncOperation beginResolveEntryFallback(final String s, final AsyncAction asyncAction, final Object o) {
            return AsyncCompletion.beginInvoke(new DeferredOperation(this, asyncAction, o) {
                @Override
                public void execute() {
                    FallbackEntryResolver.this.setResult(FallbackEntryResolver.this.resolveEntryFallback(s));
                }
            });
        }

        /**
         * The stored value comes from getHostEntryFromName, which returns a new HostEntry or
         * throws, never null.
         */
        public final HostEntry endResolveEntryFallback(final AsyncOperation asyncOperation) {
            AsyncCompletion.endInvoke(this, asyncOperation);
            return (HostEntry)this.getResult();
        }
    }
}
