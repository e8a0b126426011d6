/*
 * Reports twice through RedisDao on a cleared database and checks both the raw key Redis stores
 * and what counts() reads back.
 */
package org.jaldevex.uyuni.monitor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.jaldevex.uyuni.config.RedisConfig;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/**
 * Needs the Redis server of redis.properties, as .ci/run starts it; removes its invoke_ keys.
 */
public class RedisDaoTest {

    @Test
    public void reportReplacesAndCountsStripThePrefix() {
        RedisConfig config = new RedisConfig();
        // A separate connection with the same settings lets the test see raw keys without going
        // through RedisDao.
        Jedis jedis = new Jedis(config.getHost(), config.getPort(), config.getTimeout());
        jedis.auth(config.getPass());
        jedis.select(config.getDatabase());
        for (String key : jedis.keys("invoke_*")) {
            jedis.del(key);
        }
        RedisDao redisDao = new RedisDao();
        // With no invoke_ keys left, counts() returns null, not an empty map.
        assertNull(redisDao.counts());
        redisDao.report(Collections.singletonMap("a -> Demo.test", 1L));
        // The second report replaces the value: reporting 1 and then 2 leaves "2", not 3.
        redisDao.report(Collections.singletonMap("a -> Demo.test", 2L));
        assertEquals("2", jedis.get("invoke_a -> Demo.test"));
        // counts() removes the "invoke_" prefix and parses the text back into a Long.
        assertEquals(Collections.singletonMap("a -> Demo.test", 2L), redisDao.counts());
    }
}
