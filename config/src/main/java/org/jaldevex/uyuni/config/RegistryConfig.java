package org.jaldevex.uyuni.config;

/**
 * Built from a registry element: address comes from its address attribute, as host:port.
 */
public class RegistryConfig extends Config {
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "RegistryConfig [address=" + address + "]";
    }

}
