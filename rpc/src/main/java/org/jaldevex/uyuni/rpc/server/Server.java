/*
 * Base for servers: holds the config, the map from interface name to service object, and the
 * running flag. check rejects a port outside 1 to 65534 or a missing server map, then loads each
 * configured class and creates it with its no-argument constructor. It stops with false at the
 * first class that fails, and instances made before that one stay in the map.
 */
package org.jaldevex.uyuni.rpc.server;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Server implements Service {

    private Logger logger = LoggerFactory.getLogger(Server.class);

    protected Map<String,Object> serviceInstances = new HashMap<>();
    protected ServerConfig config;
    protected volatile boolean ifRun = false;

    public Server(ServerConfig config) {
        this.config = config;
    }


    public String getURL() {

        return ":" + config.getPort();
    }

    private boolean createInstance() {
        Map<String, String> servers = config.getServers();
        for(Map.Entry<String,String> entry:servers.entrySet()){
            try {
                // Keys must be the interface names that clients send, since SocketThread looks
                // instances up by them.
                Class<?> serviceClass = Class.forName(entry.getValue());
                serviceInstances.put(entry.getKey(),serviceClass.newInstance());
            } catch (ClassNotFoundException e) {
                logger.error("invalid server '" + entry.getValue() + "' class not found");
                return false;
            } catch (InstantiationException e) {
                e.printStackTrace();return false;
            } catch (IllegalAccessException e) {
                e.printStackTrace();return false;
            }
        }
        return true;
    }

    protected boolean check() {
        if (config.getPort() <= 0 || config.getPort() >= 65535) {
            logger.error("invalid port " + config.getPort());
            return false;
        } else if (config.getServers() == null) {
            logger.error("invalid server null");
            return false;
        }
        return createInstance();
    }
}
