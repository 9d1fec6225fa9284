/*
 * Defines named socket I/O control codes as long constants and registers each one with EnumBase,
 * under its own field name and the Long value type. Each constant is computed once at class
 * initialization by TypeUtils.enumValueToLong from a numeric literal and a second int argument.
 * The registration block then reads those already computed fields. The class is never
 * instantiated: callers use the static long values directly, while the registration gives EnumBase
 * the name-to-value table for this type.
 */
package com.belvovio.signature.internal.ported.framework.core.system.sockets;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.ported.framework.core.runtime.EnumBase;

public final class IOControlCode extends EnumBase {
    /**
     * Every constant here follows one pairing: literals above Integer.MAX_VALUE carry the L suffix
     * and are passed with 10 as the second argument, while literals within int range, such as
     * 671088663 below, are passed with 9.
     */
    public static final long AbsorbRouterAlert = TypeUtils.enumValueToLong(2550136837L, 10);
    public static final long AddMulticastGroupOnInterface = TypeUtils.enumValueToLong(2550136842L, 10);
    public static final long AddressListChange = TypeUtils.enumValueToLong(671088663, 9);
    public static final long AddressListQuery = TypeUtils.enumValueToLong(1207959574, 9);
    public static final long AddressListSort = TypeUtils.enumValueToLong(3355443225L, 10);
    public static final long AssociateHandle = TypeUtils.enumValueToLong(2281701377L, 10);
    /**
     * 2147772029 is just above Integer.MAX_VALUE (2147483647), so it needs the L suffix and is
     * paired with 10, like the other long literals.
     */
    public static final long AsyncIO = TypeUtils.enumValueToLong(2147772029L, 10);
    public static final long BindToInterface = TypeUtils.enumValueToLong(2550136840L, 10);
    public static final long DataToRead = TypeUtils.enumValueToLong(1074030207, 9);
    public static final long DeleteMulticastGroupFromInterface = TypeUtils.enumValueToLong(2550136843L, 10);
    public static final long EnableCircularQueuing = TypeUtils.enumValueToLong(671088642, 9);
    public static final long Flush = TypeUtils.enumValueToLong(671088644, 9);
    public static final long GetBroadcastAddress = TypeUtils.enumValueToLong(1207959557, 9);
    public static final long GetExtensionFunctionPointer = TypeUtils.enumValueToLong(3355443206L, 10);
    public static final long GetGroupQos = TypeUtils.enumValueToLong(3355443208L, 10);
    public static final long GetQos = TypeUtils.enumValueToLong(3355443207L, 10);
    public static final long KeepAliveValues = TypeUtils.enumValueToLong(2550136836L, 10);
    public static final long LimitBroadcasts = TypeUtils.enumValueToLong(2550136839L, 10);
    public static final long MulticastInterface = TypeUtils.enumValueToLong(2550136841L, 10);
    public static final long MulticastScope = TypeUtils.enumValueToLong(2281701386L, 10);
    public static final long MultipointLoopback = TypeUtils.enumValueToLong(2281701385L, 10);
    public static final long NamespaceChange = TypeUtils.enumValueToLong(2281701401L, 10);
    public static final long NonBlockingIO = TypeUtils.enumValueToLong(2147772030L, 10);
    public static final long OobDataRead = TypeUtils.enumValueToLong(1074033415, 9);
    public static final long QueryTargetPnpHandle = TypeUtils.enumValueToLong(1207959576, 9);
    public static final long ReceiveAll = TypeUtils.enumValueToLong(2550136833L, 10);
    public static final long ReceiveAllIgmpMulticast = TypeUtils.enumValueToLong(2550136835L, 10);
    public static final long ReceiveAllMulticast = TypeUtils.enumValueToLong(2550136834L, 10);
    public static final long RoutingInterfaceChange = TypeUtils.enumValueToLong(2281701397L, 10);
    public static final long RoutingInterfaceQuery = TypeUtils.enumValueToLong(3355443220L, 10);
    public static final long SetGroupQos = TypeUtils.enumValueToLong(2281701388L, 10);
    public static final long SetQos = TypeUtils.enumValueToLong(2281701387L, 10);
    public static final long TranslateHandle = TypeUtils.enumValueToLong(3355443213L, 10);
    public static final long UnicastInterface = TypeUtils.enumValueToLong(2550136838L, 10);

    static {
        // Long.class matches the long fields. The descriptor is an anonymous subclass whose
        // instance initializer adds the constants as soon as it is created.
        EnumBase.register(new EnumBase.Descriptor(IOControlCode.class, Long.class) {
            {
                // Each addConstant pairs a field's own name with that field's value, in
                // declaration order. A constant declared above but not added here is absent from
                // the registered table.
                addConstant("AbsorbRouterAlert", IOControlCode.AbsorbRouterAlert);
                addConstant("AddMulticastGroupOnInterface", IOControlCode.AddMulticastGroupOnInterface);
                addConstant("AddressListChange", IOControlCode.AddressListChange);
                addConstant("AddressListQuery", IOControlCode.AddressListQuery);
                addConstant("AddressListSort", IOControlCode.AddressListSort);
                addConstant("AssociateHandle", IOControlCode.AssociateHandle);
                addConstant("AsyncIO", IOControlCode.AsyncIO);
                addConstant("BindToInterface", IOControlCode.BindToInterface);
                addConstant("DataToRead", IOControlCode.DataToRead);
                addConstant("DeleteMulticastGroupFromInterface", IOControlCode.DeleteMulticastGroupFromInterface);
                addConstant("EnableCircularQueuing", IOControlCode.EnableCircularQueuing);
                addConstant("Flush", IOControlCode.Flush);
                addConstant("GetBroadcastAddress", IOControlCode.GetBroadcastAddress);
                addConstant("GetExtensionFunctionPointer", IOControlCode.GetExtensionFunctionPointer);
                addConstant("GetGroupQos", IOControlCode.GetGroupQos);
                addConstant("GetQos", IOControlCode.GetQos);
                addConstant("KeepAliveValues", IOControlCode.KeepAliveValues);
                addConstant("LimitBroadcasts", IOControlCode.LimitBroadcasts);
                addConstant("MulticastInterface", IOControlCode.MulticastInterface);
                addConstant("MulticastScope", IOControlCode.MulticastScope);
                addConstant("MultipointLoopback", IOControlCode.MultipointLoopback);
                addConstant("NamespaceChange", IOControlCode.NamespaceChange);
                addConstant("NonBlockingIO", IOControlCode.NonBlockingIO);
                addConstant("OobDataRead", IOControlCode.OobDataRead);
                addConstant("QueryTargetPnpHandle", IOControlCode.QueryTargetPnpHandle);
                addConstant("ReceiveAll", IOControlCode.ReceiveAll);
                addConstant("ReceiveAllIgmpMulticast", IOControlCode.ReceiveAllIgmpMulticast);
                addConstant("ReceiveAllMulticast", IOControlCode.ReceiveAllMulticast);
                addConstant("RoutingInterfaceChange", IOControlCode.RoutingInterfaceChange);
                addConstant("RoutingInterfaceQuery", IOControlCode.RoutingInterfaceQuery);
                addConstant("SetGroupQos", IOControlCode.SetGroupQos);
                addConstant("SetQos", IOControlCode.SetQos);
                addConstant("TranslateHandle", IOControlCode.TranslateHandle);
                addConstant("UnicastInterface", IOControlCode.UnicastInterface);
            }
        });
    }

    /**
     * No instances exist, so the type serves only as a holder for the long values and their
     * registration.
     */
    private IOControlCode() {
    }
}
