/*
 * Provides one shared BaseCache of Task objects, created on the first getInstance call and reused
 * after that.
 */
package de.com.ixletec.tapetenwechsel.framework.caches;

import com.monkeytechy.framework.caches.BaseCache;

import de.com.ixletec.tapetenwechsel.framework.models.Task;

public class TaskCache extends BaseCache<Task> {

  private static TaskCache instance;

  public static TaskCache getInstance() {
    if (instance == null)
      instance = new TaskCache();
    return instance;
  }

}
