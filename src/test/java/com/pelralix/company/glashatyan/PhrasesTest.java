/*
 * Checks Phrases.answer on its own. It covers which pool a reply comes from for each keyword and
 * which branch wins when several keywords appear. It also checks that one instance remembers the
 * name it gave.
 */
package com.pelralix.company.glashatyan;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class PhrasesTest {
    /**
     * JUnit makes a new test object for each test, so a remembered name never carries over from
     * one test to another.
     */
    private final Phrases phrases = new Phrases();

    /**
     * Passes when the reply is any member of the pool; the failure message shows the text and the
     * reply.
     */
    private void assertFrom(String[] pool, String text) {
        String reply = phrases.answer(text, 0);
        assertTrue(text + " -> " + reply, Arrays.asList(pool).contains(reply));
    }

    @Test
    public void eachKeywordGetsItsPool() {
        assertFrom(phrases.phrase[2], "ты дурочка");
        assertFrom(phrases.phrase[3], "как делишки");
        assertFrom(phrases.phrase[4], "кто ты");
        assertFrom(phrases.phrase[5], "вот бля");
        assertFrom(phrases.phrase[7], "я тебя люблю");
        assertFrom(phrases.phrase[8], "о чём думаешь");
        assertFrom(phrases.phrase[9], "иди в баню");
        assertFrom(phrases.phrase[10], "где заработать");
        assertFrom(phrases.phrase[11], "ты меня слышишь");
        assertFrom(phrases.cool_phs, "#1");
        assertFrom(phrases.query, "#2");
        // The capitals keep this text from matching the lower-case keyword, so it falls through to
        // the fallback pool.
        assertFrom(phrases.not_and, "Как Дела");
    }

    @Test
    public void theFirstMatchingBranchWins() {
        assertFrom(phrases.phrase[2], "как дела, дура");
        assertFrom(phrases.phrase[4], "кто ты, сука");
        assertFrom(phrases.phrase[7], "люблю слушать");
        assertFrom(phrases.phrase[9], "иди на работу за деньгами");
    }

    @Test
    public void theNameOnceToldIsRepeatedWhicheverWayItIsAsked() {
        // The first name question fixes the name. Later name questions, in either wording, return
        // a repeat prefix followed by an entry of the same pool.
        assertFrom(phrases.phrase[4], "как тебя зовут");
        for (String again : new String[]{"кто ты", "как тебя зовут"}) {
            String reply = phrases.answer(again, 0);
            assertTrue(reply, Arrays.stream(phrases.repeat).anyMatch(repeat -> reply.startsWith(repeat)
                    && Arrays.asList(phrases.phrase[4]).contains(reply.substring(repeat.length()))));
        }
    }
}
