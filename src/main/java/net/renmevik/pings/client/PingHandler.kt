/*
 * Keeps and draws pings on the client. handlePing keeps pings inside the announce radius, gives
 * them their full lifetime and plays a pop sound. Each client tick counts every stored ping down
 * and drops it at zero. The world render pass draws in-view pings as camera-facing quads and flags
 * the rest as offscreen. The overlay pass, later in the frame, draws those flagged pings as edge
 * icons pointing toward them. Both fade out over the last pingFadeDuration ticks, and the list is
 * emptied on disconnect.
 */
package net.renmevik.pings.client

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.Gui
import net.minecraft.client.gui.ScaledResolution
import net.minecraft.client.renderer.GlStateManager
import net.minecraft.client.renderer.Tessellator
import net.minecraft.client.renderer.culling.Frustum
import net.minecraft.client.renderer.vertex.DefaultVertexFormats
import net.minecraft.entity.Entity
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.util.ResourceLocation
import net.minecraft.util.SoundCategory
import net.minecraft.util.SoundEvent
import net.minecraft.util.math.AxisAlignedBB
import net.minecraft.util.math.BlockPos
import net.minecraft.util.math.Vec3d
import net.minecraftforge.client.event.RenderGameOverlayEvent
import net.minecraftforge.client.event.RenderWorldLastEvent
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import net.minecraftforge.fml.common.gameevent.TickEvent
import net.minecraftforge.fml.common.network.FMLNetworkEvent
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly
import net.renmevik.pings.PingsConfig
import net.renmevik.pings.data.Ping
import net.renmevik.pings.network.packet.PingMessage
import org.lwjgl.opengl.GL11

