package org.jaldevex.uyuni.demo;

import org.jaldevex.uyuni.monitor.Monitor;

public class MonitorTest {

    public static void main(String[] args) {

        // run() starts the monitor on a thread of its own and returns.
        new Monitor().run();

    }

}
