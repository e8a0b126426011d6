/*
 * Turns each proxied method call into one request on a long-lived socket and blocks for the reply.
 * The constructor connects, then starts a daemon thread that writes a heartbeat string every 3000
 * ms. That thread and invoke lock the same handler, so their writes never interleave on the object
 * stream. A request is four objects (interface name, method name, parameter types, arguments), and
 * the reply is one object, rethrown when it is a Throwable. Once exception is set, every remote
 * call rethrows it.
 */
package org.jaldevex.uyuni.rpc.client.socketclient;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.UnknownHostException;

import org.jaldevex.uyuni.rpc.pub.InterCount;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketProxyHandler implements InvocationHandler {
    private Logger logger = LoggerFactory.getLogger(SocketProxyHandler.class);

    private int port = 0;
    private String host;
    private InterCount interCount;
    /**
     * Heartbeat period in ms; it stays under the 5000 ms idle limit of the server's SocketThread,
     * so an unused connection is not closed.
     */
    private int sleep = 3000;
    private Socket socket;
    // set when the connection failed; SocketClient then refers a new handler
    Throwable exception;
    private ObjectOutputStream output;
    private ObjectInputStream input;


    private volatile boolean isContinue = false;
    private volatile boolean isSendHeart = true;
    private String localAddress;

    public SocketProxyHandler(String host,int port,InterCount interCount) {
        this.host = host;
        this.port = port;
        this.interCount = interCount;
        init();
        monitor();
    }

    private void init(){
        try {
            socket = new Socket(host, port);
            // The output stream comes first because an ObjectInputStream constructor blocks until
            // the peer's stream header arrives, and the server writes its header as soon as it
            // accepts.
            output = new ObjectOutputStream(
                    socket.getOutputStream());
            input = new ObjectInputStream(
                    socket.getInputStream());
            localAddress = socket.getLocalAddress().getHostAddress();
        } catch (UnknownHostException e) {
            this.exception = e;
            e.printStackTrace();
        } catch (IOException e) {
            this.exception = e;
            e.printStackTrace();
        }
    }

    /**
     * Only the heartbeat thread calls this, and its loop runs only after init succeeded, so all
     * three fields are set.
     */
    private void closeSocket() {
        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Sends periodic heartbeats so the server keeps the connection open, until it fails.
    private void monitor() {
        // If init failed, the loop body never runs and the thread ends at once.
        isContinue = exception == null;
        Thread monitor = new Thread(new Runnable() {
            @Override
            public void run() {
                while(isContinue){
                    try {
                        synchronized (SocketProxyHandler.this) {
                            if(isSendHeart){
                                output.writeObject("uyuni_heartbeat");
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        exception = e;
                        isContinue = false;
                        closeSocket();
                    }
                    try {
                        Thread.sleep(sleep);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Daemon, so an open connection does not keep the JVM running.
        monitor.setDaemon(true);
        monitor.start();
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] arguments) throws Throwable {
        // the server serves no Object, so its methods are answered here
        if (method.getDeclaringClass() == Object.class) {
            // equals is proxy identity; hashCode, toString and the other Object methods run on
            // this handler, so proxies sharing it share a hash code.
            return method.getName().equals("equals") ? proxy == arguments[0] : method.invoke(this, arguments);
        }
        if (this.exception != null) throw exception;
        this.isSendHeart = false;
        String inter = method.getDeclaringClass().getName();
        String methodName = method.getName();
        interCount.add(localAddress+ " -> " + inter+"."+methodName);

        // Written in the same order that SocketThread reads them.
        output.writeObject(inter);
        output.writeObject(methodName);
        output.writeObject(method.getParameterTypes());
        output.writeObject(arguments);
        // forget what was written, or an argument sent again arrives as it was then
        output.reset();

        this.isSendHeart = true;
        // The lock stays held while waiting, so calls through proxies sharing this handler run one
        // at a time; an unknown interface is answered with null.
        Object o =  input.readObject();
        if (o instanceof Throwable) throw (Throwable)o;
        return o;

    }
}
