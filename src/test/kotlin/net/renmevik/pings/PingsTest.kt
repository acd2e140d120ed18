/*
 * Drives the loaded mod through the stub host as a client with Steve as the local player. Each
 * test presses or releases the ping key, moves the mouse, runs ticks and frames, then reads what
 * the stubs recorded: messages sent per player, world draws, screen rectangles, strings and
 * sounds. The mod loads once for the class, and setUp resets the shared singletons (key state,
 * cursor, server players, records) before each test. Every play step runs a tick before a frame,
 * the order the example host also uses.
 */
package net.renmevik.pings

import com.feed_the_beast.ftblib.lib.data.ForgePlayer
import com.feed_the_beast.ftblib.lib.data.ForgeTeam
import com.feed_the_beast.ftblib.lib.data.Universe
import com.mojang.authlib.GameProfile
import io.netty.buffer.Unpooled
import java.util.UUID
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.Gui
import net.minecraft.client.renderer.Tessellator
import net.minecraft.client.settings.KeyBinding
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.entity.player.EntityPlayerMP
import net.minecraft.server.MinecraftServer
import net.minecraft.util.SoundCategory
import net.minecraft.util.math.BlockPos
import net.minecraft.util.math.Vec3d
import net.minecraft.world.World
import net.minecraftforge.client.event.GuiOpenEvent
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.fml.common.Loader
import net.minecraftforge.fml.common.network.FMLNetworkEvent
import net.minecraftforge.fml.relauncher.Side
import net.renmevik.pings.client.PingHandler
import net.renmevik.pings.client.gui.PingGUIRenderer
import net.renmevik.pings.data.Ping
import net.renmevik.pings.data.PingType
import net.renmevik.pings.network.PacketHandler
import net.renmevik.pings.network.packet.PingMessage
import net.renmevik.pings.proxy.ClientProxy
import net.renmevik.pings.utils.CustomMouseHelper
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.lwjgl.input.Mouse
import org.lwjgl.opengl.GL11

/** The mod loaded on a client, as Forge does; Steve is the local player, at 0 64 0 on a floor at 64,
 * looking 10° down toward +Z (the look ray meets the floor 9.19 blocks ahead). */
class PingsTest {
	companion object {
		val mc: Minecraft = Minecraft.getMinecraft()
		val world = World(64.0)

		@BeforeAll
		@JvmStatic
		fun load() {
			// Loaded once because the load appends to global lists (key bindings, event
			// listeners), and the first test expects exactly one binding.
			Loader.load(Core::class.java, Side.CLIENT)
			mc.player = EntityPlayer(world, profile("Steve"))
			mc.renderViewEntity = mc.player
		}

		fun profile(name: String) = GameProfile(UUID.nameUUIDFromBytes(name.toByteArray()), name)
	}

	@BeforeEach
	fun setUp() {
		PingsConfig.sendGlobalPings = true
		// Releases the ping key and centres the cursor, then runs a tick so the mod sees the
		// release before this test acts.
		KeyBinding.setKeyBindState(-98, false)
		Mouse.setCursorPosition(mc.displayWidth / 2, mc.displayHeight / 2)
		mc.runTick()
		// A disconnection clears every ping the client holds, as the expiry test relies on.
		MinecraftForge.EVENT_BUS.post(FMLNetworkEvent.ClientDisconnectionFromServerEvent())
		// Empties the server handler's users, so what one test sent there is not seen by the next.
		PingMessage.ServerHandler.users.clear()
		// Tests change Steve's yaw and pitch, so his pose is put back each time.
		mc.player.setLocationAndAngles(0.0, 64.0, 0.0, 0f, 10f)
		MinecraftServer.players.clear()
		connect("Steve", 0.0)
		connect("Alex", 10.0)
		connect("Bob", -10.0)
		// Far is beyond radiusOfPingAnnounce (128) and Nether is 5 blocks away but in dimension
		// -1; both are there to be excluded.
		connect("Far", 1000.0)
		connect("Nether", 5.0).dimension = -1
		PacketHandler.MSG_CH.sent.clear()
		world.sounds.clear()
	}

