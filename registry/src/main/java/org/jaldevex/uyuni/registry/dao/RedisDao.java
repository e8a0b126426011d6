/*
 * Stores registrations as Redis lists, one per key, on a connection opened in the constructor from
 * RedisConfig values.
 */
package org.jaldevex.uyuni.registry.dao;

import java.util.List;

import org.jaldevex.uyuni.config.RedisConfig;

import redis.clients.jedis.Jedis;

public class RedisDao implements BaseDao {
    private Jedis jedis;
    private RedisConfig config = new RedisConfig();

    public RedisDao() {
        init();
    }

    private void init() {
        // auth runs before select, since the server may refuse other commands until authentication
        // succeeds.
        jedis = new Jedis(config.getHost(), config.getPort(), config.getTimeout());
        jedis.auth(config.getPass());
        jedis.select(config.getDatabase());
    }

    @Override
    public long add(String key, String url) {
        // RPUSH returns the list length after the append, so a successful add gives a positive
        // count.
        return jedis.rpush(key, url);
    }

    @Override
    public List<String> get(String key) {
        // The range 0 to -1 covers the whole list; an absent key gives an empty list, which is
        // reported as null.
        List<String> list = jedis.lrange(key, 0, -1);
        if (list != null && list.size() != 0)
            return list;
        return null;
    }

    @Override
    public long del(String key, String url) {
        // Count 0 removes every copy of the URL and returns how many went, unlike MapDao, which
        // removes one.
        return jedis.lrem(key, 0, url);
    }

    public static void main(String[] args) {
        RedisDao redisDao = new RedisDao();
        System.out.println(redisDao.add("test", "test1"));
        List<String> list = redisDao.get("test");
        for (String str : list) {
            System.out.println(str);
        }
        System.out.println(redisDao.del("test", "test1"));
        list = redisDao.get("test");
        if(list == null){
            System.out.println("del ok");
            return;
        }
        for (String str : list) {
            System.out.println(str);
        }
    }
}
