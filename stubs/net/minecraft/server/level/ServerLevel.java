// Stand-in for Minecraft's ServerLevel: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

/** The server's level. */
public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }

    /** No renderer: particles are not shown. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        return 0;
    }
}
