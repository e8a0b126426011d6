package org.jaldevex.uyuni.demo;

import org.jaldevex.uyuni.monitor.Monitor;

public class MonitorTest {

    public static void main(String[] args) {

        // Calls run() directly, so the monitor runs on the main thread.
        new Monitor().run();

    }

}
