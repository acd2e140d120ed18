/*
 * Declares the Forge mod entry point, loaded through the Kotlin language adapter, and during
 * pre-initialization passes the event on to the proxy Forge picked for the running side.
 */
package net.renmevik.pings

import net.minecraft.util.ResourceLocation
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.common.SidedProxy
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

@Mod(modid = Core.MOD_ID, name = Core.MOD_NAME, version = Core.VERSION, modLanguageAdapter = "net.shadowfacts.forgelin.KotlinAdapter")
class Core {

	@Mod.EventHandler
	fun preInit(ev: FMLPreInitializationEvent) {
		proxy.preInit(ev)
	}

	companion object {
		const val MOD_ID = "rmpings"
		const val MOD_NAME = "RenmeVik: Pings"
		const val VERSION = "1.0.0"

		val LOGGER: Logger = LogManager.getLogger(MOD_NAME)

		/**
		 * Forge fills this in before preInit runs, choosing the client or server class by side;
		 * reading it before then throws.
		 */
		@SidedProxy(clientSide = "net.renmevik.pings.proxy.ClientProxy", serverSide = "net.renmevik.pings.proxy.ServerProxy")
		lateinit var proxy: CommonProxy

		/**
		 * Example: getResource("ping") gives rmpings:ping.png.
		 */
		fun getResource(name: String) = ResourceLocation("$MOD_ID:$name.png")

	}

}
