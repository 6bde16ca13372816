// Stand-in for Minecraft's Mth: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.util;

public final class Mth {
    public static float sin(float value) {
        return (float) Math.sin(value);
    }

    public static float cos(float value) {
        return (float) Math.cos(value);
    }

    public static double square(double value) {
        return value * value;
    }

    public static int floor(float value) {
        return (int) Math.floor(value);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
