package newsserver;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

/**
 * The stand-in news server for tests: one a JVM, on a free port, with the system property
 * newsapp.api.url pointing the app at it. Robolectric loads this class once a sandbox, so the
 * running server is found again through that JVM-wide property. Its state is shared by every
 * test of the JVM: tests use their own phones and ids.
 */
public class TestServer {

    public static final String PROPERTY = "newsapp.api.url";

    /** Call before any app class is loaded (e.g. in a @BeforeClass); returns the server's url. */
    public static String ensureStarted() {
        synchronized (System.class) {
            String url = System.getProperty(PROPERTY);
            if (url != null && isLive(url)) {
                return url;
            }
            url = NewsServer.start(0).url();
            System.setProperty(PROPERTY, url);
            return url;
        }
    }

    private static boolean isLive(String url) {
        URI uri = URI.create(url);
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 1000);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }
}
