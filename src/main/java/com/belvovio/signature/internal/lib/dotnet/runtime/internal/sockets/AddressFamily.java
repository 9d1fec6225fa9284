/*
 * Registers the names and integer values of socket address families with the shared enum registry,
 * so the registry can map between a name and its value. Some values are deliberately shared by two
 * names, and the numbering has gaps.
 */
package com.belvovio.signature.internal.lib.dotnet.runtime.internal.sockets;

import com.belvovio.signature.internal.lib.dotnet.runtime.ms.System.Enum;

public final class AddressFamily extends Enum {
    static {
        // The registration runs once, in the static initializer, when the class is first loaded;
        // the anonymous subclass adds its constants from its own instance initializer.
        register(new PlainEnumInfo(AddressFamily.class, Integer.class) {
            {
                // The int literal 0xffffffff is -1, so the cast gives -1L rather than 4294967295.
                addConstant("Unknown", (long) 0xffffffff);
                addConstant("Unspecified", (long) 0);
                addConstant("Unix", (long) 1);
                addConstant("InterNetwork", (long) 2);
                addConstant("ImpLink", (long) 3);
                addConstant("Pup", (long) 4);
                addConstant("Chaos", (long) 5);
                addConstant("Ipx", (long) 6);
                // NS is an alias: it has the same value, 6, as Ipx.
                addConstant("NS", 6L);
                addConstant("Iso", (long) 7);
                // Osi is an alias: it has the same value, 7, as Iso.
                addConstant("Osi", (long) 7);
                addConstant("Ecma", (long) 8);
                addConstant("DataKit", (long) 9);
                addConstant("Ccitt", (long) 10);
                addConstant("Sna", (long) 11);
                addConstant("DecNet", (long) 12);
                addConstant("DataLink", (long) 13);
                addConstant("Lat", (long) 14);
                addConstant("HyperChannel", (long) 15);
                addConstant("AppleTalk", (long) 16);
                addConstant("NetBios", (long) 17);
                addConstant("VoiceView", (long) 18);
                addConstant("FireFox", (long) 19);
                addConstant("Banyan", (long) 21);
                addConstant("Atm", (long) 22);
                addConstant("InterNetworkV6", (long) 23);
                addConstant("Cluster", (long) 24);
                addConstant("Ieee12844", (long) 25);
                addConstant("Irda", (long) 26);
                addConstant("NetworkDesigners", (long) 28);
                addConstant("Max", (long) 29);
            }
        });
    }

    /**
     * The private constructor means no instance is ever created; the values live only in the
     * registered enum info.
     */
    private AddressFamily() {
    }
}
