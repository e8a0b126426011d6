package org.jaldevex.uyuni.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.jaldevex.uyuni.rpc.client.socketclient.SocketClient;
import org.jaldevex.uyuni.rpc.pub.InterCount;
import org.jaldevex.uyuni.rpc.pub.MapInterCount;
import org.jaldevex.uyuni.rpc.server.ServerConfig;
import org.jaldevex.uyuni.rpc.server.ServerFactory;
import org.junit.Test;

public class SocketRpcTest {

    public interface NotServed {
        Object get();
    }

    private SocketClient client = SocketClient.getInstance();

    private ServerConfig config(String type, int port) {
        ServerConfig config = new ServerConfig();
        config.setType(type);
        config.setPort(port);
        config.setServers(Collections.singletonMap(InterCount.class.getName(), MapInterCount.class.getName()));
        return config;
    }

    @Test
    public void callsAreServedAndCounted() throws Exception {
        ServerFactory.createServer(Collections.singletonList(config("socket", 19002)));
        Thread.sleep(500);
        InterCount remote = client.refer(InterCount.class, "127.0.0.1", 19002);
        remote.add("x");
        assertEquals(1, remote.method("x"));
        assertEquals(1, client.getCount().method("127.0.0.1 -> " + InterCount.class.getName() + ".add"));
        assertNull(client.refer(NotServed.class, "127.0.0.1", 19002).get());
    }

    @Test
    public void badReferencesAndTypesAreRefused() throws Exception {
        try {
            client.refer(MapInterCount.class, "127.0.0.1", 19002);
            throw new AssertionError("refer of a class");
        } catch (IllegalArgumentException e) {
        }
        try {
            client.refer(InterCount.class, "127.0.0.1", 0);
            throw new AssertionError("refer of port 0");
        } catch (IllegalArgumentException e) {
        }
        assertNull(ServerFactory.getServer(config("http", 19003)));
    }
}
