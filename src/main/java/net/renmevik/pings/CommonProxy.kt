/*
 * Base proxy whose preInit sets up networking through PacketHandler.init.
 */
package net.renmevik.pings

import net.minecraftforge.fml.common.event.FMLPreInitializationEvent
import net.renmevik.pings.network.PacketHandler

open class CommonProxy {

	open fun preInit(ev: FMLPreInitializationEvent) {
		PacketHandler.init()
	}

}
