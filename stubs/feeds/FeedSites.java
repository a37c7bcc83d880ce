// Stand-in for the feed sites that MainActivity's rss_feeds name, which can't be reached from here.
// Once serveFrom(dir) is called, every http and https URL in this JVM is answered with the file
// dir/HOST/PATH, as the test or run wrote it. A host with no folder there does not resolve; a URL
// with no such file is not found.
package feeds;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.net.UnknownHostException;

public final class FeedSites implements URLStreamHandlerFactory {
    private static final String DIR = "feeds.dir";

    public static void serveFrom(File dir) {
        System.setProperty(DIR, dir.getPath());
        try {
            URL.setURLStreamHandlerFactory(new FeedSites());
        } catch (Error alreadyInstalled) {
            // The JVM takes one factory; an earlier one reads the same property.
        }
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        if (!protocol.equals("http") && !protocol.equals("https")) {
            return null;
        }
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                // Unlike the JDK's, this is no HttpURLConnection, so casting fails; an unknown
                // host throws on reading, not connect().
                return new URLConnection(url) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public InputStream getInputStream() throws IOException {
                        File host = new File(System.getProperty(DIR), url.getHost());
                        if (!host.isDirectory()) {
                            throw new UnknownHostException("Unable to resolve host \"" + url.getHost() + "\"");
                        }
                        return new FileInputStream(new File(host, url.getPath()));
                    }
                };
            }
        };
    }
}
