package org.jaldevex.uyuni.config;

/**
 * Built from a monitor element: address comes from its address attribute, as host:port.
 */
public class MonitorConfig extends Config {
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "MonitorConfig [address=" + address + "]";
    }

}
