// The start: plays Forge's and the game's part through the stand-in host in stubs/, and prints what the
// mod does. No argument: a client that opens the wheel and pings; `server`: a dedicated server's load;
// `team`: the same play with FTBLib set up and sendGlobalPings off.
package example

import com.feed_the_beast.ftblib.lib.data.ForgePlayer
import com.feed_the_beast.ftblib.lib.data.ForgeTeam
import com.feed_the_beast.ftblib.lib.data.Universe
import com.mojang.authlib.GameProfile
import java.util.UUID
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.Gui
import net.minecraft.client.gui.ScaledResolution
import net.minecraft.client.renderer.Tessellator
import net.minecraft.client.settings.KeyBinding
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.entity.player.EntityPlayerMP
import net.minecraft.server.MinecraftServer
import net.minecraft.world.World
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.fml.common.Loader
import net.minecraftforge.fml.relauncher.Side
import net.renmevik.pings.Core
import net.renmevik.pings.PingsConfig
import net.renmevik.pings.client.gui.PingGUIRenderer
import net.renmevik.pings.network.PacketHandler
import net.renmevik.pings.network.packet.PingMessage
import org.lwjgl.input.Mouse

fun main(args: Array<String>) {
	// Any argument list without server, team alone included, loads on the client side.
	val side = if ("server" in args) Side.SERVER else Side.CLIENT
	Loader.load(Core::class.java, side)
	println("Loaded on $side with ${Core.proxy.javaClass.simpleName}")
	println("Keys: " + KeyBinding.bindings.joinToString { "${it.keyDescription} (${it.keyCode}, ${it.keyCategory})" })
	println("Channel ${PacketHandler.MSG_CH.name}: " + PacketHandler.MSG_CH.registrations.map { "${it.key} ${it.value.handler.name}" })
	println("Event bus: " + MinecraftForge.EVENT_BUS.listeners.joinToString { "${it.declaringClass.simpleName}.${it.name}" })
	// A dedicated server stops after the load; it registers no key binding, which the wheel below
	// needs.
	if (side == Side.SERVER) return

	val mc = Minecraft.getMinecraft()
	val world = World(64.0)
	// UUIDs come from the name, so the client's Steve and the server's Steve share one
	// GameProfile, the key of the FTBLib player map.
	fun profile(name: String) = GameProfile(UUID.nameUUIDFromBytes(name.toByteArray()), name)
	fun connect(name: String, x: Double) = EntityPlayerMP(world, profile(name)).also {
		it.setLocationAndAngles(x, 64.0, 0.0, 0f, 0f)
		MinecraftServer.players += it
	}
	// The local player is an EntityPlayer separate from the server's Steve; the camera follows it.
	mc.player = EntityPlayer(world, profile("Steve"))
	// Eyes at 65.62 with pitch 10° meet the floor 1.62 / sin 10° ≈ 9.33 blocks along the ray,
	// about 9.19 blocks toward +Z.
	mc.player.setLocationAndAngles(0.0, 64.0, 0.0, 0f, 10f)
	mc.renderViewEntity = mc.player
	// Carl, 1000 blocks out, is beyond radiusOfPingAnnounce (128), so he never receives a ping.
	val players = listOf(connect("Steve", 0.0), connect("Alex", 10.0), connect("Bob", -10.0), connect("Carl", 1000.0))
	if ("team" in args) {
		Loader.markLoaded("ftblib")
		PingsConfig.sendGlobalPings = false
		val red = ForgeTeam("red")
		// Carl stays in red but is too far, and Bob is in range but blue, so team pings reach only
		// Steve and Alex.
		players.forEach { Universe.get().players[it.gameProfile] = ForgePlayer(if (it.gameProfile.name == "Bob") ForgeTeam("blue") else red) }
		println("FTBLib: team red is Steve, Alex and Carl; Bob is in team blue; sendGlobalPings off")
	}
	println("World: floor at y 64; Steve at 0 64 0 looking 10° down toward +Z; Alex 10 blocks away, Bob 10, Carl 1000")

	fun play() {
		mc.runTick()
		mc.renderFrame(1f)
	}
	// -98 is the ping key, mouse button 2 by the stub's rule of -100 plus the button.
	KeyBinding.setKeyBindState(-98, true)
	var ticks = 0
	// Each play is one tick, so with the default keyHoldTime of 5 this counts 5.
	while (!PingGUIRenderer.enabled) { play(); ticks++ }
	println("Wheel open after $ticks ticks: ${Tessellator.draws.size} segments, ${Gui.rects.size} icons, cursor at ${Mouse.getX()} ${Mouse.getY()}, grabbed ${Mouse.isGrabbed}, ${mc.mouseHelper.javaClass.simpleName}")
	// From the centre, 100 px right lands in the second of four segments counted clockwise from
	// the top, which is Warning.
	Mouse.move(100, 0)
	play()
	// The hovered segment is the fan whose first vertex has red 150.
	val hovered = Tessellator.draws.indexOfFirst { it.colours[0][0] == 150 }
	println("Cursor moved 100 px right: segment $hovered lighter, label '${mc.fontRenderer.strings.single().text}', view still at yaw ${mc.player.rotationYaw}")
	// Releasing sends the hovered type at the point the look ray meets the floor.
	KeyBinding.setKeyBindState(-98, false)
	play()
	println("Key released: wheel open ${PingGUIRenderer.enabled}, cursor grabbed ${Mouse.isGrabbed}")
	PacketHandler.MSG_CH.sent.forEach { (player, messages) ->
		messages.forEach { val ping = (it as PingMessage).ping; println("Server sent ${ping.type} at ${ping.pos} in dimension ${ping.dim} to ${player.gameProfile.name}") }
	}
	// Carl is always left out; with team, Bob is too.
	println("Nobody else got it: " + (players - PacketHandler.MSG_CH.sent.keys).joinToString { it.gameProfile.name })
	world.sounds.forEach { println("Sound ${it.sound.soundName} at ${it.pos}, ${it.category}, volume ${it.volume}, pitch ${it.pitch}") }
	Tessellator.draws.forEach { println("Drawn in the world: ${it.vertices.size} vertices at ${it.translation} from the camera, colour ${it.colours[0]}") }
	// Yaw -90 faces +X, so the ping about 9 blocks toward +Z falls outside the 70° view and gets a
	// marker at the right screen edge instead of a world quad.
	mc.player.rotationYaw = -90f
	play()
	// At 854×480 the scale is 2, since 854 / 3 is under 320, giving a 427×240 screen.
	val screen = ScaledResolution(mc)
	Gui.rects.forEach { println("Turned to yaw -90: ${it.texture} at the screen edge, ${it.x} ${it.y} on a ${screen.scaledWidth}x${screen.scaledHeight} screen, alpha ${it.colour[3]}") }
	// The frame played at yaw -90 counts as the first tick; the loop runs until the edge marker is
	// gone.
	ticks = 1
	while (Gui.rects.isNotEmpty()) {
		// Alpha drops below 1 only in the last pingFadeDuration ticks; every fifth of those is
		// printed.
		if (Gui.rects[0].colour[3] < 1f && ticks % 5 == 0) println("Fading: alpha ${Gui.rects[0].colour[3]}")
		play()
		ticks++
	}
	println("Expired after $ticks ticks (pingDuration ${PingsConfig.pingDuration})")
}
