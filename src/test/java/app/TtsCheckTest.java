/*
 * Robolectric tests of the app's text-to-speech check flow. Each check starts
 * ACTION_CHECK_TTS_DATA for a result, and answer replays the engine's reply as a result code plus
 * a list of available voices. The tests then read TtsManager's fields and the ShadowTextToSpeech
 * state. They cover five cases: a passing check that applies the stored locale and voice, a
 * rejected locale, failed or empty replies, a recheck that leaves the engine alone, and a sweep
 * over every installed engine.
 */
package app;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import app.main.LauncherActivity;
import app.tts.TtsManager;
import app.ttsselection.TtsEnginesChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TtsCheckTest {
    LauncherActivity a;

    /**
     * Takes the next activity started for a result, checks its request code and action, and
     * delivers the reply. With no languages and a result other than 1, the reply intent is null;
     * otherwise it carries the languages under availableVoices, even when that list is empty. The
     * request intent is returned so callers can check which engine package it targets.
     */
    Intent answer(int code, int result, String... languages) {
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(code, next.requestCode);
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, next.intent.getAction());
        shadowOf(a).receiveResult(next.intent, result, languages.length == 0 && result != 1 ? null
                : new Intent().putStringArrayListExtra("availableVoices", new ArrayList<>(Arrays.asList(languages))));
        return next.intent;
    }

    // Stored engine, locale and voice; the first check passes and the engine inits.
    TtsManager checkedOnce(String locale) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ttsEngine", "tts.a").putString("ttsLocale", locale).putString("ttsVoice_tts.a", "v1").commit();
        // The shadow engine must know the US locale and a voice named v1 so that the stored locale
        // and voice can be applied.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ShadowTextToSpeech.addVoice(new Voice("v1", Locale.US, 300, 300, false, Collections.emptySet()));
        a = Host.start();
        TtsManager m = a.ttsManager;
        a.onRequestTtsCheck();
        // The progress dialog stays up from the start of the check until the reply arrives.
        assertTrue(m.dialogShowing && m.progressDialog.isShowing());
        assertEquals("tts.a", answer(68, 1, "eng-USA").getPackage());
        // A passing first reply only creates the engine; selectedEngine stays null until the
        // engine's init callback reports success.
        assertNull(m.selectedEngine);
        shadowOf(m.ttsEngine.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return m;
    }

    @Test
    public void passingCheckReportsEngineAndAppliesLocaleAndVoice() {
        TtsManager m = checkedOnce("en_US");
        // The second check, made after the engine has initialised, is the one that sets
        // selectedEngine with its package, its languages and one voice.
        answer(68, 1, "eng-USA");
        assertEquals("tts.a [eng-USA] 1", m.selectedEngine.packageName + " " + m.selectedEngine.languages + " " + m.selectedEngine.voices.size());
        ShadowTextToSpeech tts = shadowOf(m.ttsEngine.textToSpeech);
        // The stored en_US locale and voice v1 have been applied to the engine.
        assertEquals(Locale.US + " v1", tts.getCurrentLanguage() + " " + tts.getCurrentVoice().getName());
        assertFalse(m.dialogShowing || m.progressDialog.isShowing());
        // After the activity is paused and stopped, a requested check starts no activity.
        Host.controller.pause().stop();
        a.onRequestTtsCheck();
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void rejectedLocaleFailsNamingIt() {
        checkedOnce("xx_YY");
        // With xx_YY stored and a reply that lists only eng, the second check throws a message
        // that names the locale.
        assertEquals("Error for locale: xx_YY", assertThrows(RuntimeException.class, () -> answer(68, 1, "eng")).getMessage());
    }

    @Test
    public void failedEmptyOrUninitialisedCheckEndsWithoutEngine() {
        a = Host.start();
        TtsManager m = a.ttsManager;
        // Result 0 with a null reply, and result 1 with an empty list, must each end the check
        // with no engine created and the dialogs closed.
        for (int result : new int[]{0, 1}) {
            a.onRequestTtsCheck();
            answer(68, result);
            assertFalse(m.ttsEngine != null || m.dialogShowing || m.progressDialog.isShowing());
        }
        a.onRequestTtsCheck();
        answer(68, 1, "eng");
        // This check passes but init reports ERROR, so no follow-up check starts and no engine is
        // selected.
        shadowOf(m.ttsEngine.textToSpeech).getOnInitListener().onInit(TextToSpeech.ERROR);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertNull(m.selectedEngine);
    }

    @Test
    public void recheckReportsVoicesAndClearsFlag() {
        TtsManager m = checkedOnce("en_US");
        answer(68, 1, "eng-USA");
        // Keeps the selected engine to show that a recheck does not replace it. The language is
        // set to ROOT so that any reapplied locale would show up.
        Object checked = m.selectedEngine;
        m.ttsEngine.textToSpeech.setLanguage(Locale.ROOT);
        // With recheckRequested set, both a passing and a failing reply clear the flag, close the
        // dialogs and leave the engine's language unchanged.
        for (int result : new int[]{1, 0}) {
            m.recheckRequested = true;
            a.onRequestTtsCheck();
            answer(68, result, "eng-USA");
            assertFalse(m.recheckRequested || m.dialogShowing || m.progressDialog.isShowing());
        }
        assertSame(checked, m.selectedEngine);
        assertEquals(Locale.ROOT, shadowOf(m.ttsEngine.textToSpeech).getCurrentLanguage());
    }

    @Test
    public void enginesCheckStoresEachEnginesLanguagesThenFinishes() {
        // Registers two TTS services so that the package manager lists both engines, in this
        // order.
        for (String pkg : new String[]{"tts.a", "tts.b"}) {
            ResolveInfo info = new ResolveInfo();
            info.serviceInfo = new ServiceInfo();
            info.serviceInfo.packageName = info.serviceInfo.name = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), info);
        }
        a = Host.start();
        TtsManager m = a.ttsManager;
        TtsEnginesChecker checker = new TtsEnginesChecker(m);
        checker.start();
        // The checker asks each engine in turn, using request codes 70 and 71, and each request
        // targets that engine's package.
        assertEquals("tts.a", answer(70, 1, "eng").getPackage());
        assertEquals("tts.b", answer(71, 1, "fra", "deu").getPackage());
        // The languages reported by each engine are stored at that engine's index.
        assertEquals("[eng] [fra, deu]", checker.availableTtsEngines[0].languages + " " + checker.availableTtsEngines[1].languages);
        // After the last engine, the manager drops the checker, the checker's engine is shut down
        // and the dialogs close.
        assertTrue(m.enginesChecker == null && shadowOf(((app.ttsengine.TtsEngine) checker.tts).textToSpeech).isShutdown());
        assertFalse(m.dialogShowing || m.progressDialog.isShowing());
    }
}