	private fun connect(name: String, x: Double) = EntityPlayerMP(world, profile(name)).also {
		it.setLocationAndAngles(x, 64.0, 0.0, 0f, 0f)
		MinecraftServer.players += it
	}

	private fun play(ticks: Int = 1) = repeat(ticks) {
		mc.runTick()
		mc.renderFrame(1f)
	}

	private fun openWheel() {
		KeyBinding.setKeyBindState(-98, true)
		// The wheel opens on the keyHoldTime-th held tick, not before, as the next test checks.
		play(PingsConfig.keyHoldTime)
	}

	/** Opens the wheel, moves the cursor by that much and releases the key. */
	private fun pingWithWheel(byX: Int, byY: Int) {
		openWheel()
		Mouse.move(byX, byY)
		KeyBinding.setKeyBindState(-98, false)
		play()
	}

	/**
	 * The server's relay of this message shows up in MSG_CH.sent, keyed by each receiving player.
	 */
	private fun send(ping: Ping) = PacketHandler.MSG_CH.sendToServer(PingMessage(ping))
	private fun pingAhead() = send(Ping(PingType.LookAt, 0, Vec3d(0.0, 64.0, 10.0)))
	private fun receivers() = PacketHandler.MSG_CH.sent.keys.map { it.gameProfile.name }
	/**
	 * The wheel is closed, the cursor is grabbed again and the game's own mouse helper is back.
	 */
	private fun mouseGivenBack() = !PingGUIRenderer.enabled && Mouse.isGrabbed && mc.mouseHelper !is CustomMouseHelper

	@Test
	fun loadOnTheClientRegistersTheKeyTheHandlersAndTheChannel() {
		assertTrue(Core.proxy is ClientProxy)
		assertEquals(listOf("Use ping" to -98), KeyBinding.bindings.map { it.keyDescription to it.keyCode })
		assertEquals("Pings", KeyBinding.bindings[0].keyCategory)
		assertEquals(setOf(Side.CLIENT, Side.SERVER), PacketHandler.MSG_CH.registrations.keys)
		assertTrue(MinecraftForge.EVENT_BUS.listeners.any { it.declaringClass == PingHandler::class.java })
	}

	@Test
	fun holdingTheKeyOpensTheWheelAndTheHoveredSegmentFollowsTheCursorClockwiseFromTheTop() {
		KeyBinding.setKeyBindState(-98, true)
		play(PingsConfig.keyHoldTime - 1)
		assertFalse(PingGUIRenderer.enabled)
		play()
		assertTrue(PingGUIRenderer.enabled && !Mouse.isGrabbed && mc.mouseHelper is CustomMouseHelper)
		assertEquals(mc.displayWidth / 2 to mc.displayHeight / 2, Mouse.getX() to Mouse.getY())
		assertEquals(PingType.values().map { it.TEXTURE }, Gui.rects.map { it.texture })
		// Moves add up, so the cursor sits at (0,100), (100,0), (0,-100) and (-100,0) from the
		// centre: top, right, bottom, left with Y up, matched to type ordinals 0 to 3.
		for ((move, type) in listOf(0 to 100, 100 to -100, -100 to -100, -100 to 100).zip(PingType.values())) {
			Mouse.move(move.first, move.second)
			play()
			assertEquals(List(4) { GL11.GL_TRIANGLE_FAN }, Tessellator.draws.map { it.mode })
			// The hovered fan is the one whose first vertex has red 150.
			assertEquals(type.ordinal, Tessellator.draws.indexOfFirst { it.colours[0][0] == 150 })
			assertEquals(listOf(type.name), mc.fontRenderer.strings.map { it.text })
		}
		// The cursor moved 400 px in all, but while the wheel holds the mouse the view must not
		// turn.
		assertEquals(0f, mc.player.rotationYaw)
	}

