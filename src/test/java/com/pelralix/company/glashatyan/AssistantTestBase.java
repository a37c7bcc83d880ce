/*
 * Gives subclass tests one live MainActivity, plus helpers that drive it as a user would and read
 * back what it shows, says and starts. start must come first in every test, because it fills the
 * controller, activity and tts fields that the other helpers read. Input goes in through say,
 * which hands a phrase to the newest SpeechRecognizer. Output comes back from the text views in
 * main_layout, the voice's last spoken text and the queue of started activities. The shadow voice
 * reports itself busy once after each speak, which lets listensAfterSpeech see the app wait for
 * silence before it opens the listening dialog.
 */
package com.pelralix.company.glashatyan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts MainActivity as the app does, on a device with a Russian voice and, if asked, a speech
 * recognizer, and talks to it through the recognizer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AssistantTestBase.SpeakingTextToSpeech.class)
public abstract class AssistantTestBase {
    /** The device's voice: busy with each utterance until it is first asked, then silent. */
    @Implements(TextToSpeech.class)
    public static class SpeakingTextToSpeech extends ShadowTextToSpeech {
        /**
         * Set by speak and cleared by the first isSpeaking call after it.
         */
        private boolean speaking;

        @Implementation
        protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
            speaking = true;
            return super.speak(text, queueMode, params, utteranceId);
        }

        /**
         * Reads and clears the flag: after one speak, the first poll returns true and every later
         * poll returns false until the next speak.
         */
        @Implementation
        protected boolean isSpeaking() {
            boolean was = speaking;
            speaking = false;
            return was;
        }
    }

    /**
     * Filled by start and replaced on each call to it; MainScreenTest also replaces activity after
     * a recreate.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;
    TextToSpeech tts;

    /**
     * The flag decides whether a speech-recognition activity is registered; with false the app
     * finds none and disables its speech button. Setup takes the activity through create, start
     * and resume, and then the voice's init callback is fired by hand.
     */
    MainActivity start(boolean recognizer) {
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ru"));
        // The recognizer is static in MainActivity and outlives the previous test's activity.
        ReflectionHelpers.setStaticField(MainActivity.class, "speech", null);
        if (recognizer) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "device.recognizer";
            info.activityInfo.name = "device.recognizer.Recognize";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), info);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow does not report init on its own; firing success here lets the app finish
        // setting up its voice.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Drops anything launched during setup, so started returns only what a test's own actions
        // start.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /**
     * Wraps the phrase as the only recognition candidate and delivers it to the newest recognizer.
     * It then runs the main looper so that posted replies land before the test looks.
     */
    void say(String phrase) {
        Bundle results = new Bundle();
        // putStringArrayList takes only an ArrayList, hence the copy of the singleton list.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
                new ArrayList<>(Collections.singletonList(phrase)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bubbles in main_layout, oldest first. */
    List<TextView> bubbles() {
        LinearLayout layout = activity.findViewById(R.id.main_layout);
        List<TextView> bubbles = new ArrayList<>();
        // Every child is cast to TextView, so main_layout may hold only text views; the info view
        // is left out by comparing its text. Example: right after start the layout has one child,
        // the info text, and the list is empty.
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView view = (TextView) layout.getChildAt(i);
            if (!view.getText().toString().equals(activity.getString(R.string.info))) {
                bubbles.add(view);
            }
        }
        return bubbles;
    }

    String lastBubble() {
        List<TextView> all = bubbles();
        // With no bubbles the index is -1 and get throws.
        return all.get(all.size() - 1).getText().toString();
    }

    /** Lets the app's timer run; the listening dialog shows once the voice has gone silent. */
    boolean listensAfterSpeech() {
        // Advances the paused main looper by one second, running any delayed tasks that fall due
        // by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ShadowDialog.getLatestDialog().isShowing();
    }

    String spoken() {
        return shadowOf(tts).getLastSpokenText();
    }

    /** The activity started last since the previous look, or null. */
    Intent started() {
        Intent last = shadowOf(activity).getNextStartedActivity();
        // Clearing drops older intents too, so they never surface at a later look.
        shadowOf(activity).clearNextStartedActivities();
        return last;
    }
}
