/*
 * Starts the registry as a socket server that offers one service, mapping the RegistryService
 * interface name to the RegistryServiceImpl class name. The port comes from setPort when one was
 * given, otherwise from RegistryProperty.
 */
package org.jaldevex.uyuni.registry;

import java.util.HashMap;
import java.util.Map;

import org.jaldevex.uyuni.rpc.server.ServerConfig;
import org.jaldevex.uyuni.rpc.server.socketserver.SocketServer;

public class Registry {
    
    private RegistryProperty property;
    private ServerConfig config = new ServerConfig();
    /**
     * -1 means no port was set, so run falls back to the configured port.
     */
    private final int DEFAULT_PORT = -1;
    private int port = DEFAULT_PORT;
    public Registry setPort(int port) {
        this.port = port;
        return this;
    }

    public Registry run() {
        Map<String, String> map = new HashMap<>();
        map.put(RegistryService.class.getName(), RegistryServiceImpl.class.getName());
        if(port != DEFAULT_PORT) {
            config.setPort(port);
        } else {
            property = new RegistryProperty();
            config.setPort(property.getPort());
        }
        config.setServers(map);
        new SocketServer(config).run();
        return this;
    }

    public static void main(String[] args) {
        new Registry().run();
    }
}
