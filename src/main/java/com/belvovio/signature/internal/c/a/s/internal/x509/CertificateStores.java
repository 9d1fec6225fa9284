/*
 * Lazily builds two certificate stores and caches them in static fields. Each store is rooted at a
 * certs folder under the user's home directory, one below .java.user and one below .java.machine.
 * The path getters compute their path once, and the store getters create a CertificateStore on
 * their first call. createCombinedStore builds a new DeviceContext on every call and adds the
 * certificates of the user store and then those of the machine store.
 */
package com.belvovio.signature.internal.c.a.s.internal.x509;

import com.belvovio.signature.internal.io4.FileExtension;

public final class CertificateStores {
    private static String userCertsPath;
    private static String machineCertsPath;
    private static CertificateStore userStore;
    private static CertificateStore machineStore;

    static String getUserCertsPath() {
        if (userCertsPath == null) {
            userCertsPath = FileExtension.combine(FileExtension.getUserHome(), ".java.user");
            userCertsPath = FileExtension.combine(userCertsPath, "certs");
        }
        return userCertsPath;
    }

    static String getMachineCertsPath() {
        if (machineCertsPath == null) {
            machineCertsPath = FileExtension.combine(FileExtension.getUserHome(), ".java.machine");
            machineCertsPath = FileExtension.combine(machineCertsPath, "certs");
        }
        return machineCertsPath;
    }

    public static CertificateStore getUserStore() {
        if (userStore == null) {
            userStore = new CertificateStore(getUserCertsPath());
        }
        return userStore;
    }

    public static CertificateStore getMachineStore() {
        if (machineStore == null) {
            machineStore = new CertificateStore(getMachineCertsPath());
        }
        return machineStore;
    }

    public static DeviceContext createCombinedStore() {
        DeviceContext result = new DeviceContext();
        CertificateStore user = getUserStore();
        // User certificates are added before machine certificates.
        result.addCertificates(user.getStore().getCertificates());
        CertificateStore machine = getMachineStore();
        result.addCertificates(machine.getStore().getCertificates());
        return result;
    }
}
