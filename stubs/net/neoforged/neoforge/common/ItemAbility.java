// Stand-in for NeoForge's ItemAbility: NeoForge is served by no registry, so this plain version lets the library run.
package net.neoforged.neoforge.common;

public record ItemAbility(String name) {
}
