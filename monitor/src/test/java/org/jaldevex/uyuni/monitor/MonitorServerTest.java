package org.jaldevex.uyuni.monitor;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.jaldevex.uyuni.monitor.dao.RedisDao;
import org.jaldevex.uyuni.rpc.client.socketclient.SocketClient;
import org.junit.Test;

/**
 * The test monitor.properties selects the Redis store, so a report can be read back from it.
 */
public class MonitorServerTest {

    @Test
    public void servesReportOverTheSocket() throws Exception {
        new Monitor().run();
        Thread.sleep(500);
        MonitorService monitor = SocketClient.getInstance().refer(MonitorService.class, "127.0.0.1", 19001);
        monitor.report(Collections.singletonMap("test.report", 3L));
        assertEquals(Long.valueOf(3), new RedisDao().counts().get("test.report"));
    }
}
