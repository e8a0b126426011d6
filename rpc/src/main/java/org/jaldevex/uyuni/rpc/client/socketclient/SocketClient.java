/*
 * Hands out proxies for remote interfaces from one shared instance. refer rejects a null or
 * non-interface type, an empty host and a port outside 1 to 65535. It then reuses the handler
 * stored under "host:port" or opens a new one, and wraps it in a JDK dynamic proxy that routes
 * every method call through that handler. Proxies for different interfaces at one address share a
 * handler and therefore one socket.
 */
package org.jaldevex.uyuni.rpc.client.socketclient;

import java.lang.reflect.Proxy;

import org.jaldevex.uyuni.rpc.client.BaseClient;
import org.jaldevex.uyuni.rpc.client.Client;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketClient extends BaseClient implements Client{
    private Logger logger = LoggerFactory.getLogger(SocketClient.class);

    private static SocketClient client = new SocketClient();
    private SocketClient(){}
    public static SocketClient getInstance(){return client;}

    @SuppressWarnings("unchecked")
    @Override
    public <T> T refer(Class<T> referInterface, String host, int port) throws Exception {
        if (referInterface == null) {
            throw new IllegalArgumentException("Interface is null");
        }
        if (!referInterface.isInterface()) {
            throw new IllegalArgumentException("The " +
                    referInterface.getName() + " is not interface");
        }
        if (host == null || host.length() == 0) {
            throw new IllegalArgumentException("Host is null");
        }
        if (port <= 0 || port > 65535) {
            throw new IllegalArgumentException("Invalid port " + port);
        }
        logger.info("refer " + referInterface.getName() + " from server " +  host + ":" + port);
        String key = host + ":" + port;
        SocketProxyHandler handler = hosts.get(key);
        // A handler whose connection failed is replaced, so a later refer reconnects, for example
        // once the server is back.
        if (handler == null || handler.exception != null) {
            handler = new SocketProxyHandler(host, port,interCount);
            hosts.put(key, handler);
        }
        return  (T)Proxy.newProxyInstance(referInterface.getClassLoader(),
                new Class[]{referInterface}, handler);
    }
}
