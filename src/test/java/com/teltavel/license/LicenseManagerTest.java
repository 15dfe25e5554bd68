/*
 * Checks that storing a license with a well-formed serial fails with a plain Exception thrown in
 * LicenseManager.verifySignature, and that the manager stays unlicensed and disabled afterwards.
 */
package com.teltavel.license;

import static org.junit.Assert.*;

import org.junit.Test;

public class LicenseManagerTest {

    /** Registration with any data and a well-formed serial is refused by the signature check itself. */
    @Test
    public void registrationIsRefusedBySignatureCheck() {
        try {
            LicenseManager.storeLicense("Any Name", "ABCDE-FGHIJ-KLMNO-PQRST-UVWXY-Z0123-45678-9ABCD");
            fail();
        } catch (Exception e) {
            // Checking the exact class rather than a subclass, and the top stack frame, ties the
            // failure to the signature check itself.
            assertEquals(Exception.class, e.getClass());
            assertEquals(LicenseManager.class.getName(), e.getStackTrace()[0].getClassName());
            assertEquals("verifySignature", e.getStackTrace()[0].getMethodName());
        }
        assertFalse(LicenseManager.isLicensed());
        assertFalse(LicenseManager.isEnabled());
    }
}
