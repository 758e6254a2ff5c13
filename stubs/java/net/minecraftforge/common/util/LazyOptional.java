// Stand-in for Minecraft/Forge class net.minecraftforge.common.util.LazyOptional, written for this mod (not the real thing).
package net.minecraftforge.common.util;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** A value made on first use by its supplier (and then kept), or no value at all. */
public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final Supplier<? extends T> supplier;
    private T resolved;

    private LazyOptional(Supplier<? extends T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    public boolean isPresent() {
        return supplier != null;
    }

    private T value() {
        if (resolved == null && supplier != null) {
            resolved = supplier.get();
            if (resolved == null) throw new IllegalStateException("LazyOptional supplier returned null");
        }
        return resolved;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (isPresent()) consumer.accept(value());
    }

    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
        if (!isPresent()) return empty();
        U mapped = mapper.apply(value());
        return mapped == null ? empty() : new LazyOptional<>(() -> mapped);
    }

    public T orElse(T other) {
        return isPresent() ? value() : other;
    }

    /** The same optional seen as another type (the caller knows the types agree). */
    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }
}
