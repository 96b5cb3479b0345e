/*
 * Tests licence checking: a refusal when no licence exists, and how LicenseFile judges single
 * semicolon-separated entries by profile count, trial flag and expiry.
 */
package com.brabeza.spv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.brabeza.settings.Settings;

public class LicenseTest {

    @Test
    public void refusedWhenNoLicenceIsThere() {
        // Creates the application root directory, so the refusal is asserted with that directory
        // in place but no licence inside it.
        new File(new PathResolver(Settings.getHomeDir(), Settings.getAppName()).root()).mkdirs();
        assertFalse(AppConfig.checkLicense(false, 1, true));
    }

    @Test
    public void entriesThatDoNotQualifyAreJudgedSo() {
        assertFalse(LicenseFile.matches("profiles=x;expires=2001-01-01;trial=false", 1));
        assertFalse(LicenseFile.matches("profiles=1;expires=2001-01-01;trial=false", 2));
        assertTrue(LicenseFile.isTrial("profiles=1;expires=2030-01-01"));
        assertTrue(LicenseFile.isExpired("profiles=1;expires=2001-01-01;trial=false"));
        assertTrue(LicenseFile.isExpired("profiles=1;expires=someday;trial=false"));
    }
}
