/*
 * Serves one client connection: reads a request, looks up the service object by interface name,
 * invokes the method reflectively and writes back its result, repeating until the connection
 * closes. run starts a watchdog thread, then builds the filtering input stream inside its loop.
 * The two threads share timeStamp, the time the last object arrived, and heartbeat strings only
 * refresh that time. Stream errors and failing calls close the socket, which ends both loops.
 */
package org.jaldevex.uyuni.rpc.server.socketserver;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketThread implements Runnable{
    private Logger logger = LoggerFactory.getLogger(SocketThread.class);

    private Socket socket;
    private Map<String,Object> serviceInstances;
    private int sleep = 5000;
    private volatile long timeStamp = 0;

    private ObjectInputStream input;
    private ObjectOutputStream output;

    private	volatile boolean isContinue = false;

    public SocketThread(Socket socket,Map<String,Object>  serviceInstances) throws IOException{
        this.socket = socket;
        this.serviceInstances = serviceInstances;
        // The header goes out now, from the accepting thread, so the client's ObjectInputStream
        // constructor returns even while this task still waits in the pool queue.
        this.output = new ObjectOutputStream(socket.getOutputStream());
    }

    // Closes the connection when nothing has been received within the sleep interval and no call runs.
    private void monitor() {
        timeStamp = new Date().getTime();
        Thread monitor = new Thread(new Runnable() {
            @Override
            public void run() {
                while(isContinue){
                    long now = new Date().getTime();
                    // This is checked every 5000 ms, so an idle connection closes 5 to 10 seconds
                    // after its last object; client heartbeats every 3000 ms keep it open.
                    if(now - timeStamp >= sleep) closeSocket();
                    try {
                        Thread.sleep(sleep);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        monitor.start();
    }

    private void closeSocket(){
        // Clearing the flag first ends both the watchdog and the read loop; when the watchdog
        // closes the socket, the blocked readObject throws and run logs it.
        isContinue = false;
        try {
            // input is still null if the watchdog fires before the client's stream header arrives.
            if (input != null) input.close();
        } catch (IOException e) {
            logger.error(e.getMessage());
        }
        try {
            output.close();
        } catch (IOException e) {
            logger.error(e.getMessage());
        }try{
            socket.close();
        } catch (IOException e) {
            logger.error(e.getMessage());
        }
    }

    @Override
    public void run() {
        isContinue = true;
        monitor();
        while(isContinue) {
            try {
                // read here, not in the constructor, so a client that sends nothing holds up no other
                if (input == null) input = new ObjectInputStream(socket.getInputStream()) {
                    // reads only the classes of java.lang, java.util and the served interfaces' packages
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        Class<?> type = super.resolveClass(desc);
                        Class<?> element = type;
                        while (element.isArray()) element = element.getComponentType();
                        String name = element.getName();
                        String pack = name.substring(0, Math.max(name.lastIndexOf('.'), 0));
                        // Packages match exactly: java.util.ArrayList passes but
                        // java.util.concurrent classes do not, and int[][] unwraps to int and
                        // passes as a primitive.
                        if (element.isPrimitive() || pack.equals("java.lang") || pack.equals("java.util")) return type;
                        for (String inter : serviceInstances.keySet()) {
                            // True only when pack is the interface's own package: a key
                            // calc.api.Calc admits calc.api.Money but not calc.api.model.Money.
                            if (inter.lastIndexOf('.') == pack.length() && inter.startsWith(pack)) return type;
                        }
                        throw new InvalidClassException(name, "not a class a call carries");
                    }
                };
                String inter = (String) input.readObject();
                timeStamp = new Date().getTime();
                // No reply is written, matching the client, which reads nothing after a heartbeat.
                if (inter.equals("uyuni_heartbeat")) continue;

                Object serviceInstance = serviceInstances.get(inter);
                if (serviceInstance == null) {
                    // consume the rest of the request so the stream stays in sync
                    input.readObject();
                    input.readObject();
                    input.readObject();
                    // The null reply releases the client's blocked read, which returns null as the
                    // result.
                    output.writeObject(null);
                    continue;
                }

                Class<?> serviceClass = serviceInstance.getClass();
                String methodName = (String) input.readObject();
                Class<?>[] paramTypes = (Class<?>[]) input.readObject();
                Object[] arguments = (Object[]) input.readObject();

                try {
                    // getMethod finds only public methods, declared or inherited, with exactly
                    // these parameter types.
                    Method method = serviceClass.getMethod(methodName, paramTypes);
                    // the monitor keeps the socket open while the call runs, and waits again once its result is out
                    timeStamp = Long.MAX_VALUE;
                    Object result = method.invoke(serviceInstance, arguments);
                    output.writeObject(result);
                    // forget what was written, or a result written again arrives as it was then
                    output.reset();
                    timeStamp = new Date().getTime();
                } catch (Exception e) {
                    logger.error(e.getMessage());
                    closeSocket();
                }
            } catch (ClassNotFoundException e) {
                logger.error(e.getMessage());
                closeSocket();
            } catch (IOException e) {
                logger.error(e.getMessage());
                closeSocket();
            }
        }
    }
}
