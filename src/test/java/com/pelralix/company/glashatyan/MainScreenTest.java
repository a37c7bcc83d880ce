/*
 * Checks what the main screen does apart from feeds and commands: the permission request, the
 * voice and the banner at start, the phrase button, the speech button, the two seek bars, the help
 * menu and the handling of permission answers. Each test calls start and then acts through views,
 * menu items or callbacks. It reads the outcome from bubbles, the voice, dialogs and started
 * activities.
 */
package com.pelralix.company.glashatyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MainScreenTest extends AssistantTestBase {

    @Test
    public void startAsksPermissionsSetsRussianVoiceShowsInfoListensAndAddsOneBanner() {
        start(true);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Both permissions are asked for in one request, microphone first.
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS),
                Arrays.asList(request.requestedPermissions));
        assertEquals("ru", shadowOf(tts).getCurrentLanguage().getLanguage());
        assertTrue(activity.findViewById(R.id.button1).isEnabled());
        LinearLayout main = activity.findViewById(R.id.main_layout);
        // The single child is the info view, which bubbles leaves out.
        assertEquals(1, main.getChildCount());
        assertTrue(bubbles().isEmpty());
        // Nothing was spoken yet, so the listening dialog opened at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH,
                shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent().getAction());
        LinearLayout ads = activity.findViewById(R.id.ad_wrp);
        // One banner view is added at start, and clicking button1 adds no second one.
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);

        activity.findViewById(R.id.button1).performClick();
        assertEquals(1, ads.getChildCount());

        // With the microphone already allowed, contacts are still asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // start clears the static recognizer again, so this second activity starts the way the
        // first one did.
        start(true);
        // The request still has two entries, with contacts second, even though the microphone is
        // already granted.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
    }

    @Test
    public void button1ShowsAndSpeaksAPhraseAndListensAgainOnlyAfterAQuestion() {
        start(true);
        Phrases phrases = new Phrases();
        List<String> cool = Arrays.asList(phrases.cool_phs);
        List<String> questions = Arrays.asList(phrases.query);
        boolean sawCool = false;
        boolean sawQuestion = false;
        // The loop stops once both kinds of reply have appeared. It gives up after 60 clicks, and
        // the final assert then fails.
        for (int click = 0; click < 60 && !(sawCool && sawQuestion); click++) {
            // Dismissing the dialog first means that a dialog showing afterwards can only come
            // from this reply.
            ShadowDialog.getLatestDialog().dismiss();
            activity.findViewById(R.id.button1).performClick();
            String reply = lastBubble();
            assertEquals(reply, spoken());
            assertTrue(reply, cool.contains(reply) || questions.contains(reply));
            boolean question = questions.contains(reply);
            // A reply from the query pool reopens the listening dialog after speech; a reply from
            // the cool pool leaves it closed.
            assertEquals(reply, question, listensAfterSpeech());
            sawCool |= !question;
            sawQuestion |= question;
        }
        assertTrue(sawCool && sawQuestion);
        // The info view went with the first click.
        assertEquals(bubbles().size(), ((LinearLayout) activity.findViewById(R.id.main_layout)).getChildCount());
    }

    @Test
    public void speechButtonSpeaksAndListens() {
        start(true);
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.speech_btn).performClick();
        assertEquals("Я Вас слушаю!", spoken());
        assertTrue(listensAfterSpeech());
        // A rotation recreates the screen, which hears through a recognizer of its own.
        activity = controller.recreate().get();
        assertTrue(listensAfterSpeech());
        say("как дела");
        // The first bubble on the recreated screen is the phrase just heard.
        assertEquals("как дела", bubbles().get(0).getText().toString());
    }

    @Test
    public void speechButtonIsDisabledWithoutARecognizer() {
        // With no recognizer activity registered, the button is disabled and a toast says so.
        start(false);
        assertFalse(activity.findViewById(R.id.speech_btn).isEnabled());
        assertEquals("Распознавание речи не поддерживается!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void releasingTheSeekBarsSetsPitchAndRate() {
        start(true);
        SeekBar pitch = activity.findViewById(R.id.seekBar1);
        SeekBar rate = activity.findViewById(R.id.seekBar2);
        pitch.setProgress(15);
        rate.setProgress(5);
        // Only the pitch bar's release is fired, yet both values reach the voice. Each value is
        // ten times the progress: pitch 15 becomes 150 and rate 5 becomes 50.
        shadowOf(pitch).getOnSeekBarChangeListener().onStopTrackingTouch(pitch);
        // The voice keeps them, in hundredths, among the parameters of every utterance.
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        assertEquals(150, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
        assertEquals(50, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
    }

    @Test
    public void helpOpensTheSplashWhoseStartOnlyClosesIt() {
        start(true);
        shadowOf(activity).clickMenuItem(R.id.action_help);
        Intent help = started();
        assertEquals(SplashActivity.class.getName(), help.getComponent().getClassName());
        // The extra marks the splash as opened from the main screen.
        assertEquals("Y", help.getStringExtra("main"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, help).setup().get();
        // Clears launches from the splash's own setup, so the null below concerns only the click.
        shadowOf(splash).clearNextStartedActivities();
        splash.findViewById(R.id.button1).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // A later launcher start in this test stays on the splash, so pressing start in help mode
        // did not count as passing it.
        SplashActivity launch = Robolectric.buildActivity(SplashActivity.class, LaunchTest.launcherIntent()).setup().get();
        assertFalse(launch.isFinishing());
    }

    @Test
    public void refusingAPermissionClosesTheAppAndGrantingBothDoesNot() {
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        // Each pair answers microphone then contacts, and a fresh activity is started for each
        // pair.
        for (int[] results : new int[][]{{granted, denied}, {denied, granted}, {granted, granted}}) {
            start(true);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // The result callback is called directly with the request's own code and permissions.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            // The activity finishes when either answer is denied: true for the first two pairs and
            // false for the last.
            assertEquals(results[0] == denied || results[1] == denied, activity.isFinishing());
        }
    }
}
