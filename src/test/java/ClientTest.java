/*
 * Tests a console client against a local ServerSocket by swapping System.in and System.out for
 * pipes or in-memory buffers. Each test starts the client's run method on an ephemeral port,
 * drives the server side of the accepted socket, and checks what was relayed or printed. The
 * @After method puts the real streams back so later tests see the normal console.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.After;
import org.junit.Test;

public class ClientTest {

    /**
     * The original streams are captured when the test instance is built, so restore can reinstate
     * them after each test.
     */
    private final InputStream stdin = System.in;
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @After
    public void restore() {
        System.setIn(stdin);
        System.setOut(stdout);
    }

    @Test(timeout = 10000)
    public void sessionRelaysLinesUntilLogout() throws Exception {
        PipedInputStream console = new PipedInputStream();
        PipedOutputStream typed = new PipedOutputStream(console);
        System.setIn(console);
        System.setOut(new PrintStream(printed, true));
        try (ServerSocket server = new ServerSocket(0)) {
            Client client = new Client();
            Thread session = new Thread(() -> client.run(server.getLocalPort()));
            session.start();
            Socket socket = server.accept();
            new PrintWriter(socket.getOutputStream(), true).println("bonjour");
            // Waits until the server's greeting has been printed, so typed input is only sent once
            // the session is relaying.
            while (!printed.toString().contains("bonjour"))
                Thread.sleep(10);

            typed.write("salut\nLOGOUT\napres\n".getBytes());
            typed.flush();
            BufferedReader received = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            assertEquals("salut", received.readLine());
            assertEquals("LOGOUT", received.readLine());
            // End of stream shows the client closed the socket after LOGOUT, so the line typed
            // after it was never sent.
            assertNull(received.readLine());
            session.join(5000);
            assertFalse(session.isAlive());
        }
    }

    @Test(timeout = 10000)
    public void leavesWhenServerCloses() throws Exception {
        System.setIn(new InputStream() {
            public int read() {
                // Endless blank lines keep console input available, so the session can only end
                // because the server closed the connection.
                return '\n';
            }
        });
        try (ServerSocket server = new ServerSocket(0)) {
            Thread session = new Thread(() -> new Client().run(server.getLocalPort()));
            session.start();
            server.accept().close();
            session.join();
        }
    }

    @Test(timeout = 10000)
    public void printsErreurWhenNothingListens() throws Exception {
        int port;
        // Binding port 0 and then closing the socket yields a port that is likely free, so the
        // client's connection attempt is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setOut(new PrintStream(printed, true));
        new Client().run(port);
        assertTrue(printed.toString().contains("Erreur"));
    }
}
