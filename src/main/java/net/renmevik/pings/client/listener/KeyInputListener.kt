/*
 * Counts how many client ticks the ping key has been held, and when the key is released after the
 * radial menu opened, sends the selected ping to the server. PingGUIRenderer reads the counter to
 * show the menu; on release, this code undoes the mouse switch and clears the menu's flag before
 * it decides whether to ping.
 */
package net.renmevik.pings.client.listener

import net.minecraft.client.Minecraft
import net.minecraft.util.math.RayTraceResult
import net.minecraft.util.math.Vec3d
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import net.minecraftforge.fml.common.gameevent.TickEvent
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly
import net.renmevik.pings.PingsConfig
import net.renmevik.pings.client.gui.PingGUIRenderer
import net.renmevik.pings.data.Ping
import net.renmevik.pings.data.PingType
import net.renmevik.pings.network.PacketHandler
import net.renmevik.pings.network.packet.PingMessage
import net.renmevik.pings.proxy.ClientProxy
import net.renmevik.pings.utils.AngleHelper
import net.renmevik.pings.utils.CustomMouseHelper
import org.lwjgl.input.Mouse

@SideOnly(Side.CLIENT)
@Mod.EventBusSubscriber(Side.CLIENT)
class KeyInputListener {
    companion object {
        var pingButtonTime = 0
        @JvmStatic
        @SubscribeEvent
        fun playerTick(ev: TickEvent.ClientTickEvent) {
            // Only the START phase counts, so the counter grows by one per tick.
            if (ev.phase == TickEvent.Phase.END) return
            if (!ClientProxy.pingBind.isKeyDown) {
                // Any release resets the count, so a short tap never opens the menu or pings.
                pingButtonTime = 0
                if (pingButtonTime >= 0 && PingGUIRenderer.enabled) {
                    val mc = Minecraft.getMinecraft()
                    CustomMouseHelper.switch_()
                    PingGUIRenderer.enabled = false
                    // Released inside the centre dead zone: no ping
                    if (Vec3d(mc.displayWidth / 2.0 - Mouse.getX(), mc.displayHeight / 2.0 - Mouse.getY(), 0.0).lengthVector() <= 40) return
                    val entity = mc.renderViewEntity ?: return
                    // A miss within the configured distance sends nothing.
                    val result = entity.rayTrace(PingsConfig.distanceToPing.toDouble(), 1f) ?: return
                    if (result.typeOfHit == RayTraceResult.Type.MISS) return
                    // Uses the renderer's index formula, so the ping matches the highlighted
                    // segment.
                    val id = (AngleHelper.mouseAngle / (360f / PingType.values().size)).toInt()
                    PacketHandler.MSG_CH.sendToServer(PingMessage(Ping(PingType.values()[id], mc.player.dimension, result.hitVec)))
                }
                return
            }
            pingButtonTime++
        }
    }

}
