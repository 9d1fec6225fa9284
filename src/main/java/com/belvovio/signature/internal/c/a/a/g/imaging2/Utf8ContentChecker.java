/*
 * Returns 0 when any product name in the license data, UTF-8 encoded and run through StreamCipher
 * with LicenseChecker2.resourceKey, matches one entry of LookupTables.tables. Otherwise it returns
 * 3, including when products is null.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.engine.imaging.drawing.graphics.render.StreamCipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

class Utf8ContentChecker implements ContentChecker {

    @Override
    public int check(LicenseProvider.LicenseData key) {
        try {
            byte[] calculated;
            int i;
            String[] products = key.products;
            if (products != null) {
                byte[] resKey = LicenseChecker2.resourceKey;
                for (String product : products) {
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    StreamCipher.encrypt(new ByteArrayInputStream(product.getBytes("UTF-8")), os, resKey);
                    for (i = 0; i < LookupTables.tables.length; i++) {
                        // The ciphered bytes are the same on each pass of the loop; only the table
                        // entry being compared changes.
                        calculated = os.toByteArray();
                        if (Arrays.equals(calculated, LookupTables.tables[i])) {
                            return 0;
                        }
                    }
                }
            }
            return 3;
        } catch (Throwable ex) {
            return 3;
        }
    }
}
