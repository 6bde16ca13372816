// Stand-in for Minecraft's Holder: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    default boolean is(Holder<T> other) {
        return this == other || value() == other.value();
    }

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
    }
}
