// Stand-in for Forge's simple network channel. A message crosses as bytes (its discriminator, then
// toBytes) and the receiving side reads a new one of its registered class from them. This process runs
// one client, the local player's; what goes to each player is recorded as that player's client reads it.
package net.minecraftforge.fml.common.network.simpleimpl

import io.netty.buffer.ByteBuf
import io.netty.buffer.Unpooled
import net.minecraft.client.Minecraft
import net.minecraft.entity.player.EntityPlayerMP
import net.minecraft.network.NetHandlerPlayServer
import net.minecraft.server.MinecraftServer
import net.minecraft.util.math.Vec3d
import net.minecraftforge.fml.common.network.NetworkRegistry
import net.minecraftforge.fml.relauncher.Side

interface IMessage {
	fun fromBytes(buf: ByteBuf)
	fun toBytes(buf: ByteBuf)
}

interface IMessageHandler<REQ : IMessage, REPLY : IMessage?> {
	fun onMessage(message: REQ, ctx: MessageContext): REPLY
}

class MessageContext(val side: Side) {
	lateinit var serverHandler: NetHandlerPlayServer
}

class SimpleNetworkWrapper(val name: String) {
	class Registration(val handler: Class<*>, val message: Class<*>, val discriminator: Int)

	/** One handler per side. */
	val registrations = HashMap<Side, Registration>()
	val sent = LinkedHashMap<EntityPlayerMP, MutableList<IMessage>>()

	fun <REQ : IMessage, REPLY : IMessage?> registerMessage(handler: Class<out IMessageHandler<REQ, REPLY>>, message: Class<REQ>, discriminator: Int, side: Side) {
		registrations[side] = Registration(handler, message, discriminator)
	}

	fun sendToServer(message: IMessage) {
		val ctx = MessageContext(Side.SERVER)
		ctx.serverHandler = NetHandlerPlayServer(MinecraftServer.players.first(::isLocal))
		handle(cross(message, Side.SERVER), ctx)
	}

	fun sendTo(message: IMessage, player: EntityPlayerMP) {
		val received = cross(message, Side.CLIENT)
		sent.getOrPut(player) { mutableListOf() } += received
		if (isLocal(player)) handle(received, MessageContext(Side.CLIENT))
	}

	fun sendToAllAround(message: IMessage, point: NetworkRegistry.TargetPoint) {
		MinecraftServer.players.filter { it.dimension == point.dimension && it.positionVector.distanceTo(Vec3d(point.x, point.y, point.z)) < point.range }
			.forEach { sendTo(message, it) }
	}

	/** The player is the local one, whose client runs in this process. */
	private fun isLocal(player: EntityPlayerMP) = player.gameProfile == Minecraft.getMinecraft().player.gameProfile

	private fun cross(message: IMessage, side: Side): IMessage {
		val buf = Unpooled.buffer().writeByte(registrations.values.first { it.message == message.javaClass }.discriminator)
		message.toBytes(buf)
		val registration = registrations.getValue(side)
		check(buf.readByte().toInt() == registration.discriminator) { "no $side handler for that discriminator" }
		return (registration.message.getDeclaredConstructor().newInstance() as IMessage).apply { fromBytes(buf) }
	}

	@Suppress("UNCHECKED_CAST")
	private fun handle(message: IMessage, ctx: MessageContext) {
		(registrations.getValue(ctx.side).handler.getDeclaredConstructor().newInstance() as IMessageHandler<IMessage, *>).onMessage(message, ctx)
	}
}
