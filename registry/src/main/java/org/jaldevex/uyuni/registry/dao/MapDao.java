/*
 * Keeps registrations in memory as a map from key to a list of URLs, so they last only as long as
 * the process. No key keeps an empty list, because del drops a key once its last URL goes, and get
 * reports an absent key as null.
 */
package org.jaldevex.uyuni.registry.dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapDao implements BaseDao {
    private Map<String, List<String>> map;

    public MapDao() {
        map = new HashMap<>();
    }

    @Override
    public long add(String key, String url) {
        List<String> list = null;
        if (map.containsKey(key)) {
            list = map.get(key);
        }
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        // Duplicates are kept: adding the same URL twice stores it twice, and the count returned
        // is always 1.
        list.add(url);
        return 1;
    }


    @Override
    public List<String> get(String key) {
        if (map.containsKey(key)) {
            List<String> list = map.get(key);
            if (list != null && list.size() != 0)
                return list;
        }
        return null;
    }


    @Override
    public long del(String key, String url) {
        List<String> list = get(key);
        if(list != null && list.size() != 0){
            // Removes only the first match: after adding "u" twice, one del leaves ["u"].
            if(list.remove(url)){
                if(list.size() == 0) {
                    map.remove(key);
                }
                return 1;
            }
            return 0;
        }
        return 0;
    }

    public static void main(String[] args) {
        MapDao mapDao = new MapDao();
        System.out.println(mapDao.add("test", "test2"));
        List<String> list = mapDao.get("test");
        for (String str : list) {
            System.out.println(str);
        }
        System.out.println(mapDao.del("test", "test2"));
        list = mapDao.get("test");
        if(list == null){
            System.out.println("del ok");
            return;
        }
        for (String str : list) {
            System.out.println(str);
        }
    }
}
