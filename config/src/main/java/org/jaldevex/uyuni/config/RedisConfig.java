/*
 * Loads the Redis host, port, timeout, password and database into static fields once, when the
 * class is initialised. If the resource is missing or cannot be read, the JVM prints the stack
 * trace and exits with status 1. The getters are instance methods that read the shared statics, so
 * creating an instance only serves to trigger that load. A missing or non-numeric port, timeout or
 * database makes parseInt throw out of the initializer, which Java reports as
 * ExceptionInInitializerError.
 */
package org.jaldevex.uyuni.config;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Connection settings of the Redis stores, read once from /redis.properties on the classpath.
 */
public class RedisConfig extends Config {

    public static String host;
    public static int port;
    public static int timeout;
    public static String pass;
    public static int database;

    static {
        try {
            // The leading slash looks the file up at the classpath root rather than in this
            // class's package.
            InputStream fis = RedisConfig.class.getResourceAsStream("/redis.properties");
            if(fis == null) {
                throw new FileNotFoundException("/redis.properties not found");
            }
            Properties p = new Properties();
            try {
                p.load(fis);
                fis.close();
                host = p.getProperty("host");
                port = Integer.parseInt(p.getProperty("port"));
                timeout = Integer.parseInt(p.getProperty("timeout"));
                pass = p.getProperty("pass");
                database = Integer.parseInt(p.getProperty("database"));
            } catch (IOException e) {
                e.printStackTrace();
                // Exiting here ends the whole process, not just the failing class load.
                System.exit(1);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            System.exit(1);
        }
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getPass() {
        return pass;
    }

    public int getDatabase() {
        return database;
    }
}
