package org.jaldevex.uyuni.demo;

import org.jaldevex.uyuni.registry.Registry;

public class RegistryTest {

    public static void main(String[] args) {

        // Calls run() directly, so the registry runs on the main thread.
        new Registry().run();

    }

}
