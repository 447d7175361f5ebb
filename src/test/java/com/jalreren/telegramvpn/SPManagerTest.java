/*
 * Checks SPManager against the Robolectric application's preferences. Before any save, the int,
 * boolean and string loaders return 0, false and "en". After each save, the loader returns the
 * saved value. A stored Ad is null until set, then reads back its fields.
 */
package com.jalreren.telegramvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalreren.telegramvpn.model.entity.Ad;
import com.jalreren.telegramvpn.util.SPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Preferences go through this instance, while the Ad object goes through static methods.
     */
    private final SPManager spManager = new SPManager();

    @Test
    public void preferencesReadBackWithTheirDefaults() {
        // Defaults are checked before any save, so this relies on Robolectric's fresh preferences
        // for each test.
        assertEquals(0, spManager.loadPreferencesInt(context, SPManager.RATE_DIALOG));
        assertFalse(spManager.loadPreferencesBool(context, SPManager.FIRST_INSTALL));
        assertEquals("en", spManager.loadPreferencesStr(context, SPManager.CURRENT_LANGUAGE));
        // A negative value checks that the int is stored as given, not clamped to the default.
        spManager.savePreferencesInt(context, SPManager.RATE_DIALOG, -1);
        spManager.savePreferencesBool(context, SPManager.FIRST_INSTALL, true);
        spManager.savePreferencesStr(context, SPManager.CURRENT_LANGUAGE, "fa");
        assertEquals(-1, spManager.loadPreferencesInt(context, SPManager.RATE_DIALOG));
        assertTrue(spManager.loadPreferencesBool(context, SPManager.FIRST_INSTALL));
        assertEquals("fa", spManager.loadPreferencesStr(context, SPManager.CURRENT_LANGUAGE));
    }

    @Test
    public void storedAdReadsBackAndNoneIsNull() {
        assertNull(SPManager.getAdObj(context));
        Ad ad = new Ad();
        ad.setBanner_id("banner");
        ad.set___class("Ads");
        ad.setCreated(5);
        SPManager.setAdObj(context, ad);
        Ad read = SPManager.getAdObj(context);
        assertEquals("banner", read.getBanner_id());
        assertEquals("Ads", read.get___class());
        // getCreated is compared as a float with zero tolerance, so the stored 5 must read back as
        // exactly 5.0.
        assertEquals(5f, read.getCreated(), 0f);
    }
}
