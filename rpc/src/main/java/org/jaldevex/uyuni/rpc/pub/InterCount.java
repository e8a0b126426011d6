/*
 * Contract for counting calls under string keys and reading the counts back.
 */
package org.jaldevex.uyuni.rpc.pub;

import java.util.Map;
import java.util.Set;

public interface InterCount {
    public void add(String inter);
    public Set<String> method();
    public long method(String name);
    public Map<String,Long> getAll();
}
