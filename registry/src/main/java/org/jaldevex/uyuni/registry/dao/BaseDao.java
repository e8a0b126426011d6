/*
 * Storage contract mapping a key to a list of URLs.
 */
package org.jaldevex.uyuni.registry.dao;

import java.util.List;

public interface BaseDao {
    
    public long  add(String key, String url);

    public List<String> get(String key);

    public long del(String key, String url);
}
