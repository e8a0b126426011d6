package org.jaldevex.uyuni.rpc.server;

import java.util.Map;

/**
 * Settings of one server: its type ("socket"), its port, and the services it exposes, as
 * interface name to implementation class name.
 */
public class ServerConfig {
    private String type;
    private int port;
    private Map<String, String> servers;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public Map<String, String> getServers() {
        return servers;
    }

    public void setServers(Map<String, String> servers) {
        this.servers = servers;
    }
}
