/*
 * Starts a Registry on port 19000 and calls it through a SocketClient proxy, as Uyuni does. The
 * test shows that URLs are appended in the order they are set and that a delete removes only a URL
 * that is present.
 */
package org.jaldevex.uyuni.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.jaldevex.uyuni.rpc.client.socketclient.SocketClient;
import org.junit.Test;

public class RegistryServerTest {

    @Test
    public void servesSetGetAndDelOverTheSocket() throws Exception {
        new Registry().setPort(19000).run();
        // Gives the server time to start listening before the first call.
        Thread.sleep(500);
        RegistryService registry = SocketClient.getInstance().refer(RegistryService.class, "127.0.0.1", 19000);
        assertTrue(registry.setService("demo", "127.0.0.1:1"));
        assertEquals(Arrays.asList("127.0.0.1:1"), registry.getService("demo"));
        assertTrue(registry.setService("demo", "127.0.0.1:2"));
        // The newer URL comes second; Uyuni refers the last one.
        assertEquals(Arrays.asList("127.0.0.1:1", "127.0.0.1:2"), registry.getService("demo"));
        assertTrue(registry.delService("demo", "127.0.0.1:1"));
        // Deleting a URL that was never set returns false and leaves the list unchanged.
        assertFalse(registry.delService("demo", "127.0.0.1:9"));
        assertEquals(Arrays.asList("127.0.0.1:2"), registry.getService("demo"));
    }
}
