// Stand-in for DataFixerUpper's com.mojang.datafixers.Products: only what this mod calls.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import com.mojang.datafixers.util.Function7;
import com.mojang.datafixers.util.Function8;
import com.mojang.datafixers.util.Function9;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/** Groups of record fields waiting for the constructor that combines them. */
public final class Products {
    private Products() {
    }

    public static final class P1<F extends K1, T1> {
        private final List<App<F, ?>> parts;

        public P1(App<F, T1> t1) {
            this.parts = List.of(t1);
        }

        /**
         * The instance argument is ignored here and the fields go straight to
         * RecordCodecBuilder.combine; in DataFixerUpper, apply combines the product through that
         * Applicative's own map and apply methods, so it works for any Applicative and not only
         * for record builders.
         */
        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function<T1, R> function) {
            return RecordCodecBuilder.combine(parts, a -> function.apply((T1) a[0]));
        }

        @SuppressWarnings("unchecked")
        public <T2> P2<F, T1, T2> and(App<F, T2> t2) {
            return new P2<>((App<F, T1>) parts.get(0), t2);
        }
    }

    public static final class P2<F extends K1, T1, T2> {
        private final List<App<F, ?>> parts;

        public P2(App<F, T1> t1, App<F, T2> t2) {
            this.parts = List.of(t1, t2);
        }

        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(Applicative<F, ?> instance, BiFunction<T1, T2, R> function) {
            return RecordCodecBuilder.combine(parts, a -> function.apply((T1) a[0], (T2) a[1]));
        }

        @SuppressWarnings("unchecked")
        public <T3> P3<F, T1, T2, T3> and(App<F, T3> t3) {
            return new P3<>((App<F, T1>) parts.get(0), (App<F, T2>) parts.get(1), t3);
        }
    }

    public static final class P3<F extends K1, T1, T2, T3> {
        private final List<App<F, ?>> parts;

        public P3(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3) {
            this.parts = List.of(t1, t2, t3);
        }

        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function3<T1, T2, T3, R> function) {
            return RecordCodecBuilder.combine(parts, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2]));
        }

        @SuppressWarnings("unchecked")
        public <T4> P4<F, T1, T2, T3, T4> and(App<F, T4> t4) {
            return new P4<>((App<F, T1>) parts.get(0), (App<F, T2>) parts.get(1), (App<F, T3>) parts.get(2), t4);
        }
    }

    public static final class P4<F extends K1, T1, T2, T3, T4> {
        private final List<App<F, ?>> parts;

        public P4(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4) {
            this.parts = List.of(t1, t2, t3, t4);
        }

        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function4<T1, T2, T3, T4, R> function) {
            return RecordCodecBuilder.combine(parts, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]));
        }

        @SuppressWarnings("unchecked")
        public <T5> P5<F, T1, T2, T3, T4, T5> and(App<F, T5> t5) {
            return new P5<>((App<F, T1>) parts.get(0), (App<F, T2>) parts.get(1), (App<F, T3>) parts.get(2), (App<F, T4>) parts.get(3), t5);
        }
    }

    /**
     * P5 to P9 have no and method here, so grouping stops at the size passed to group; in
     * DataFixerUpper every product up to the largest one can grow with and.
     */
    public static final class P5<F extends K1, T1, T2, T3, T4, T5> {
        private final List<App<F, ?>> parts;

        public P5(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5) {
            this.parts = List.of(t1, t2, t3, t4, t5);
        }

        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function5<T1, T2, T3, T4, T5, R> function) {
            return RecordCodecBuilder.combine(parts, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4]));
        }
    }

    public static final class P6<F extends K1, T1, T2, T3, T4, T5, T6> {
        private final List<App<F, ?>> parts;

        public P6(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5, App<F, T6> t6) {
            this.parts = List.of(t1, t2, t3, t4, t5, t6);
        }

        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function6<T1, T2, T3, T4, T5, T6, R> function) {
            return RecordCodecBuilder.combine(parts, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5]));
        }
    }

    public static final class P7<F extends K1, T1, T2, T3, T4, T5, T6, T7> {
        private final List<App<F, ?>> parts;

        public P7(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5, App<F, T6> t6, App<F, T7> t7) {
            this.parts = List.of(t1, t2, t3, t4, t5, t6, t7);
        }

        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function7<T1, T2, T3, T4, T5, T6, T7, R> function) {
            return RecordCodecBuilder.combine(parts, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6]));
        }
    }

    public static final class P8<F extends K1, T1, T2, T3, T4, T5, T6, T7, T8> {
        private final List<App<F, ?>> parts;

        public P8(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5, App<F, T6> t6, App<F, T7> t7, App<F, T8> t8) {
            this.parts = List.of(t1, t2, t3, t4, t5, t6, t7, t8);
        }

        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function8<T1, T2, T3, T4, T5, T6, T7, T8, R> function) {
            return RecordCodecBuilder.combine(parts, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7]));
        }
    }

    public static final class P9<F extends K1, T1, T2, T3, T4, T5, T6, T7, T8, T9> {
        private final List<App<F, ?>> parts;

        public P9(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5, App<F, T6> t6, App<F, T7> t7, App<F, T8> t8, App<F, T9> t9) {
            this.parts = List.of(t1, t2, t3, t4, t5, t6, t7, t8, t9);
        }

        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> function) {
            return RecordCodecBuilder.combine(parts, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8]));
        }
    }
}
