/*
 * Turns a list position into a key by fetching the item at that position and passing it to the
 * supplied key function. The boxed invoke unwraps the Integer and calls the int overload.
 */
package com.galtavan.praxis.ui.home;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Maps a list index to the key of the item at that index. */
public final class ItemKey extends Lambda<Object> implements Function1<Integer, Object> {
    private final Function1<Object, Object> key;
    private final List<Object> items;

    public ItemKey(Function1<Object, Object> key, List<Object> items) {
        super(1);
        this.key = key;
        this.items = items;
    }

    @Override
    public Object invoke(Integer index) {
        return invoke(index.intValue());
    }

    public final Object invoke(int index) {
        // An index outside items throws IndexOutOfBoundsException, and any null item reaches key
        // as is.
        return key.invoke(items.get(index));
    }
}
