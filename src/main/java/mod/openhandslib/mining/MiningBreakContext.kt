/*
 * Keeps a per-thread record of the player, block state and position whose break speed is being
 * computed, readable through get. push and pop nest by a depth count that keeps the outermost
 * context. pushIf and popIfPushed record a frame per call, so each matched pair pops only what it
 * pushed.
 */
package mod.openhandslib.mining

import java.util.ArrayDeque

import kotlin.jvm.JvmStatic

import net.minecraft.core.BlockPos
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.block.state.BlockState

object MiningBreakContext {
    data class Context(val player: Player, val state: BlockState, val pos: BlockPos)

    private val current: ThreadLocal<Context?> = ThreadLocal()
    private val depth: ThreadLocal<Int> = ThreadLocal.withInitial { 0 }
    // One entry per pushIf call, recording whether that call actually pushed a context.
    private val frameStack: ThreadLocal<ArrayDeque<Boolean>?> = ThreadLocal()

    @JvmStatic
    fun get(): Context? = current.get()

    @JvmStatic
    fun push(player: Player, state: BlockState, pos: BlockPos) {
        // Only the outermost push sets the context: push A then push B leaves A current at depth
        // 2, and the second pop clears it.
        if (depth.get() == 0) {
            current.set(Context(player, state, pos))
        }
        depth.set(depth.get() + 1)
    }

    @JvmStatic
    fun pop() {
        val nextDepth = depth.get() - 1
        // Reaching zero, or popping with nothing pushed, clears both values instead of storing a
        // negative depth.
        if (nextDepth <= 0) {
            depth.remove()
            current.remove()
            return
        }

        depth.set(nextDepth)
    }

    @JvmStatic
    fun pushIf(active: Boolean, player: Player, state: BlockState, pos: BlockPos) {
        var frames = frameStack.get()
        if (frames == null) {
            frames = ArrayDeque()
            frameStack.set(frames)
        }

        if (active) {
            push(player, state, pos)
        }

        frames.addLast(active)
    }

    @JvmStatic
    fun popIfPushed() {
        val frames = frameStack.get() ?: return
        if (frames.isEmpty()) {
            return
        }

        val pushed = frames.removeLast()
        if (pushed) {
            pop()
        }

        if (frames.isEmpty()) {
            frameStack.remove()
        }
    }
}
