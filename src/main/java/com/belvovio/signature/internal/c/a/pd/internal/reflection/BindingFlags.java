/*
 * Defines member-lookup options as int bit flags that callers combine with bitwise OR; for
 * example, Instance | Public2 gives 0x14. The static block registers each name and value with
 * EnumBase, using Integer as the underlying type, when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
public class BindingFlags extends EnumBase {
    /**
     * Zero sets no bit, so it means no options when tested with a bitwise AND.
     */
    public static final int Default = 0x0;
    public static final int IgnoreCase = 0x1;
    public static final int DeclaredOnly = 0x2;
    public static final int Instance = 0x4;
    public static final int Static = 0x8;
    /**
     * Registered under the name Public, not Public2, so names read back through EnumBase show
     * Public.
     */
    public static final int Public2 = 0x10;
    public static final int NonPublic = 0x20;
    public static final int FlattenHierarchy = 0x40;
    /**
     * Bit 0x80 is not used. From here each constant doubles the one before, up to
     * OptionalParamBinding at 0x40000.
     */
    public static final int InvokeMethod = 0x100;
    public static final int CreateInstance = 0x200;
    public static final int GetField = 0x400;
    public static final int SetField = 0x800;
    public static final int GetProperty = 0x1000;
    public static final int SetProperty = 0x2000;
    public static final int PutDispProperty = 0x4000;
    public static final int PutRefDispProperty = 0x8000;
    public static final int ExactBinding = 0x10000;
    public static final int SuppressChangeType = 0x20000;
    public static final int OptionalParamBinding = 0x40000;
    /**
     * Sits alone at bit 24, far above OptionalParamBinding, so it overlaps no other flag.
     */
    public static final int IgnoreReturn = 0x1000000;

    static {
        EnumBase.register(new EnumBase.EnumRegistration(BindingFlags.class, Integer.class) {
            {
                // Written as the literal 0, which equals Default.
                addValue("Default", 0);
                addValue("IgnoreCase", BindingFlags.IgnoreCase);
                addValue("DeclaredOnly", BindingFlags.DeclaredOnly);
                addValue("Instance", BindingFlags.Instance);
                addValue("Static", BindingFlags.Static);
                addValue("Public", BindingFlags.Public2);
                addValue("NonPublic", BindingFlags.NonPublic);
                addValue("FlattenHierarchy", BindingFlags.FlattenHierarchy);
                addValue("InvokeMethod", BindingFlags.InvokeMethod);
                addValue("CreateInstance", BindingFlags.CreateInstance);
                addValue("GetField", BindingFlags.GetField);
                addValue("SetField", BindingFlags.SetField);
                addValue("GetProperty", BindingFlags.GetProperty);
                addValue("SetProperty", BindingFlags.SetProperty);
                addValue("PutDispProperty", BindingFlags.PutDispProperty);
                addValue("PutRefDispProperty", BindingFlags.PutRefDispProperty);
                addValue("ExactBinding", BindingFlags.ExactBinding);
                addValue("SuppressChangeType", BindingFlags.SuppressChangeType);
                addValue("OptionalParamBinding", BindingFlags.OptionalParamBinding);
                addValue("IgnoreReturn", BindingFlags.IgnoreReturn);
            }
        });
    }
}
