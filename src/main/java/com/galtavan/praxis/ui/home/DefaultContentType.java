/*
 * A one-argument function that ignores its argument and returns null. The single shared INSTANCE
 * can be handed to anything that expects a Function1 from an item to its content type.
 */
package com.galtavan.praxis.ui.home;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Content type used for every sentence item: always null. */
public final class DefaultContentType extends Lambda<Void> implements Function1<Object, Void> {
    public static final DefaultContentType INSTANCE = new DefaultContentType();

    public DefaultContentType() {
        // The arity passed to Lambda is 1, which matches the single parameter of invoke.
        super(1);
    }

    @Override
    @org.jetbrains.annotations.Nullable
    public final Void invoke(@org.jetbrains.annotations.Nullable Object item) {
        return null;
    }
}
