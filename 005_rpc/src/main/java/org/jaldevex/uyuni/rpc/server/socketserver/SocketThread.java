package org.jaldevex.uyuni.rpc.server.socketserver;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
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
        this.input = new ObjectInputStream(socket.getInputStream());
        this.output = new ObjectOutputStream(socket.getOutputStream());
    }

    // Closes the connection when nothing has been received within the sleep interval.
    private void monitor() {
        timeStamp = new Date().getTime();
        Thread monitor = new Thread(new Runnable() {
            @Override
            public void run() {
                while(isContinue){
                    long now = new Date().getTime();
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
        isContinue = false;
        try {
            input.close();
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
                String inter = (String) input.readObject();
                timeStamp = new Date().getTime();
                if (inter.equals("uyuni_heartbeat")) continue;

                Object serviceInstance = serviceInstances.get(inter);
                if (serviceInstance == null) {
                    // consume the rest of the request so the stream stays in sync
                    input.readObject();
                    input.readObject();
                    input.readObject();
                    output.writeObject(null);
                    continue;
                }

                Class<?> serviceClass = serviceInstance.getClass();
                String methodName = (String) input.readObject();
                Class<?>[] paramTypers = (Class<?>[]) input.readObject();
                Object[] arguments = (Object[]) input.readObject();

                try {
                    Method method = serviceClass.getMethod(methodName, paramTypers);
                    Object result = method.invoke(serviceInstance, arguments);
                    output.writeObject(result);
                    // forget what was written, or a result written again arrives as it was then
                    output.reset();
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
