// Stand-in for the maker's framework (not served by any registry): objects held by their id.
package com.monkeytechy.framework.caches;

import java.util.HashMap;
import java.util.Map;

public class BaseCache<T> {

    private final Map<Long, T> objects = new HashMap<>();

    public synchronized T get(long id) {
        return objects.get(id);
    }

    public synchronized void put(long id, T object) {
        objects.put(id, object);
    }
}
