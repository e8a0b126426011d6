/*
 * Adds two URLs to a Redis list and removes them again, checking the counts that each call
 * returns.
 */
package org.jaldevex.uyuni.registry.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

/**
 * Needs the Redis server of redis.properties, as .ci/run starts it.
 */
public class RedisDaoTest {

    @Test
    public void addsGetsAndDeletesUrlsInARedisList() {
        RedisDao redisDao = new RedisDao();
        // A key that is new on each run keeps leftovers from earlier runs out of the counts.
        String key = "test_" + System.nanoTime();
        // add returns the list length after the push.
        assertEquals(1, redisDao.add(key, "127.0.0.1:1"));
        assertEquals(2, redisDao.add(key, "127.0.0.1:2"));
        assertEquals(Arrays.asList("127.0.0.1:1", "127.0.0.1:2"), redisDao.get(key));
        assertEquals(1, redisDao.del(key, "127.0.0.1:1"));
        // del returns how many entries it removed, so removing the same URL a second time gives 0.
        assertEquals(0, redisDao.del(key, "127.0.0.1:1"));
        assertEquals(1, redisDao.del(key, "127.0.0.1:2"));
        // An emptied list reads as null, which is the case Uyuni checks for.
        assertNull(redisDao.get(key));
    }
}