	@Test
	fun releasingTheKeySendsTheHoveredTypeAtTheLookedAtPoint() {
		pingWithWheel(100, 0)
		assertTrue(mouseGivenBack())
		val ping = (PacketHandler.MSG_CH.sent.entries.first { it.key.gameProfile.name == "Steve" }.value.single() as PingMessage).ping
		assertEquals(PingType.Warning, ping.type)
		assertEquals(0, ping.dim)
		// Eyes at 65.62 with pitch 10° meet the floor 1.62 / sin 10° ≈ 9.329 along the ray, so z =
		// 9.329 · cos 10° ≈ 9.187.
		assertEquals(9.187, ping.pos.z, 0.001)
		assertEquals(64.0, ping.pos.y, 1e-9)
	}

	@Test
	fun releasingInTheDeadZoneOrLookingAtNothingSendsNothingAndGivesTheMouseBack() {
		pingWithWheel(20, 20)
		assertTrue(mouseGivenBack())
		// Holding nothing for keyHoldTime ticks must not reopen the wheel.
		play(PingsConfig.keyHoldTime)
		assertTrue(mouseGivenBack())
		// Looking 30° up, the floor lies behind the ray, so rayTrace gives MISS and nothing is
		// sent.
		mc.player.rotationPitch = -30f
		pingWithWheel(100, 0)
		assertTrue(mouseGivenBack())
		assertTrue(receivers().isEmpty())
	}

	@Test
	fun openingAScreenClosesTheWheel() {
		openWheel()
		MinecraftForge.EVENT_BUS.post(GuiOpenEvent())
		assertTrue(mouseGivenBack())
	}

	@Test
	fun theServerRelaysToPlayersInTheDimensionWithinTheRadius() {
		pingAhead()
		assertEquals(listOf("Steve", "Alex", "Bob"), receivers())
	}

	@Test
	fun theServerLimitsPingsAndDropsThoseFromElsewhere() {
		repeat(4) { pingAhead() }
		// maxMessageCount is 3, so the fourth ping from Steve is dropped.
		assertEquals(3, PacketHandler.MSG_CH.sent.values.first().size)
		// After maxMessageCountTimer - 1 ticks the limit still holds; the next tick lifts it.
		repeat(PingsConfig.maxMessageCountTimer - 1) { mc.runTick() }
		pingAhead()
		assertEquals(3, PacketHandler.MSG_CH.sent.values.first().size)
		mc.runTick()
		pingAhead()
		send(Ping(PingType.LookAt, -1, Vec3d(0.0, 64.0, 10.0)))
		// A ping from dimension -1 and one 65 blocks away (distanceToPing + 1) are both dropped,
		// though the limit would still allow them.
		send(Ping(PingType.LookAt, 0, Vec3d(0.0, 64.0, PingsConfig.distanceToPing + 1.0)))
		assertEquals(4, PacketHandler.MSG_CH.sent.values.first().size)
	}

	@Test
	fun withFtbLibTeamPingsGoOnlyToTeamMembersOnlineInTheDimensionWithinTheRadius() {
		Loader.markLoaded("ftblib")
		PingsConfig.sendGlobalPings = false
		val red = ForgeTeam("red")
		// Far and Nether join red but stay out of range; Bob is in range but blue.
		MinecraftServer.players.forEach { Universe.get().players[it.gameProfile] = ForgePlayer(if (it.gameProfile.name == "Bob") ForgeTeam("blue") else red) }
		pingAhead()
		assertEquals(listOf("Steve", "Alex"), receivers())
	}

	@Test
	fun aReceivedPingPlaysItsSoundUnlessItIsBeyondTheRadius() {
		// This ping is 500 blocks out, beyond the radius, so it is neither heard nor drawn, as the
		// single draw below shows.
		PacketHandler.MSG_CH.sendTo(PingMessage(Ping(PingType.LookAt, 0, Vec3d(0.0, 64.0, 500.0))), MinecraftServer.players[0])
		assertTrue(world.sounds.isEmpty())
		pingAhead()
		val sound = world.sounds.single()
		assertEquals("minecraft:block.lava.pop", sound.sound.soundName.toString())
		assertEquals(BlockPos(0, 64, 10), sound.pos)
		assertEquals(listOf(SoundCategory.AMBIENT, 1f, 1.25f), listOf(sound.category, sound.volume, sound.pitch))
		play()
		assertEquals(1, Tessellator.draws.size)
	}

