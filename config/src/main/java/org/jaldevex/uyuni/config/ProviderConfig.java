/*
 * Holds one service entry's interface and class names as mutable strings; Scanner builds one from
 * each service element whose interface and class attributes are non-empty, and toString prints
 * both.
 */
package org.jaldevex.uyuni.config;

public class ProviderConfig extends Config {
    private String inter;
    private String clazz;

    public ProviderConfig(String inter, String clazz) {
        this.inter = inter;
        this.clazz = clazz;
    }

    public String getInter() {
        return inter;
    }

    public void setInter(String inter) {
        this.inter = inter;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    @Override
    public String toString() {
        return "ProviderConfig [inter=" + inter + ", clazz=" + clazz + "]";
    }

}
