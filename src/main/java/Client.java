/*
 * Connects a console to a line-based server on the local machine: the main thread sends typed
 * lines while a ReadMessages thread prints each server line. run replaces the shared reader field
 * with the socket stream before starting that thread.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.Socket;

public class Client {

    private BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
    private PrintStream out = System.out;

    public class ReadMessages extends Thread {
        public void run() {
            while (!isInterrupted()) {
                try {
                    String message = reader.readLine();
                    // Le serveur a fermé la connexion
                    if (message == null)
                        break;
                    out.println(message);

                } catch (IOException e) {
                    break;
                }
            }
        }
    }

    public static void main(String[] args) {
        // args[0] is the port; a missing or non-numeric argument throws before any connection.
        new Client().run(Integer.parseInt(args[0]));
    }

    public void run(int port) {
            // Lancer le client
            BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
            // Tentative de connection
            Socket socket;
            try {
                socket = Net.establishConnection("127.0.0.1", port);
                PrintWriter writer = new PrintWriter(socket.getOutputStream(), true);
                // Overwrites the field ReadMessages reads; the local reader above shadows it, so
                // the loop still reads the keyboard.
                this.reader =  new BufferedReader(new InputStreamReader(socket.getInputStream()));
                new ReadMessages().start();

                while (true) {
                    String line = reader.readLine();
                    // LOGOUT is not forwarded here; it is sent once after the loop.
                    if (line == null || line.equals("LOGOUT") || writer.checkError())
                        break;
                    writer.println(line);
                }
                writer.println("LOGOUT");
                // Closing the socket makes ReadMessages' blocked readLine throw, ending that
                // thread.
                socket.close();



            } catch (IOException e) {
                System.out.println("Erreur");
            }






    }
}
