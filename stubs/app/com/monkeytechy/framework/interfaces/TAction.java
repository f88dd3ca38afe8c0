// Stand-in for the maker's framework (not served by any registry): a callback with one argument.
package com.monkeytechy.framework.interfaces;

public interface TAction<T> {
    void execute(T param);
}
