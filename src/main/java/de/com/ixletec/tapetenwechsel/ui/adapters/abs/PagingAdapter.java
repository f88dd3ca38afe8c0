/*
 * Abstract list adapter whose subclasses must accept an extra batch of items of type T.
 */
package de.com.ixletec.tapetenwechsel.ui.adapters.abs;

import android.widget.BaseAdapter;

public abstract class PagingAdapter<T> extends BaseAdapter {
    public abstract void addMoreItems(T objectItems);
}
