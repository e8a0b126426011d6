/*
 * Contract for getting a local proxy of an interface served at host and port.
 */
package org.jaldevex.uyuni.rpc.client;

public interface Client {
    public <T> T  refer(Class<T> referInterface, String host, int port) throws Exception;
}