@Mod.EventBusSubscriber(Side.CLIENT)
@SideOnly(Side.CLIENT)
class PingHandler {
	companion object {
		/**
		 * Each Ping carries its own countdown and offscreen flag, which the handlers below change
		 * in place.
		 */
		private val s_pings = arrayListOf<Ping>()

		fun init() {}

		fun handlePing(mes: PingMessage) {
			val mc = Minecraft.getMinecraft()
			val player = mc.player
			// Pings beyond the announce radius are dropped unseen; e.g. with radius 64, a ping 70
			// blocks away is never stored.
			if (player.positionVector.distanceTo(mes.ping.pos) > PingsConfig.radiusOfPingAnnounce) return
			// The timer is set on arrival, so each stored ping starts with the full configured
			// lifetime in ticks.
			mes.ping.timer = PingsConfig.pingDuration
			s_pings.add(mes.ping)
			player.world?.playSound(mc.player, BlockPos(mes.ping.pos), SoundEvent(ResourceLocation("minecraft:block.lava.pop")), SoundCategory.AMBIENT, 1.0f, 1.25f)
		}

		@SubscribeEvent
		@JvmStatic
		fun onRenderWorld(ev: RenderWorldLastEvent) {
			val mc = Minecraft.getMinecraft()
			val renderer = mc.renderViewEntity ?: return
			// Interpolating by partialTicks keeps pings steady against the smoothly moving camera;
			// e.g. lastTickPosX 10, posX 11, partialTicks 0.25 gives 10.25.
			val interpX = renderer.lastTickPosX + (renderer.posX - renderer.lastTickPosX) * ev.partialTicks
			val interpY = renderer.lastTickPosY + (renderer.posY - renderer.lastTickPosY) * ev.partialTicks
			val interpZ = renderer.lastTickPosZ + (renderer.posZ - renderer.lastTickPosZ) * ev.partialTicks
			val cam = Frustum()
			cam.setPosition(interpX, interpY, interpZ)
			s_pings.forEach { ping ->
				// Cleared first, so a ping skipped below gets no edge marker either.
				ping.offscreen = false
				// Pings from other dimensions keep ticking but are neither drawn nor flagged
				// offscreen.
				if (mc.player.dimension != ping.dim) return@forEach
				val px = ping.pos.x - interpX
				val py = ping.pos.y - interpY
				val pz = ping.pos.z - interpZ
				// Distance is checked again from the camera, since the viewer may have moved since
				// the ping arrived.
				if (Vec3d(px, py, pz).lengthVector() > PingsConfig.radiusOfPingAnnounce) return@forEach
				// A zero-size box tests only whether the ping's point is in view.
				if (cam.isBoundingBoxInFrustum(AxisAlignedBB(ping.pos.x, ping.pos.y, ping.pos.z, ping.pos.x, ping.pos.y, ping.pos.z))) {
					ping.offscreen = false
					renderPing(px, py, pz, renderer, ping)
				} else ping.offscreen = true
			}
		}

		@SubscribeEvent
		@JvmStatic
		fun onRenderOverlay(ev: RenderGameOverlayEvent.Post) {
			val mc = Minecraft.getMinecraft()

			// Drawing only after the TEXT element makes the markers draw once per frame, not once
			// per overlay element.
			if (ev.type != RenderGameOverlayEvent.ElementType.TEXT) return
			val sr = ScaledResolution(mc)
			val xPos = sr.scaledWidth / 2F
			val yPos = sr.scaledHeight / 2F
			s_pings.forEach ping@ { ping ->
				if (!ping.offscreen) return@ping

				val player: EntityPlayer = mc.player
				val dZ = ping.pos.z - player.posZ
				val dX = ping.pos.x - player.posX
				// angle from the player to the ping in the horizontal plane
				var degrees = Math.atan(dZ / dX) * 180.0 / Math.PI
				// atan alone covers only -90..90 degrees, so a negative dX is mirrored into the
				// other half; e.g. dX -1, dZ 1 gives 180 - 45 = 135.
				if (dX < 0.0) {
					degrees = 180.0 - Math.atan(dZ / -dX) * 180.0 / Math.PI
				}
				// Taking % 360 keeps a large accumulated yaw within one turn; rotation is then the
				// ping's bearing relative to the player's facing.
				val playerRotation = player.rotationYaw % 360.0f + 180.0f
				val rotation = degrees - playerRotation
				// Markers sit on an ellipse around the screen centre, inset 20 and 25 pixels, then
				// shifted to the icon's corner; e.g. on a 400x240 scaled screen with rotation 0, x
				// = 200 + 180 - 10 = 370 and y = 120 - 20 = 100.
				val xPosition = xPos + (Math.cos(Math.toRadians(rotation)) * (xPos - 20) - 10)
				val yPosition = yPos + (Math.sin(Math.toRadians(rotation)) * (yPos - 25) - 20)

				var alpha = 1F
				// Alpha falls linearly over the last pingFadeDuration ticks; e.g. fade 20 and
				// timer 5 gives 0.25.
				if (ping.timer <= PingsConfig.pingFadeDuration) alpha = ping.timer.toFloat() / PingsConfig.pingFadeDuration
				mc.renderEngine.bindTexture(ping.type.TEXTURE)
				GlStateManager.color(1f, 1f, 1f, alpha)
				// The whole texture is stretched to a 30x30 icon.
				Gui.drawScaledCustomSizeModalRect(xPosition.toInt(), yPosition.toInt(), 0f, 0f, 1, 1, 30, 30, 1f, 1f)
			}
		}

		@SubscribeEvent
		@JvmStatic
		fun onClientTick(ev: TickEvent.ClientTickEvent) {
			// Only the START phase counts, so one tick off each ping per tick.
			if (ev.phase == TickEvent.Phase.END) return
			// The explicit iterator allows removal while looping, so a ping reaching zero is
			// dropped in the same pass.
			val iterator = s_pings.iterator()
			while (iterator.hasNext()) {
				val ping = iterator.next()
				ping.timer--
				if (ping.timer <= 0) iterator.remove()
			}
		}

		@SubscribeEvent
		@JvmStatic
		fun onPlayerDisconnect(ev: FMLNetworkEvent.ClientDisconnectionFromServerEvent) {
			// Without clearing, pings would carry over into the next world joined. The event comes on
			// the network thread, so the clearing is left to the game's thread.
			Minecraft.getMinecraft().addScheduledTask { s_pings.clear() }
		}

		/**
		 * Draws the ping at offset (x, y, z) from the camera, with depth testing off so it shows
		 * through blocks.
		 */
		private fun renderPing(x: Double, y: Double, z: Double, renderer: Entity, ping: Ping) {
			val mc = Minecraft.getMinecraft()

			GlStateManager.pushMatrix()
			GL11.glEnable(GL11.GL_BLEND)
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA)
			GlStateManager.disableDepth()
			GlStateManager.translate(x, y, z)
			// Undoing the viewer's yaw and pitch turns the quad to face the camera, and the half
			// turn about Z then flips it within that plane.
			GlStateManager.rotate(-renderer.rotationYaw, 0f, 1f, 0f)
			GlStateManager.rotate(renderer.rotationPitch, 1f, 0f, 0f)
			GL11.glRotated(180.0, 0.0, 0.0, 1.0)

			val distance = Math.sqrt(x * x + y * y + z * z)

			mc.renderEngine.bindTexture(ping.type.TEXTURE)
			val tessellator = Tessellator.getInstance()
			val bufferBuilder = tessellator.buffer
			// The half-size grows with distance but never drops below 0.3; e.g. at 10 blocks it
			// spans -0.6..0.6, at 2 blocks -0.3..0.3.
			val min = Math.min(-0.06f * distance, -0.3)
			val max = Math.max(0.06f * distance, 0.3)

			var alpha = 255
			// Same fade as the overlay, scaled to 0..255; e.g. fade 20, timer 10 gives 127.
			if (ping.timer <= PingsConfig.pingFadeDuration) alpha = (ping.timer.toFloat() / PingsConfig.pingFadeDuration * 255f).toInt()
			val r = 255
			val g = 255
			val b = 255
			bufferBuilder.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_TEX_COLOR)
			bufferBuilder.pos(min, max, 0.0).tex(0.0, 1.0).color(r, g, b, alpha).endVertex()
			bufferBuilder.pos(max, max, 0.0).tex(1.0, 1.0).color(r, g, b, alpha).endVertex()
			bufferBuilder.pos(max, min, 0.0).tex(1.0, 0.0).color(r, g, b, alpha).endVertex()
			bufferBuilder.pos(min, min, 0.0).tex(0.0, 0.0).color(r, g, b, alpha).endVertex()
			tessellator.draw()

			// Restoring depth and the matrix keeps later world rendering unaffected.
			GlStateManager.enableDepth()
			GlStateManager.popMatrix()
			GL11.glDisable(GL11.GL_BLEND)

		}

	}
}
