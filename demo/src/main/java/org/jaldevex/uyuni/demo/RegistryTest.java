package org.jaldevex.uyuni.demo;

import org.jaldevex.uyuni.registry.Registry;

public class RegistryTest {

    public static void main(String[] args) {

        // run() starts the registry on a thread of its own and returns.
        new Registry().run();

    }

}
