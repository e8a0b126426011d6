/*
 * Persists reported values as Redis strings over one Jedis connection that the constructor opens,
 * authenticates and points at the configured database.
 */
package org.jaldevex.uyuni.monitor.dao;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jaldevex.uyuni.config.RedisConfig;

import redis.clients.jedis.Jedis;

public class RedisDao implements BaseDao {
	private Jedis jedis;
	private RedisConfig config = new RedisConfig();
	private String redisKeyPrefix = "invoke_";

	public RedisDao() {
		init();
	}

	private  void init(){
		this.jedis = new Jedis(config.getHost(), config.getPort(), config.getTimeout());
		jedis.auth(config.getPass());
		jedis.select(config.getDatabase());
	}

	@Override
	public void report(Map<String, Long> data) {
		for(Map.Entry<String, Long> entry : data.entrySet()) {
			// The key is the prefix plus the name, a repeated name overwrites the key, and a null
			// value throws.
			jedis.set(redisKeyPrefix + entry.getKey(),  entry.getValue().toString());
		}
	}

	@Override
	public Map<String, Long> counts() {
		Set<String> keys = jedis.keys(redisKeyPrefix+"*");
		// When no keys match, this returns null rather than an empty map.
		if(keys==null || keys.isEmpty()){
			return null;
		}
		Map<String, Long> datas = new HashMap<>();
		for(String key : keys){
			String val = jedis.get(key);
			// Strips the prefix, so "invoke_calls" maps back to "calls".
			datas.put(key.substring(redisKeyPrefix.length()), Long.parseLong(val));
		}
		return datas;
	}
}
