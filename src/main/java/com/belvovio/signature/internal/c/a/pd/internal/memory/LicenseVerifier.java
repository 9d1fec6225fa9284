/*
 * Holds a few static flags plus one per-thread integer and exposes them through getter and setter
 * pairs. The static initializer calls clear once when the class loads, which seeds the shared
 * flags with 48 and true and sets the loading thread's integer to 0. From then on,
 * ensureIfAllMethodsInvoked reports 256 only after other code moves the first flag to 128 and the
 * second to false, and reports 4096 in every other state. The shared fields are plain statics with
 * no locking, while the per-thread flag is separate in each thread.
 */
package com.belvovio.signature.internal.c.a.pd.internal.memory;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.DocIdAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.FieldAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.MemberAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.MethodAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.PropertyAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.DescriptionAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ThreadStaticAttribute;

@DescriptionAttribute(exclude = false, feature = "Apply to member * when method or constructor: virtualization")
@MethodAttribute()
@DocIdAttribute(id = "T:Aspose.Html.LicenseManagement.VerificationSupervisor")
public class LicenseVerifier {

    @ThreadStaticAttribute
    @FieldAttribute
    @MemberAttribute()
    @DocIdAttribute(id = "F:Aspose.Html.LicenseManagement.VerificationSupervisor.gSignatureInvalidFlag")
    private static final ThreadLocal<Integer> signatureInvalidFlag = new ThreadLocal<Integer>() {
        // A helper of this subclass, not a ThreadLocal override; initialValue calls it on a
        // thread's first get.
        protected Integer defaultValue() {
            return 0;
        }

        @Override
        protected Integer initialValue() {
            return defaultValue();
        }
    };

    @FieldAttribute
    @MemberAttribute()
    @DocIdAttribute(id = "F:Aspose.Html.LicenseManagement.VerificationSupervisor.gMethodCalledFlag1")
    private static int methodCalledFlag1;

    @FieldAttribute
    @MemberAttribute()
    @DocIdAttribute(id = "F:Aspose.Html.LicenseManagement.VerificationSupervisor.gMethodCalledFlag2")
    private static boolean methodCalledFlag2;

    @FieldAttribute
    @MemberAttribute()
    @DocIdAttribute(id = "F:Aspose.Html.LicenseManagement.VerificationSupervisor.gDummyField1")
    private static boolean dummyField1;

    static {
        // Runs once per class load, so only the loading thread's signature flag is set here, and
        // other threads rely on the initial value.
        LicenseVerifier.clear();
    }

    @MethodAttribute()
    @MemberAttribute()
    @DocIdAttribute(id = "M:Aspose.Html.LicenseManagement.VerificationSupervisor.Clear()")
    static void clear() {
        // Resets the shared flags for every thread but the signature flag only for the calling
        // thread.
        methodCalledFlag1 = 48;
        methodCalledFlag2 = true;
        signatureInvalidFlag.set(0);
    }

    @MethodAttribute()
    @MemberAttribute()
    @DocIdAttribute(id = "M:Aspose.Html.LicenseManagement.VerificationSupervisor.EnsureIfAllMethodsInvoked()")
    public static int ensureIfAllMethodsInvoked() {
        // Both conditions must hold, so 128 with true, or 48 with false, still gives 4096.
        return methodCalledFlag1 == 128 && !methodCalledFlag2 ? 256 : 4096;
    }

    @PropertyAttribute()
    @MethodAttribute()
    @MemberAttribute()
    @DocIdAttribute(id = "P:Aspose.Html.LicenseManagement.VerificationSupervisor.SignatureInvalidFlag")
    public static int getSignatureInvalidFlag() {
        return (int) signatureInvalidFlag.get();
    }

    @PropertyAttribute()
    @MethodAttribute()
    @MemberAttribute()
    @DocIdAttribute(id = "P:Aspose.Html.LicenseManagement.VerificationSupervisor.SignatureInvalidFlag")
    public static void setSignatureInvalidFlag(int value) {
        // Changes only the calling thread's value, and other threads keep their own.
        signatureInvalidFlag.set(value);
    }

    @PropertyAttribute()
    @MethodAttribute()
    @MemberAttribute()
    @DocIdAttribute(id = "P:Aspose.Html.LicenseManagement.VerificationSupervisor.MethodCalledFlag1")
    static int getMethodCalledFlag1() {
        return LicenseVerifier.methodCalledFlag1;
    }

    @PropertyAttribute()
    @MethodAttribute()
    @MemberAttribute()
    @DocIdAttribute(id = "P:Aspose.Html.LicenseManagement.VerificationSupervisor.MethodCalledFlag1")
    static void setMethodCalledFlag1(int value) {
        // Writes are not synchronised, so a value set on one thread may not be seen at once on
        // another.
        LicenseVerifier.methodCalledFlag1 = value;
    }

    @PropertyAttribute()
    @MethodAttribute()
    @MemberAttribute()
    @DocIdAttribute(id = "P:Aspose.Html.LicenseManagement.VerificationSupervisor.MethodCalledFlag2")
    static boolean getMethodCalledFlag2() {
        return LicenseVerifier.methodCalledFlag2;
    }

    @PropertyAttribute()
    @MethodAttribute()
    @MemberAttribute()
    @DocIdAttribute(id = "P:Aspose.Html.LicenseManagement.VerificationSupervisor.MethodCalledFlag2")
    static void setMethodCalledFlag2(boolean value) {
        LicenseVerifier.methodCalledFlag2 = value;
    }

    @PropertyAttribute()
    @MethodAttribute()
    @MemberAttribute()
    @DocIdAttribute(id = "P:Aspose.Html.LicenseManagement.VerificationSupervisor.DummyProperty1")
    static boolean getDummyProperty1() {
        // Nothing here sets this flag except setDummyProperty1, and it starts false.
        return LicenseVerifier.dummyField1;
    }

    @PropertyAttribute()
    @MethodAttribute()
    @MemberAttribute()
    @DocIdAttribute(id = "P:Aspose.Html.LicenseManagement.VerificationSupervisor.DummyProperty1")
    static void setDummyProperty1(boolean value) {
        LicenseVerifier.dummyField1 = value;
    }
}
