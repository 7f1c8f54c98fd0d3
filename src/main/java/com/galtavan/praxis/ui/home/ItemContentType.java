/*
 * Turns a list position into a content type by fetching the item at that position and passing it
 * to the supplied contentType function. The boxed invoke only unwraps the Integer and defers to
 * the int overload.
 */
package com.galtavan.praxis.ui.home;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Maps a list index to the content type of the item at that index. */
public final class ItemContentType extends Lambda<Object> implements Function1<Integer, Object> {
    private final Function1<Object, Object> contentType;
    private final List<Object> items;

    public ItemContentType(Function1<Object, Object> contentType, List<Object> items) {
        super(1);
        this.contentType = contentType;
        this.items = items;
    }

    @Override
    public Object invoke(Integer index) {
        return invoke(index.intValue());
    }

    public final Object invoke(int index) {
        // An out-of-range index throws from items.get, and a null item is handed to contentType
        // unchanged.
        return contentType.invoke(items.get(index));
    }
}
