/*
 * Starts one socket server on port 19002 that serves InterCount and Echo, and tests calls through
 * the shared SocketClient singleton. The tests cover counting, an interface the server does not
 * serve, resending a changed argument, concurrent callers and refused argument types. A second
 * server on 19004 is started, left idle and stopped within one test. Bad references and an unknown
 * server type are checked as well.
 */
package org.jaldevex.uyuni.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jaldevex.uyuni.rpc.client.socketclient.SocketClient;
import org.jaldevex.uyuni.rpc.pub.InterCount;
import org.jaldevex.uyuni.rpc.pub.MapInterCount;
import org.jaldevex.uyuni.rpc.server.Server;
import org.jaldevex.uyuni.rpc.server.ServerConfig;
import org.jaldevex.uyuni.rpc.server.ServerFactory;
import org.junit.BeforeClass;
import org.junit.Test;

public class SocketRpcTest {

    /**
     * Left out of the server's map, so calls to it have no implementation on the server.
     */
    public interface NotServed {
        Object get();
    }

    /**
     * Returns its argument, so one round trip shows what the server received.
     */
    public interface Echo {
        Object echo(Object o);
    }

    public static class EchoImpl implements Echo {
        @Override
        public Object echo(Object o) {
            return o;
        }
    }

    /**
     * One client serves all tests, so its counts add up across tests; only the InterCount add call
     * is asserted, and only one test makes that call.
     */
    private SocketClient client = SocketClient.getInstance();

    /**
     * Maps each interface name to its implementation's class name, in the form ServerConfig holds.
     */
    private static ServerConfig config(String type, int port) {
        ServerConfig config = new ServerConfig();
        config.setType(type);
        config.setPort(port);
        Map<String, String> servers = new HashMap<>();
        servers.put(InterCount.class.getName(), MapInterCount.class.getName());
        servers.put(Echo.class.getName(), EchoImpl.class.getName());
        config.setServers(servers);
        return config;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for all tests; the sleep gives the server time to listen.
        ServerFactory.createServer(Collections.singletonList(config("socket", 19002)));
        Thread.sleep(500);
    }

    @Test
    public void callsAreServedAndCounted() throws Exception {
        InterCount remote = client.refer(InterCount.class, "127.0.0.1", 19002);
        remote.add("x");
        // The server-side MapInterCount saw the one add, so its count for "x" is 1.
        assertEquals(1, remote.method("x"));
        assertEquals(1, client.getCount().method("127.0.0.1 -> " + InterCount.class.getName() + ".add"));
        // A call to an interface the server does not serve returns null instead of throwing.
        assertNull(client.refer(NotServed.class, "127.0.0.1", 19002).get());
        List<String> list = new ArrayList<>();
        list.add("a");
        Echo echo = client.refer(Echo.class, "127.0.0.1", 19002);
        echo.echo(list);
        list.add("b");
        // If the second call delivered the list as it was first sent, the echo would be [a] and
        // would not equal [a, b].
        assertEquals("an argument changed and sent again", list, echo.echo(list));
    }

    @Test(timeout = 10000)
    public void callsFromManyThreadsGetTheirOwnResults() throws Exception {
        final Echo echo = client.refer(Echo.class, "127.0.0.1", 19002);
        // Eight threads make 32 calls, each with its own Integer, so any reply delivered to the
        // wrong caller fails the equals; the timeout catches a hang.
        ExecutorService threads = Executors.newFixedThreadPool(8);
        List<Future<Boolean>> results = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            final Integer value = i;
            results.add(threads.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return value.equals(echo.echo(value));
                }
            }));
        }
        for (Future<Boolean> result : results) {
            assertTrue(result.get());
        }
        threads.shutdown();
    }

    @Test
    public void argumentsOfOtherClassesAreNotRead() throws Exception {
        // on a connection of its own ("localhost"), as the server closes it
        try {
            // Echo declares no checked exception, so the failure of the refused File argument
            // reaches the caller as UndeclaredThrowableException.
            client.refer(Echo.class, "localhost", 19002).echo(new File("x"));
            fail("a File was read");
        } catch (UndeclaredThrowableException e) {
        }
    }

    @Test(timeout = 20000)
    public void aServerIsReachedOnceUpKeptWhileIdleAndStopped() throws Exception {
        try {
            // Nothing listens on 19004 yet, so the failed connection surfaces the same way.
            client.refer(Echo.class, "127.0.0.1", 19004).echo("x");
            fail("called with no server");
        } catch (UndeclaredThrowableException e) {
        }
        Server server = ServerFactory.createServer(Collections.singletonList(config("socket", 19004))).get(0);
        Thread.sleep(500);
        // a connection that sends nothing holds up no other
        Socket silent = new Socket("127.0.0.1", 19004);
        Echo echo = client.refer(Echo.class, "127.0.0.1", 19004);
        // longer than the 5 s after which the server closes a connection that sends nothing
        Thread.sleep(6000);
        // The call made after the idle period still gets its answer.
        assertEquals("x", echo.echo("x"));
        silent.close();
        server.stop();
        Thread.sleep(500);
        // Binding the port again proves that stop released it; if it were still bound, this would
        // throw BindException.
        new ServerSocket(19004).close();
    }

    @Test
    public void badReferencesAndTypesAreRefused() throws Exception {
        try {
            // Only interfaces can be referred; a class is refused with IllegalArgumentException.
            client.refer(MapInterCount.class, "127.0.0.1", 19002);
            throw new AssertionError("refer of a class");
        } catch (IllegalArgumentException e) {
        }
        try {
            client.refer(InterCount.class, "127.0.0.1", 0);
            throw new AssertionError("refer of port 0");
        } catch (IllegalArgumentException e) {
        }
        // An unknown server type gives null rather than a server.
        assertNull(ServerFactory.getServer(config("http", 19003)));
    }
}
