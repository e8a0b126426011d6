/*
 * Loads registry.properties from the classpath root once, when the class initializes, into static
 * fields that the port and store getters read. A missing resource or a read failure prints the
 * stack trace and ends the process with status 1, so no instance exists without the values loaded.
 */
package org.jaldevex.uyuni.registry;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class RegistryProperty {

    /**
     * Static, so every instance shares the same loaded values.
     */
    public static int port;
    public static String store;

    static {
        try {
            InputStream fis = RegistryProperty.class.getResourceAsStream("/registry.properties");
            if(fis == null) {
                throw new FileNotFoundException("/registry.properties not found");
            }
            Properties p = new Properties();
            try {
                p.load(fis);
                fis.close();
                port = Integer.parseInt(p.getProperty("port"));
                store = p.getProperty("store");
            } catch (IOException e) {
                e.printStackTrace();
                System.exit(1);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            System.exit(1);
        }
        
    }

    public int getPort() {
        return port;
    }

    public String getStore() {
        return store;
    }

    public static void main(String[] args) {
        RegistryProperty reg = new RegistryProperty();
        System.out.println(reg.getPort());
        System.out.println(reg.getStore());
    }
}
