/*
 * Serves registry calls by passing each one to a storage backend chosen once in the constructor,
 * and logs whether each publish or delete worked.
 */
package org.jaldevex.uyuni.registry;

import java.util.List;

import org.jaldevex.uyuni.registry.dao.BaseDao;
import org.jaldevex.uyuni.registry.dao.MapDao;
import org.jaldevex.uyuni.registry.dao.RedisDao;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegistryServiceImpl implements RegistryService {

    private Logger logger = LoggerFactory.getLogger(RegistryServiceImpl.class);
    private BaseDao baseDao;
    private RegistryProperty property = new RegistryProperty();

    /**
     * A store value of exactly "map" picks the in-memory backend; any other value picks Redis.
     */
    public RegistryServiceImpl() {
        if (property.getStore().equals("map")) {
            baseDao = new MapDao();
        } else {
            baseDao = new RedisDao();
        }
    }

    @Override
    public boolean setService(String name, String url) {
        // Success is any count above zero from the backend.
        if (baseDao.add(name, url) > 0) {
            logger.info("publish " + name + " at " + url);
            return true;
        }
        logger.info("publish " + name + " at " + url + " fail");
        return false;
    }

    @Override
    public List<String> getService(String name) {
        // Passes the backend result through, which is null rather than empty when nothing is
        // registered.
        return baseDao.get(name);
    }

    @Override
    public boolean delService(String name, String url) {
        if (baseDao.del(name, url) > 0) {
            logger.info("delete " + name + " at " + url);
            return true;
        }
        logger.info("delete " + name + " at " + url + " fail");
        return false;
    }

}
