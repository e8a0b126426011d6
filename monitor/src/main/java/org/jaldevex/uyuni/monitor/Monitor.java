/*
 * Starts a socket RPC server that exposes MonitorService, implemented by MonitorServiceImpl, on
 * the port given to setPort or else on the one from MonitorProperty.
 */
package org.jaldevex.uyuni.monitor;

import java.util.HashMap;
import java.util.Map;

import org.jaldevex.uyuni.rpc.server.ServerConfig;
import org.jaldevex.uyuni.rpc.server.socketserver.SocketServer;

public class Monitor {

	private MonitorProperty property;
	private ServerConfig config = new ServerConfig();
	private final int DEFAULT_PORT = -1;
	private int port = DEFAULT_PORT;

	public Monitor setPort(int port) {
		this.port = port;
		return this;
	}

	public Monitor run() {
		Map<String, String> map = new HashMap<>();
		map.put("org.jaldevex.uyuni.monitor.MonitorService", "org.jaldevex.uyuni.monitor.MonitorServiceImpl");
		// A port of -1, whether the default or passed to setPort, falls back to MonitorProperty.
		if (port != DEFAULT_PORT) {
			config.setPort(port);
		}else{
			property = new MonitorProperty();
			config.setPort(property.getPort());
		}
		config.setServers(map);
		new SocketServer(config).run();
		return this;
	}
}
