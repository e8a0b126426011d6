/*
 * Parses the scanner-test.xml resource and checks one value from each element kind. It also checks
 * that a file that cannot be found gives empty lists and a null monitor rather than an exception.
 */
package org.jaldevex.uyuni.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class ScannerTest {

    @Test
    public void readsEachElementKind() {
        // scan names the file and parse reads it; the getters return values only after parse has
        // run.
        Scanner scanner = new Scanner().scan("scanner-test.xml").parse();
        assertEquals("127.0.0.1:2", scanner.getRegistryConfig().getAddress());
        assertEquals("socket", scanner.getProtocolConfig().getName());
        // The port stays text, "3"; Uyuni converts it to an int.
        assertEquals("3", scanner.getProtocolConfig().getPort());
        assertEquals("127.0.0.1:4", scanner.getMonitorConfig().getAddress());
        List<ProviderConfig> providerConfigs = scanner.getProviderConfigs();
        assertEquals(1, providerConfigs.size());
        assertEquals("a.DemoImpl", providerConfigs.get(0).getClazz());
        List<ConsumerConfig> consumerConfigs = scanner.getConsumerConfigs();
        assertEquals(1, consumerConfigs.size());
        assertEquals("demo", consumerConfigs.get(0).getId());
    }

    @Test
    public void missingFileLeavesTheListsEmpty() {
        Scanner scanner = new Scanner().scan("missing.xml").parse();
        assertTrue(scanner.getProviderConfigs().isEmpty());
        assertTrue(scanner.getConsumerConfigs().isEmpty());
        assertNull(scanner.getMonitorConfig());
    }
}
