/*
 * Builds a SocketServer for each config of type "socket" and runs it right away. Configs of other
 * types are skipped, and a server is listed even when its run returns false.
 */
package org.jaldevex.uyuni.rpc.server;

import java.util.ArrayList;
import java.util.List;

import org.jaldevex.uyuni.rpc.server.socketserver.SocketServer;

public class ServerFactory {
    public static List<Server> createServer(List<ServerConfig> configs){
        List<Server> result = new ArrayList<Server>();
        for(ServerConfig config:configs){
            Server server = getServer(config);
            if(server != null) {
                result.add(server);
                server.run();
            }
        }
        return result;
    }

    public static Server getServer(ServerConfig config) {
        String type = config.getType();
        if(type.equals("socket")){
            return new SocketServer(config);
        }else{
            return null;
        }
    }
}
