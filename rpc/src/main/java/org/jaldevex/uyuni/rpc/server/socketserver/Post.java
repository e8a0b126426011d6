/*
 * Shared pool of 300 threads for connection tasks. Each SocketThread occupies a thread until its
 * connection closes, so at most 300 clients are served at once and the rest queue.
 */
package org.jaldevex.uyuni.rpc.server.socketserver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Post {
    private static Post post = new Post();
    private final ExecutorService executor;
    private final int DEFAULT_THREAD_POOL_SIZE = 300;
    private Post(){
        executor = Executors.newFixedThreadPool(DEFAULT_THREAD_POOL_SIZE);
    }

    public static Post getInstance(){
        return post;
    }

    public void process(SocketThread thread) {
        executor.execute(thread);
    }
}
