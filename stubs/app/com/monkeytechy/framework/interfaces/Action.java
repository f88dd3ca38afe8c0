// Stand-in for the maker's framework (not served by any registry): a callback without arguments.
package com.monkeytechy.framework.interfaces;

public interface Action {
    void execute();
}
