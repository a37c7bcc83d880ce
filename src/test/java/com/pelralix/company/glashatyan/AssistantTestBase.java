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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts MainActivity as the app does, on a device with a Russian voice and, if asked, a speech
 * recognizer, and talks to it through the recognizer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AssistantTestBase {
    MainActivity activity;
    TextToSpeech tts;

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
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return activity;
    }

    void say(String phrase) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
                new ArrayList<>(Collections.singletonList(phrase)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bubbles in main_layout, oldest first. */
    List<TextView> bubbles() {
        LinearLayout layout = activity.findViewById(R.id.main_layout);
        List<TextView> bubbles = new ArrayList<>();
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
        return all.get(all.size() - 1).getText().toString();
    }

    String spoken() {
        return shadowOf(tts).getLastSpokenText();
    }

    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
