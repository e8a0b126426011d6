package org.jaldevex.uyuni.config;

/**
 * Built from a reference element: inter comes from its interface attribute and id from its id
 * attribute.
 */
public class ConsumerConfig extends Config {
    private String inter;
    private String id;

    public ConsumerConfig(String inter, String id) {
        this.inter = inter;
        this.id = id;
    }

    public String getInter() {
        return inter;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "ConsumerConfig [inter=" + inter + ", id=" + id + "]";
    }

}
