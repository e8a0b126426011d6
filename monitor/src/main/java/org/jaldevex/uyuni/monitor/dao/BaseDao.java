/*
 * Storage contract: report stores a batch of named values and counts returns them.
 */
package org.jaldevex.uyuni.monitor.dao;

import java.util.Map;

public interface BaseDao {

	/**
	 * 接收数据上报
	 * 
	 * @param data
	 */
	public void report(Map<String, Long> data);

	/**
	 * 返回已上报的数据
	 */
	public Map<String, Long> counts();
	
}
