/*
 * Opens a TCP client socket to the given host and port.
 */
import java.io.IOException;
import java.net.Socket;

public class Net {

    public static Socket establishConnection(String host, int port) throws IOException {
        return new Socket(host, port);
    }
}
