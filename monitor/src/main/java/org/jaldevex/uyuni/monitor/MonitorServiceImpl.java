/*
 * Forwards each reported batch to a store chosen once at construction: MapDao when
 * MonitorProperty's store is "map", otherwise RedisDao.
 */
package org.jaldevex.uyuni.monitor;

import java.util.Map;

import org.jaldevex.uyuni.monitor.dao.BaseDao;
import org.jaldevex.uyuni.monitor.dao.MapDao;
import org.jaldevex.uyuni.monitor.dao.RedisDao;

public class MonitorServiceImpl implements MonitorService {

	private BaseDao baseDao;
	private MonitorProperty property = new MonitorProperty();

	public MonitorServiceImpl() {
		// Any other store value selects Redis, and a null store throws here.
		if (property.getStore().equals("map")) {
			baseDao = new MapDao();
		} else {
			baseDao = new RedisDao();
		}
	}

	@Override
	public void report(Map<String, Long> data) {
		baseDao.report(data);

	}
}
