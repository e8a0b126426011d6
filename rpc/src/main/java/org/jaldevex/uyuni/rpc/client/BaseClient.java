/*
 * Shared client state: a map from a "host:port" key to its open connection handler, and one call
 * counter that SocketClient hands to every handler it creates.
 */
package org.jaldevex.uyuni.rpc.client;

import java.util.HashMap;
import java.util.Map;

import org.jaldevex.uyuni.rpc.client.socketclient.SocketProxyHandler;
import org.jaldevex.uyuni.rpc.pub.InterCount;
import org.jaldevex.uyuni.rpc.pub.MapInterCount;

public class BaseClient {
    protected Map<String,SocketProxyHandler> hosts = new HashMap<>();
    protected InterCount interCount = new MapInterCount();
    public InterCount getCount(){return interCount;}

}
