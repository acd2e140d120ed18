/*
 * Computes the cursor's angle in degrees around the centre of the game window, from LWJGL's mouse
 * position; the offset becomes an atan2 angle, turned by 270 and wrapped into 0 to 360.
 */
package net.renmevik.pings.utils

import net.minecraft.client.Minecraft
import org.lwjgl.input.Mouse

class AngleHelper {
    companion object {
        val mouseAngle: Double get() {
            val mc = Minecraft.getMinecraft()
            return 360 - getRelativeAngle(mc.displayWidth.times(0.5), mc.displayHeight.times(0.5), Mouse.getX()
                .toDouble(), Mouse.getY().toDouble())
        }

        private fun getRelativeAngle(originX: Double, originY: Double, x: Double, y: Double): Double {
            val deltaY = y - originY
            val deltaX = x - originX
            // Example: a cursor straight above the centre (LWJGL y grows upward) gives atan2 90,
            // plus 270 is 360, so mouseAngle is 0; a cursor to the right gives 270 and mouseAngle
            // 90.
            return correctAngle(Math.toDegrees(Math.atan2(deltaY, deltaX)) + 270)
        }

        private fun correctAngle(angle: Double): Double {
            if (angle < 0)
                return angle + 360
            if (angle > 360)
                return angle - 360
            return angle
        }
    }
}
