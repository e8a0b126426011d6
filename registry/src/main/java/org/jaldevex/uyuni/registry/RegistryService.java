/*
 * Remote contract for publishing, looking up and removing the URLs registered under a service
 * name.
 */
package org.jaldevex.uyuni.registry;

import java.util.List;

public interface RegistryService {
    
    public boolean setService(String name, String url);

    public List<String> getService(String name);

    public boolean delService(String name, String url);
}
