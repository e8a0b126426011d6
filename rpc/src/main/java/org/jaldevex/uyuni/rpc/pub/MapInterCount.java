/*
 * Counts calls per key in a HashMap. add, lookup and snapshot lock this object, so concurrent adds
 * from several handler threads lose no increments, and unknown keys read 0.
 */
package org.jaldevex.uyuni.rpc.pub;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MapInterCount implements InterCount{
    Map<String,Long> counts = new HashMap<>();
    @Override
    public synchronized void add(String inter) {
        counts.put(inter,method(inter)+1L);
    }

    @Override
    public Set<String> method() {
        return counts.keySet();
    }

    @Override
    public synchronized long method(String name) {
        Long o = counts.get(name);
        if(o == null) o = 0L;
        return o;
    }

    @Override
    public synchronized Map<String, Long> getAll() {
        return new HashMap<>(counts);
    }
}
