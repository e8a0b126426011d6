package org.jaldevex.uyuni.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.jaldevex.uyuni.common.Uyuni;
import org.junit.Test;

/**
 * Starts the registry, the monitor and the provider on the ports of their settings, as the README
 * does, so none of them may be running already.
 */
public class DemoTest {

    @Test
    public void consumerCallsTheProviderFoundInTheRegistry() throws Exception {
        RegistryTest.main(new String[0]);
        MonitorTest.main(new String[0]);
        Thread.sleep(500);
        ProviderTest.main(new String[0]);
        Thread.sleep(500);
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            ConsumerTest.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("hello1 hello2 hello3 hello4 hello5 hello6", buffer.toString().trim().replaceAll("\\s+", " "));

        Uyuni uyuni = Uyuni.custom().setConfigFile("consumer.xml").build();
        uyuni.start();
        assertNull(uyuni.getInstanceById("unknown"));
    }
}
