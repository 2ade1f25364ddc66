package server;

import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Test support: a test class that extends this one runs against the stub server on its own data
 * (Loopback.start), started before the class (so before the Application) and stopped after it.
 * The class's own @BeforeClass methods run after the start (JUnit runs a superclass's first).
 */
public abstract class WithStubServer {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = Loopback.start();
    }

    @AfterClass
    public static void stopServer() {
        Loopback.stop(server);
    }
}
