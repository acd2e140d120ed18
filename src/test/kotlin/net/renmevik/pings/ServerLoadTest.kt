/*
 * Loads the mod as a dedicated server and checks that it gets the server proxy, both channel
 * registrations and a single server tick listener, with no key binding registered.
 */
package net.renmevik.pings

import net.minecraft.client.settings.KeyBinding
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.fml.common.Loader
import net.minecraftforge.fml.relauncher.Side
import net.renmevik.pings.network.PacketHandler
import net.renmevik.pings.proxy.ServerProxy
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ServerLoadTest {
	@Test
	fun aDedicatedServerRegistersOnlyTheChannel() {
		Loader.load(Core::class.java, Side.SERVER)
		assertTrue(Core.proxy is ServerProxy)
		assertTrue(KeyBinding.bindings.isEmpty())
		assertEquals(setOf(Side.CLIENT, Side.SERVER), PacketHandler.MSG_CH.registrations.keys)
		// No client-side subscriber may be registered on this side.
		assertEquals(listOf("ServerHandler.onTick"), MinecraftForge.EVENT_BUS.listeners.map { "${it.declaringClass.simpleName}.${it.name}" })
	}
}
