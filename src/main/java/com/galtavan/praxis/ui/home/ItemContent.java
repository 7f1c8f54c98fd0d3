/*
 * Renders the row for one list position by looking up the sentence at that index and drawing a
 * SentenceRow for it. The boxed invoke unwraps the Integer arguments and delegates to the
 * primitive overload. That overload first works out from the change flags whether it can skip.
 * Otherwise it emits the row inside a replace group, with optional tracing around it.
 */
package com.galtavan.praxis.ui.home;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.galtavan.praxis.data.pack.Sentence;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

/** Item content of the sentence list: one SentenceRow per sentence. */
public final class ItemContent extends Lambda<Unit>
        implements Function4<LazyItemScope, Integer, Composer, Integer, Unit> {
    /**
     * Indexed by the list position the lazy list passes in, so it must hold at least as many
     * sentences as the list reports.
     */
    private final List<Sentence> items;

    public ItemContent(List<Sentence> items) {
        super(4);
        this.items = items;
    }

    @Override
    public Unit invoke(LazyItemScope scope, Integer index, Composer composer, Integer changed) {
        invoke(scope, index.intValue(), composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(@org.jetbrains.annotations.NotNull LazyItemScope scope, int index,
            @org.jetbrains.annotations.Nullable Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma");
        int dirty;
        // Bits 2 and 4 record whether the scope is unchanged or changed, and bits 16 and 32 do the
        // same for the index. The composer is asked only when the caller left those bits clear.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(scope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // Skipping needs the masked bits to equal exactly 146 (2+16+128). For example, with
        // changed=0 and both values unchanged, dirty is 18, and 18&0x93 is 18, so the row is still
        // recomposed.
        if ((dirty & 0x93) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-632812321, dirty, -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)");
        }
        // An index outside items throws IndexOutOfBoundsException before any group is started.
        Sentence sentence = items.get(index);
        // The row is emitted between startReplaceGroup and endReplaceGroup, so the two calls must
        // stay paired on every path that reaches here.
        composer.startReplaceGroup(446131440);
        ComposerKt.sourceInformation(composer, "CN(sentence)*146@6180L21:HomeScreen.kt#xwnhkx");
        HomeScreenKt.SentenceRow(sentence, composer, 0);
        composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
