/*
 * Accepts TCP connections on the configured port and hands each one, with the shared service map,
 * to the pool as a SocketThread. run validates and instantiates services through check; start then
 * sets the running flag and launches loop on a new thread, so run returns before the port is
 * bound. loop binds, accepts until the flag clears and closes the socket on exit; a bind failure
 * is logged and calls stop.
 */
package org.jaldevex.uyuni.rpc.server.socketserver;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.jaldevex.uyuni.rpc.server.Server;
import org.jaldevex.uyuni.rpc.server.ServerConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketServer extends Server{
    private Logger logger = LoggerFactory.getLogger(SocketServer.class);
    private String errBegin = "RPCServer start failed:";
    private ServerSocket serverSocket;
    public SocketServer(ServerConfig config) {
        super(config);
        logger.info("RPCServer created at port " + config.getPort());
    }

    @Override
    public boolean start() {
        ifRun = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }).start();
        return true;
    }

    @Override
    public boolean stop() {
        ifRun = false;
        // closing the socket ends a waiting accept() and frees the port
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                logger.error("close server socket fail:" + e.getMessage());
            }
        }
        return true;
    }

    @Override
    public boolean run() {
        if(!check()){
            logger.error(errBegin+"check fail");
            return false;
        }
        return start();
    }

    @Override
    public void loop() {
        try {
            serverSocket = new ServerSocket(config.getPort());
        } catch (IOException e) {
            logger.error(errBegin+e.getMessage());
            stop();
            return;
        }
        logger.info("RPCServer start at port " + config.getPort());
        // The flag is rechecked only when accept returns; stop closes the socket, so the waiting
        // accept throws, the error is logged, and the loop then sees the cleared flag.
        while(ifRun){
            try {
                Socket socket = serverSocket.accept();
                Post.getInstance().process(new SocketThread(socket,serviceInstances));
            } catch (IOException e) {
                logger.error(e.getMessage());
            }
        }
        logger.info("RPCServer stop at port " + config.getPort());
        try {
            serverSocket.close();
        } catch (IOException e) {
            logger.error("close server socket fail:" + e.getMessage());
        }
    }
}
