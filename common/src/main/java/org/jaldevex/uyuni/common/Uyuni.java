/*
 * Reads the config file through Scanner in start(), then works in a fixed order: it refers the
 * registry, serves and registers the providers, refers each consumer to a registered URL, and
 * finally starts the monitor reports. setConfigFile must be called before start(), and
 * getInstanceById returns proxies only after start() has filled the instances map. SocketClient's
 * singleton serves every remote reference, and the report thread reads its call counts. Any
 * exception ends start() at the step where it was thrown and is only logged, so servers and
 * registrations made before it stay in place.
 */
package org.jaldevex.uyuni.common;

import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jaldevex.uyuni.config.ConsumerConfig;
import org.jaldevex.uyuni.config.MonitorConfig;
import org.jaldevex.uyuni.config.ProtocolConfig;
import org.jaldevex.uyuni.config.ProviderConfig;
import org.jaldevex.uyuni.config.Scanner;
import org.jaldevex.uyuni.monitor.MonitorService;
import org.jaldevex.uyuni.registry.RegistryService;
import org.jaldevex.uyuni.rpc.client.socketclient.SocketClient;
import org.jaldevex.uyuni.rpc.server.Server;
import org.jaldevex.uyuni.rpc.server.ServerConfig;
import org.jaldevex.uyuni.rpc.server.ServerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts a provider or a consumer from one config file: serves and registers its services, refers
 * its references through the registry, and reports the client's call counts to the monitor.
 */
public class Uyuni {
    private Logger logger = LoggerFactory.getLogger(Uyuni.class);

    private String configFile;
    /**
     * Consumer id to the proxy referred for it; start() is the only method that fills it.
     */
    private Map<String, Object> instances = new HashMap<>();
    /**
     * Milliseconds between two reports: 3000, so 3 s.
     */
    private int sleep = 3000;

    public static Uyuni custom() {
        return new Uyuni();
    }

    public Uyuni setConfigFile(String configFile) {
        this.configFile = configFile;
        return this;
    }

    /**
     * Returns the same object without checking anything, so a missing config file only shows up in
     * start().
     */
    public Uyuni build() {
        return this;
    }

    public void start() {
        // According to ScannerTest, a missing file leaves the provider and consumer lists empty
        // and the monitor config null, so start() then only refers the registry.
        Scanner scanner = new Scanner().scan(configFile).parse();
        try {
            // The registry is referred first because both the provider registration and the
            // consumer lookup below call it.
            RegistryService registry = refer(RegistryService.class, scanner.getRegistryConfig().getAddress());
            List<ProviderConfig> providerConfigs = scanner.getProviderConfigs();
            if (!providerConfigs.isEmpty()) {
                ProtocolConfig protocolConfig = scanner.getProtocolConfig();
                ServerConfig config = new ServerConfig();
                config.setType(protocolConfig.getName());
                // The port is kept as text in the config, so a value that is not a number throws
                // NumberFormatException here, which the catch below logs.
                config.setPort(Integer.parseInt(protocolConfig.getPort()));
                // All providers share one server; if two providers name the same interface, the
                // later class replaces the earlier one in this map.
                Map<String, String> servers = new HashMap<>();
                for (ProviderConfig providerConfig : providerConfigs) {
                    servers.put(providerConfig.getInter(), providerConfig.getClazz());
                }
                config.setServers(servers);
                // The local host address is put before the server's URL so that the registry entry
                // can be reached from another machine.
                String host = InetAddress.getLocalHost().getHostAddress();
                // Every interface is registered for every server returned; with the one config
                // passed here, that is each interface once per server created.
                for (Server server : ServerFactory.createServer(Collections.singletonList(config))) {
                    for (String inter : servers.keySet()) {
                        registry.setService(inter, host + server.getURL());
                    }
                }
            }
            for (ConsumerConfig consumerConfig : scanner.getConsumerConfigs()) {
                List<String> urls = registry.getService(consumerConfig.getInter());
                // A null list means no provider is registered, so the consumer is skipped and
                // getInstanceById returns null for its id.
                if (urls == null) {
                    logger.error("no provider of " + consumerConfig.getInter());
                    continue;
                }
                // the last url was registered last, so it is the newest provider
                Class<?> inter = Class.forName(consumerConfig.getInter());
                instances.put(consumerConfig.getId(), refer(inter, urls.get(urls.size() - 1)));
            }
            MonitorConfig monitorConfig = scanner.getMonitorConfig();
            // The monitor is optional; without it no report thread is started.
            if (monitorConfig != null) {
                report(refer(MonitorService.class, monitorConfig.getAddress()));
            }
        } catch (Exception e) {
            logger.error("start " + configFile + " failed: " + e);
        }
    }

    private <T> T refer(Class<T> inter, String address) throws Exception {
        String[] hostPort = address.split(":");
        return SocketClient.getInstance().refer(inter, hostPort[0], Integer.parseInt(hostPort[1]));
    }

    // Reports at once and then every few seconds, within the 5 s after which SocketThread closes
    // an idle connection.
    private void report(final MonitorService monitor) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    // Sends the whole count map every time; the monitor's Redis store replaces
                    // each key's value (see the monitor RedisDaoTest), so it keeps the latest
                    // counts.
                    monitor.report(SocketClient.getInstance().getCount().getAll());
                    try {
                        Thread.sleep(sleep);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }).start();
    }

    /**
     * Returns null for an unknown id and for any id whose start() step did not run or found no
     * provider.
     */
    public Object getInstanceById(String id) {
        return instances.get(id);
    }
}
