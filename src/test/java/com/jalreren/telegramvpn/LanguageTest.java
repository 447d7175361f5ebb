/*
 * Drives MainActivity's language dialog and checks that choosing Persian and then English saves
 * the language code, recreates the activity and shows the matching retry text and flag. The
 * controller is built once per test instance. The helpers always call controller.get(), because a
 * language change replaces the activity it returns.
 */
package com.jalreren.telegramvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalreren.telegramvpn.util.SPManager;
import com.jalreren.telegramvpn.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

    private Dialog openLanguageDialog() {
        controller.get().findViewById(R.id.mLayout_lang).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void choose(Dialog dialog, int layoutId) {
        dialog.findViewById(layoutId).performClick();
        // Idling runs the recreation posted after the click before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertShown(String language, String retryText, int flag) {
        MainActivity activity = controller.get();
        // The stored code is what LocaleHelper.onAttach reads when the recreated activity starts.
        assertEquals(language, new SPManager().loadPreferencesStr(activity, SPManager.CURRENT_LANGUAGE));
        assertEquals(retryText, ((TextView) activity.findViewById(R.id.mRetry_txt)).getText().toString());
        ImageView icon = activity.findViewById(R.id.mIcon_flag);
        // getCreatedFromResId shows which drawable resource the flag was loaded from.
        assertEquals(flag, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void switchesToPersianAndBack() {
        MainActivity english = controller.get();
        choose(openLanguageDialog(), R.id.mLayout_fa);
        // A different instance shows the activity was recreated, not updated in place.
        assertTrue(controller.get() != english);
        assertShown("fa", "دریافت پروکسی", R.drawable.flag_fa);

        Dialog dialog = openLanguageDialog();
        // When reopened, the dialog marks the saved language.
        assertTrue(((RadioButton) dialog.findViewById(R.id.mRadio_fa)).isChecked());
        choose(dialog, R.id.mLayout_en);
        assertShown("en", "Get proxies", R.drawable.flag_en);
    }
}
