/*
 * Tests the jokes and news readers against RSS feeds written as files into a temporary folder,
 * which is handed to FeedSites before each test. Each test builds its feeds with feed, starts the
 * activity and asks for a group by voice. It then pages through the items with next, checking the
 * last bubble and what was spoken. Background tasks run inline, so a download and its reply finish
 * within one click and one looper idle.
 */
package com.pelralix.company.glashatyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;

import feeds.FeedSites;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class FeedsTest extends AssistantTestBase {
    /**
     * Feed locations below the temporary folder: the jokes one is a directory to which file names
     * are appended, while the news one is itself the file.
     */
    private static final String JOKES = "www.anekdot.ru/rss/";
    private static final String NEWS = "meduza.io/rss2/all";

    @Rule
    public TemporaryFolder sites = new TemporaryFolder();

    @Before
    public void serveFeeds() {
        FeedSites.serveFrom(sites.getRoot());
        // Runs AsyncTask work on the calling thread instead of a pool, so downloads finish before
        // the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Writes an RSS feed at a site's path; each item is a description, or a title, link and description. */
    private void feed(String path, String[]... items) throws IOException {
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>"
                + "<title>Лента</title><description>Описание ленты</description>");
        for (String[] item : items) {
            rss.append("<item>");
            // An item of three strings becomes title, link and description; any other length
            // contributes only a description.
            if (item.length == 3) {
                rss.append("<title>").append(item[0]).append("</title><link>").append(item[1]).append("</link>");
            }
            // In either case the last string is the description, wrapped in CDATA.
            rss.append("<description><![CDATA[").append(item[item.length - 1]).append("]]></description></item>\n");
        }
        File file = new File(sites.getRoot(), path);
        // Creates the nested site directories that the path names.
        file.getParentFile().mkdirs();
        // Writing the same path again replaces the file.
        Files.write(file.toPath(), rss.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void next() {
        // button1 asks for the next item; idling lets the posted reply reach the layout and the
        // voice.
        activity.findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void jokesAreDownloadedThenReadOnFromMemory() throws IOException {
        List<String> jokes = Arrays.asList("Штирлиц шёл по коридору.", "Колобок повесился.");
        feed(JOKES + "export_j_non_burning.xml", new String[]{jokes.get(0)}, new String[]{jokes.get(1)});
        start(true);
        say("расскажи анекдот");
        String first = lastBubble();
        assertTrue(first, jokes.contains(first));
        assertEquals(first, spoken());
        // With the file gone, the second joke can only come from what the first download kept.
        new File(sites.getRoot(), JOKES + "export_j_non_burning.xml").delete();
        next();
        assertTrue(lastBubble(), jokes.contains(lastBubble()));
        assertNotEquals(first, lastBubble());
        assertEquals(lastBubble(), spoken());
    }

    @Test
    public void newsTitlesLinkToTheirItems() throws IOException {
        feed(NEWS, new String[]{"Главное за день", "https://meduza.io/news/1", "Что случилось сегодня."});
        start(true);
        say("новости");
        // Bubble 0 is the user's own phrase, so the first news item is bubble 1. Its title carries
        // the item's link, and the description follows on a new line.
        Spanned shown = (Spanned) bubbles().get(1).getText();
        assertEquals("Главное за день\nЧто случилось сегодня.", shown.toString());
        URLSpan[] links = shown.getSpans(0, shown.length(), URLSpan.class);
        assertEquals("https://meduza.io/news/1", links[0].getURL());
        assertEquals("Главное за день", shown.subSequence(shown.getSpanStart(links[0]), shown.getSpanEnd(links[0])).toString());
    }

    @Test
    public void eachGroupEndsAfterItsFeeds() throws IOException {
        feed(JOKES + "export_j_non_burning.xml", new String[]{"Первый анекдот."});
        feed(JOKES + "export_bestday.xml", new String[]{"Второй анекдот."});
        // The jokes are read file by file in the order non_burning, bestday, j_burning, and after
        // the last one the group's closing line is shown.
        feed(JOKES + "export_j_burning.xml", new String[]{"Третий анекдот."});
        start(true);
        say("анекдот");
        next();
        assertEquals("Второй анекдот.", lastBubble());
        next();
        assertEquals("Третий анекдот.", lastBubble());
        next();
        assertEquals("На сегодня анекдоты закончились", lastBubble());

        // An empty link still shows the title and the description joined by a newline.
        feed(NEWS, new String[]{"Новость один", "", "Текст один."});
        feed("kp.ru/rss/allsections.xml", new String[]{"Новость два", "", "Текст два."});
        // A fresh start begins the news group from its first feed.
        start(true);
        say("новости");
        assertEquals("Новость один\nТекст один.", lastBubble());
        next();
        assertEquals("Новость два\nТекст два.", lastBubble());
        next();
        assertEquals("На сегодня достаточно", lastBubble());
    }

    @Test
    public void unreadableFeedsAndShortItemsGiveTheErrorText() throws IOException {
        start(true);
        say("анекдот");
        // No feed file exists yet, so the download fails and the error text is shown.
        assertEquals("Не могу прочитать. Проверьте подключение к интернету.", lastBubble());

        // A failed download is tried again: the same feed, from its first item.
        feed(JOKES + "export_j_non_burning.xml", new String[]{"ха"}, new String[]{"Настоящий анекдот."});
        // The two-letter first item is passed over and the next one is shown.
        next();
        assertEquals("Настоящий анекдот.", lastBubble());
        // The bestday file is not there yet, and this result is left unchecked; the following
        // click reads the file that is written in between.
        next();
        feed(JOKES + "export_bestday.xml", new String[]{"ок"});
        next();
        // A feed whose only item is two letters long gives this text.
        assertEquals("Ашипка", lastBubble());
    }
}
