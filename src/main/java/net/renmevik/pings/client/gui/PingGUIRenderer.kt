/*
 * Draws a radial ping menu over the crosshair once the ping key has been held for the configured
 * number of ticks, using the hold counter that KeyInputListener advances. Each PingType gets one
 * ring segment with its texture in the middle, and the segment under the cursor angle from
 * AngleHelper is highlighted. The shared enabled flag marks that the menu has called
 * CustomMouseHelper.switch_; whichever code clears it, here or in KeyInputListener, calls switch_
 * again.
 */
package net.renmevik.pings.client.gui

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.Gui
import net.minecraft.client.gui.ScaledResolution
import net.minecraft.client.renderer.GlStateManager
import net.minecraft.client.renderer.Tessellator
import net.minecraft.client.renderer.vertex.DefaultVertexFormats
import net.minecraft.util.math.Vec3d
import net.minecraftforge.client.event.GuiOpenEvent
import net.minecraftforge.client.event.RenderGameOverlayEvent
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly
import net.renmevik.pings.PingsConfig
import net.renmevik.pings.client.listener.KeyInputListener
import net.renmevik.pings.data.PingType
import net.renmevik.pings.utils.AngleHelper
import net.renmevik.pings.utils.CustomMouseHelper
import org.lwjgl.input.Mouse
import org.lwjgl.opengl.GL11
import org.lwjgl.util.Color
import kotlin.math.cos
import kotlin.math.sin

@SideOnly(Side.CLIENT)
@Mod.EventBusSubscriber(Side.CLIENT)
class PingGUIRenderer {
    companion object {
        /**
         * True from the tick the menu appears until the key is released or a screen opens.
         */
        var enabled = false
        /**
         * Opening any screen while the menu is up closes it without a ping and undoes the mouse
         * switch.
         */
        @JvmStatic
        @SubscribeEvent
        fun openGui(ev: GuiOpenEvent) {
            if (enabled) {
                enabled = false
                CustomMouseHelper.switch_()
            }
        }
        @JvmStatic
        @SubscribeEvent
        fun renderOverlay(ev: RenderGameOverlayEvent.Post) {
            if (ev.type != RenderGameOverlayEvent.ElementType.CROSSHAIRS) {
                return
            }
            if (KeyInputListener.pingButtonTime < PingsConfig.keyHoldTime) return
            val mc = Minecraft.getMinecraft()
            val res = ev.resolution
            // Equality holds only during the one tick when the counter reaches the hold time, and
            // the enabled check stops repeated frames in that tick from switching twice.
            if (KeyInputListener.pingButtonTime == PingsConfig.keyHoldTime && !enabled) {
                CustomMouseHelper.switch_()
                enabled = true
            }
            GL11.glEnable(GL11.GL_BLEND)
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA)
            // With four types each segment spans 90 degrees, so segment 0 runs from 0 to 90.
            val angle = 360 / PingType.values().size
            var currentAngle = 0
            // For example, 100 degrees with four types gives 100 / 90 = 1.
            val hoverID = (AngleHelper.mouseAngle / (360f / PingType.values().size)).toInt()
            // Cursor close to the screen centre selects no segment
            val invalid = Vec3d(mc.displayWidth / 2.0 - Mouse.getX(), mc.displayHeight / 2.0 - Mouse.getY(), 0.0).lengthVector() <= 40
            for (en in PingType.values()) {
                if (!invalid && hoverID == en.ordinal) {
                    drawSegment(currentAngle, (currentAngle + angle), Color(150, 150, 150, 150))
                    mc.fontRenderer.drawString(en.name, (res.scaledWidth / 2f) - (mc.fontRenderer.getStringWidth(en.name) / 2f), (res.scaledHeight / 2f) + 110f, 0xFFFFFF, false)
                    // Resets the colour to white after the text so the next icon is not tinted.
                    GlStateManager.color(1f, 1f, 1f, 1f)
                } else {
                    drawSegment(currentAngle, (currentAngle + angle), Color(50, 50, 50, 150))
                }
                // cos(90+θ) = -sin θ and sin(90+θ) = cos θ, so the icon sits at radius 65
                // mid-segment, with 0 degrees straight up and angles growing clockwise, the same
                // as in drawSegment.
                val x = res.scaledWidth / 2f - 65f * cos(Math.toRadians(90.0 + currentAngle + (angle / 2.0)).toFloat())
                val y = res.scaledHeight / 2f - 65f * sin(Math.toRadians(90.0 + currentAngle + (angle / 2.0)).toFloat())
                mc.textureManager.bindTexture(en.TEXTURE)
                // Stretches the whole texture into a 30 by 30 box centred on that point.
                Gui.drawScaledCustomSizeModalRect(x.toInt() - 15, y.toInt() - 15, 0f, 0f, 1, 1, 30, 30, 1f, 1f)
                currentAngle += angle
            }
        }
        /**
         * Fills the ring between radius 20 and 100 from `from` to `to`, with one vertex per whole
         * degree on each arc.
         */
        private fun drawSegment(from: Int, to: Int, color: Color) {
            val mc = Minecraft.getMinecraft()
            val res = ScaledResolution(mc)
            val x = res.scaledWidth_double / 2.0
            val y = res.scaledHeight_double / 2.0
            // Texturing is off so the vertex colours show, and depth is off so nothing hides the
            // ring; both are switched back on afterwards.
            GlStateManager.disableTexture2D()
            GlStateManager.disableDepth()
            val tessellator = Tessellator.getInstance()
            val buffer = tessellator.buffer
            buffer.begin(GL11.GL_TRIANGLE_FAN, DefaultVertexFormats.POSITION_COLOR)
            // Outer arc backwards, then inner arc forwards, closing the ring segment
            for (a in to downTo from) {
                val vecX = sin(Math.toRadians(a.toDouble())) * 100
                val vecY = cos(Math.toRadians(a.toDouble())) * 100
                buffer.pos(x + vecX, y - vecY, 0.0).color(color.red, color.green, color.blue, color.alpha).endVertex()
            }
            for (a in from..to) {
                val vecX = sin(Math.toRadians(a.toDouble())) * 20
                val vecY = cos(Math.toRadians(a.toDouble())) * 20
                buffer.pos(x + vecX, y - vecY, 0.0).color(color.red, color.green, color.blue, color.alpha).endVertex()
            }
            tessellator.draw()
            GlStateManager.enableTexture2D()
            GlStateManager.enableDepth()
        }
    }

}
