/*
 * Reads XML configuration resources from the classpath into registry, protocol, monitor, provider
 * and consumer settings. scan loads a named resource and keeps the top-level child nodes of its
 * document element; parse then walks those nodes and hands each element, by tag name, to a private
 * method that reads its attributes. Calls must go scan then parse; parse after a failed or missing
 * scan logs an error and reads nothing. Results build up across scans on one instance: the
 * provider and consumer lists grow, while later files overwrite registry, protocol and monitor
 * values.
 */
package org.jaldevex.uyuni.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Scanner {
	private Logger logger = LoggerFactory.getLogger(getClass());

	private DocumentBuilderFactory domfactory;
	private DocumentBuilder dombuilder;
	private Document dom;
	private Element root;
	/**
	 * Top-level child nodes of the last scanned document; null when the last scan failed or none
	 * has run, which parse treats as nothing to read.
	 */
	private NodeList uyuni;

	private RegistryConfig registryConfig;
	/**
	 * Unlike the other holders, stays null until a monitor element with a non-empty address is
	 * parsed, so getMonitorConfig can return null.
	 */
	private MonitorConfig monitorConfig;
	private ProtocolConfig protocolConfig;
	/**
	 * Created once in the constructor and only appended to, so these lists are never null and keep
	 * entries from every scanned file.
	 */
	private List<ProviderConfig> providerConfigs;
	private List<ConsumerConfig> consumerConfigs;

	public Scanner() {
		domfactory = DocumentBuilderFactory.newInstance();
		// config files must not pull in external entities or DTDs
		try {
			domfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			domfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			domfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// A parser that rejects one of these feature names only has it logged; construction
			// still goes on.
			logger.error(e.getMessage());
		}
		domfactory.setXIncludeAware(false);
		domfactory.setExpandEntityReferences(false);
		registryConfig = new RegistryConfig();
		protocolConfig = new ProtocolConfig();
		providerConfigs = new ArrayList<>();
		consumerConfigs = new ArrayList<>();
	}

	public Scanner scan(String filename) {
		logger.info("parse config file " + filename);
		// forget nodes of a previously scanned file
		uyuni = null;
		try {
			dombuilder = domfactory.newDocumentBuilder();
			InputStream is = null;
			try {
				is = getClass().getResourceAsStream("/" + filename);
				// A null stream means no resource of that name; uyuni stays null, so a following
				// parse logs instead of reading nodes from an earlier file.
				if (is == null) {
					logger.error(filename + " not found");
					return this;
				}
				dom = dombuilder.parse(is);
				root = dom.getDocumentElement();
				uyuni = root.getChildNodes();
			} catch (SAXException e) {
				logger.error(e.getMessage());
			} catch (IOException e) {
				logger.error(e.getMessage());
			} finally {
				if (is != null) {
					// An IOException from close is caught by the outer handler and only logged.
					is.close();
				}
			}

		} catch (ParserConfigurationException e) {
			logger.error(e.getMessage());
		} catch (IOException e) {
			logger.error(e.getMessage());
		}
		return this;
	}

	public Scanner parse() {
		if (uyuni != null) {
			for (int i = 0; i < uyuni.getLength(); i++) {
				Node node = uyuni.item(i);
				// Only element children count; text, whitespace and comments between tags are
				// skipped, as are elements with unknown names.
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					NamedNodeMap map = node.getAttributes();
					if (map != null) {
						String name = node.getNodeName();
						if (name.equals("service")) {
							parseService(map);
						} else if (name.equals("registry")) {
							parseRegistry(map);
						} else if (name.equals("reference")) {
							parseConsumer(map);
						} else if (name.equals("protocol")) {
							parseProtocol(map);
						} else if (name.equals("monitor")) {
							parseMonitor(map);
						}
					}
				}
			}
		} else {
			logger.error("root not found");
		}
		return this;
	}

	private void parseConsumer(NamedNodeMap map) {
		Node interNode = map.getNamedItem("interface");
		Node idNode = map.getNamedItem("id");
		// Both interface and id must be present and non-empty, or the element is dropped without a
		// log; repeated elements are each added.
		if (interNode == null || idNode == null)
			return;
		String inter = interNode.getNodeValue();
		String id = idNode.getNodeValue();
		if (inter == null || inter.equals(""))
			return;
		if (id == null || id.equals(""))
			return;
		consumerConfigs.add(new ConsumerConfig(inter, id));
	}

	private void parseProtocol(NamedNodeMap map) {
		Node nameNode = map.getNamedItem("name");
		Node portNode = map.getNamedItem("port");
		// Name and port are updated together only when both are non-empty, so one element never
		// changes just one of them; the port is kept as text.
		if (nameNode != null && portNode != null) {
			String name = nameNode.getNodeValue();
			String port = portNode.getNodeValue();
			if (name != null && !name.equals("") && port != null && !port.equals("")) {
				protocolConfig.setName(name);
				protocolConfig.setPort(port);
			}
		}
	}

	private void parseRegistry(NamedNodeMap map) {
		Node addressNode = map.getNamedItem("address");
		if (addressNode == null)
			return;
		String address = addressNode.getNodeValue();
		if (address != null && !address.equals(""))
			registryConfig.setAddress(address);
	}

	private void parseMonitor(NamedNodeMap map) {
		Node addressNode = map.getNamedItem("address");
		if (addressNode == null)
			return;
		String address = addressNode.getNodeValue();
		if (address != null && !address.equals("")) {
			// Each accepted monitor element makes a fresh holder, so the last one in the last
			// scanned file wins.
			monitorConfig = new MonitorConfig();
			monitorConfig.setAddress(address);
		}
	}

	private void parseService(NamedNodeMap map) {
		Node clazzNode = map.getNamedItem("class");
		Node interNode = map.getNamedItem("interface");
		// A service needs both class and interface, each non-empty, to add a ProviderConfig;
		// otherwise it is skipped.
		if (clazzNode == null || interNode == null)
			return;
		String inter = interNode.getNodeValue();
		String clazz = clazzNode.getNodeValue();
		if (inter != null && !inter.equals("") && clazz != null && !clazz.equals(""))
			providerConfigs.add(new ProviderConfig(inter, clazz));
	}

	public RegistryConfig getRegistryConfig() {
		return registryConfig;
	}

	public MonitorConfig getMonitorConfig() {
		return monitorConfig;
	}

	public ProtocolConfig getProtocolConfig() {
		return protocolConfig;
	}

	public List<ProviderConfig> getProviderConfigs() {
		return providerConfigs;
	}

	public List<ConsumerConfig> getConsumerConfigs() {
		return consumerConfigs;
	}

	public static void main(String[] args) {
		Scanner scanner = new Scanner();
		// Both files feed the same instance, so the printout shows their combined providers and
		// consumers.
		scanner.scan("provider.xml").parse();
		scanner.scan("consumer.xml").parse();
		System.out.println(scanner.getRegistryConfig());
		System.out.println(scanner.getProtocolConfig());
		System.out.println(scanner.getMonitorConfig());
		for (ProviderConfig config : scanner.getProviderConfigs()) {
			System.out.println(config);
		}
		for (ConsumerConfig config : scanner.getConsumerConfigs()) {
			System.out.println(config);
		}
	}

}
