// Stand-ins for Forge's NetworkRegistry, which opens channels, and for the client's network events.
package net.minecraftforge.fml.common.network

import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper

enum class NetworkRegistry {
	INSTANCE;

	fun newSimpleChannel(name: String) = SimpleNetworkWrapper(name)

	class TargetPoint(val dimension: Int, val x: Double, val y: Double, val z: Double, val range: Double)
}

open class FMLNetworkEvent {
	class ClientDisconnectionFromServerEvent : FMLNetworkEvent()
}
