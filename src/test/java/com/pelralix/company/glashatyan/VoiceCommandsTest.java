/*
 * Drives voice commands end to end. Each test starts the activity with a recognizer, speaks
 * phrases through say, and checks the bubbles, the spoken reply and the intent the app starts.
 * Contacts come from a RoboCursor registered on the activity's content resolver, so they must be
 * set after start. Intents are read with started, which also clears the queue, so each check sees
 * only what the preceding phrase launched.
 */
package com.pelralix.company.glashatyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.AlarmClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

public class VoiceCommandsTest extends AssistantTestBase {
    /**
     * Used only to read the app's phrase pools, never to produce replies.
     */
    private final Phrases phrases = new Phrases();

    /** The device's address book: rows of contact id, display name and number. */
    private RoboCursor contacts(Object[]... rows) {
        // Any query of the phone-number URI through this resolver returns this cursor. The cursor
        // is returned so that a test can swap its rows later with setResults.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER));
        cursor.setResults(rows);
        shadowOf(activity.getContentResolver()).setCursor(Phone.CONTENT_URI, cursor);
        return cursor;
    }

    private void assertViews(String uri) {
        // Consumes the last started intent; a phrase that starts nothing leaves null here.
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void chatShowsThePhraseOnTheRightAndAnswers() {
        start(true);
        say("как дела");
        TextView user = bubbles().get(0);
        assertEquals("как дела", user.getText().toString());
        // The user's phrase sits on the right with its own background drawable.
        assertEquals(Gravity.RIGHT, ((LinearLayout.LayoutParams) user.getLayoutParams()).gravity);
        assertEquals(R.drawable.txtview2, shadowOf(user.getBackground()).getCreatedFromResId());
        assertTrue(Arrays.asList(phrases.phrase[3]).contains(lastBubble()));
        assertEquals(lastBubble(), spoken());

        say("как тебя зовут");
        String name = lastBubble();
        assertTrue(Arrays.asList(phrases.phrase[4]).contains(name));
        // When the name is asked again, the reply starts with one of the repeat prefixes.
        say("как тебя зовут");
        assertTrue(lastBubble(), Arrays.stream(phrases.repeat).anyMatch(lastBubble()::startsWith));

        say("ля-ля-ля");
        // A phrase with no keyword gets a reply from the fallback pool.
        assertTrue(Arrays.asList(phrases.not_and).contains(lastBubble()));
    }

    @Test
    public void timeIsShownAndSpoken() {
        start(true);
        say("сколько времени");
        String shown = lastBubble();
        assertTrue(shown, shown.matches("Время: \\d\\d:\\d\\d"));
        // The shown time and the spoken time agree; for example, a shown time of 09:05 is spoken
        // as the local time 09:05.
        assertEquals("Местное время " + shown.substring("Время: ".length()), spoken());
    }

    @Test
    public void wikipediaLooksUpWhoWhatAndFind() {
        start(true);
        say("Кто такой Пушкин");
        // The phrase is lower-cased and its who-is keyword is removed, which leaves the space that
        // came before the name.
        assertViews("https://ru.wikipedia.org/wiki/ пушкин");
        assertEquals("Поищем в википедии!", spoken());
        say("что такое радуга");
        assertViews("https://ru.wikipedia.org/wiki/ радуга");
        say("найди кремль");
        // The find command keeps its keyword in the looked-up text.
        assertViews("https://ru.wikipedia.org/wiki/найди кремль");
    }

    @Test
    public void mapShowsThePlace() {
        start(true);
        say("покажи на карте Казань");
        // The place follows two spaces after q= and is lower-cased like the rest.
        assertViews("geo:0,0?q=  казань");
    }

    @Test
    public void weatherSearchesOnlyWhenItIsTheFirstOrSecondWord() {
        start(true);
        say("погода в москве");
        // The search text is the whole phrase with a trailing space.
        assertViews("https://www.google.ru/search?q=погода в москве ");
        assertEquals("Вот вам погода!", spoken());
        say("какая завтра погода");
        // With the weather word in third place, nothing is started.
        assertNull(started());
    }

    @Test
    public void alarmIsSetFromTheFirstTwoNumbers() {
        start(true);
        say("будильник на 7 30");
        Intent alarm = started();
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        // The first two numbers give the hour and the minutes, here 7 and 30.
        assertEquals(7, alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(30, alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        assertEquals("Будильник на 7:30 установлен", lastBubble());

        say("будильник на 6");
        // A single number sets the hour and leaves the minutes at 0; a phrase with no number
        // starts nothing.
        assertEquals(0, started().getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        say("поставь будильник");
        assertNull(started());
    }

    @Test
    public void callDialsTheContactFoundByNameWithoutItsLastLetter() {
        start(true);
        RoboCursor book = contacts(new Object[]{1, "Машенька", "1111"}, new Object[]{2, "Маш", "2222"},
                new Object[]{3, "Мария", "3333"});
        // The heard name маше loses its last letter and becomes маш. That equals the second
        // contact's name regardless of case, so 2222 is dialled.
        say("позвони маше");
        assertViews("tel:2222");
        assertEquals("Контакт найден", spoken());
        // An exact match with a number under three characters gives way to the last prefix match.
        book.setResults(new Object[][]{{1, "Маша", "1111"}, {2, "Машенька", "3333"}, {3, "Маш", "22"}});
        say("позвони маше");
        assertViews("tel:3333");
        say("позвони васе");
        assertNull(started());
        // An unknown name starts nothing, and the reply is both spoken and shown.
        assertEquals("Контакт не найден", spoken());
        assertEquals("Контакт не найден", lastBubble());
    }

    @Test
    public void smsSendsTheDictatedPhraseToTheContact() {
        start(true);
        contacts(new Object[]{1, "Маша", "+7 900 222"});
        say("напиши маше");
        // The app asks for dictation and takes the next phrase as the message body.
        assertEquals("Продиктуйте сообщение", spoken());
        say("жду тебя у входа");
        Intent sms = started();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The number is used as stored, spaces included, after smsto:.
        assertEquals("smsto:+7 900 222", sms.getDataString());
        assertEquals("жду тебя у входа", sms.getStringExtra("sms_body"));
        // A keyword in the dictated text is part of the message.
        say("напиши маше");
        say("приду во время обеда");
        assertEquals("приду во время обеда", started().getStringExtra("sms_body"));

        say("напиши пете");
        assertEquals("Контакт не найден", spoken());
        // After a failed contact lookup, the next phrase is not sent as a message.
        say("жду тебя у входа");
        assertNull(started());
    }

    @Test
    public void recognizerErrorsCloseTheDialogOrRetryUntilThreeAreCounted() {
        start(true);
        SpeechRecognizer first = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // An error while listening at start closes the dialog and destroys the recognizer without
        // a retry.
        shadowOf(first).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(first).isDestroyed());

        activity.findViewById(R.id.speech_btn).performClick();
        assertTrue(listensAfterSpeech());
        // After the speech button, each of the first two errors brings a fresh recognizer and
        // keeps the dialog open, and the third error closes it.
        for (int retry = 0; retry < 2; retry++) {
            SpeechRecognizer failing = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
            shadowOf(failing).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
            assertNotSame(failing, ShadowSpeechRecognizer.getLatestSpeechRecognizer());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        SpeechRecognizer third = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        shadowOf(third).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.speech_btn).performClick();
        assertTrue(listensAfterSpeech());
        say("как дела");
        // After a heard phrase the app listens again, and an error at that point brings a fresh
        // recognizer instead of closing the dialog.
        assertTrue(listensAfterSpeech());
        SpeechRecognizer afterPhrase = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        shadowOf(afterPhrase).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertNotSame(afterPhrase, ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
