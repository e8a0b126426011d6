/*
 * In-memory store where a repeated name overwrites its value, and counts returns a copy taken
 * under the same lock as report.
 */
package org.jaldevex.uyuni.monitor.dao;

import java.util.HashMap;
import java.util.Map;

public class MapDao implements BaseDao {

	Map<String, Long> datas = new HashMap<>();

	@Override
	public synchronized void report(Map<String, Long> data) {
		datas.putAll(data);
	}

	@Override
	public synchronized Map<String, Long> counts() {
		return new HashMap<>(datas);
	}
}
