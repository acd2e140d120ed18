/*
 * Creates the rmpings channel and registers PingMessage on it with the client and server handlers.
 */
package net.renmevik.pings.network

import net.minecraftforge.fml.common.network.NetworkRegistry
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper
import net.minecraftforge.fml.relauncher.Side
import net.renmevik.pings.network.packet.PingMessage

class PacketHandler {
    companion object {

        val MSG_CH: SimpleNetworkWrapper = NetworkRegistry.INSTANCE.newSimpleChannel("rmpings")

        fun init() {
            // Call init before anything is sent on MSG_CH. Both registrations share id 0 because
            // each one is on a different side.
            MSG_CH.registerMessage(PingMessage.ClientHandler::class.java,PingMessage::class.java,0, Side.CLIENT)
            MSG_CH.registerMessage(PingMessage.ServerHandler::class.java,PingMessage::class.java,0, Side.SERVER)
        }

    }
}
