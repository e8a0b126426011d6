/*
 * Remote service interface that accepts a batch of named long values.
 */
package org.jaldevex.uyuni.monitor;

import java.util.Map;

public interface MonitorService {
	
	public void report(Map<String, Long> data) ;

}
