package org.jaldevex.uyuni.config;

/**
 * Built from a protocol element: name is the server type, port the port it listens on, as text.
 */
public class ProtocolConfig extends Config {
    private String name;
    private String port;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    @Override
    public String toString() {
        return "ProtocolConfig [name=" + name + ", port=" + port + "]";
    }

}
