/*
 * Lifecycle operations that SocketServer implements: check and start, launch, serve, stop.
 */
package org.jaldevex.uyuni.rpc.server;

public interface Service {
    public boolean run();
    public boolean stop();
    public boolean start();
    public void loop();
}