	@Test
	fun aPingInViewIsDrawnInTheWorldFacingTheCamera() {
		pingAhead()
		play()
		val draw = Tessellator.draws.single()
		assertEquals(GL11.GL_QUADS, draw.mode)
		// The ping at 0 64 10 is placed relative to Steve's position at 0 64 0, not his eyes.
		assertEquals(Vec3d(0.0, 0.0, 10.0), draw.translation)
		assertEquals(0.6, draw.vertices.maxOf { it.x }, 1e-6)
		assertEquals(List(4) { listOf(255, 255, 255, 255) }, draw.colours)
		assertTrue(Gui.rects.isEmpty())
	}

	@Test
	fun anOffScreenPingIsMarkedAtTheScreenEdgeInItsDirection() {
		pingAhead()
		// Looking straight up puts the ping outside the 70° view, so it gets an edge marker and no
		// world quad.
		mc.player.rotationPitch = -90f
		play()
		assertTrue(Tessellator.draws.isEmpty())
		val ahead = Gui.rects.single()
		// On the 427×240 scaled screen the marker is centred near x 213 at the top.
		assertTrue(ahead.y < 20 && ahead.x + 15 in 200..230, "ahead: top, at ${ahead.x} ${ahead.y}")
		// Yaw -90 faces +X, which puts +Z on the right edge.
		mc.player.setLocationAndAngles(0.0, 64.0, 0.0, -90f, 10f)
		play()
		val right = Gui.rects.single()
		assertTrue(right.x + 30 > 400 && right.y + 15 in 100..140, "right: right edge, at ${right.x} ${right.y}")
		assertEquals(PingType.LookAt.TEXTURE, right.texture)
	}

	@Test
	fun aPingFadesOverItsLastTicks() {
		pingAhead()
		play(PingsConfig.pingDuration - 5)
		// Five ticks of pingFadeDuration 20 remain: 5/20 = 0.25, and 0.25 · 255 = 63.75 becomes
		// 63.
		assertEquals(63, Tessellator.draws.single().colours[0][3])
		mc.player.rotationYaw = 180f
		// A frame alone, so no tick passes; at yaw 180 the ping is behind and drawn as a marker
		// with the same alpha.
		mc.renderFrame(1f)
		assertEquals(0.25f, Gui.rects.single().colour[3])
	}

	@Test
	fun aPingExpiresWithItsTimerAndDisconnectingClearsAll() {
		pingAhead()
		play(PingsConfig.pingDuration - 1)
		assertEquals(1, Tessellator.draws.size)
		play()
		assertTrue(Tessellator.draws.isEmpty())
		pingAhead()
		MinecraftForge.EVENT_BUS.post(FMLNetworkEvent.ClientDisconnectionFromServerEvent())
		play()
		assertTrue(Tessellator.draws.isEmpty() && Gui.rects.isEmpty())
	}

	@Test
	fun aPingCrossesTheWireIn32BytesAndAnUnknownTypeReadsAsLookAt() {
		val buf = Unpooled.buffer()
		PingMessage(Ping(PingType.Mine, -1, Vec3d(1.5, 2.5, 3.5))).toBytes(buf)
		// 32 bytes fits two ints and three doubles; the first int is the type, since overwriting
		// it with 99 changes the type read.
		assertEquals(32, buf.readableBytes())
		// Reads from a copy, so buf keeps its bytes for the second read.
		val read = PingMessage().apply { fromBytes(buf.copy()) }.ping
		assertEquals(listOf(PingType.Mine, -1, Vec3d(1.5, 2.5, 3.5)), listOf(read.type, read.dim, read.pos))
		buf.setInt(0, 99)
		assertEquals(PingType.LookAt, PingMessage().apply { fromBytes(buf) }.ping.type)
	}
}
